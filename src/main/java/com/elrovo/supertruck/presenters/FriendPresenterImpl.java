/*
 * Loads the friend list through a FriendModel and passes the resulting FriendBean list to the
 * view's showFriedList. Argument-less failures and errors both become getResultFailure, while an
 * error with a code and message is passed on through getResultNetErrMsg.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.FriendBean;
import com.elrovo.supertruck.listener.FriendListener;
import com.elrovo.supertruck.model.FriendModel;
import com.elrovo.supertruck.model.FriendModelImpl;
import com.elrovo.supertruck.ui.view.FriendView;

import java.util.List;

public class FriendPresenterImpl implements FriendPresenter {
    private FriendView mView;
    private FriendModel mModel = new FriendModelImpl();

    @Override
    public void loadFriend() {
        mModel.loadFriend(new FriendListener() {
            @Override
            public void onSuccess(List<FriendBean> datas) {
                mView.showFriedList(datas);
            }

            @Override
            public void onFailure() {
                mView.getResultFailure();
            }

            @Override
            public void onError(String code, String msg) {
                mView.getResultNetErrMsg(code, msg);
            }

            @Override
            public void onError() {
                mView.getResultFailure();
            }
        });
    }

    /**
     * Sets the view used by every callback; it must be called before loadFriend's callbacks fire,
     * because mView is otherwise null.
     */
    @Override
    public void init(FriendView vw) {
        this.mView = vw;
    }
}
