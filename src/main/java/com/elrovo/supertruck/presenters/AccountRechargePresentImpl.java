/*
 * Routes six recharge calls from the screen to an AccountRechargeModelImpl and passes each outcome
 * to the view set by init. The info and real-info listeners declare several onSuccess overloads,
 * but each call forwards just one of them and leaves the others empty, so which overload the model
 * invokes decides what reaches the view. Errors follow one pattern throughout: onFailure and the
 * no-argument onError both show getResultFailure, and the coded onError passes the server's code
 * and message on.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.AlipayBean;
import com.elrovo.supertruck.domain.PayRequest;
import com.elrovo.supertruck.domain.RealWxBean;
import com.elrovo.supertruck.domain.WxInfo;
import com.elrovo.supertruck.listener.AccountRechargeAlipayListener;
import com.elrovo.supertruck.listener.AccountRechargeListener;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.model.AccountRechargeModel;
import com.elrovo.supertruck.model.AccountRechargeModelImpl;
import com.elrovo.supertruck.ui.view.AccountRechargeView;

public class AccountRechargePresentImpl implements AccountRechargePresent {

	/**
	 * Set by init; every callback dereferences it, so init must come first.
	 */
	private AccountRechargeView view;

	private AccountRechargeModel mModel = new AccountRechargeModelImpl();

	@Override
	public void init(AccountRechargeView v) {
		this.view = v;
	}

	/**
	 * Only the WxInfo overload reaches the view, through showWxInfo.
	 */
	@Override
	public void loadWXinfo(PayRequest param) {
		mModel.loadWXinfo(param, new AccountRechargeListener() {

			@Override
			public void onSuccess(WxInfo datas) {
				view.showWxInfo(datas);

			}

			// A RealWxBean delivered to this call is dropped.
			@Override
			public void onSuccess(RealWxBean data) {

			}

			@Override
			public void onFailure() {
				view.getResultFailure();

			}

			@Override
			public void onError() {
				view.getResultFailure();

			}

			@Override
			public void onError(String errCode, String errMessage) {
				view.getResultNetErrMsg(errCode, errMessage);

			}
		});

	}

	/**
	 * Cancellation reports through a plain BaseListener, whose single success message goes to
	 * getWxCancelResult.
	 */
	@Override
	public void cancelWXRequest(PayRequest param) {
		mModel.cancelWxPayment(param, new BaseListener() {

			@Override
			public void onSuccess(String msg) {
				view.getWxCancelResult(msg);

			}

			@Override
			public void onFailure() {
				view.getResultFailure();

			}

			@Override
			public void onError() {
				view.getResultFailure();

			}

			@Override
			public void onError(String errCode, String errMessage) {
				view.getResultNetErrMsg(errCode, errMessage);

			}
		});

	}

	/**
	 * The reverse of loadWXinfo: here the RealWxBean overload is the one forwarded, to
	 * getWxRealInfo, and a WxInfo is ignored.
	 */
	@Override
	public void loadWXRealinfo(PayRequest param) {
		mModel.loadRealWXinfo(param, new AccountRechargeListener() {

			@Override
			public void onSuccess(WxInfo datas) {

			}

			@Override
			public void onSuccess(RealWxBean data) {
				view.getWxRealInfo(data);
			}

			@Override
			public void onFailure() {
				view.getResultFailure();

			}

			@Override
			public void onError() {
				view.getResultFailure();

			}

			@Override
			public void onError(String errCode, String errMessage) {
				view.getResultNetErrMsg(errCode, errMessage);

			}
		});

	}

	/**
	 * AccountRechargeAlipayListener adds a String onSuccess overload; only the AlipayBean overload
	 * is shown, through showAlipayInfo.
	 */
	@Override
	public void loadAlipayInfo(PayRequest param) {
		mModel.loadAlipayinfo(param, new AccountRechargeAlipayListener() {

			@Override
			public void onSuccess(AlipayBean datas) {
				view.showAlipayInfo(datas);

			}

			@Override
			public void onSuccess(RealWxBean data) {

			}

			@Override
			public void onSuccess(String status) {

			}

			@Override
			public void onFailure() {
				view.getResultFailure();

			}

			@Override
			public void onError() {
				view.getResultFailure();

			}

			@Override
			public void onError(String errCode, String errMessage) {
				view.getResultNetErrMsg(errCode, errMessage);

			}
		});

	}

	/**
	 * Same shape as cancelWXRequest, with the message sent to getAlipayCancelResult.
	 */
	@Override
	public void cancelAlipayRequest(PayRequest param) {
		mModel.cancelAlipayPayment(param, new BaseListener() {

			@Override
			public void onSuccess(String msg) {
				view.getAlipayCancelResult(msg);
			}

			@Override
			public void onFailure() {
				view.getResultFailure();

			}

			@Override
			public void onError() {
				view.getResultFailure();

			}

			@Override
			public void onError(String errCode, String errMessage) {
				view.getResultNetErrMsg(errCode, errMessage);

			}
		});

	}

	/**
	 * In the Alipay flow the real-info result comes through the RealWxBean overload and goes to
	 * getAlipayRealInfo; AlipayBean and String successes are ignored.
	 */
	@Override
	public void loadAlipayRealInfo(PayRequest param) {
		mModel.loadRealAlipayinfo(param, new AccountRechargeAlipayListener() {

			@Override
			public void onSuccess(AlipayBean datas) {

			}

			@Override
			public void onSuccess(RealWxBean data) {
				view.getAlipayRealInfo(data);

			}

			@Override
			public void onSuccess(String status) {
			}

			@Override
			public void onFailure() {
				view.getResultFailure();

			}

			@Override
			public void onError() {
				view.getResultFailure();

			}

			@Override
			public void onError(String errCode, String errMessage) {
				view.getResultNetErrMsg(errCode, errMessage);

			}
		});

	}
}
