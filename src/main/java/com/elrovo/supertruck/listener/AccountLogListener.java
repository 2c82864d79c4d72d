/*
 * Callback receiving a list of AccountLogBean on success, or one of three failure-side methods.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.AccountLogBean;

import java.util.List;

public interface AccountLogListener {
    void onSuccess(List<AccountLogBean> beans);
    void onFailure();
    void onError();
    void onError(String code,String msg);

}
