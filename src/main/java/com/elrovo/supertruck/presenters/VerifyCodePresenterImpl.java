/*
 * Builds a BaseParam request from the caller's strings, passes it to a VerifyCodeModel, and relays
 * the model's callback to the VerifyCodeView. The two send methods fill the same four fields and
 * differ only in which model call they make, postCode or postTokenCode. The check method sends the
 * code type, role and entered code. Every callback reads mView, so init must come before any
 * request's answer arrives.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.CorrectBean;
import com.elrovo.supertruck.domain.LoginQuery;
import com.elrovo.supertruck.listener.RegisterListenner;
import com.elrovo.supertruck.listener.VerifyListenner;
import com.elrovo.supertruck.model.VerifyCodeModel;
import com.elrovo.supertruck.model.VerifyCodeModelImpl;
import com.elrovo.supertruck.ui.view.VerifyCodeView;

public class VerifyCodePresenterImpl implements VerifyCodePresenter {

    private VerifyCodeView mView;
    /**
     * One model per presenter, shared by all three requests.
     */
    private VerifyCodeModel mModel = new VerifyCodeModelImpl();

    @Override
    public void init(VerifyCodeView view) {
        mView = view;
    }

    @Override
    public void verifycode(String mobile, String verifyCodeType, String receiveMode) {
        BaseParam baseParam = new BaseParam();
        baseParam.setMobile(mobile);
        baseParam.setVerifyCodeType(verifyCodeType);
        // The role comes from AppConfig.USER_ROLE rather than from the caller, so every code
        // request carries the same role.
        baseParam.setRole(AppConfig.USER_ROLE);
        baseParam.setReceiveMode(receiveMode);
        // Both onSuccess and onSuccessCode go to getResultCode, so the view receives either the
        // message or the code through one method and must handle both strings.
        mModel.postCode(baseParam, new RegisterListenner() {
            @Override
            public void onSuccess(String msg) {
                mView.getResultCode(msg);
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
            public void onSuccessCode(String code) {
                mView.getResultCode(code);
            }

            @Override
            public void onError(String errorcode, String errormessage) {
                mView.getResultNetErrMsg(errorcode,errormessage);
            }

            @Override
            public void onSuccessV2(LoginQuery result) {

            }

        });

    }

    @Override
    public void verifyTokenCode(String mobile, String verifyCodeType, String receiveMode) {
        BaseParam baseParam = new BaseParam();
        baseParam.setMobile(mobile);
        baseParam.setVerifyCodeType(verifyCodeType);
        baseParam.setRole(AppConfig.USER_ROLE);
        baseParam.setReceiveMode(receiveMode);
        // The listener is wired exactly as in verifycode, so the view cannot tell from the
        // callback which of the two send requests answered.
        mModel.postTokenCode(baseParam, new RegisterListenner() {
            @Override
            public void onSuccess(String msg) {
                mView.getResultCode(msg);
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
            public void onSuccessCode(String code) {
                mView.getResultCode(code);
            }

            @Override
            public void onError(String errorcode, String errormessage) {
                mView.getResultNetErrMsg(errorcode,errormessage);
            }

            @Override
            public void onSuccessV2(LoginQuery result) {

            }

        });
    }

    @Override
    public void verifyCodeIsCorrect(String verifyCodeType, String verifyCode, String role) {
        // No mobile is set here; the request holds only the code type, the role and the entered
        // code.
        BaseParam baseParam = new BaseParam();
        baseParam.setVerifyCodeType(verifyCodeType);
        baseParam.setRole(AppConfig.USER_ROLE);
        baseParam.setVerifyCode(verifyCode);
        // A successful check hands the parsed CorrectBean to getResult; both uncoded failures go
        // to getResultFailure.
        mModel.AuthCodeIsCorrect(baseParam, new VerifyListenner() {
            @Override
            public void onSuccess(CorrectBean data) {
                mView.getResult(data);
            }

            @Override
            public void onFailure() {
                mView.getResultFailure();
            }

            @Override
            public void onError(String errorcode, String errormessage) {
                mView.getResultNetErrMsg(errorcode,errormessage);
            }

            @Override
            public void onError() {
                mView.getResultFailure();
            }
        });

    }
}
