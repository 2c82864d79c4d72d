/*
 * Callback delivering one FriendDetailBean on success, or failure and error notifications.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.FriendDetailBean;

public interface FriendDetailListener {
    void onSuccess(FriendDetailBean themeBean);
    void onFailure();
    void onError();
    void onError(String code,String msg);
}
