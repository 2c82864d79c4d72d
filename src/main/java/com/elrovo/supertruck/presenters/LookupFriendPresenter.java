/*
 * Contract for a presenter that loads a friend list into a FriendListView.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.ui.view.FriendListView;

public interface LookupFriendPresenter extends BasePresenter<FriendListView> {

    void loadFriendList();
}
