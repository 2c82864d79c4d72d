/*
 * Declares the transfer operations: starting a WeChat or Alipay transfer from a TransferRequest,
 * cancelling it or reading its outcome with a PayRequest, and transferring by account. Every
 * method returns nothing and reports back only through the listener passed in.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.PayRequest;
import com.elrovo.supertruck.domain.TransferRequest;
import com.elrovo.supertruck.listener.AccountRechargeAlipayListener;
import com.elrovo.supertruck.listener.AccountRechargeListener;
import com.elrovo.supertruck.listener.BaseListener;

public interface TransferModel {

    void getTansferWXinfo(TransferRequest param,AccountRechargeListener listener);
    void cancelTansferWx(PayRequest param,BaseListener listener);
    void getTansferRealWXinfo(PayRequest param,AccountRechargeListener listener);
    void getTansferAlipayinfo(TransferRequest param,AccountRechargeAlipayListener listener);
    void cancelTansferAlipayPay(PayRequest param,BaseListener listener);
    void getTansferRealAlipayinfo(PayRequest param,AccountRechargeAlipayListener listener);
    void tansferByAccount(TransferRequest param,AccountRechargeListener listener);
}
