/*
 * Callback with three onSuccess overloads, taking an AlipayBean, a String or a RealWxBean;
 * implementers must define each, plus the failure and error methods.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.AlipayBean;
import com.elrovo.supertruck.domain.RealWxBean;

/**
 * 获取支付宝支付参数
 */
public interface AccountRechargeAlipayListener {
    void onSuccess(AlipayBean bean);
    void onSuccess(String result);
    void onSuccess(RealWxBean bean);
    void onFailure();
    void onError();
    void onError(String code,String msg);

}
