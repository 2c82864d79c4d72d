/*
 * Presenter contract for the recharge screen: the WX flow and the Alipay flow each have a load, a
 * cancel and a real-info load, and all six take a PayRequest.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.PayRequest;
import com.elrovo.supertruck.ui.view.AccountRechargeView;

public interface AccountRechargePresent extends
		BasePresenter<AccountRechargeView> {
	void loadWXinfo(PayRequest param);

	void cancelWXRequest(PayRequest param);

	void loadWXRealinfo(PayRequest param);

	void loadAlipayInfo(PayRequest param);

	void cancelAlipayRequest(PayRequest param);

	void loadAlipayRealInfo(PayRequest param);
}
