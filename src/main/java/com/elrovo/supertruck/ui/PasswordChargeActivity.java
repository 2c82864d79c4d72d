/*
 * Runs a three-step keypad flow for changing the transaction password, with count holding the
 * current step. Each time the grid is filled, onMaxLength acts on that step. Step 0 sends the MD5
 * of the entered old password to the presenter, which answers through showIsCorrect: "1" moves on
 * to step 1, and any other non-empty reply restarts at step 0. Step 1 stores the new password, and
 * step 2 compares it with the confirmation before sending both hashes through modifyPwd. getResult
 * then either closes the page on "success" or restarts the whole flow.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.ModifyPwdBean;
import com.elrovo.supertruck.domain.PwdBean;
import com.elrovo.supertruck.presenters.ModifyDealPwdPresenter;
import com.elrovo.supertruck.presenters.ModifyDealPwdPresenterImpl;
import com.elrovo.supertruck.ui.view.ModifyPwdView;
import com.elrovo.supertruck.utils.MD5Util;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.elrovo.supertruck.widget.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 重置交易密码页面
 */

public class PasswordChargeActivity extends BaseActivity implements GridPasswordView.OnPasswordChangedListener,ModifyPwdView{

	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	
	@ViewInject(R.id.gpv_normal)
	private GridPasswordView gridPwdView;

	@ViewInject(R.id.tv_tip)
	private TextView tipTv;
	
	private Context mContext;
	// 0: verify old password, 1: enter new password, 2: confirm new password
	private int count = 0;
	
	/**
	 * Old password as typed, kept until step 2 so it can be hashed again for the modify request.
	 */
	private String pwd0;
	private String pwd1;
	private String pwd2;
	
	/**
	 * Created in initPresenter; its replies come back through the ModifyPwdView methods below.
	 */
	private ModifyDealPwdPresenter present;

	public static void launch(Context c) {
		Intent intent = new Intent(c, PasswordChargeActivity.class);
		c.startActivity(intent);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.password_charge_layout);
		this.mContext = this;
	}

	@Override
	public void initView() {
		initHeader();
		initTitle();
	}

	private void initTitle() {
		tipTv.setText("请输入原6位交易密码,确认身份");
	}

	private void initHeader() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton("身份验证",
				R.drawable.order_back,
				new HeaderLayout.onLeftImageButtonClickListener() {

					@Override
					public void onClick() {
						PasswordChargeActivity.this.finish();
					}
				});
		// The listener is registered here, so it is registered again whenever initHeader runs, as
		// on the getResult failure path.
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
		// Step 0 does not advance count itself; it waits for the presenter's showIsCorrect reply.
		if(count == 0) {
			pwd0 = psw;
			PwdBean bean = new PwdBean();
			bean.setRole(AppConfig.USER_ROLE);
			bean.setTransactionPassword(MD5Util.md5(pwd0)); // 需要使用加密处理
			present.judgeIscorrect(bean);
		} else if (count == 1) {
			pwd1 = psw;
			// Clears the grid so it can be filled a second time for confirmation.
			gridPwdView.clearPassword();
			count++;
			tipTv.setText("请再次输入予以确认");
		} else if (count == 2) {
			pwd2 = psw;
			// Any mismatch, e.g. 123456 then 123465, sends the user back to step 0, so the old
			// password must be verified again.
			if(!StringUtils.isEmpty(pwd1)&& !StringUtils.isEmpty(pwd2) && pwd1.equals(pwd2)) {
				ModifyPwdBean bean = new ModifyPwdBean();
				bean.setRole(AppConfig.USER_ROLE);
				bean.setOldTransactionPassword(MD5Util.md5(pwd0)); // 需要使用加密处理
				bean.setNewTransactionPassword( MD5Util.md5(pwd2));
				present.modifyPwd(bean);
			} else {
				showToast("两次密码输入不一致,请重新输入");
				count = 0;
				tipTv.setText("请输入原6位交易密码,确认身份");
				mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
				mHeaderLayout.setTitleAndLeftImageButton("身份验证",
						R.drawable.order_back,
						new HeaderLayout.onLeftImageButtonClickListener() {

							@Override
							public void onClick() {
								PasswordChargeActivity.this.finish();
							}
						});
				gridPwdView.clearPassword();
			}
		}
		
	}

	@Override
	public void showIsCorrect(String isCorrect) {
		// A null or empty reply changes nothing: the step and the grid stay as they are.
		if(!StringUtils.isEmpty(isCorrect)) {
			if(isCorrect.equals("1")) {
				count++;
				showToast("原交易密码正确");
				tipTv.setText("输入6位新交易密码");
				mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
				mHeaderLayout.setTitleAndLeftImageButton("重置密码",
						R.drawable.order_back,
						new HeaderLayout.onLeftImageButtonClickListener() {

							@Override
							public void onClick() {
								PasswordChargeActivity.this.finish();
							}
						});
			} else {
				showToast("原交易密码错误");
				count = 0;
				tipTv.setText("请输入原6位交易密码,确认身份");
			}
			// The grid is cleared on both outcomes so the next entry starts empty.
			gridPwdView.clearPassword();
		}
			
	}

	@Override
	public void getResult(String status) {
		// Any status other than "success", including null, counts as failure and restarts at step
		// 0 with the original header and tip.
		if(!StringUtils.isEmpty(status) && status.equals("success")) {
			showToast("密码修改成功");
			finish();
		} else {
			showToast("密码修改失败");
			count = 0;
			initHeader();
			initTitle();
			gridPwdView.clearPassword();
		}
	
	}

	@Override
	public void getResultFailure() {

	}

	@Override
	public void getResultNetErrMsg(String failCode, String failMsg) {
		// Only a non-empty message produces a dialog, and count is left unchanged.
		if (!StringUtils.isEmpty(failMsg)) {
			errorDialog(failMsg);
		}
	}

}
