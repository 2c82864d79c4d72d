/*
 * Drives a password-reset screen that reuses the registration layout with its invite-code row
 * hidden. The user enters a phone number and requests an SMS code through a direct HTTP post. On a
 * success status that post starts a 30-second countdown on the code button. The code and a new
 * password are then validated locally, the password is MD5-hashed, and the request goes to the
 * registration presenter, which answers through the RegisterView callbacks. On a success status
 * the screen logs in with the same phone and password, stores the returned account id and token,
 * and opens the main tab screen.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.LoginQuery;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.presenters.RegisterPrester;
import com.elrovo.supertruck.presenters.RegisterPresterImpl;
import com.elrovo.supertruck.ui.view.RegisterView;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.DeviceInfo;
import com.elrovo.supertruck.utils.Installation;
import com.elrovo.supertruck.utils.MD5Util;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.SIMCardInfo;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.SMSButton;
import com.elrovo.supertruck.widget.ToggleButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

/**
 * 忘记密码界面（此时需要判断服务端返回结果）
 *
 */
public class ForgetPwdActivity extends BaseActivity implements RegisterView {
    /**
     * SMS code button; its enabled state and background change together, with the grey shape set
     * while a request is pending and the green shape when it can be pressed.
     */
    @ViewInject(R.id.tv_tips)
    SMSButton mVerifyCodeTextView;
    @ViewInject(R.id.tb_change)
    private ToggleButton mToggleButton;
    @ViewInject(R.id.et_passwd)
    private EditText mPasswordEditText;
    @ViewInject(R.id.et_verifycode)
    private EditText mVerifyCodeEditText;
    @ViewInject(R.id.et_phone)
    private EditText mPhoneEditText;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(R.id.rel_invite_code)
    RelativeLayout rel_invitor;

    @ViewInject(R.id.layout_left_menu)
    private RelativeLayout layout_left_menu;
    @ViewInject(R.id.iv_register_title)
    private TextView iv_register_title;

    private RegisterPrester mPresenter;
    private Context mContext;
    /**
     * Created only after a successful code request; kept so onDestroy can cancel it.
     */
    private CountDownTimer timer;

