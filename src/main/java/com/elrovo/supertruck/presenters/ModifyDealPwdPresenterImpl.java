/*
 * Sends a password check and a password change through a ModifyDealPwdModel and reports each to a
 * ModifyPwdView. Both requests route failures the same way: getResultFailure for argument-less
 * failures and getResultNetErrMsg for code/message errors. On success they differ, so the view can
 * tell the two apart. A check ends in showIsCorrect and a change in getResult.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.ModifyPwdBean;
import com.elrovo.supertruck.domain.PwdBean;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.model.ModifyDealPwdModel;
import com.elrovo.supertruck.model.ModifyDealPwdModelImpl;
import com.elrovo.supertruck.ui.view.ModifyPwdView;

public class ModifyDealPwdPresenterImpl implements ModifyDealPwdPresenter {
    private ModifyPwdView mView;
    private ModifyDealPwdModel mModel = new ModifyDealPwdModelImpl();

    @Override
    public void init(ModifyPwdView vw) {
        // Required before either request, since all callbacks use mView.
        this.mView=vw;
    }

    @Override
    public void judgeIscorrect(PwdBean query) {
        // judgeIscorrect calls the model's authIsCorrect, and the success message is passed to the
        // view as is, with no interpretation here.
        mModel.authIsCorrect(query, new BaseListener() {
            @Override
            public void onSuccess(String msg) {
                mView.showIsCorrect(msg);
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

    @Override
    public void modifyPwd(ModifyPwdBean query) {
        mModel.modifyDealPwd(query, new BaseListener() {
            @Override
            public void onSuccess(String msg) {
                mView.getResult(msg);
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
