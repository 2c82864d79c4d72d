/*
 * Sends add, detail and remove requests for a friend to an AddFriendModelImpl and relays each
 * outcome to the view registered through init. Add and remove report through BaseListener with a
 * message string, while the detail lookup uses FriendDetailListener and hands a FriendDetailBean
 * to showFriendDetial. All three share one error mapping: onFailure and the no-argument onError
 * show getResultFailure, and the coded onError shows the server's code and message.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.AddFriendRequest;
import com.elrovo.supertruck.domain.FriendDetailBean;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.FriendDetailListener;
import com.elrovo.supertruck.model.AddFriendModel;
import com.elrovo.supertruck.model.AddFriendModelImpl;
import com.elrovo.supertruck.ui.view.AddFriendView;

/**
 * 
 * 
 * @Description: 获得好友详情或者加好友的P层实现
 * 
 */
public class AddFriendPresentImpl implements AddFriendPresent {

    /**
     * Assigned in init; the callbacks below hit a null reference if a request completes before
     * init has run.
     */
    private AddFriendView mView;
    private AddFriendModel model = new AddFriendModelImpl();

    @Override
    public void init(AddFriendView view) {
        mView = view;
    }

    @Override
    public void addFriend(AddFriendRequest param) {
        // The server's success message is passed unchanged to getResult.
        model.addFriend(param, new BaseListener() {

            @Override
            public void onSuccess(String msg) {
                mView.getResult(msg);
            }

            @Override
            public void onFailure() {
                mView.getResultFailure();
            }

            @Override
            public void onError(String errCode, String errMessage) {
                mView.getResultNetErrMsg(errCode, errMessage);
            }

            @Override
            public void onError() {
                mView.getResultFailure();
            }
        });
    }

    @Override
    public void loadDetail(AddFriendRequest param) {
        model.loadDetail(param, new FriendDetailListener() {

            @Override
            public void onSuccess(FriendDetailBean datas) {
                mView.showFriendDetial(datas);
            }

            @Override
            public void onFailure() {
            	mView.getResultFailure();
            }

            @Override
            public void onError() {
            	mView.getResultFailure();
            }

            @Override
            public void onError(String errCode, String errMessage) {
            	mView.getResultNetErrMsg(errCode, errMessage);
            }
        });
    }

	@Override
	public void removeFriend(AddFriendRequest param) {
		 // Unlike addFriend, success goes to the view's removeFriend method, so the screen can
		 // tell a removal from an addition.
		 model.removeFriend(param, new BaseListener() {

	            @Override
	            public void onSuccess(String msg) {
	            	mView.removeFriend(msg);
	            }

	            @Override
	            public void onFailure() {
	            	mView.getResultFailure();
	            }

	            @Override
	            public void onError(String errCode, String errMessage) {
	            	mView.getResultNetErrMsg(errCode, errMessage);
	            }

	            @Override
	            public void onError() {
	            	mView.getResultFailure();
	            }
	        });
	}

}
