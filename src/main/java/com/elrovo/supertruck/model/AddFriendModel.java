/*
 * Declares three friend operations taking an AddFriendRequest. Add and remove report through a
 * BaseListener, while the detail load uses a FriendDetailListener.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.AddFriendRequest;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.FriendDetailListener;

public interface AddFriendModel {
    void addFriend(AddFriendRequest param,BaseListener listener);
    void loadDetail(AddFriendRequest param,FriendDetailListener listener);
    void removeFriend(AddFriendRequest param,BaseListener listener);
}
