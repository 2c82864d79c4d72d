/*
 * Runs the sign-in request through the model and sends each outcome to the generic view callback.
 * No tag is attached, because this presenter issues only one kind of request.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.SignInBean;
import com.elrovo.supertruck.listener.VuCallback;
import com.elrovo.supertruck.model.SignInModel;
import com.elrovo.supertruck.model.SignInModelImpl;
import com.elrovo.supertruck.ui.view.ViewCallback;

/**
 * MVP Present层具体实现类
 *
 * 签到相关回调
 * <p>
 * 成功及失败信息返回回调
 */
public class SignInPresenterImpl implements SignInPresenter {

    /**
     * Stays null until init is called; every callback dereferences it.
     */
    private ViewCallback<SignInBean> mView;
    private SignInModel mModel = new SignInModelImpl();

    @Override
    public void sinIn() {
        // The request takes no parameters, so the model supplies whatever the sign-in needs.
        mModel.signIn(new VuCallback<SignInBean>() {
            @Override
            public void onSuccess(SignInBean result) {
                mView.showData(result);
            }

            @Override
            public void onFailure() {
                mView.getResultFailure();
            }

            @Override
            public void onError() {
                // The no-argument error is reported to the view the same way as onFailure.
                mView.getResultFailure();
            }

            @Override
            public void onError(String errorCode, String msg) {
                // Only this path forwards the server's error code and message.
                mView.getResultNetErrMsg(errorCode, msg);
            }
        });
    }

    @Override
    public void init(ViewCallback<SignInBean> callback) {
        mView = callback;
    }
}
