/*
 * Lets the user set a new password by typing it twice, then sends an MD5 digest of it through
 * UserInfoPresenterImpl. A click on the submit button runs a first pass on the trimmed entries
 * (both present and equal), then updatePassWord checks the raw, untrimmed text again for length,
 * allowed characters and the StringUtils.equalStr test before building the request. Results come
 * back through the UserInfoView callbacks at the end, where success closes the screen and failures
 * dismiss the submit dialog and show an error dialog.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.UserPassWordBean;
import com.elrovo.supertruck.presenters.UserInfoPresenterImpl;
import com.elrovo.supertruck.ui.view.UserInfoView;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.MD5Util;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 修改密码
 *
 */
public class SuperPassWordActivity extends BaseActivity implements UserInfoView {

    @ViewInject(R.id.otherfeedlist_header)
    private HeaderLayout mHeaderLayout;
    @ViewInject(R.id.newpasswordEditText)
    private EditText newpasswordEditText;
    @ViewInject(R.id.confirmpasswordEditText)
    private EditText confirmpasswordEditText;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;

    private String mobile, password;

    private UserInfoPresenterImpl mPresenter;
    /**
     * Set in initContentView and used as the Context for the direct Toast calls in updatePassWord.
     */
    private Context mContext;

    /**
     * Nested checks stop at the first failure and show one message, so at most one request is sent
     * per call. The text is read untrimmed, so surrounding spaces that onClick tolerated are
     * rejected here.
     */
    protected void updatePassWord() {
        String newpasswordtext = newpasswordEditText.getEditableText().toString();
        String confirmpasswordtext = confirmpasswordEditText.getEditableText().toString();
        if (StringUtils.isEmpty(newpasswordtext)) {
            showToast("请输入新密码");
        } else {
            // The new password must be 6 to 20 characters of ASCII letters, digits or underscore:
            // "pass_1" passes, "pass1" is too short and "pass 12" fails on the space.
            if (newpasswordtext.length() >= 6 && newpasswordtext.length() <= 20 && newpasswordtext.matches("[A-Za-z0-9_]+")) {
                if (StringUtils.equalStr(confirmpasswordtext)) {
                    Toast.makeText(mContext, "密码长度过于简单！", Toast.LENGTH_SHORT).show();
                } else {
                    if (StringUtils.isEmpty(confirmpasswordtext)) {
                        showToast("请输入确认密码");
                    } else {
                        // Only the length is checked here, because the equality test below makes
                        // the confirmation inherit the character rule already applied to the new
                        // password.
                        if (confirmpasswordtext.length() >= 6 && confirmpasswordtext.length() <= 20) {
                            if (StringUtils.equalStr(confirmpasswordtext)) {
                                Toast.makeText(mContext, "密码长度过于简单！", Toast.LENGTH_SHORT).show();
                            } else {
                                if (confirmpasswordtext.equals(newpasswordtext)) {
                                    UserPassWordBean userInfo = new UserPassWordBean();
                                    // The confirmation equals the new password at this point, so
                                    // hashing either gives the same digest.
                                    userInfo.setNewPassword(MD5Util.StringMd5(confirmpasswordtext));
                                    // The role is the fixed string "2" for every request from this
                                    // screen.
                                    userInfo.setRole("2");
                                    mPresenter.updatepwd(userInfo);
                                } else {
                                    showToast("输入的密码不一致,请重新输入!");
                                }
                            }
                        } else {
                            showToast("输入的密码不合法");
                        }
                    }
                }
            } else {
                showToast("请输入正确的新密码");
            }
        }
    }

    @OnClick({
            R.id.btn_submit
    })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Trimmed here only for these early checks: "abc123 " and "abc123" pass as equal,
                // but updatePassWord then rejects the space.
                String newPwdStr = newpasswordEditText.getText().toString().trim();
                String confirPwdStr = confirmpasswordEditText.getText().toString().trim();
                if (StringUtils.isEmpty(newPwdStr)) {
                    CommonToast.showLongToastMessage("请输入新密码");
                    return;
                }
                if (StringUtils.isEmpty(confirPwdStr)) {
                    CommonToast.showLongToastMessage("请确认新密码");
                    return;
                }
                if (!newPwdStr.equals(confirPwdStr)) {
                    CommonToast.showLongToastMessage("两次密码不一致");
                    return;
                }
                updatePassWord();
                break;
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.me_update_password);
        mContext = this;
    }

    @Override
    public void initView() {
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
        mHeaderLayout.setTitleAndLeftImageButton("密码修改", R.drawable.order_back,
                new HeaderLayout.onLeftImageButtonClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                }
        );
    }

    @Override
    public void initPresenter() {
        mPresenter = new UserInfoPresenterImpl();
        // Registers this activity as the presenter's view, so it must run before any submit click
        // reaches mPresenter.
        mPresenter.init(this);
    }

    @Override
    public void showUser(UserInfoBean datas) {
    }

    @Override
    public void getUploadResult(String result) {
        // Only the exact string "success" counts as success; any other value shows the generic
        // submit error and keeps the screen open.
        if (result.equals("success")) {
            showToast("密码修改成功");
            finish();
        } else {
            showToast(getString(R.string.submiterr));
        }

    }

    @Override
    public void getResultFailure() {
        // The submit dialog is closed before the error dialog so the two are not shown together.
        dismissSubmitDialog();
        errorDialog("服务访问异常，请稍后再试");
    }

    @Override
    public void getResultNetErrMsg(String failCode, String failMsg) {
        dismissSubmitDialog();
        errorDialog(failMsg);
    }

}
