/*
 * Connects a UserInfoView to a UserInfoModel for three requests: loading the user's profile,
 * uploading a head image and changing the password. Each public method hands its request to the
 * model with an anonymous listener, and that listener forwards the outcome to the view. init must
 * run before any callback fires, because every callback reads mView.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.AuthInfoBean;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.UserPassWordBean;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.UserInfoListener;
import com.elrovo.supertruck.model.UserInfoModel;
import com.elrovo.supertruck.model.UserInfoModelImpl;
import com.elrovo.supertruck.ui.view.UserInfoView;

public class UserInfoPresenterImpl implements UserInfoPresenter {


    /**
     * Set only by init and null until then.
     */
    private UserInfoView mView;

    /**
     * Created with the presenter and kept for its whole life; all three requests go through this
     * one model instance.
     */
    private UserInfoModel mModel = new UserInfoModelImpl();

    @Override
    public void init(UserInfoView view) {
        mView = view;
    }

    @Override
    public void showUserInfo() {
        // The no-argument onFailure and onError both end in getResultFailure, so the view cannot
        // tell them apart; only the coded error reaches getResultNetErrMsg with its code and
        // message.
        mModel.showUserInfo(new UserInfoListener() {
            @Override
            public void onSuccess(UserInfoBean datas) {
                mView.showUser(datas);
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
            public void onError(String errorcode, String errormessage) {
                mView.getResultNetErrMsg(errorcode,errormessage);
            }


        });
    }

    @Override
    public void uploadHead(AuthInfoBean param) {
        // Unlike the other two requests, a plain failure here is shown as a network error through
        // showNetError, while the no-argument onError still goes to getResultFailure.
        mModel.upload(param, new BaseListener() {
            @Override
            public void onSuccess(String msg) {
                mView.getUploadResult(msg);
            }

            @Override
            public void onFailure() {
                mView.showNetError();
            }

            @Override
            public void onError() {
                mView.getResultFailure();
            }

            @Override
            public void onError(String errorcode, String errormessage) {
                mView.getResultNetErrMsg(errorcode,errormessage);
            }

        });

    }

    @Override
    public void updatepwd(UserPassWordBean param) {
        mModel.updatepwd(param, new BaseListener() {
            @Override
            public void onSuccess(String msg) {
                // Success is reported through getUploadResult, the same view method uploadHead
                // uses, so the callback alone does not tell the view which of the two requests
                // answered.
                mView.getUploadResult(msg);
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
            public void onError(String errorcode, String errormessage) {
                mView.getResultNetErrMsg(errorcode,errormessage);
            }

        });
    }


}
