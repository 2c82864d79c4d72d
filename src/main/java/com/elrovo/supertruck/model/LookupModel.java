/*
 * Contract to load a friend list or search for one friend by mobile, with outcomes reported to a
 * LookupListener.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.listener.LookupListener;

public interface LookupModel {

    void loadFriendList(LookupListener listener);

    void searchFriend(String mobile, LookupListener listener);
}
