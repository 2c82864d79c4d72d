/*
 * Extends IBaseView with payment callbacks. WxInfo and AlipayBean carry the request data for each
 * channel, RealWxBean carries the status result for both channels, and plain strings carry the
 * cancel outcomes.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.AlipayBean;
import com.elrovo.supertruck.domain.RealWxBean;
import com.elrovo.supertruck.domain.WxInfo;

public interface AccountRechargeView extends IBaseView {
    void showWxInfo(WxInfo wxInfo);  //充值向微信请求接口返回数据

    void getWxRealInfo(RealWxBean realWxBean);  //充值向微信请求是否成功返回数据

    void getWxCancelResult(String msg);   //微信充值取消的返回状态

    void showAlipayInfo(AlipayBean alipayBean);   //充值向阿里请求接口返回数据

    void getAlipayRealInfo(RealWxBean realWxBean);  //充值向阿里请求是否成功返回数据

    void getAlipayCancelResult(String msg);  //阿里充值取消的返回状态

    /**
     * Errors arrive either as a code-and-message pair or as a call with no arguments.
     */
    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();

}
