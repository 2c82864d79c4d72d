/*
 * Lets the driver top up the account by WeChat pay. A tap on the WeChat button checks the typed
 * amount, shows the submit dialog and asks the presenter for payment parameters. The presenter's
 * answer goes to showWxInfo or to one of the error callbacks, and each of these closes that
 * dialog. On success, the transaction id, the payment kind and the amount are saved to preferences
 * before the request goes to WeChat. The screen then stays open until a WXPayCloseEvent arrives on
 * the event bus, which is registered in initView and unregistered in onDestroy.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.AlipayBean;
import com.elrovo.supertruck.domain.PayRequest;
import com.elrovo.supertruck.domain.RealWxBean;
import com.elrovo.supertruck.domain.WxInfo;
import com.elrovo.supertruck.eventbus.WXPayCloseEvent;
import com.elrovo.supertruck.presenters.AccountRechargePresent;
import com.elrovo.supertruck.presenters.AccountRechargePresentImpl;
import com.elrovo.supertruck.ui.view.AccountRechargeView;
import com.elrovo.supertruck.utils.PreferenceUtil;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 账户充值 by WeChat pay. The backend creates the payment (WX_RECHARGE); its parameters go to
 * WeChat, and WXPayEntryActivity receives WeChat's answer. It finds the transaction id and the kind
 * of payment ("2" recharge) in the preferences saved here, and confirms or cancels the recharge.
 */
public class AccountRechargeActivity extends BaseActivity implements AccountRechargeView {

	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;

	@ViewInject(R.id.et_recharge_amount)
	private EditText amountEt;

	/**
	 * Context used for the preference writes in showWxInfo.
	 */
	private Context mContext;
	private AccountRechargePresent presenter;
	/**
	 * Created and registered under AppConfig.APP_ID in initContentView, before any button can be
	 * tapped; showWxInfo sends the payment request through it.
	 */
	private IWXAPI api;
	/**
	 * The amount text that passed the check in recharge, kept so showWxInfo can save it under
	 * WXMONEY once the presenter answers.
	 */
	private String amount;

	public static void launch(Context context) {
		Intent intent = new Intent(context, AccountRechargeActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_account_recharge);
		mContext = this;
		api = WXAPIFactory.createWXAPI(this, AppConfig.APP_ID);
		api.registerApp(AppConfig.APP_ID);
	}

	@Override
	public void initPresenter() {
		presenter = new AccountRechargePresentImpl();
		presenter.init(this);
	}

	@Override
	public void initView() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton("账户充值", R.drawable.order_back,
				new HeaderLayout.onLeftImageButtonClickListener() {
					@Override
					public void onClick() {
						finish();
					}
				});
		// Registration lets onEventMainThread receive WXPayCloseEvent; onDestroy undoes it.
		EventBusManager.register(this);
	}

	@OnClick({ R.id.btn_recharge_wx })
	void clickView(View v) {
		switch (v.getId()) {
		case R.id.btn_recharge_wx:
			recharge();
			break;
		default:
			break;
		}
	}

	private void recharge() {
		String money = getEditTextStr(amountEt);
		// Anything that does not parse as a number, an empty field included, counts as 0 and is
		// refused below; e.g. "abc" gives 0, while "0.5" gives 0.5 and passes.
		double value = 0;
		try {
			value = Double.parseDouble(money);
		} catch (Exception e) {
			value = 0;
		}
		// Zero and negative amounts are refused; e.g. "-3" parses to -3.0 and only shows the
		// prompt, with no request sent.
		if (value <= 0) {
			showToast("请输入充值金额");
			return;
		}
		// The typed text, not the parsed double, is sent and saved, so "10.50" stays "10.50".
		amount = money;
		// The dialog stays up until showWxInfo or one of the error callbacks dismisses it.
		showSubmitDialog();
		PayRequest request = new PayRequest();
		request.setRechargeAmount(money);
		presenter.loadWXinfo(request);
	}

	/**
	 * 充值单已生成: remember it for WXPayEntryActivity, then hand the payment to WeChat.
	 */
	@Override
	public void showWxInfo(WxInfo wxInfo) {
		dismissSubmitDialog();
		if (wxInfo == null) {
			showToast("获取支付信息失败");
			return;
		}
		// These values are saved before sendReq so they are already in place when WeChat's answer
		// reaches WXPayEntryActivity.
		PreferenceUtil.saveData(mContext, AppConfig.TRANSACTIONID, wxInfo.getTransactionId());
		PreferenceUtil.saveData(mContext, AppConfig.WECHAT_TYPE, AppConfig.TWO);
		PreferenceUtil.saveData(mContext, AppConfig.WXMONEY, amount);

		api.sendReq(wxInfo.toPayReq());
	}

	/** 支付完成后由WXPayEntryActivity关闭 */
	public void onEventMainThread(WXPayCloseEvent event) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.unregister(this);
	}

	// The result of the payment is confirmed or cancelled by WXPayEntryActivity, not here.
	@Override
	public void getWxRealInfo(RealWxBean realWxBean) {
	}

	@Override
	public void getWxCancelResult(String msg) {
	}

	// Only WeChat pay is offered on this screen.
	@Override
	public void showAlipayInfo(AlipayBean alipayBean) {
	}

	@Override
	public void getAlipayRealInfo(RealWxBean realWxBean) {
	}

	@Override
	public void getAlipayCancelResult(String msg) {
	}

	/**
	 * Closes the dialog opened in recharge and shows the server's message.
	 */
	@Override
	public void getResultNetErrMsg(String code, String msg) {
		dismissSubmitDialog();
		errorDialog(msg);
	}

	@Override
	public void getResultFailure() {
		dismissSubmitDialog();
		errorDialog("服务访问异常，请稍后再试");
	}
}