    @Override
    public void initContentView() {
        setContentView(R.layout.super_register_layout);
        mContext = this;
        // Injection must follow setContentView, because the annotated views are looked up in the
        // inflated layout; any field used before this is still null.
        ViewUtils.inject(this);
        // The shared registration layout has an invite-code row that this reset screen does not
        // use.
        rel_invitor.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        iv_register_title.setText("忘记密码");
        // Switching between the visible-password and password input variations shows or masks the
        // typed text without clearing it.
        mToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    mPasswordEditText
                            .setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        mVerifyCodeTextView.setShowText(getResources().getString(R.string.register_get_verify));
        mVerifyCodeTextView.setSMSOnClickListener(new SMSButton.SMSOnClickListener() {
            @Override
            public boolean validate() {
                boolean result = false;
                if (StringUtils.isEmpty(mPhoneEditText.getText().toString())) {
                    Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (!CommonUtils.isMobileNO(mPhoneEditText.getText().toString())) {
                    Toast.makeText(mContext, "手机号不正确！", Toast.LENGTH_SHORT).show();
                } else {
                    result = true;
                }
                return result;
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onClick() {
                try {
                    // With no network connection the click does nothing and shows no message.
                    if (NetUtils.isNetworkConnected(mContext)) {
                        if (StringUtils.isEmpty(mPhoneEditText.getText().toString())) {
                            showToast("手机号不能为空！");
                        } else if (!CommonUtils.isMobileNO(mPhoneEditText.getText().toString())) {
                            showToast("手机号不正确！");
                        } else {
                            // 设置不可点击状态，请求完成以后改为可点击状态
                            mVerifyCodeTextView.setBackgroundResource(R.drawable.round_gray_lshape);
                            // Disabling before the post blocks a second request while one is
                            // pending; the error, failure-status and parse-error branches below
                            // re-enable it.
                            mVerifyCodeTextView.setEnabled(false);
                            BaseParam mParam = new BaseParam();
                            mParam.setMobile(mPhoneEditText.getText().toString());
                            // The verification code type is fixed at "3" for this screen and is
                            // sent along with the device model, OS version, device id and brand.
                            mParam.setVerifyCodeType("3");
                            mParam.setRole(AppConfig.ROLE);
                            mParam.setSystemName(Build.MODEL);
                            mParam.setSystemVersion("android " + Build.VERSION.RELEASE);

                            String uuid = DeviceInfo.getDeviceInfo(mContext);
                            mParam.setDeviceId(uuid);
                            mParam.setDeviceType(android.os.Build.BRAND); // 品牌
                            AppConfig config = new AppConfig();
                            String strUrl = config.HTTP + config.GETCODE;
                            OkHttpClientManager.postTNoToken(strUrl,
                                    mParam,
                                    new OkHttpClientManager.ResultCallback<LoginQuery>() {
                                        @Override
                                        public void onError(Request request, Exception e) {
                                            // A failed request re-enables the button and restores
                                            // its green shape so the user can try again.
                                            CommonToast.showShortToastMessage(mContext,"服务访问失败");
                                            // 重新设置按钮可用
                                            mVerifyCodeTextView.setBackgroundResource(R.drawable.round_green_lshape);
                                            mVerifyCodeTextView.setEnabled(true);
                                            mVerifyCodeTextView.setClickable(true);
                                        }

                                        @Override
                                        public void onResponse(LoginQuery queryResult) {
                                            try {
                                                // A success status starts the countdown even when
                                                // the result is null, so the button stays locked for
                                                // 30 seconds while the data-error toast is shown.
                                                if (queryResult.getStatus().equals("success")) {
                                                    //倒计时
                                                    setBtnState();
                                                    if (queryResult.getResult() != null) {
                                                        showToast("验证码已经发到你手机,请等待");
                                                    } else {
                                                        CommonToast.showShortToastMessage(mContext,"数据返回异常");
                                                    }
                                                } else {
                                                    // A non-success status shows the server's fail
                                                    // message and makes the button usable again without
                                                    // a countdown.
                                                    CommonToast.showShortToastMessage(mContext,queryResult.getFailMessage());
                                                    mVerifyCodeTextView.setEnabled(true);
                                                    mVerifyCodeTextView.setClickable(true);
                                                    mVerifyCodeTextView.setBackgroundResource(R.drawable.round_green_lshape);
                                                }
                                            } catch (Exception e) {
                                                // A null status or any other problem reading the
                                                // response lands here and restores the button the
                                                // same way as a failure status.
                                                mVerifyCodeTextView.setEnabled(true);
                                                mVerifyCodeTextView.setClickable(true);
                                                mVerifyCodeTextView.setBackgroundResource(R.drawable.round_green_lshape);
                                                CommonToast.showShortToastMessage(mContext,"数据解析异常");
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }
                    }
                } catch (Exception Ex) {
                    // An exception while building the request is only logged, leaving the button
                    // in whatever state it had reached.
                    Ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 倒计时30秒 获取验证码时按钮设置不可点击
     */
    @SuppressWarnings("deprecation")
    private void setBtnState() {
        try {
            // 30000 ms in 1000 ms steps: the first tick arrives right away with about 30000 ms
            // left, so the label reads 30 (or 29 if some milliseconds have passed), then it drops
            // by one each second until onFinish restores the original text.
            timer = new CountDownTimer(30000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mVerifyCodeTextView.setEnabled(false);
                    mVerifyCodeTextView.setClickable(false);
                    // Each tick reapplies the disabled state and replaces the grey shape set
                    // before the request with the green one.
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

    @Override
    public void initPresenter() {
        mPresenter = new RegisterPresterImpl();
        // The presenter is given this view, so the saveforget result comes back through getResult
        // and the other RegisterView methods.
        mPresenter.init(this);

    }

    @Override
    public void saveData(UserInfoBean data) {

    }

    /**
     * 校验数据
     */
    private boolean checkData() {
        // Checks run in order and stop at the first failure, so at most one message appears. The
        // length check comes before the emptiness check, so an empty password reports a length
        // error. For example, "abc12" (5 characters) fails on length; "abc123" passes length and
        // the character rule, and StringUtils.equalStr then decides whether it is rejected as too
        // simple.
        boolean result = false;
        if (StringUtils.isEmpty(mPhoneEditText.getText().toString())) {
            showToast("手机号不能为空！");
        } else if (!CommonUtils.isMobileNO(mPhoneEditText.getText().toString())) {
            Toast.makeText(mContext, "手机号不正确！", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(mVerifyCodeEditText.getText().toString())) {
            showToast("验证码不能为空！");
        } else if (mPasswordEditText.getText().toString().length() < 6 || mPasswordEditText.getText().toString().length() > 20) {
            Toast.makeText(mContext, "密码长度不对！", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(mPasswordEditText.getText().toString())) {
            showToast("密码不能为空！");
        } else if (!mPasswordEditText.getText().toString().matches("[a-zA-Z0-9_\u4e00-\u9fa5]*")) {
            showToast("密码包含非法字符！");
        } else if (mPasswordEditText.getText().toString().length() < 6 || mPasswordEditText.getText().toString().length() > 20) {
            Toast.makeText(mContext, "密码长度不对！", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.equalStr(mPasswordEditText.getText().toString())) {
            Toast.makeText(mContext, "密码长度过于简单！", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /***
     * 按钮的click
     */
    @OnClick({R.id.layout_left_menu,R.id.btn_submit})
    void onclick(View v) {
        // Bound by the OnClick annotation during ViewUtils.inject, so neither id needs a listener
        // set in code.
        switch (v.getId()) {
            case R.id.layout_left_menu://返回
                finish();
                break;
            case R.id.btn_submit://提交
                saveData();
                break;

        }
    }

    /**
     * 提交新密码
     */
    private void saveData() {
        if (checkData()) {
            // The submit dialog opens only after validation passes; getResult, getResultFailure
            // and getResultNetErrMsg close it.
            showSubmitDialog();
            BaseParam mParam = new BaseParam();
            mParam.setMobile(mPhoneEditText.getText().toString()); // 手机号
            mParam.setRole("2");
            mParam.setVerifyCode(mVerifyCodeEditText.getText().toString());
            // The new password is sent as its MD5 hash, the same hashing the automatic login in
            // getResult applies to the same field.
            mParam.setNewPassword(MD5Util.StringMd5(mPasswordEditText.getText().toString()));
            // Device details here come from Installation and SIMCardInfo, while the code request
            // uses DeviceInfo and Build fields.
            String devicedid = Installation.getid();
            mParam.setDeviceId(devicedid);
            mParam.setDeviceType(SIMCardInfo.getDeviceType());
            mParam.setSystemName(SIMCardInfo.getSystemName());
            mParam.setSystemVersion(SIMCardInfo.getSystemVersion());
            mPresenter.saveforget(mParam);
        }
    }

    @Override
    public void getResult(String status) {
        // On success the dialog stays open while a login runs with the phone and password still in
        // the fields; both login callbacks close it.
        if (status.equals("success")) {
            showToast("密码设置成功");
            try {
                // 调用登录接口
                BaseParam mParam = new BaseParam();
                mParam.setMobile(mPhoneEditText.getText().toString());
                // The role comes from AppConfig.ROLE, while the reset request above sent "2".
                mParam.setRole(AppConfig.ROLE);
                mParam.setPassword(MD5Util.StringMd5(mPasswordEditText.getText().toString()));
                mParam.setSystemName(SIMCardInfo.getSystemName());
                mParam.setSystemVersion(SIMCardInfo.getSystemVersion());
                mParam.setDeviceId(SIMCardInfo.getDeviceId(mContext));
                mParam.setDeviceType(SIMCardInfo.getDeviceType());
                AppConfig config = new AppConfig();
                String strUrl = config.HTTP + config.LOGIN;
                OkHttpClientManager.postTNoToken(strUrl,
                        mParam,
                        new OkHttpClientManager.ResultCallback<LoginQuery>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                dismissSubmitDialog();
                            }

                            @Override
                            public void onResponse(LoginQuery queryResult) {
                                try {
                                    dismissSubmitDialog();
                                    if (queryResult.getStatus().equals("success")) {
                                        if (queryResult.getResult() != null) {
                                            // Saves the session under the "userInfo" settings with
                                            // an empty password and also sets the static AppConfig
                                            // account id and token, so later requests in this
                                            // process use them right away.
                                            Setting setting = new Setting(mContext, "userInfo");
                                            setting.saveString("mobile", mPhoneEditText.getText().toString());
                                            setting.saveString("password", "");
                                            setting.saveString("accountId", queryResult.getResult().getAccountId());
                                            setting.saveString("token", queryResult.getResult().getToken());
                                            AppConfig.ACCOUNTID = queryResult.getResult().getAccountId();
                                            AppConfig.TOKEN = queryResult.getResult().getToken();
                                            // 页面跳转到主界面
                                            Intent mIntent = new Intent(mContext, SuperMainTabActivity.class);
                                            startActivity(mIntent);
                                            // Finishing removes the reset screen, so going back
                                            // from the main screen does not return here.
                                            finish();
                                        } else {
                                            CommonToast.showShortToastMessage(mContext, "数据返回异常");
                                        }
                                    } else {
                                        CommonToast.showShortToastMessage(mContext,queryResult.getFailMessage());
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            // Any status other than success closes the dialog and shows the failure dialog.
            this.dismissSubmitDialog();
            errorDialog("注册失败");
        }
    }

    @Override
    public void getResultCode(String status, String msg) {
        if (status.equals("success")) {//发送短信成功
            showToast("验证码即将发到你手机,请等待");
        } else {//获取验证码失败，展示出错误信息
            // A non-success status shows the presenter's message in an error dialog.
            errorDialog(msg);
        }

    }

    @Override
    public void getResultFailure() {
        // 关闭提交对话框
        this.dismissSubmitDialog();
        // A connection failure closes the dialog and shows a generic try-again message.
        errorDialog("服务连接失败，请稍后再试");
    }

    @Override
    public void getResultNetErrMsg(String failCode, String failMsg) {
        // 关闭提交对话框
        this.dismissSubmitDialog();
        // Codes "1000" and "1001" get no dialog, but every failure message is still reported to
        // the analytics agent.
        if (!failCode.equals("1000") && !failCode.equals("1001")) {
            errorDialog(failMsg);
        }
        // 友盟统计app错误信息
        MobclickAgent.reportError(mContext, failMsg);
    }

    @Override
    public void getResultV2(LoginQuery content) {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the button after destruction; timer stays
        // null if no code request succeeded.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
