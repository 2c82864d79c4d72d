/*
 * Loads a friend list through a LookupModel, whose LookupListener reports results as CarGoBean
 * items, and shows them with the view's showFriend. The listener also declares a success callback
 * for a single CarGoDetailBean, whose body here is empty. Argument-less failures and errors both
 * reach getResultFailure, and code/message errors reach getResultNetErrMsg.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.CarGoBean;
import com.elrovo.supertruck.domain.CarGoDetailBean;
import com.elrovo.supertruck.listener.LookupListener;
import com.elrovo.supertruck.model.LookupModel;
import com.elrovo.supertruck.model.LookupModelImpl;
import com.elrovo.supertruck.ui.view.FriendListView;

import java.util.List;

public class LookupFriendPresenterImpl implements LookupFriendPresenter {

    private FriendListView mView;

    private LookupModel mModel = new LookupModelImpl();


    @Override
    public void init(FriendListView vw) {
        this.mView = vw;
    }

    @Override
    public void loadFriendList() {
        // init must run first, because each callback below calls through mView.
        mModel.loadFriendList(new LookupListener() {
            @Override
            public void onSuccess(List<CarGoBean> datas) {
                mView.showFriend(datas);
            }

            @Override
            public void onSuccess(CarGoDetailBean data) {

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
}
