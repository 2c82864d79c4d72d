/*
 * Callback receiving one UserInfoBean on success, or failure and error notifications.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.UserInfoBean;

public interface UserInfoListener {
    void onSuccess(UserInfoBean bean);
    void onFailure();
    void onError();
    void onError(String code,String msg);
}
