/*
 * Does not extend IBaseView, unlike most interfaces here; it takes a FriendDetailBean, two message
 * strings, an error pair and a no-argument failure.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.domain.FriendDetailBean;

public interface AddFriendView {

    void showFriendDetial(FriendDetailBean friendDetailBean);  //好友详情

    void getResult(String msg);   //添加好友

    void removeFriend(String msg);  //删除好友

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();

}
