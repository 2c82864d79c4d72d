/*
 * Contract for a presenter that loads the friend list into a FriendView.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.ui.view.FriendView;

public interface FriendPresenter extends BasePresenter<FriendView> {

    void loadFriend();

}
