/*
 * Declares recharge calls for two channels, WX and Alipay: for each, load payment info, cancel a
 * payment, and load the real result. The cancel calls report through a BaseListener, and the
 * others use channel-specific listeners.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.PayRequest;
import com.elrovo.supertruck.listener.AccountRechargeAlipayListener;
import com.elrovo.supertruck.listener.AccountRechargeListener;
import com.elrovo.supertruck.listener.BaseListener;

public interface AccountRechargeModel {
    void loadWXinfo(PayRequest payRequest,AccountRechargeListener listener);
    void cancelWxPayment(PayRequest payRequest,BaseListener listener);
    void loadRealWXinfo(PayRequest payRequest,AccountRechargeListener listener);
    void loadAlipayinfo(PayRequest payRequest,AccountRechargeAlipayListener listener);
    void cancelAlipayPayment(PayRequest payRequest,BaseListener listener);
    void loadRealAlipayinfo(PayRequest payRequest,AccountRechargeAlipayListener listener);
}
