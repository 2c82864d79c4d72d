/*
 * Contract for the presenter behind a VerifyCodeView, which it receives through BasePresenter; the
 * methods take plain strings and leave building the request to the implementation.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.ui.view.VerifyCodeView;

public interface VerifyCodePresenter extends BasePresenter<VerifyCodeView> {
    //1，发送请求，获取验证码
    void verifycode(String mobile, String verifyCodeType, String receiveMode);
    //@2，换token时发送请求，获取验证码
    void verifyTokenCode(String mobile, String verifyCodeType, String receiveMode);
    //校验验证码是否正确
    void  verifyCodeIsCorrect(String verifyCodeType, String verifyCode, String role);
}
