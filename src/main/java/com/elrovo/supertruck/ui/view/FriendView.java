/*
 * Extends IBaseView with the same shape as FriendListView, but its list callback takes FriendBean
 * items instead of CarGoBean.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.FriendBean;

import java.util.List;

public interface FriendView extends IBaseView {
    void showFriedList(List<FriendBean> friedlist);  //货主好友列表

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();

}
