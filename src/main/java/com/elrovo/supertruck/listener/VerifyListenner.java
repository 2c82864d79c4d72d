/*
 * Callback receiving one CorrectBean on success, or failure and error notifications.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.CorrectBean;

public interface VerifyListenner {
    void onSuccess(CorrectBean bean);
    void onFailure();
    void onError();
    void onError(String code,String msg);

}
