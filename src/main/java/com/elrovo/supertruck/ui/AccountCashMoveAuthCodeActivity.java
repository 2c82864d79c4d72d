/*
 * Collects the SMS verification code for a balance withdrawal in a dialog-sized window. launch
 * packs the withdrawal request, bank card, amount, fee and mobile number into extras, and initView
 * reads them back and shows a masked number. Submitting writes the code onto the request and hands
 * it to the withdrawal presenter. The presenter answers through getResult, getResultFailure or
 * getResultNetErrMsg, each of which re-enables the submit button. On success the window closes and
 * the success screen opens. The close button and onDestroy both post UpdateBtnEvent.
 */
package com.elrovo.supertruck.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.BankCardBean;
import com.elrovo.supertruck.domain.WithdrawDepositsRequest;
import com.elrovo.supertruck.eventbus.UpdateBtnEvent;
import com.elrovo.supertruck.presenters.WithdrawDepositsPresenter;
import com.elrovo.supertruck.presenters.WithdrawDepositsPresenterImpl;
import com.elrovo.supertruck.ui.view.WithdrawDepositsView;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 类AccountCashMoveAuthCodeActivity的说明: 余额转出输入验证码
 */
public class AccountCashMoveAuthCodeActivity extends BaseActivity implements WithdrawDepositsView {

    @ViewInject(R.id.iv_close)
    private ImageView closeIv;
    @ViewInject(R.id.dialogText)
    private TextView dialogText;
    @ViewInject(R.id.authcode_et)
    private EditText authEt;
    @ViewInject(R.id.btn_submit)
    private TextView submitBtn;

    /**
     * Read from extra "data" in initView; submit puts the verification code on this same object
     * before sending it.
     */
    private WithdrawDepositsRequest request;
    /**
     * The card, amount and fee are never changed here; on success they are passed on unchanged to
     * AccountChargeSuccessActivity.
     */
    private BankCardBean bean;
    private String amountStr;
    private String feeStr;
    private String mobileStr;
    private WithdrawDepositsPresenter drawPresenter;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_account_authcode);

    }

    @SuppressLint("NewApi")
    @Override
    public void initView() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Makes the window three quarters of the screen width, e.g. a 1080 px wide screen gives
        // 1080 * 3 / 4 = 810 px.
        params.width = (getResources().getDisplayMetrics().widthPixels) * 3 / 4;
        getWindow().setAttributes(params);
        // setFinishOnTouchOutside exists from API 11; passing false keeps the dialog open when the
        // user taps outside it, working with onTouchEvent below.
        if (Build.VERSION.SDK_INT >= 11) {
            this.setFinishOnTouchOutside(false);
        }

        Intent intent = getIntent();
        if (intent != null) {
            request = (WithdrawDepositsRequest) intent.getSerializableExtra("data");
            bean = (BankCardBean) intent.getSerializableExtra("data1");
            amountStr = intent.getStringExtra("data2");
            feeStr = intent.getStringExtra("data3");
            mobileStr = intent.getStringExtra("data4");
            // Masking keeps the first four and last four characters, e.g. "12345678901" becomes
            // "1234***8901"; with no number a row of asterisks is shown instead.
            if (StringUtils.isEmpty(mobileStr)) {
                mobileStr = "***********";
            } else {
                mobileStr = mobileStr.substring(0, 4) + "***" + mobileStr.substring(mobileStr.length() - 4, mobileStr.length());
            }
            dialogText.setText("请输入您手机" + mobileStr + "\n收到的校验码");
        }
    }

    @OnClick({R.id.iv_close, R.id.btn_submit})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                EventBusManager.post(new UpdateBtnEvent());
                finish();
                break;
            case R.id.btn_submit:
                // The text is trimmed, so a code of only spaces counts as empty and is rejected
                // with a toast.
                String authCode = authEt.getText().toString().trim();
                if (StringUtils.isEmpty(authCode)) {
                    showToast("请填写校验码");
                    return;
                }
                // The button stays disabled until one of the presenter callbacks re-enables it, so
                // the request cannot be sent twice while one is pending.
                submitBtn.setEnabled(false);
                request.setVerifyCode(authCode);
                drawPresenter.apply(request);
                break;

            default:
                break;
        }
    }

    @Override
    public void initPresenter() {
        // The presenter is bound to this view and reports back through the getResult callbacks
        // below.
        drawPresenter = new WithdrawDepositsPresenterImpl();
        drawPresenter.init(this);
    }


    /**
     * The extra keys must match those read in initView; context is cast to Activity for the open
     * animation, so the caller must be an Activity.
     */
    public static void launch(Context context, WithdrawDepositsRequest request, BankCardBean bean, String amountStr, String feeStr, String mobile) {
        Intent intent = new Intent(context, AccountCashMoveAuthCodeActivity.class);
        intent.putExtra("data", request);
        intent.putExtra("data1", bean);
        intent.putExtra("data2", amountStr);
        intent.putExtra("data3", feeStr);
        intent.putExtra("data4", mobile);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open, 0);
    }

    @Override
    public void getResultFailure() {
        submitBtn.setEnabled(true);
        showToast("获取验证码失败!");
    }

    @Override
    public void getResultNetErrMsg(String failCode, String failMsg) {
        submitBtn.setEnabled(true);
        if (!StringUtils.isEmpty(failMsg)) {
            errorDialog(failMsg);
        }

    }

    @Override
    // 状态:success是成功
    public void getResult(String status) {
        submitBtn.setEnabled(true);
        // Only the exact status "success" counts; null, empty or any other value shows the failure
        // toast.
        if (!StringUtils.isEmpty(status) && status.equals("success")) {
            // 金额
            if (bean != null && !StringUtils.isEmpty(amountStr) && !StringUtils.isEmpty(feeStr)) {
                finish();
                AccountChargeSuccessActivity.launch(this, bean, amountStr, feeStr);
            } else {
                showToast("请求数据中,请稍后...");
            }

        } else {
            showToast("申请提现失败!");
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press that lands outside the window is consumed here, so it triggers no default
        // handling and the dialog stays open.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutOfBounds(this, event))
                return true;
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * Event coordinates are relative to the window, and the bounds are widened by the touch slop.
     * With slop 16 and width 810, x = -20 is outside, while x = 820 is inside because it does not
     * exceed 826.
     */
    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted however the window ends (close button, success or the system), so listeners
        // always learn that the dialog is gone.
        EventBusManager.post(new UpdateBtnEvent());
    }   
}
