/*
 * Runs the registration screen: the user requests an SMS verification code, fills in phone, code,
 * password and an optional invite code, then submits through the register presenter. The presenter
 * answers through the RegisterView callbacks here. On success the activity logs in with the same
 * phone and password, stores the returned token and account id, and opens the main tab screen. It
 * then fetches the user detail to store the auth status, invite code and usual areas. The
 * verification-code field is static so the nested SmsReceiver, which has no activity instance, can
 * fill it with the code taken from an incoming SMS.
 */
package com.elrovo.supertruck.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.AppManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.LoginQuery;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.UserInfoQuery;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.presenters.RegisterPrester;
import com.elrovo.supertruck.presenters.RegisterPresterImpl;
import com.elrovo.supertruck.service.LatLngPickerService;
import com.elrovo.supertruck.ui.view.RegisterView;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.KeyboardUtil;
import com.elrovo.supertruck.utils.MD5Util;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.SIMCardInfo;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.ClearEditText;
import com.elrovo.supertruck.widget.SMSButton;
import com.elrovo.supertruck.widget.ToggleButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends BaseActivity implements RegisterView {

    @ViewInject(R.id.et_phone)
    private ClearEditText mPhoneEditText;
    @ViewInject(R.id.et_verifycode)
    private static ClearEditText mVerifyCodeEditText;
    @ViewInject(R.id.et_passwd)
    private ClearEditText mPasswordEditText;
    @ViewInject(R.id.et_invitecode)
    private ClearEditText mInvitorEditText;

    /**
     * Gets its validate/onClick pair in initView; it stays disabled while a code request is in
     * flight and while the countdown started by setBtnState runs.
     */
    @ViewInject(R.id.tv_tips)
    SMSButton mVerifyCodeTextView;
    @ViewInject(R.id.tv_passwd)
    private TextView tv_passwd;

    @ViewInject(R.id.tb_change)
    private ToggleButton mToggleButton;
    @ViewInject(R.id.layout_left_menu)
    private RelativeLayout layout_left_menu;

    @ViewInject(R.id.rel_invite_code)
    private RelativeLayout rel_invite_code;
    @ViewInject(R.id.rl_login_submit)
    private RelativeLayout rl_login_submit;
    @ViewInject(R.id.rl_passwd_part)
    private RelativeLayout rl_passwd_part;
    @ViewInject(R.id.rl_phone_part)
    private RelativeLayout rl_phone_part;

    @ViewInject(R.id.btn_submit)
    private Button btn_submit;

    private Context mContext;
    private DBUtils mDbUtils;
    /**
     * Countdown for the resend button; setBtnState cancels any previous one before creating a new
     * one, and onDestroy cancels it so onTick no longer touches this activity's views.
     */
    private CountDownTimer timer;
    private RegisterPrester mPresenter;
    private Setting setting;

    @Override
    public void initContentView() {
        setContentView(R.layout.super_register_layout);
        mContext = this;
        // Must run before any injected field is used: it fills every @ViewInject field and binds
        // the @OnClick method below.
        ViewUtils.inject(this);
        mDbUtils=new DBUtils(mContext);
        // Same "userInfo" settings store that httpClient writes the login data into; getUserDetail
        // later adds the auth status through this instance.
        setting = new Setting(mContext, "userInfo");
    }

    @Override
    public void initView() {
        try {
            tv_passwd.setText("密        码");
            //初始化ToggleButton控件
            mToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

                @Override
                public void onToggle(boolean on) {
                    if (on) {
                        //显示密码
                        mPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                                | InputType.TYPE_CLASS_TEXT);
                        mPasswordEditText.setSelection(mPasswordEditText.getText().length());
                    } else {
                        //隐藏密码
                        mPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                                | InputType.TYPE_CLASS_TEXT);
                    }
                }
            });
            // All three callbacks are empty, so typing in the phone field triggers nothing.
            mPhoneEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            mVerifyCodeTextView.setShowText(getResources().getString(R.string.register_get_verify));
            mVerifyCodeTextView.setDelayText("请等待", "秒");
            // SMSButton asks validate first and only calls onClick when it returns true.
            mVerifyCodeTextView.setSMSOnClickListener(new SMSButton.SMSOnClickListener() {
                // Uses the trimmed phone, so " 138..." with spaces is checked without them; an
                // empty number and a number rejected by isMobileNO each get their own toast.
                public boolean validate() {
                    boolean res = false;
                    String telph = mPhoneEditText.getText().toString().trim();
                    if (StringUtils.isEmpty(telph)) {
                        Toast.makeText(mContext, "手机号不能为空!", Toast.LENGTH_SHORT).show();
                    } else if (!CommonUtils.isMobileNO(telph)) {
                        Toast.makeText(mContext, "手机号码不合法!", Toast.LENGTH_SHORT).show();
                    } else {
                        res = true;
                    }
                    return res;// 执行验证码 操作，返回true，否则返回false.
                }

                // Without a network only the error dialog shows and the button stays usable;
                // otherwise the button is greyed and disabled until one of the callbacks below
                // restores it or the countdown ends.
                public void onClick() {
                    try {
                        if (!NetUtils.isNetworkConnected(mContext)) {
                            errorDialog("亲,没有可用的网络!");
                        } else {
                            mVerifyCodeTextView.setBackgroundResource(R.drawable.round_gray_lshape);
                            mVerifyCodeTextView.setEnabled(false);
                            BaseParam mParam = new BaseParam();
                            mParam.setMobile(getEditTextStr(mPhoneEditText));
                            mParam.setVerifyCodeType("2");
                            mParam.setRole(AppConfig.ROLE);
                            AppConfig config = new AppConfig();
                            // The code request needs no token, since the user has no account yet;
                            // it sends the mobile, code type "2" and the configured role.
                            OkHttpClientManager.postTNoToken(config.HTTP + config.GETCODE, mParam, new OkHttpClientManager.ResultCallback<LoginQuery>() {

                                // Request failed before any reply: the green, clickable state is
                                // restored so the user can retry at once.
                                @Override
                                public void onError(Request request, Exception e) {
                                    CommonToast.showShortToastMessage(mContext, "验证码发送失败");
                                    mVerifyCodeTextView.setBackgroundResource(R.drawable.round_green_lshape);
                                    mVerifyCodeTextView.setEnabled(true);
                                    mVerifyCodeTextView.setClickable(true);
                                }

                                @Override
                                public void onResponse(LoginQuery queryResult) {
                                    try {
                                        // A success status starts the 30-second countdown even
                                        // when the result is null; only the toast text differs.
                                        if (queryResult.getStatus().equals("success")) {
                                            setBtnState();
                                            if (queryResult.getResult() != null) {
                                                showToast("验证码已经发到你手机,请等待");
                                            } else {
                                                CommonToast.showShortToastMessage(mContext, "数据返回异常");
                                            }
                                        } else {
                                            // The server's own failure message is shown and the
                                            // button is re-enabled without a countdown.
                                            CommonToast.showShortToastMessage(mContext, queryResult.getFailMessage());
                                            mVerifyCodeTextView.setEnabled(true);
                                            mVerifyCodeTextView.setClickable(true);
                                            mVerifyCodeTextView.setBackgroundResource(R.drawable.round_green_lshape);
                                        }


                                    } catch (Exception e) {

                                            mVerifyCodeTextView.setEnabled(true);
                                            mVerifyCodeTextView.setClickable(true);
                                            mVerifyCodeTextView.setBackgroundResource(R.drawable.round_green_lshape);
                                        CommonToast.showShortToastMessage(mContext, "数据转换解析异常");

                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Exception Ex) {
                        Ex.printStackTrace();
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Tapping anywhere in the phone row focuses the field and opens the keyboard, not just
        // tapping the field itself.
        rl_phone_part.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneEditText.requestFocus();
                KeyboardUtil.openKeybord(mPhoneEditText, mContext);
            }
        });
        rl_passwd_part.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPasswordEditText.requestFocus();
                KeyboardUtil.openKeybord(mPasswordEditText, mContext);
            }
        });
        // Sets the same focus-and-keyboard handler on the password row again, replacing the one
        // set just above.
        rl_passwd_part.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPasswordEditText.requestFocus();
                KeyboardUtil.openKeybord(mPasswordEditText, mContext);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // The context check keeps a newer RegisterActivity's field in place if that instance has
        // already replaced the static reference.
        if (mVerifyCodeEditText != null && mVerifyCodeEditText.getContext() == this) {
            mVerifyCodeEditText = null;
        }
    }

    @Override
    public void initPresenter() {
        // The presenter gets this activity as its view and reports back through getResult,
        // getResultCode, getResultFailure and getResultNetErrMsg.
        mPresenter = new RegisterPresterImpl();
        mPresenter.init(this);
    }

    @Override
    public void saveData(UserInfoBean data) {

    }

    /**
     * Checks run in order and stop at the first failure, which shows its toast and returns false.
     * The password must be 6 to 20 characters inclusive: "12345" fails at 5, a 20-character
     * password passes. After that, a password for which StringUtils.equalStr returns true is
     * rejected with the "too simple" toast.
     */
    private boolean checkData() {
        boolean res = false;
        //验证手机号是否正确
        if (StringUtils.isEmpty(mPhoneEditText.getText().toString())) {
            showToast("手机号不能为空！");
        } else if (!CommonUtils.isMobileNO(mPhoneEditText.getText().toString())) {
            showToast("手机号不正确！");
        } else {
            if (StringUtils.isEmpty(mVerifyCodeEditText.getText().toString())) {
                showToast("验证码不能为空！");
            } else {
                String password = mPasswordEditText.getText().toString();
                if (StringUtils.isEmpty(password)) {
                    showToast("密码不能为空！");
                } else {
                    if (password.length() < 6 || password.length() > 20) {
                        Toast.makeText(mContext, "密码长度不对！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (StringUtils.equalStr(password)) {
                            Toast.makeText(mContext, "密码长度过于简单！", Toast.LENGTH_SHORT).show();
                        } else {
                            res = true;
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * The back area finishes the screen; the submit button goes through checkData and the
     * presenter via saveData.
     */
    @OnClick({R.id.layout_left_menu, R.id.btn_submit})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.layout_left_menu: {
                RegisterActivity.this.finish();
            }
            break;
            case R.id.btn_submit: {
                saveData();
            }
            break;
            default:
                break;
        }
    }


    private void setBtnState() {
        // The timer runs for 30,000 ms and ticks every 1,000 ms. Integer division gives the whole
        // seconds left: a tick at 29,400 ms shows 29. onFinish restores the button and its label.
        try {//设置30秒倒计时
            if (timer != null) {
                timer.cancel();
            }
            timer = new CountDownTimer(30 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mVerifyCodeTextView.setEnabled(false);
                    mVerifyCodeTextView.setClickable(false);
                    mVerifyCodeTextView.setBackgroundResource(R.drawable.round_green_lshape);
                    mVerifyCodeTextView.setText("还剩" + millisUntilFinished / 1000 + "秒");
                }

                @Override
                public void onFinish() {
                    mVerifyCodeTextView.setEnabled(true);
                    mVerifyCodeTextView.setClickable(true);
                    mVerifyCodeTextView.setBackgroundResource(R.drawable.round_green_lshape);

                    mVerifyCodeTextView.setText(getString(R.string.get_verfation_code));
                }

            }.start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void saveData() {
        // The invite code is read and trimmed before validation; it is only added to the request
        // when non-empty.
        String InviteStr = mInvitorEditText.getText().toString().trim();
        try {
            if (checkData()) {
                if (!NetUtils.isNetworkConnected(mContext)) {
                    errorDialog("亲，没有可用的网络！");
                } else {
                    // The submit dialog stays up until a presenter callback, or the catch below,
                    // dismisses it.
                    showSubmitDialog();
                    BaseParam mParam = new BaseParam();
                    mParam.setMobile(mPhoneEditText.getText().toString().trim());
                    mParam.setRole("2");
                    mParam.setVerifyCode(mVerifyCodeEditText.getText().toString().trim());
                    // The password is trimmed and hashed with MD5 before sending; httpClient
                    // hashes it the same way so the follow-up login matches.
                    mParam.setPassword(MD5Util.StringMd5(mPasswordEditText.getText().toString().trim()));
                    mParam.setChannel(AppConfig.CHANNEL);
                    // Device id, type, system name and version come from SIMCardInfo and go with
                    // the registration request.
                    String devicedid = SIMCardInfo.getDeviceId(mContext);
                    mParam.setDeviceId(devicedid);
                    mParam.setDeviceType(SIMCardInfo.getDeviceType());
                    mParam.setSystemName(SIMCardInfo.getSystemName());
                    mParam.setSystemVersion(SIMCardInfo.getSystemVersion());
                    if (!StringUtils.isEmpty(InviteStr)) {
                        mParam.setInviteCode(InviteStr);
                    }
                    mPresenter.saveData(mParam);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            dismissSubmitDialog();
            // Unexpected exceptions while building the request are reported to Umeng analytics as
            // well as printed.
            MobclickAgent.reportError(mContext, ex);
        }
    }

    @Override
    public void getResult(String status) {
        dismissSubmitDialog();
        // After a successful registration the user is logged in automatically with the same phone
        // and password through httpClient.
        if (status.equals("success")) {
            showToast("注册成功");
            MobclickAgent.onEvent(mContext, "RegisterActivity_onSuccess");
            httpClient();
        } else {
            MobclickAgent.onEvent(mContext, "RegisterActivity_onFailure");
            errorDialog("注册失败");
        }
    }

    @Override
    public void getResultCode(String status, String msg) {
        dismissSubmitDialog();
        if (status.equals("success")) {
            showToast("验证码已经发到你手机,请等待");
        } else {
            errorDialog(msg);
        }
    }

    /**
     * Logs in right after registration. On a success status with a result, the token and account
     * id are saved to the "userInfo" settings and to the static AppConfig fields. AppConfig.TOKEN
     * is set before getUserDetail is called. The stored password is an empty string. A non-success
     * status shows no message.
     */
    private void httpClient() {
        try {
            BaseParam mParam = new BaseParam();
            mParam.setMobile(mPhoneEditText.getText().toString());
            mParam.setRole(AppConfig.ROLE);
            mParam.setPassword(MD5Util.StringMd5(mPasswordEditText.getText().toString().trim()));
            AppConfig config = new AppConfig();
            OkHttpClientManager.postTNoToken(config.HTTP + config.LOGIN, mParam, new OkHttpClientManager.ResultCallback<LoginQuery>() {

                @Override
                public void onError(Request request, Exception e) {
                    dismissSubmitDialog();
                    errorDialog("服务连接失败，请稍后再试");
                }

                @Override
                public void onResponse(LoginQuery queryResult) {
                    try {
                        dismissSubmitDialog();
                        if (queryResult.getStatus().equals("success")) {
                            if (queryResult.getResult() != null) {
                                Setting setting = new Setting(mContext, "userInfo");
                                setting.saveString("mobile", mPhoneEditText.getText().toString());
                                setting.saveString("password", "");
                                setting.saveString("token", queryResult.getResult().getToken());
                                setting.saveString("accountId", queryResult.getResult().getAccountId());
                                AppConfig.TOKEN = queryResult.getResult().getToken();
                                AppConfig.ACCOUNTID = queryResult.getResult().getAccountId();
                                // Opens the main tab screen and starts LatLngPickerService, then
                                // requests the user detail before finishing this screen.
                                Intent mIntent = new Intent(mContext, SuperMainTabActivity.class);
                                startActivity(mIntent);
                                startService(new Intent(getApplicationContext(), LatLngPickerService.class));
                                getUserDetail();
                                finish();
                            } else {
                                CommonToast.showShortToastMessage(mContext, "数据返回异常");
                            }
                        }
                    } catch (Exception e) {
                        CommonToast.showShortToastMessage(mContext, "数据转换异常");
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts to the user-detail endpoint with no parameters. On a success status with a result it
     * stores the authentication status and keeps the invite code in AppConfig. If the usual-area
     * list has at least one entry, the areas are added to the local database and LoginActivity is
     * finished through AppManager. A null area list throws inside the try and shows the
     * parse-error toast.
     */
    private void getUserDetail() {
        try {
            AppConfig config = new AppConfig();
            OkHttpClientManager.postTAndToken(config.HTTP + config.USERDETAIL, null, new OkHttpClientManager.ResultCallback<UserInfoQuery>() {

                // Errors from the detail request are ignored; the main screen has already been
                // started.
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(UserInfoQuery queryResult) {
                    try {
                        dismissSubmitDialog();
                        if (queryResult.getStatus().equals("success")) {
                            UserInfoBean datas = queryResult.getResult();
                            if (datas != null) {
                                setting.saveString("authstatus", datas.getAuthenticateStatus());
                                AppConfig.INVITATION_CODE = datas.getInviteCode();
                                finish();
                                if (datas.getUsualAreaList().size() > 0) {
                                    mDbUtils.AddressAdd(datas.getUsualAreaList());
                                    AppManager.getAppManager().finishActivity(LoginActivity.class);
                                }
                            }
                        } else {
                            CommonToast.showShortToastMessage(mContext, queryResult.getFailMessage());
                        }
                    } catch (Exception e) {
                        dismissSubmitDialog();
                        CommonToast.showShortToastMessage(mContext, "数据解析异常");
                        e.printStackTrace();
                    }

                }

            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void getResultFailure() {
        // Called when the registration request could not reach the server; the failure is also
        // counted as an analytics event.
        dismissSubmitDialog();
        errorDialog("服务连接失败，请稍后再试");
        MobclickAgent.onEvent(mContext, "RegisterActivity_onFailure");
    }

    @Override
    public void getResultNetErrMsg(String failCode, String failMsg) {
        dismissSubmitDialog();
        // Fail codes "1000" and "1001" show a generic failure text; any other code shows the
        // server's message. Every case is logged to analytics with the message attached.
        if (failCode.equals("1000") || failCode.equals("1001")) {
            errorDialog("注册失败！");
        } else {
            errorDialog(failMsg);
        }
        MobclickAgent.onEvent(mContext, "RegisterActivity_onFailure");
        MobclickAgent.reportError(mContext, "RegisterActivity_onFailure" + failMsg);
    }

    @Override
    public void getResultV2(LoginQuery content) {

    }

    /**
     * Static so it can be created without an activity; it reaches the form only through the static
     * mVerifyCodeEditText field.
     */
    public static class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the SMS-received broadcast is handled; any other action is ignored.
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    SmsMessage[] msg = new SmsMessage[pdus.length];
                    StringBuilder body = new StringBuilder();
                    // A long SMS arrives as several PDUs, so every part's body is appended in
                    // order. Bodies "Your code is 12" and "34" become "Your code is 1234" before
                    // extraction; parts with a null body are skipped.
                    for (int i = 0; i < pdus.length; i++) {
                        msg[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        if (msg[i].getMessageBody() != null) {
                            body.append(msg[i].getMessageBody());
                        }
                    }
                    String content = body.toString();
                    // The null check covers the time after onDestroy cleared the field or before
                    // any register screen was shown; the field then receives whatever
                    // StringUtils.getStringNumber returns for the body.
                    if (!StringUtils.isEmpty(content) && mVerifyCodeEditText != null) {
                        String codeStr = StringUtils.getStringNumber(content);
                        mVerifyCodeEditText.setText(codeStr);
                    }
                }
            }
        }
    }

}
