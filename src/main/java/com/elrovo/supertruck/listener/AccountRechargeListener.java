/*
 * Callback with onSuccess overloads for WxInfo and RealWxBean, plus failure and two error
 * variants.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.RealWxBean;
import com.elrovo.supertruck.domain.WxInfo;

public interface AccountRechargeListener {
    void onSuccess(WxInfo bean);
    void onSuccess(RealWxBean bean);
    void onFailure();
    void onError();
    void onError(String code,String msg);

}
