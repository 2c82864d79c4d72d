/*
 * Sends money to the friend passed in the launch intent under FRIENDBEAN. submit checks the
 * amount, then branches on the checked radio button. The balance path asks for the deal password
 * in a dialog and calls transferByAccount on the presenter; its success callback opens the detail
 * screen and finishes. The WeChat path asks the presenter for payment parameters, saves the values
 * WXPayEntryActivity reads, and sends the request to WeChat. Both paths share buildRequest and the
 * money field, and either error callback closes the submit dialog and shows an error.
 */
package com.elrovo.supertruck.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.AlipayBean;
import com.elrovo.supertruck.domain.RealWxBean;
import com.elrovo.supertruck.domain.TransferRequest;
import com.elrovo.supertruck.domain.TruckFriendBean;
import com.elrovo.supertruck.domain.WxInfo;
import com.elrovo.supertruck.eventbus.WXPayCloseEvent;
import com.elrovo.supertruck.presenters.TransferPresent;
import com.elrovo.supertruck.presenters.TransferPresentImpl;
import com.elrovo.supertruck.ui.view.TransferView;
import com.elrovo.supertruck.utils.BitmapHelp;
import com.elrovo.supertruck.utils.MD5Util;
import com.elrovo.supertruck.utils.PreferenceUtil;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.CircleImageView;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.elrovo.supertruck.widget.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 转账: pays an amount to the friend passed in (its driverId is the payee's companyId), either from
 * the account balance with the deal password (payChannel "1") or by WeChat (payChannel "2"). A
 * balance payment opens TransferDetailActivity here (the server checks the deal password and the
 * balance and answers why it refuses); a WeChat payment is handed to WeChat and finished by
 * WXPayEntryActivity ("4" transfer), which reads the preferences saved here and posts
 * WXPayCloseEvent.
 */
public class TransferActivity extends BaseActivity implements TransferView {

	/**
	 * Intent extra key for the serialized TruckFriendBean, read in initView.
	 */
	public static final String FRIENDBEAN = "friendBean";

	/** 支付渠道: 1 账户余额, 2 微信 */
	private static final String CHANNEL_ACCOUNT = "1";
	private static final String CHANNEL_WX = "2";

	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	@ViewInject(R.id.iv_transfer_header)
	private CircleImageView headerIv;
	@ViewInject(R.id.tv_transfer_name)
	private TextView nameTv;
	@ViewInject(R.id.tv_transfer_company)
	private TextView companyTv;
	@ViewInject(R.id.et_transfer_money)
	private EditText moneyEt;
	@ViewInject(R.id.et_transfer_message)
	private EditText messageEt;
	@ViewInject(R.id.rb_pay_account)
	private RadioButton accountRb;
	@ViewInject(R.id.rb_pay_wx)
	private RadioButton wxRb;

	private Context mContext;
	/**
	 * Null when launched without the extra; submit then does nothing and the header fields stay
	 * empty.
	 */
	private TruckFriendBean friendBean;
	private TransferPresent transferPresent;
	private IWXAPI api;
	/**
	 * Replaced on every balance submit; the dialog's listeners read this field, so they act on the
	 * newest dialog.
	 */
	private Dialog pwdDialog;
	/**
	 * Amount text accepted by submit; buildRequest, the password dialog, the saved WeChat
	 * preferences and the detail screen all read it.
	 */
	private String money;

	public static void launch(Context context, TruckFriendBean friendBean) {
		Intent intent = new Intent(context, TransferActivity.class);
		intent.putExtra(FRIENDBEAN, friendBean);
		context.startActivity(intent);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_transfer);
		mContext = this;
		api = WXAPIFactory.createWXAPI(this, AppConfig.APP_ID);
		api.registerApp(AppConfig.APP_ID);
	}

	@Override
	public void initPresenter() {
		transferPresent = new TransferPresentImpl();
		transferPresent.init(this);
	}

	@Override
	public void initView() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton("转账", R.drawable.order_back,
				new HeaderLayout.onLeftImageButtonClickListener() {
					@Override
					public void onClick() {
						finish();
					}
				});
		if (getIntent() != null) {
			friendBean = (TruckFriendBean) getIntent().getSerializableExtra(FRIENDBEAN);
		}
		if (friendBean != null) {
			nameTv.setText(friendBean.getDriverName());
			companyTv.setText(friendBean.getCompany());
			if (!StringUtils.isEmpty(friendBean.getDriverHeadUrl())) {
				BitmapHelp.getBitmapUtils(getApplicationContext()).display(headerIv, friendBean.getDriverHeadUrl());
			} else {
				headerIv.setImageResource(R.drawable.me_icon11);
			}
		}
		// Registration lets onEventMainThread receive WXPayCloseEvent; onDestroy undoes it.
		EventBusManager.register(this);
	}

	@OnClick({ R.id.btn_transfer_submit })
	void clickView(View v) {
		switch (v.getId()) {
		case R.id.btn_transfer_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// buildRequest reads friendBean, so without a payee no request can be built.
		if (friendBean == null) {
			return;
		}
		String input = getEditTextStr(moneyEt);
		// Unparsable input, e.g. "" or "1,5", becomes 0 and is refused, like zero or a negative
		// amount.
		double value = 0;
		try {
			value = Double.parseDouble(input);
		} catch (Exception e) {
			value = 0;
		}
		if (value <= 0) {
			showToast("请输入转账金额");
			return;
		}
		// Stored before either branch so the later callbacks see the same amount; "08.00" is kept
		// as typed.
		money = input;
		// If neither button is checked, the toast below asks for a choice and nothing is sent.
		if (accountRb.isChecked()) {
			showPasswordDialog();
		} else if (wxRb.isChecked()) {
			showSubmitDialog();
			// No password is passed here, so the WeChat request carries no transactionPassword.
			transferPresent.getTansferWXinfo(buildRequest(CHANNEL_WX, null));
		} else {
			showToast("请选择支付方式");
		}
	}

	private TransferRequest buildRequest(String payChannel, String password) {
		TransferRequest request = new TransferRequest();
		request.setCompanyId(friendBean.getDriverId());
		request.setPayAmount(money);
		// The message may be empty. It is read when the request is built, so for the balance path
		// it is taken at the moment the password is complete.
		request.setMessage(getEditTextStr(messageEt));
		request.setPayChannel(payChannel);
		// Only the balance path passes a password, and it goes out as its MD5 hash, not as typed.
		if (password != null) {
			request.setTransactionPassword(MD5Util.md5(password));
		}
		return request;
	}

	/**
	 * 输入交易密码: the balance payment is sent as soon as the last digit is typed.
	 */
	private void showPasswordDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_transfer_password, null);
		pwdDialog = new Dialog(this, R.style.MyDialogStyle);
		pwdDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView moneyTv = (TextView) view.findViewById(R.id.tv_pwd_money);
		// Shows the amount being paid, e.g. "¥25.5" for the input 25.5.
		moneyTv.setText("¥" + money);
		view.findViewById(R.id.tv_pwd_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwdDialog.dismiss();
			}
		});
		GridPasswordView passwordView = (GridPasswordView) view.findViewById(R.id.gpv_transfer);
		passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onChanged(String psw) {
			}

			@Override
			public void onMaxLength(String psw) {
				// The request is sent only when the password reaches full length; a shorter input
				// sends nothing. The password dialog closes before the submit dialog opens.
				pwdDialog.dismiss();
				showSubmitDialog();
				transferPresent.transferByAccount(buildRequest(CHANNEL_ACCOUNT, psw));
			}
		});
		// Touching outside closes the dialog without sending anything.
		pwdDialog.setCanceledOnTouchOutside(true);
		pwdDialog.show();
	}

	/** 余额转账成功 */
	@Override
	public void transferByAccount(RealWxBean realWxBean) {
		dismissSubmitDialog();
		// Parses the amount again for TransferDetailActivity, which takes a double; e.g. "25.50"
		// becomes 25.5.
		double value = 0;
		try {
			value = Double.parseDouble(money);
		} catch (Exception e) {
			value = 0;
		}
		TransferDetailActivity.launch(mContext, friendBean, realWxBean, value, CHANNEL_ACCOUNT);
		// The detail screen takes this screen's place, so back does not return to the filled-in
		// form.
		finish();
	}

	/**
	 * 微信转账单已生成: remember it for WXPayEntryActivity, then hand the payment to WeChat.
	 */
	@Override
	public void getTransferWxInfo(WxInfo wxInfo) {
		dismissSubmitDialog();
		if (wxInfo == null) {
			showToast("获取支付信息失败");
			return;
		}
		// Saved before sendReq so WXPayEntryActivity finds them. AppConfig.FOUR marks the payment
		// as a transfer, and the friend is stored as a JSON string.
		PreferenceUtil.saveData(mContext, AppConfig.TRANSACTIONID, wxInfo.getTransactionId());
		PreferenceUtil.saveData(mContext, AppConfig.WECHAT_TYPE, AppConfig.FOUR);
		PreferenceUtil.saveData(mContext, AppConfig.WXMONEY, money);
		PreferenceUtil.saveData(mContext, AppConfig.TRUCKFRIENDBEAN, JSON.toJSONString(friendBean));

		api.sendReq(wxInfo.toPayReq());
	}

	/** 微信转账完成后由WXPayEntryActivity关闭 */
	public void onEventMainThread(WXPayCloseEvent event) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.unregister(this);
	}

	// The WeChat result is confirmed or cancelled by WXPayEntryActivity, not here.
	@Override
	public void getTransferWxRealInfo(RealWxBean realWxBean) {
	}

	@Override
	public void getTransferWxCancelResult(String msg) {
	}

	// Only the balance and WeChat are offered on this screen.
	@Override
	public void getTransferAlipayInfo(AlipayBean alipayBean) {
	}

	@Override
	public void getTransferAlipayRealInfo(RealWxBean realWxBean) {
	}

	@Override
	public void getTransferAlipayCancelResult(String msg) {
	}

	/**
	 * Shared by both payment paths: closes the submit dialog and shows the server's message.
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
