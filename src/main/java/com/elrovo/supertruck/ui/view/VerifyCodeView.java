/*
 * Extends IBaseView. getResult receives a CorrectBean and getResultCode a lone code string; errors
 * arrive as a code-and-message pair or as a failure.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.CorrectBean;

public interface VerifyCodeView extends IBaseView {
    void getResult(CorrectBean bean);  //根据微信、支付宝获取注册还是登录
    void getResultCode(String code);

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();

}
