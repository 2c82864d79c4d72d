/*
 * Lets the user set a transaction password by typing it twice into a grid password view, then
 * submits it together with the verification code passed in through the launch intent. count tracks
 * the step: 0 waits for the first entry, 1 for the confirmation. A mismatch, or any result other
 * than "success" from the presenter, resets to step 0 with the grid cleared, while "success"
 * closes the screen. The request bean carries only the MD5 hash of the password, never the typed
 * text.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.ModifyPwdBean;
import com.elrovo.supertruck.presenters.ModifyDealPwdPresenter;
import com.elrovo.supertruck.presenters.ModifyDealPwdPresenterImpl;
import com.elrovo.supertruck.ui.view.ModifyPwdView;
import com.elrovo.supertruck.utils.MD5Util;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.elrovo.supertruck.widget.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置交易密码
 */
public class DealPwdSetActivity extends BaseActivity implements GridPasswordView.OnPasswordChangedListener, ModifyPwdView {


    @ViewInject(R.id.gpv_normal)
    private GridPasswordView gridPwdView;

    @ViewInject(R.id.otherfeedlist_header)
    private HeaderLayout mHeaderLayout;

    @ViewInject(R.id.tv_tip)
    private TextView tipTv;

    private Context mContext;

    private ModifyDealPwdPresenter present;

    private String pwd0;
    private String pwd1;

    /**
     * Verification code read from the "data" extra set by launch; sent as the request's verify
     * code, and null if the extra is absent.
     */
    private String authStr;

    /**
     * Entry step: 0 means the next full grid is the first entry, 1 means it is the confirmation.
     */
    private int count = 0;

    public static void launch(Context context, String str) {
        Intent intent = new Intent(context, DealPwdSetActivity.class);
        intent.putExtra("data", str);
        context.startActivity(intent);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.deal_pwd_charge_layout);
        mContext = this;
    }

    @Override
    public void initView() {
        initHeader();
        Intent intent = getIntent();
        if (intent != null) {
            authStr = intent.getStringExtra("data");
        }
    }

    private void initHeader() {
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        mHeaderLayout.setTitleAndLeftImageButton("交易密码", R.drawable.order_back, new HeaderLayout.onLeftImageButtonClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        gridPwdView.setOnPasswordChangedListener(this);
    }

    @Override
    public void initPresenter() {
        present = new ModifyDealPwdPresenterImpl();
        present.init(this);
    }

    @Override
    public void onChanged(String psw) {

    }

    @Override
    public void onMaxLength(String psw) {

        // Runs when the grid is filled. The first fill stores pwd0, clears the grid and advances
        // the step. Example: 123456 then 123456 submits; 123456 then 654321 shows the mismatch
        // toast and starts over.
        if (count == 0) {
            pwd0 = psw;
            tipTv.setText("请再次输入密码");
            gridPwdView.clearPassword();
            count++;
        } else if (count == 1) {

            pwd1 = psw;

            // Empty entries return without changing count, so the next full grid is again compared
            // with pwd0.
            if (StringUtils.isEmpty(pwd0) || StringUtils.isEmpty(pwd1)) {
                return;
            }
            if (!pwd0.equals(pwd1)) {
                showToast("两次密码输入不一致");
                count = 0;
                tipTv.setText("请输入6位交易密码");
                gridPwdView.clearPassword();
                return;
            }

            ModifyPwdBean bean = new ModifyPwdBean();
            bean.setNewTransactionPassword(MD5Util.md5(pwd1));
            bean.setRole(AppConfig.USER_ROLE);
            bean.setVerifyCode(authStr);
            present.modifyPwd(bean);
        }
    }

    @Override
    public void showIsCorrect(String str) {

    }

    @Override
    public void getResult(String status) {
        // Only the exact status "success" counts; null or any other value resets to the first
        // entry with the grid cleared.
        if (!StringUtils.isEmpty(status) && status.equals("success")) {
            showToast("密码设置成功");
            finish();
        } else {
            showToast("密码设置失败");
            count = 0;
            tipTv.setText("请输入6位交易密码");
            gridPwdView.clearPassword();
        }
    }

    @Override
    public void getResultFailure() {
        // Request failures only show a message; count stays at 1, so the next full grid is again
        // compared with the first entry.
        showToast("请求错误");
    }

    @Override
    public void getResultNetErrMsg(String failCode, String failMsg) {
        if (!StringUtils.isEmpty(failMsg)) {
            errorDialog(failMsg);
        }
    }


}
