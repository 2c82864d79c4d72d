/*
 * Registers a user by phone number: the user asks for a verification code by SMS or by voice call,
 * enters it or lets an incoming SMS fill it, and submits it with an optional invite code and
 * device details. Code requests go straight to OkHttpClientManager without a token. Registration
 * goes through the RegisterPrester, and the RegisterView methods here handle the outcome, each
 * closing the submit dialog first. On success the token and account id are kept in the "userInfo"
 * settings and in AppConfig, the main tab screen and location service start, and user details are
 * fetched. A shared 60-second CountDownTimer locks both code buttons after each accepted code
 * request.
 */
package com.elrovo.supertruck.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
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
import com.elrovo.supertruck.utils.Installation;
import com.elrovo.supertruck.utils.KeyboardUtil;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.SIMCardInfo;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.CallDialog;
import com.elrovo.supertruck.widget.ClearEditText;
import com.elrovo.supertruck.widget.SMSButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity_V2 extends BaseActivity implements RegisterView {
    @ViewInject(R.id.layout_left_menu)
    private RelativeLayout layout_left_menu;// 返回按钮
    @ViewInject(R.id.et_phone)
    private ClearEditText mPhoneEditText;// 手机号码
    /**
     * Static so the static SmsReceiver nested class can write an incoming code into it without
     * holding an activity instance; onDestroy clears it so it does not keep a destroyed screen's
     * view alive.
     */
    @ViewInject(R.id.et_verifycode)
    private static ClearEditText mVerifyCodeEditText;// 验证码
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;// 提交
    @ViewInject(R.id.rel_invite_code)
    private RelativeLayout rel_invite_code;// 邀请码
    @ViewInject(R.id.et_invitecode)
    private ClearEditText mInvitorEditText;// 邀请码
    @ViewInject(R.id.rl_code_call)
    private RelativeLayout rl_code_call;
    @ViewInject(R.id.tv_code_call)
    private TextView tv_code_call;// 语音验证码
    @ViewInject(R.id.tv_tips)
    SMSButton mVerifyCodeTextView;// 获取验证码
    @ViewInject(R.id.rl_login_submit)
    private RelativeLayout rl_login_submit;// 点击整个登录按钮
    @ViewInject(R.id.rl_phone_part)
    private RelativeLayout rl_phone_part;// 点击整个手机号输入框
    @ViewInject(R.id.call_voice_call)
    private RelativeLayout call_voice_call;// 语音验证码
    /**
     * One timer serves both the SMS and the voice code flows; setBtnState cancels any running one
     * before starting another, and onDestroy cancels it so ticks stop touching views once the
     * screen is gone.
     */
    private CountDownTimer timer;
    private Context mContext;
    private DBUtils mDbUtils;
    private Setting setting;
    /**
     * Held so callDialog can tell whether a voice-code dialog is already showing and reuse it
     * instead of stacking a second one.
     */
    private CallDialog mDialog;
    private RegisterPrester mPresenter;

    @Override
    public void initContentView() {
        // The layout must be set before ViewUtils.inject, because injection looks up the
        // @ViewInject ids in the content view; every view field used in initView depends on it.
        setContentView(R.layout.super_register_layout_v2);
        mContext = this;
        ViewUtils.inject(this);
        mDbUtils = new DBUtils(mContext);
        setting = new Setting(mContext, "userInfo");
    }

    @Override
    public void initView() {
        try {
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
            // validate rejects an empty or malformed trimmed number with a toast and returns
            // false; onClick checks the network and sends the code request.
            mVerifyCodeTextView.setSMSOnClickListener(new SMSButton.SMSOnClickListener() {
                @Override
                public boolean validate() {
                    String phoneStr = mPhoneEditText.getText().toString().trim();
                    if (StringUtils.isEmpty(phoneStr)) {
                        Toast.makeText(mContext, "手机号不能为空!", Toast.LENGTH_SHORT).show();
                        return false;
                    } else if (!CommonUtils.isMobileNO(phoneStr)) {
                        Toast.makeText(mContext, "手机号码不合法!", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    return true;
                }

                @Override
                public void onClick() {
                    try {
                        if (!NetUtils.isNetworkConnected(mContext)) {
                            errorDialog("亲,没有可用的网络!");
                        } else {
                            // The button is greyed and disabled before the request goes out so a
                            // second tap cannot send a duplicate request; each failure path below
                            // (onError, a non-success status, a parse exception) turns it green
                            // and enables it again.
                            mVerifyCodeTextView.setBackgroundResource(R.drawable.round_gray_lshape);
                            mVerifyCodeTextView.setEnabled(false);
                            BaseParam mParam = new BaseParam();
                            mParam.setMobile(getEditTextStr(mPhoneEditText));
                            mParam.setVerifyCodeType("2");
                            mParam.setRole(AppConfig.ROLE);
                            AppConfig config = new AppConfig();
                            // The URL is the AppConfig instance's HTTP base plus its GETCODE path;
                            // no token is sent because the user has none before registering.
                            OkHttpClientManager.postTNoToken(config.HTTP + config.GETCODE, mParam,
                                    new OkHttpClientManager.ResultCallback<LoginQuery>() {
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
                                                // A success status starts the 60-second lockout even
                                                // when the result is null; only the toast differs,
                                                // so the user still waits before asking again.
                                                if (queryResult.getStatus().equals("success")) {
                                                    setBtnState();
                                                    if (queryResult.getResult() != null) {
                                                        showToast("验证码已经发到你手机,请等待");
                                                    } else {
                                                        CommonToast.showShortToastMessage(mContext, "数据返回异常");
                                                    }
                                                } else {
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tapping anywhere in the phone row, not only the field itself, focuses the number field
        // and opens the keyboard.
        rl_phone_part.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPhoneEditText.requestFocus();
                KeyboardUtil.openKeybord(mPhoneEditText, mContext);
            }
        });

    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // The context check clears the static field only while it still points at this instance's
        // view, so a newer RegisterActivity_V2 that injected its own view is not cut off from
        // SmsReceiver.
        if (mVerifyCodeEditText != null && mVerifyCodeEditText.getContext() == this) {
            mVerifyCodeEditText = null;
        }
        super.onDestroy();
    }

    @Override
    public void initPresenter() {
        mPresenter = new RegisterPresterImpl();
        mPresenter.init(this);
    }

    @Override
    public void saveData(UserInfoBean data) {

    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty phone,
     * invalid phone, then empty code. The invite code is optional and never checked here.
     */
    private boolean checkData() {
        if (StringUtils.isEmpty(mPhoneEditText.getText().toString())) {
            showToast("手机号不能为空！");
            return false;
        } else if (!CommonUtils.isMobileNO(mPhoneEditText.getText().toString())) {
            showToast("手机号不正确！");
            return false;
        } else if (StringUtils.isEmpty(mVerifyCodeEditText.getText().toString())) {
            showToast("验证码不能为空！");
            return false;
        }
        return true;
    }

    @OnClick({R.id.btn_submit, R.id.layout_left_menu, R.id.call_voice_call})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                saveData();
                break;
            case R.id.layout_left_menu:
                finish();
                break;
            case R.id.call_voice_call:
                voiceCall();
                break;
            default:
                break;
        }
    }

    /**
     * Called only after the server accepts an SMS or voice code request. Any running timer is
     * cancelled first, so a second success restarts the full 60 seconds instead of leaving two
     * timers fighting over the button text.
     */
    private void setBtnState() {
        try {
            if (timer != null) {
                timer.cancel();
            }
            timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Every tick reapplies the locked state to both the SMS button and the voice
                    // row, so anything that re-enables them during the countdown is undone within
                    // a second.
                    tv_code_call.setTextColor(Color.parseColor("#7c7c7c"));
                    call_voice_call.setEnabled(false);
                    call_voice_call.setClickable(false);
                    mVerifyCodeTextView.setEnabled(false);
                    mVerifyCodeTextView.setClickable(false);
                    mVerifyCodeTextView.setBackgroundResource(R.drawable.round_gray_lshape);
                    // Integer division truncates: a tick with 42,700 ms left shows 还剩42秒.
                    mVerifyCodeTextView.setText("还剩" + millisUntilFinished / 1000 + "秒");
                }

                @Override
                public void onFinish() {
                    // Restores the SMS button to its enabled green state with the get-code label,
                    // and the voice row to enabled with orange text.
                    mVerifyCodeTextView.setEnabled(true);
                    mVerifyCodeTextView.setClickable(true);
                    mVerifyCodeTextView.setBackgroundResource(R.drawable.round_green_lshape);
                    mVerifyCodeTextView.setText(getString(R.string.get_verfation_code));
                    tv_code_call.setTextColor(Color.parseColor("#ff7f01"));
                    call_voice_call.setEnabled(true);
                    call_voice_call.setClickable(true);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置保存数据
     */
    private void saveData() {
        String inviteStr = mInvitorEditText.getText().toString().trim();
        try {
            // Validation comes first and the network check second; if either fails nothing is sent
            // and no dialog is left open.
            if (checkData()) {
                if (!NetUtils.isNetworkConnected(mContext)) {
                    errorDialog("亲，没有可用的网络！");
                } else {
                    // The submit dialog opened here is closed by whichever RegisterView result
                    // method runs, or by the catch below.
                    showSubmitDialog();
                    BaseParam mParam = new BaseParam();
                    mParam.setMobile(mPhoneEditText.getText().toString().trim());
                    // Role here is the literal "2", while both code requests take AppConfig.ROLE.
                    mParam.setRole("2");
                    mParam.setVerifyCode(mVerifyCodeEditText.getText().toString().trim());
                    mParam.setChannel(AppConfig.CHANNEL);
                    // The device id, plus device type, system name and system version from
                    // SIMCardInfo, travel with the registration request.
                    String devicedid = Installation.getid();
                    mParam.setDeviceId(devicedid);
                    mParam.setDeviceType(SIMCardInfo.getDeviceType());
                    mParam.setSystemName(SIMCardInfo.getSystemName());
                    mParam.setSystemVersion(SIMCardInfo.getSystemVersion());
                    // The invite code is attached only when its trimmed text is non-empty, so a
                    // blank field leaves it unset on the request.
                    if (!StringUtils.isEmpty(inviteStr)) {
                        mParam.setInviteCode(inviteStr);
                    }
                    mPresenter.saveDataV2(mParam);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissSubmitDialog();
            MobclickAgent.reportError(mContext, e);
        }

    }

    @Override
    public void getResult(String status) {
        dismissSubmitDialog();
        // This status-only variant just shows a toast or an error dialog and logs the matching
        // event; it stores nothing and stays on this screen.
        if (status.equals("success")) {
            showToast("注册成功");
            MobclickAgent.onEvent(mContext, "RegisterActivity_onSuccess");
        } else {
            MobclickAgent.onEvent(mContext, "RegisterActivity_onFailure");
            errorDialog("注册失败");
        }
    }

    @Override
    public void getResultV2(LoginQuery queryResult) {
        dismissSubmitDialog();
        // A missing result is caught before the status is read and produces only a toast with no
        // analytics event; a present result with a non-success status shows the failure dialog.
        if (queryResult.getResult() != null) {
            if (queryResult.getStatus().equals("success")) {
                showToast("注册成功");
                MobclickAgent.onEvent(mContext, "RegisterActivity_onSuccess");
                // A local Setting on the same "userInfo" store shadows the field of that name.
                Setting setting = new Setting(mContext, "userInfo");
                setting.saveString("mobile", mPhoneEditText.getText().toString());
                setting.saveString("token", queryResult.getResult().getToken());
                setting.saveString("accountId", queryResult.getResult().getAccountId());
                // Token and account id go into both the persistent settings and the static
                // AppConfig fields before getUserDetail is called, so they are in place when that
                // request is built.
                AppConfig.TOKEN = queryResult.getResult().getToken();
                AppConfig.ACCOUNTID = queryResult.getResult().getAccountId();
                // The main tab screen and the location service are started before this screen
                // finishes, so the user lands on the tab screen after registering.
                Intent mIntent = new Intent(mContext, SuperMainTabActivity.class);
                startActivity(mIntent);
                // 注册成功 开启定位服务
                startService(new Intent(getApplicationContext(), LatLngPickerService.class));
                getUserDetail();
                finish();
            } else {
                MobclickAgent.onEvent(mContext, "RegisterActivity_onFailure");
                errorDialog("注册失败");
            }
        } else {
            CommonToast.showShortToastMessage(mContext, "数据返回异常");
        }
    }

    @Override
    public void getResultCode(String status, String msg) {
        dismissSubmitDialog();
        // On failure the server's message is shown in an error dialog; this path does not start
        // the countdown.
        if (status.equals("success")) {
            showToast("验证码已经发到你手机,请等待");
        } else {
            errorDialog(msg);
        }
    }


    private void getUserDetail() {
        // Called only from getResultV2 after the token is stored; it posts no parameters, ignores
        // errors and never retries.
        try {
            AppConfig config = new AppConfig();
            OkHttpClientManager.postTAndToken(config.HTTP + config.USERDETAIL, null,
                    new OkHttpClientManager.ResultCallback<UserInfoQuery>() {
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
                                        // On success the authentication status is saved to the
                                        // "userInfo" settings and the invite code is kept in
                                        // AppConfig; a null result bean skips all of this without
                                        // a message.
                                        setting.saveString("authstatus", datas.getAuthenticateStatus());
                                        AppConfig.INVITATION_CODE = datas.getInviteCode();
                                        finish();
                                        // Common areas are written to the local database and
                                        // LoginActivity_V2 is closed through AppManager only when
                                        // the list has at least one entry, so an empty list does
                                        // not close the login screen. A null list throws and lands
                                        // in the catch below.
                                        if (datas.getUsualAreaList().size() > 0) {
                                            mDbUtils.AddressAdd(datas.getUsualAreaList());
                                            AppManager.getAppManager().finishActivity(LoginActivity_V2.class);
                                        }
                                    }
                                } else {
                                    CommonToast.showShortToastMessage(mContext, queryResult.getFailMessage());
                                }
                            } catch (Exception e) {
                                dismissSubmitDialog();
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void getResultFailure() {
        // Covers a request that never reached the server; it logs the same failure event as a
        // rejected registration.
        dismissSubmitDialog();
        errorDialog("服务连接失败，请稍后再试");
        MobclickAgent.onEvent(mContext, "RegisterActivity_onFailure");
    }

    @Override
    public void getResultNetErrMsg(String failCode, String failMsg) {
        dismissSubmitDialog();
        // Codes "1000" and "1001" get a generic failure text, and any other code shows the
        // server's own message; the event and the message text are both reported to analytics.
        if (failCode.equals("1000") || failCode.equals("1001")) {
            errorDialog("注册失败！");
        } else {
            errorDialog(failMsg);
        }
        MobclickAgent.onEvent(mContext, "RegisterActivity_onFailure");
        MobclickAgent.reportError(mContext, "RegisterActivity_onFailure" + failMsg);
    }

    public void callDialog(String content) {
        try {
            // A dialog that is already showing is shown again with its old content instead of
            // being stacked; otherwise a new one is built. Its button dismisses it and clears
            // mDialog, so the next call builds a fresh dialog with the new content.
            if (mDialog == null || !mDialog.isShowing()) {
                mDialog = new CallDialog(mContext, "语音验证码", content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
     * 语音验证码
     */
    private void voiceCall() {
        try {
            // Here the network is checked before the number, the reverse of the SMS button's
            // order.
            if (!NetUtils.isNetworkConnected(mContext)) {
                errorDialog("亲,没有可用的网络!");
            } else {
                String phoneStr = mPhoneEditText.getText().toString().trim();
                if (StringUtils.isEmpty(phoneStr)) {
                    showToast("手机号不能为空!");
                } else if (!CommonUtils.isMobileNO(phoneStr)) {
                    showToast("手机号码不合法!");
                } else {
                    BaseParam mParam = new BaseParam();
                    mParam.setMobile(phoneStr);
                    mParam.setVerifyCodeType("2");
                    mParam.setRole(AppConfig.ROLE);
                    // This request differs from the SMS code request only by setReceiveMode("2").
                    mParam.setReceiveMode("2");
                    AppConfig config = new AppConfig();
                    OkHttpClientManager.postTNoToken(config.HTTP + config.GETCODE, mParam, new OkHttpClientManager.ResultCallback<LoginQuery>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            errorDialog("服务连接失败，请稍后再试");
                            // On a network error the voice text goes back to the orange used while
                            // the row is available.
                            tv_code_call.setTextColor(Color.parseColor("#ff7f01"));
                        }

                        @Override
                        public void onResponse(LoginQuery queryResult) {
                            try {
                                // On success the voice text is greyed, the shared countdown locks
                                // both code buttons for 60 seconds, and a dialog says to expect a
                                // call; a non-success status leaves the row usable.
                                if (queryResult.getStatus().equals("success")) {
                                    tv_code_call.setTextColor(Color.parseColor("#787878"));
                                    setBtnState();
                                    callDialog("验证码将以电话的形式通知您，请注意接听");
                                } else {
                                    errorDialog(queryResult.getFailMessage());
                                }
                            } catch (Exception e) {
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
     * Reaches the screen only through the static mVerifyCodeEditText. Broadcasts with any action
     * other than SMS_RECEIVED are ignored. Lower-priority receivers of the ordered broadcast still
     * see the message.
     */
    public static class SmsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    // Each PDU gets one slot, so a message that arrives in three parts fills three
                    // entries.
                    SmsMessage[] messages = new SmsMessage[pdus.length];

                    // Every PDU is parsed and the parts' bodies are joined, so a multipart SMS is
                    // read whole. An empty body leaves the code field unchanged.
                    StringBuilder body = new StringBuilder();
                    for (int i = 0; i < pdus.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        if (messages[i].getMessageBody() != null) {
                            body.append(messages[i].getMessageBody());
                        }
                    }
                    String content = body.toString();
                    // The field is non-null only while a RegisterActivity_V2 has injected it and
                    // has not been destroyed; otherwise the code is dropped. The text set is
                    // whatever StringUtils.getStringNumber extracts from the joined body.
                    if (!StringUtils.isEmpty(content) && mVerifyCodeEditText != null) {
                        String result = StringUtils.getStringNumber(content);
                        mVerifyCodeEditText.setText(result);
                    }
                }
            }
        }
    }
}
