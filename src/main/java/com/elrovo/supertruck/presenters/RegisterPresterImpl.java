/*
 * Sends registration requests through a RegisterModel and reports them to a RegisterView. All four
 * requests use one RegisterListenner shape with six callbacks, and each request acts on a subset
 * of them. saveData and saveforget report success through getResult, verifycode reports through
 * onSuccessCode and getResultCode, and saveDataV2 reports the returned LoginQuery through
 * getResultV2. Argument-less failures always end in getResultFailure, and init must supply the
 * view before any callback fires.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.LoginQuery;
import com.elrovo.supertruck.listener.RegisterListenner;
import com.elrovo.supertruck.model.RegisterModel;
import com.elrovo.supertruck.model.RegisterModelImpl;
import com.elrovo.supertruck.ui.view.RegisterView;

public class RegisterPresterImpl implements RegisterPrester {
    private RegisterView mView;
    private RegisterModel mModel = new RegisterModelImpl();

    @Override
    public void saveData(BaseParam query) {
        // onSuccessCode and onSuccessV2 have empty bodies here, so only onSuccess and the failure
        // callbacks reach the view for this request.
        mModel.saveData(query, new RegisterListenner() {
            @Override
            public void onSuccess(String msg) {
                mView.getResult(msg);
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
            public void onSuccessCode(String mag) {

            }

            @Override
            public void onError(String code, String msg) {
                mView.getResultNetErrMsg(code, msg);
            }

            @Override
            public void onSuccessV2(LoginQuery content) {

            }
        });
    }

    @Override
    public void init(RegisterView vw) {
        this.mView = vw;
    }

    @Override
    public void verifycode(String mobileNumber, String verifyCodeType) {
        // verifycode builds its own BaseParam holding just the mobile number and the code type,
        // rather than taking one from the caller.
        BaseParam baseParam = new BaseParam();
        baseParam.setMobile(mobileNumber);
        baseParam.setVerifyCodeType(verifyCodeType);
        // Both success callbacks report back: onSuccess to getResult, and onSuccessCode to
        // getResultCode with an empty second argument.
        mModel.postCode(baseParam, new RegisterListenner() {
            @Override
            public void onSuccess(String msg) {
                mView.getResult(msg);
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
            public void onSuccessCode(String msg) {
                mView.getResultCode(msg,"");
            }

            // A code/message error goes to getResultCode here, not getResultNetErrMsg. The code is
            // dropped and replaced by the literal "fail", so onError(c, m) gives
            // getResultCode("fail", m). A success gives getResultCode(msg, "").
            @Override
            public void onError(String code, String msg) {
                mView.getResultCode("fail",msg);
            }

            @Override
            public void onSuccessV2(LoginQuery content) {

            }
        });
    }

    @Override
    public void saveforget(BaseParam query) {
        mModel.saveForget(query, new RegisterListenner() {
            @Override
            public void onSuccess(String msg) {
                mView.getResult(msg);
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
            public void onSuccessCode(String msg) {

            }

            @Override
            public void onError(String code, String msg) {
                mView.getResultNetErrMsg(code, msg);
            }

            @Override
            public void onSuccessV2(LoginQuery content) {

            }
        });
    }

    @Override
    public void saveDataV2(BaseParam query) {
        // onSuccess is empty for saveDataV2, whose result arrives through onSuccessV2, which
        // passes the LoginQuery unchanged to getResultV2.
        mModel.saveDataV2(query, new RegisterListenner() {
            @Override
            public void onSuccess(String msg) {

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
            public void onSuccessCode(String msg) {

            }

            @Override
            public void onError(String code, String msg) {
                mView.getResultNetErrMsg(code, msg);
            }

            @Override
            public void onSuccessV2(LoginQuery content) {
                mView.getResultV2(content);
            }
        });
    }
}
