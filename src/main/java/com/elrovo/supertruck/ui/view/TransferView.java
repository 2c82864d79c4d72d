/*
 * Extends IBaseView. It mirrors AccountRechargeView's WxInfo, AlipayBean and RealWxBean callbacks
 * under getTransfer-prefixed names and adds transferByAccount, which also takes a RealWxBean.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.AlipayBean;
import com.elrovo.supertruck.domain.RealWxBean;
import com.elrovo.supertruck.domain.WxInfo;

public interface TransferView extends IBaseView {

    void getTransferWxInfo(WxInfo wxInfo);  //充值向微信请求接口返回数据

    void getTransferWxRealInfo(RealWxBean realWxBean);  //充值向微信请求是否成功返回数据

    void getTransferWxCancelResult(String msg);   //微信充值取消的返回状态

    void getTransferAlipayInfo(AlipayBean alipayBean);   //充值向阿里请求接口返回数据

    void getTransferAlipayRealInfo(RealWxBean realWxBean);  //充值向阿里请求是否成功返回数据

    void getTransferAlipayCancelResult(String msg);  //阿里充值取消的返回状态

    /**
     * The prefixed names keep these methods separate from AccountRechargeView's. The two error
     * callbacks below, however, share signatures with it.
     */
    void transferByAccount(RealWxBean realWxBean);  //账户余额充值

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();

}
