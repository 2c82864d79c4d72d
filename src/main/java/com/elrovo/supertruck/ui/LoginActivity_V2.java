/*
 * Runs a phone-number login screen: the user asks for a one-time code by SMS or by voice call,
 * types it in or has it filled from an incoming SMS, and submits mobile plus code to the login
 * endpoint. Both kinds of code request end in setBtnState, a 60-second countdown that locks the
 * SMS button and the voice-call row until it ends. A successful login stores mobile, token and
 * account id in the "userInfo" Setting and in AppConfig statics. It then opens the main tab
 * screen, starts the location service, posts a user-detail request and finishes this activity.
 * Replies arrive through OkHttpClientManager callbacks, and the code-request callbacks put the
 * controls back when a request fails.
 */
package com.elrovo.supertruck.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.LoginQuery;
import com.elrovo.supertruck.domain.LoginUser;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.UserInfoQuery;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.service.LatLngPickerService;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.Installation;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.SIMCardInfo;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.CallDialog;
import com.elrovo.supertruck.widget.ClearEditText;
import com.elrovo.supertruck.widget.FlippingLoadingDialog;
import com.elrovo.supertruck.widget.SMSButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity_V2 extends BaseActivity {
	@ViewInject(R.id.et_phone)
	private ClearEditText mPhoneEditText;
	@ViewInject(R.id.btn_register)
	private Button btn_register;
	@ViewInject(R.id.tv_getcode)
	private SMSButton mVerifyCodeTextView;
	@ViewInject(R.id.et_code)
	private ClearEditText mVerifyCodeEditText;
	@ViewInject(R.id.btn_login)
	private Button btn_login;
	@ViewInject(R.id.tv_code_call)
	private TextView tv_code_call;
	@ViewInject(R.id.rl_code_call)
	private RelativeLayout rl_code_call;
	/**
	 * Set to this in initContentView; the anonymous callbacks below use it for toasts, dialogs and
	 * intents, where a bare this would mean the callback.
	 */
	private Context mContext;
	/**
	 * Holds the countdown most recently started by setBtnState so that onDestroy can cancel it.
	 */
	private CountDownTimer timer;
	/**
	 * Preferences store named "userInfo"; the mobile saved here after a successful login is read
	 * back to prefill the phone field on the next visit.
	 */
	private Setting setting;
	/**
	 * Voice-code dialog; a null or hidden dialog makes callDialog build a new one.
	 */
	private CallDialog mDialog;
	private SmsReceiver receiver;
	private IntentFilter filter;
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

	@Override
	public void initContentView() {
		// setContentView must come before ViewUtils.inject, which binds the annotated fields from
		// the inflated layout; the phone prefill on the last line depends on that binding.
		setContentView(R.layout.login_layout_v2);
		mContext = this;
		ViewUtils.inject(this);
		setting = new Setting(mContext, "userInfo");
		mLoadingDialog = new FlippingLoadingDialog(this, "请求提交中");
		mPhoneEditText.setText(setting.loadString("mobile"));

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void initView() {
		try {
			mPhoneEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// validate rejects an empty trimmed phone before it applies the format check, so an
			// empty field shows only the empty-number toast.
			mVerifyCodeTextView.setShowText(getResources().getString(
					R.string.register_get_verify));
			mVerifyCodeTextView.setDelayText("请等待", "秒");
			mVerifyCodeTextView.setSMSOnClickListener(new SMSButton.SMSOnClickListener() {
				@Override
				public boolean validate() {
					String phoneStr = mPhoneEditText.getText().toString().trim();
					if (StringUtils.isEmpty(phoneStr)) {
						Toast.makeText(mContext, "手机号不能为空!", Toast.LENGTH_SHORT)
								.show();
						return false;
					} else if (!CommonUtils.isMobileNO(phoneStr)) {
						Toast.makeText(mContext, "手机号码不合法!", Toast.LENGTH_SHORT)
								.show();
						return false;
					} else {
						return true;
					}
				}

				@Override
				public void onClick() {
					try {
						if (!NetUtils.isNetworkConnected(mContext)) {
							errorDialog("亲,没有可用的网络!");
						} else {
							// The button is grayed and disabled before posting so repeated taps
							// cannot send several code requests; each failure path below turns it
							// back on.
							mVerifyCodeTextView
									.setBackgroundResource(R.drawable.round_gray_lshape);
							mVerifyCodeTextView.setEnabled(false);
							BaseParam mParam = new BaseParam();
							mParam.setMobile(getEditTextStr(mPhoneEditText));
							// Code type 1 with no receive mode makes this the SMS request;
							// voiceCall sends the same fields plus receive mode 2.
							mParam.setVerifyCodeType("1");
							mParam.setRole(AppConfig.ROLE);
							AppConfig config = new AppConfig();
							OkHttpClientManager.postTNoToken(config.HTTP
									+ config.GETCODE, mParam,
                                    new OkHttpClientManager.ResultCallback<LoginQuery>() {

                                        @Override
                                        public void onError(com.squareup.okhttp.Request request, Exception e) {
                                            CommonToast.showShortToastMessage(
                                                    mContext, "验证码发送失败");
                                            mVerifyCodeTextView
                                                    .setBackgroundResource(R.drawable.round_green_lshape);
                                            mVerifyCodeTextView.setEnabled(true);
                                            mVerifyCodeTextView.setClickable(true);
                                        }

                                        @Override
                                        public void onResponse(LoginQuery queryResult) {
                                            try {
                                                if (queryResult.getStatus().equals(
                                                        "success")) {
                                                    // The 60-second lockout starts even when the result
                                                    // is null, so the data-error branch still leaves the
                                                    // button locked until the countdown ends.
                                                    setBtnState();
                                                    if (null != queryResult.getResult()) {
                                                        showToast("验证码正在发送中,请等待");
                                                    } else {
                                                        CommonToast
                                                                .showShortToastMessage(
                                                                        mContext,
                                                                        "数据返回异常");
                                                    }
                                                } else {
                                                    CommonToast
                                                            .showShortToastMessage(
                                                                    mContext,
                                                                    queryResult
                                                                            .getFailMessage());
                                                    mVerifyCodeTextView
                                                            .setEnabled(true);
                                                    mVerifyCodeTextView
                                                            .setClickable(true);
                                                    mVerifyCodeTextView
                                                            .setBackgroundResource(R.drawable.round_green_lshape);
                                                }
                                            } catch (Exception e) {
                                                // Reached when, for example, getStatus returns null;
                                                // re-enabling the button lets the user try again.
                                                mVerifyCodeTextView
                                                        .setEnabled(true);
                                                mVerifyCodeTextView
                                                        .setClickable(true);
                                                mVerifyCodeTextView
                                                        .setBackgroundResource(R.drawable.round_green_lshape);
                                                e.printStackTrace();
                                            }
                                        }
                                    }
							);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initPresenter() {

	}

	/**
	 * 数据校验
	 * 
	 * @return
	 */
	private boolean checkData() {
		// Checks run in order and stop at the first failure, showing exactly one toast. They read
		// the untrimmed text while saveData sends trimmed values, so the phone is judged by
		// isMobileNO exactly as typed.
		boolean isValid = false;
		if (StringUtils.isEmpty(mPhoneEditText.getText().toString())) {
			showToast("手机号不能为空！");
		} else if (!CommonUtils.isMobileNO(mPhoneEditText.getText().toString())) {
			showToast("手机号不正确！");
		} else if (StringUtils.isEmpty(mVerifyCodeEditText.getText().toString())) {
			showToast("验证码不能为空！");
		} else {
			isValid = true;
		}
		return isValid;
	}

	@OnClick({ R.id.rl_code_call, R.id.btn_login, R.id.btn_register })
	void onclick(View v) {
		// Handles the three views listed in @OnClick; the SMS code button uses its own listener
		// set up in initView.
		switch (v.getId()) {
		case R.id.btn_login:
			saveData();
			break;
		case R.id.btn_register:
			Intent mIntent = new Intent(mContext, RegisterActivity_V2.class);
			startActivity(mIntent);
			break;
		case R.id.rl_code_call:
			voiceCall();
			break;
		default:
			break;
		}
	}

	/***
	 * 校验输入并提交登录
	 * 
	 * **/
	private void saveData() {
		try {
			// Nothing is sent unless checkData passes and a network is available; the catch closes
			// the submit dialog if building the request throws.
			if (checkData()) {
				if (!NetUtils.isNetworkConnected(mContext)) {
					errorDialog("亲，没有可用的网络！");
				} else {
					showSubmitDialog();
					BaseParam mParam = new BaseParam();
					mParam.setMobile(mPhoneEditText.getText().toString().trim());
					mParam.setRole(AppConfig.ROLE);
					mParam.setDynamicPassword(mVerifyCodeEditText.getText()
							.toString().trim());
					mParam.setChannel(AppConfig.CHANNEL);
					mParam.setDeviceId(Installation.getid());
					mParam.setDeviceType(SIMCardInfo.getDeviceType());
					mParam.setSystemName(SIMCardInfo.getSystemName());
					mParam.setSystemVersion(SIMCardInfo.getSystemVersion());
					httpClient(mParam);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			dismissSubmitDialog();
			MobclickAgent.reportError(mContext, e);
		}
	}

	/***
	 * 设置按钮状态
	 * **/
	private void setBtnState() {
		try {
			// 60000 ms total with 1000 ms ticks. The label shows millisUntilFinished / 1000 by
			// integer division, so 59999 ms left reads as 59 seconds. Each tick reapplies the
			// locked state to both the SMS button and the voice-call row, so neither kind of code
			// request can be sent during the wait.
			timer = new CountDownTimer(60000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					tv_code_call.setTextColor(Color.parseColor("#7c7c7c"));
					rl_code_call.setEnabled(false);
					rl_code_call.setClickable(false);
					mVerifyCodeTextView.setEnabled(false);
					mVerifyCodeTextView.setClickable(false);
					mVerifyCodeTextView.setBackgroundResource(R.drawable.round_gray_lshape);
					mVerifyCodeTextView.setText("还剩" + millisUntilFinished / 1000
							+ "秒");
				}

				@Override
				public void onFinish() {
					// Restores both controls to their enabled look and gives the button its
					// default text again.
					mVerifyCodeTextView.setEnabled(true);
					mVerifyCodeTextView.setClickable(true);
					mVerifyCodeTextView.setBackgroundResource(R.drawable.round_green_lshape);
					mVerifyCodeTextView.setText(getString(R.string.get_verfation_code));
					tv_code_call.setTextColor(Color.parseColor("#ff7f01"));
					rl_code_call.setEnabled(true);
					rl_code_call.setClickable(true);
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 调用登录接口
	 * 
	 * **/
	private void httpClient(BaseParam baseParam) {
		try {
			// Opened before posting; both callbacks dismiss it before they act on the reply.
			mLoadingDialog.show();
			AppConfig config = new AppConfig();
			String url = config.HTTP + config.LOGIN_V2;
			OkHttpClientManager.postTNoToken(url,baseParam,
					new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(com.squareup.okhttp.Request request, Exception e) {
							try {
								if (mLoadingDialog != null) {
									mLoadingDialog.dismiss();
								}
								errorDialog("服务访问失败");
							} catch (Exception Xe) {
								Xe.printStackTrace();
							}
						}
						@Override
						public void onResponse(String responseString) {
							try {
								mLoadingDialog.dismiss();
								LoginQuery queryResult = JSON.parseObject(responseString,
										LoginQuery.class);
								if (queryResult.getStatus().equals("success")) {
									// Token and account id go both to persistent settings and to
									// AppConfig statics, so code in this process can read them
									// without reloading settings.
									LoginUser loginbean=queryResult.getResult();
									if (null != loginbean) {
										setting.saveString("mobile", mPhoneEditText
												.getText().toString().trim());
										setting.saveString("token",
												loginbean.getToken());
										setting.saveString("accountId",
												loginbean.getAccountId());
										AppConfig.TOKEN=loginbean.getToken();
										AppConfig.ACCOUNTID=loginbean.getAccountId();
										Intent mIntent = new Intent(mContext,
												SuperMainTabActivity.class);
										startActivity(mIntent);
										// Order matters: the main tab opens, the location service
										// starts, and getUserDetail is posted after
										// AppConfig.TOKEN is assigned but before finish. Its reply
										// may therefore arrive after this activity has finished.
										startService(new Intent(
												getApplicationContext(),
												LatLngPickerService.class));
										getUserDetail();
										finish();
									} else {
										errorDialog("数据服务返回失败");
									}
								} else if (queryResult.getFailCode().equals("1007")) {
									// Fail code 1007 opens RegisterActivity, not the
									// RegisterActivity_V2 that the register button opens.
									Intent mIntent = new Intent(mContext,
											RegisterActivity.class);
									startActivity(mIntent);
								} else if (queryResult.getFailCode().equals(
										"1000")
										|| queryResult.getFailCode().equals(
												"1001")) {
									// For codes 1000 and 1001 the server message is shown only
									// when it is non-empty; any other code shows it
									// unconditionally.
									if (!StringUtils.isEmpty(queryResult.getFailMessage())) {
										errorDialog(queryResult.getFailMessage());
									}
								} else {
									errorDialog(queryResult.getFailMessage());
								}
							} catch (Exception e) {
								errorDialog("数据服务解析异常");
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 获取用户认证状态
	 * 
	 * **/
	private void getUserDetail() {
		try {
			AppConfig config = new AppConfig();
			// Posted with postTAndToken and a null body. Errors are ignored, and the callback
			// writes only to settings and AppConfig, never to views, which suits a reply that
			// lands after finish.
			OkHttpClientManager.postTAndToken(config.HTTP + config.USERDETAIL,null,
					new OkHttpClientManager.ResultCallback<UserInfoQuery>() {
						@Override
						public void onError(com.squareup.okhttp.Request request, Exception e) {
						}
						@Override
						public void onResponse(UserInfoQuery queryResult) {
							try {
								if (queryResult.getStatus().equals("success")) {
									UserInfoBean datas=queryResult.getResult();
									if (null != datas) {
										// Auth status and invite code are stored only on success
										// with a non-null result; otherwise any previously saved
										// values stay.
										setting.saveString("authstatus",
												datas.getAuthenticateStatus());
										AppConfig.INVITATION_CODE = datas.getInviteCode();
										setting.saveString("InviteCode",
												datas.getInviteCode());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			mLoadingDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching the views of a destroyed activity.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/**
	 * Static entry point that lets callers open this screen without building the intent
	 * themselves.
	 */
	public static void launch(Activity context) {
		Intent intent = new Intent(context, LoginActivity_V2.class);
		context.startActivity(intent);
	}

	public void callDialog(String content) {
		try {
			// A new dialog is built only when none exists or the old one is hidden; a dialog
			// already on screen is reused and shown again.
			if (mDialog == null || !mDialog.isShowing()) {
				mDialog = new CallDialog(mContext, "语音验证码", content,
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Dismissing also nulls mDialog, so the next callDialog builds a
								// fresh dialog with the new content.
								if (mDialog != null && mDialog.isShowing()) {
									mDialog.dismiss();
									mDialog = null;
								}
							}
						});
			}
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 语音验证
	 * **/
	private void voiceCall() {
		try {
			if (!NetUtils.isNetworkConnected(mContext)) {
				errorDialog("亲,没有可用的网络!");
			} else {
				// Applies the same phone checks as the SMS button's validate, here after the
				// network check.
				String phoneStr = mPhoneEditText.getText().toString().trim();
				if (StringUtils.isEmpty(phoneStr)) {
					showToast("手机号不能为空!");
				} else if (!CommonUtils.isMobileNO(phoneStr)) {
					showToast("手机号码不合法!");
				} else {
					BaseParam mParam = new BaseParam();
					mParam.setMobile(phoneStr);
					mParam.setVerifyCodeType("1");
					mParam.setRole(AppConfig.ROLE);
					// Receive mode 2 is the only field that separates this voice request from the
					// SMS request to the same GETCODE endpoint.
					mParam.setReceiveMode("2");
					// Dims the voice-call label while the request is pending; each failure path
					// restores the other color, and on success setBtnState takes over the label
					// color.
					tv_code_call.setTextColor(Color.parseColor("#787878"));
					AppConfig config = new AppConfig();
					OkHttpClientManager.postTNoToken(config.HTTP + config.GETCODE, mParam,
							new OkHttpClientManager.ResultCallback<LoginQuery>() {
								@Override
								public void onError(com.squareup.okhttp.Request request, Exception e) {
									errorDialog("服务发送失败");
									tv_code_call.setTextColor(Color.parseColor("#ff7f01"));
								}
								@Override
								public void onResponse(LoginQuery queryResult) {
									try {
										if (queryResult.getStatus().equals("success")) {
											setBtnState();
											callDialog("验证码将以电话的形式通知您，请注意接听");
										} else {
											errorDialog(queryResult.getFailMessage());
											tv_code_call.setTextColor(Color.parseColor("#ff7f01"));
										}
									} catch (Exception e) {
										tv_code_call.setTextColor(Color.parseColor("#ff7f01"));
										errorDialog("服务发送失败，请稍后再试");
										e.printStackTrace();
									}
								}
							});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 短信广播接收，自动填写验证码
	 */
	class SmsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each element of the pdus extra is one raw PDU and each is decoded on its own, so
			// when several PDUs yield a code, the last one sets the field.
			Object[] objs = (Object[]) intent.getExtras().get("pdus");
			for (Object obj : objs) {
				byte[] pdu = (byte[]) obj;
				SmsMessage sms = SmsMessage.createFromPdu(pdu);
				String message = sms.getMessageBody();
				String from = sms.getOriginatingAddress();
				// Messages with no sender address are skipped. patternCode picks a code from the
				// body, and getNumber is applied to it before it fills the code field.
				if (!TextUtils.isEmpty(from)) {
					String code = StringUtils.patternCode(message);
					if (!TextUtils.isEmpty(code)) {
						code = StringUtils.getNumber(code);
						mVerifyCodeEditText.setText(code);
					}
				}
			}
		}
	}
}
