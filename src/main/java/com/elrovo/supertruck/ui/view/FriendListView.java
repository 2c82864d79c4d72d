/*
 * Extends IBaseView. One callback takes a list of CarGoBean, and errors come either as a
 * code-and-message pair or as a bare failure.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.CarGoBean;

import java.util.List;

public interface FriendListView extends IBaseView {
    void showFriend(List<CarGoBean> friedlist);  //好友货源列表

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();

}
