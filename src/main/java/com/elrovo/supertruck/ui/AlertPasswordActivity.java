/*
 * Title-less dialog that shows an amount and asks for the transaction password in a grid input.
 * When the grid is full, the entry is MD5-hashed and sent to the presenter with role "2". The
 * presenter replies through showIsCorrect, which posts a PasswordEvent carrying the entered
 * password on "1" or shows a toast on "0". The dialog then closes with a fade.
 */
package com.elrovo.supertruck.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.PwdBean;
import com.elrovo.supertruck.eventbus.PasswordEvent;
import com.elrovo.supertruck.presenters.ModifyDealPwdPresenter;
import com.elrovo.supertruck.presenters.ModifyDealPwdPresenterImpl;
import com.elrovo.supertruck.ui.view.ModifyPwdView;
import com.elrovo.supertruck.utils.MD5Util;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.gridpasswordview.GridPasswordView;

public class AlertPasswordActivity extends BaseActivity implements
		GridPasswordView.OnPasswordChangedListener ,ModifyPwdView{
	public static final String MONEY = "money";
	public static final String REPAYMENT = "repayment";
	public static final String PAY = "pay";
	public static final String TYPE = "type";
	public static final String TAG = "AlertActivity";

	private String type;

	private RelativeLayout rlLayout;
	/** 关闭密码输入框 */
	private ImageView mCloseImageView;
	/** 输入框 */
	private GridPasswordView gridPasswordView;
	/** 申请金额 */
	private TextView mMoneyTextView;
	private Activity mContext;
	
	private ModifyDealPwdPresenter presenter;
	private String password;

    /**
     * Both values go into a Bundle as strings. initView reads "money" back to build the displayed
     * amount.
     */
    public static void launch(Context context, String money , String type) {

		Intent intent = new Intent(context, AlertPasswordActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("money", money);
		bundle.putSerializable("type", type);
		intent.putExtras(bundle);

		context.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return true;
		}
		return false;
	}


	@Override
	public void initView() {
		mCloseImageView = (ImageView) findViewById(R.id.pop_button_close);
		mMoneyTextView = (TextView) findViewById(R.id.tv_money);
		gridPasswordView = (GridPasswordView) findViewById(R.id.gpv_normal);
		mCloseImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridPasswordView.setOnPasswordChangedListener(this);
		if(getIntent()!=null){
			Bundle bundle = getIntent().getExtras();
			// The amount is shown after the currency label from R.string.yuan.
			mMoneyTextView.setText(getString(R.string.yuan)+bundle.getString("money"));
		}
	}
	
	@Override
	public void finish() {
		// Every close, including those from showIsCorrect, uses the fade-out transition.
		super.finish();
		overridePendingTransition(android.R.anim.fade_out, 0);
	}

	@Override
	public void onChanged(String psw) {

	}

	@Override
	public void onMaxLength(String psw) {
		password = psw;
		PwdBean pwdBean = new PwdBean();
		pwdBean.setRole("2");
		pwdBean.setTransactionPassword(MD5Util.md5(password));
		presenter.judgeIscorrect(pwdBean);
	}

	@Override
	public void initPresenter() {
		presenter = new ModifyDealPwdPresenterImpl();
		presenter.init(this);
	}

	@Override
	public void showIsCorrect(String isCorrect) {
		if(!StringUtils.isEmpty(isCorrect)){
			if("1".equals(isCorrect)){
				EventBusManager.post(new PasswordEvent(password));

			}else if("0".equals(isCorrect)){
				showToast("密码错误");
			}
		}
		finish();
	}

	@Override
	public void getResult(String status) {

	}

	@Override
	public void getResultFailure() {

	}

	@Override
	public void getResultNetErrMsg(String failCode,String failMsg) {
		// Network errors are shown in a dialog and the password dialog stays open.
		errorDialog(failMsg);
	}

	@Override
	public void initContentView() {
		rlLayout = (RelativeLayout) View.inflate(this,R.layout.vw_alert_password_layout, null);
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(rlLayout);
		mContext = this;
	}


}
