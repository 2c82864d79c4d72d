/*
 * Callback with three success methods, for a String result, a LoginQuery and a code, plus failure
 * and errors.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.LoginQuery;

public interface RegisterListenner {
    void onSuccess(String result);
    void onSuccessV2(LoginQuery bean);
    void onSuccessCode(String code);
    void onFailure();
    void onError();
    void onError(String code,String msg);
}
