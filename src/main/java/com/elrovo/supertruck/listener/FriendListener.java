/*
 * Callback delivering a list of FriendBean, otherwise onFailure or one of two onError overloads.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.FriendBean;

import java.util.List;

public interface FriendListener {
    void onSuccess(List<FriendBean> beans);
    void onFailure();
    void onError();
    void onError(String code,String msg);
}
