/*
 * Contract for loading the friend list, with outcomes reported to the given FriendListener.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.listener.FriendListener;

public interface FriendModel {

    void loadFriend(FriendListener listener);
}
