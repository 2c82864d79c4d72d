/*
 * Confirms the user's identity with a verification code, then moves on to DealPwdSetActivity. The
 * phone number arrives in the launch intent, the user requests a code by SMS or by voice, then
 * enters it for checking. Code requests go through VerifyCodePresenter.verifyTokenCode and are
 * answered in getResultCode, while the check goes through verifyCodeIsCorrect and is answered in
 * getResult. isAudio is set before each request and tells the shared failure callbacks whether the
 * SMS button needs re-enabling. A successful send starts a 60-second timer that locks both the SMS
 * button and the voice link, and onDestroy cancels it.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.CorrectBean;
import com.elrovo.supertruck.presenters.VerifyCodePresenter;
import com.elrovo.supertruck.presenters.VerifyCodePresenterImpl;
import com.elrovo.supertruck.ui.view.VerifyCodeView;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.ClearEditText;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.elrovo.supertruck.widget.SMSButton;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PasswordAuthActivity extends BaseActivity implements
		SMSButton.SMSOnClickListener, VerifyCodeView {

	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	@ViewInject(R.id.et_phone)
	private EditText phoneEt;
	@ViewInject(R.id.et_verify)
	private ClearEditText clearEt;
	@ViewInject(R.id.tv_tips)
	private SMSButton smsBtn;
	@ViewInject(R.id.rl_auth_reset)
	private RelativeLayout authRel;
	@ViewInject(R.id.auth_code)
	private TextView authTv;
	@ViewInject(R.id.btn_submit)
	private Button submit;
	@ViewInject(R.id.remindLayout)
	private RelativeLayout reminderRel;

	private Context mContext;
	private String phone;
	private String type;//为1时显示提示和语音验证码入口；为2时隐藏
	private VerifyCodePresenter present = null;
	/**
	 * True when the latest code request was the voice one; the callbacks then leave the SMS button
	 * alone, since only the SMS path disables it beforehand.
	 */
	private boolean isAudio = false;
	/**
	 * Kept so onDestroy can cancel the countdown, which stops its tick and finish callbacks from
	 * running after the screen closes.
	 */
	private CountDownTimer timer;

	@Override
	public void initContentView() {
		setContentView(R.layout.password_auth_layout);
		mContext = this;
	}

	@Override
	public void initView() {
		initHeader();
		Intent intent = getIntent();
		if (intent!=null) {
			// The full number stays in phone for requests; only a masked form goes into the text
			// field.
			phone = intent.getStringExtra("data");
			type = intent.getStringExtra("type");
			if (!StringUtils.isEmpty(type)) {
				if (type.equals("1")) {
					reminderRel.setVisibility(View.VISIBLE);
					authTv.setVisibility(View.VISIBLE);
				}else if (type.equals("2")) {
					reminderRel.setVisibility(View.GONE);
					authTv.setVisibility(View.GONE);
				}
			}
			// Keeps the first three characters and everything from index 7 on, e.g. 12345678901
			// becomes 123***8901.
			String phonestr = phone.substring(0, 3)+"***"+phone.substring(7, phone.length());
			phoneEt.setText(phonestr);
		}
		smsBtn.setShowText(getResources().getString(R.string.register_get_verify));
		smsBtn.setDelayText("请等待", "秒");
		smsBtn.setSMSOnClickListener(this);
	}

	private void initHeader() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton("身份验证", R.drawable.order_back,new HeaderLayout.onLeftImageButtonClickListener() {
			@Override
			public void onClick() {
				finish();
			}
		});
	}

	@OnClick({R.id.btn_submit,R.id.auth_code})
	void click(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			String phoneStr = getEditTextStr(phoneEt);
			String authCodeStr = getEditTextStr(clearEt);
			if (StringUtils.isEmpty(phoneStr)) {
				showToast("请输入手机号码");
			} else if (StringUtils.isEmpty(authCodeStr)) {
				showToast("请输入验证码");
			} else {
				startProgressDialog();
				// Sends the typed code with the fixed type "5" and the configured user role; the
				// answer arrives in getResult.
				present.verifyCodeIsCorrect("5", authCodeStr, AppConfig.USER_ROLE);
			}
			break;
		case R.id.auth_code:
			// Set before the request so the callbacks know it was a voice request; the voice link
			// is not disabled here, and only a successful send locks it through the countdown.
			isAudio = true;
			String phonestr = phone;
			if (StringUtils.isEmpty(phonestr)) {
				showToast("请输入手机号码");
			} else {
				present.verifyTokenCode(phonestr, "5",
						AppConfig.AUTHCODE_AUDIO);
			}
			break;
		}
	}

	@Override
	public void initPresenter() {
		present = new VerifyCodePresenterImpl();
		present.init(this);
	}

	public static void launch(Context ctx,String phone,String type) {
		Intent intent = new Intent(ctx, PasswordAuthActivity.class);
		intent.putExtra("data", phone);
		intent.putExtra("type", type);
		ctx.startActivity(intent);
	}
	
	/**
	 * Checks only that the phone field is non-empty, showing a toast and returning false
	 * otherwise.
	 */
	@Override
	public boolean validate() {
		boolean isSubmit = true;
		String phoneNumber = getEditTextStr(phoneEt);

		if (StringUtils.isEmpty(phoneNumber)) {
			isSubmit = false;
			showToast("请输入手机号码");
		}
		return isSubmit;
	}

	/**
	 * Called by SMSButton when tapped. The button is greyed and disabled while the request is
	 * pending, and each failure path below restores it.
	 */
	@Override
	public void onClick() {
		if (!NetUtils.isNetworkConnected(mContext)) {
			errorDialog("亲,没有可用的网络!");
		} else {
			isAudio = false;
			smsBtn.setBackgroundResource(R.drawable.round_gray_lshape);
			smsBtn.setEnabled(false);
			present.verifyTokenCode(phone, "5",AppConfig.AUTHCODE_SMS);
		}
	}

	@Override
	public void getResultFailure() {
		stopProgressDialog();
		if (!isAudio) {
			smsBtn.setEnabled(true);
			smsBtn.setClickable(true);
			smsBtn.setBackgroundResource(R.drawable.round_green_lshape);
		}
		showToast("获取验证码失败!");
	}

	@Override
	public void getResultNetErrMsg(String failCode, String failMsg) {
		stopProgressDialog();
		if (!isAudio) {
			smsBtn.setEnabled(true);
			smsBtn.setClickable(true);
			smsBtn.setBackgroundResource(R.drawable.round_green_lshape);
		}
		errorDialog(failMsg);
	}

	@Override
	public void getResultCode(String status) {
		// Only the exact status "success" starts the countdown; any other value re-enables the SMS
		// button when it was the one used.
		if (!StringUtils.isEmpty(status) && status.equals("success")) {
			if (isAudio) {
				showToast("请留意接听语音验证码");
				setBtnState();
			} else {
				showToast("验证码已经发送，请注意查收");
				setBtnState();
			}
		} else {
			if (!isAudio) {
				smsBtn.setEnabled(true);
				smsBtn.setClickable(true);
				smsBtn.setBackgroundResource(R.drawable.round_green_lshape);
			}
		}
	}

	private void setBtnState() {
		try {
			// Counts down 60 seconds in one-second ticks, and the text shows whole seconds from
			// millisUntilFinished / 1000. Each tick reapplies the disabled state, so both controls
			// stay locked until onFinish restores them.
			timer = new CountDownTimer(60 * 1000, 1 * 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					smsBtn.setEnabled(false);
					smsBtn.setClickable(false);
					smsBtn.setBackgroundResource(R.drawable.round_gray_lshape);
					smsBtn.setText("还剩" + millisUntilFinished / 1000 + "秒");

					authTv.setTextColor(Color.parseColor("#7c7c7c"));
					authTv.setEnabled(false);
					authTv.setClickable(false);
				}

				@Override
				public void onFinish() {
					smsBtn.setEnabled(true);
					smsBtn.setClickable(true);
					smsBtn.setBackgroundResource(R.drawable.round_green_lshape);
					smsBtn.setText(getString(R.string.get_verfation_code));

					authTv.setTextColor(getResources().getColor(
							R.color.authcolor));
					authTv.setEnabled(true);
					authTv.setClickable(true);
				}
			}.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void getResult(CorrectBean data) {
		stopProgressDialog();
		if (data != null) {
			// Only "1" moves on, passing the typed code to DealPwdSetActivity and closing this
			// screen; any other non-empty value shows an error, and a null bean or empty flag only
			// closes the progress dialog.
			String authStr = data.getIsCorrect();
			if (!StringUtils.isEmpty(authStr)) {
				if (authStr.equals("1")) {
					DealPwdSetActivity.launch(mContext, getEditTextStr(clearEt));
					finish();
				} else {
					showToast("验证码错误");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

}
