package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.AddFriendRequest;
import com.elrovo.supertruck.ui.view.AddFriendView;

/**
 * 
 * @Description: 获得好友详情或加好友的p层接口
 * 
 */
public interface AddFriendPresent extends
		BasePresenter<AddFriendView> {
    
	// 加好友	
	void addFriend(AddFriendRequest param);
	
	// 查询好友详情
	void loadDetail(AddFriendRequest param);
	
	// 删除好友
	void removeFriend(AddFriendRequest param);

}
