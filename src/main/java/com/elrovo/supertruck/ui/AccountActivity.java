/*
 * Shows the user's account balance and routes to the account log, withdrawal and bank card
 * screens, acting as the view side of a UserInfoPresenter. initPresenter creates the presenter and
 * registers this activity with it. On every onResume the activity shows a progress dialog and asks
 * the presenter for user info. The presenter answers through showUser or through one of the two
 * error callbacks, which show an error dialog and close the progress dialog. Clicks that need
 * account data check userInfo, which stays null until the first showUser with a non-null bean.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.presenters.UserInfoPresenter;
import com.elrovo.supertruck.presenters.UserInfoPresenterImpl;
import com.elrovo.supertruck.ui.view.UserInfoView;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AccountActivity extends BaseActivity implements UserInfoView{

	private Context mContext;
	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	@ViewInject(R.id.account_cash_tv)
	private TextView accountCashTv;
	@ViewInject(R.id.card_number_tv)
	private TextView cardNumberTv;
	@ViewInject(R.id.layout_cash_move)
	private RelativeLayout cashMoveRel;
	@ViewInject(R.id.layout_bank_card)
	private RelativeLayout bankCardRel;

	private UserInfoPresenter presenter;
	private UserInfoBean userInfo;

	private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {
		@Override
		public void onClick() {
			finish();
		}
	};

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_my_account);
		// mContext is set here and is what clickView passes when launching the next screens.
		mContext = this;

	}

	@Override
	public void initView() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(
				getString(R.string.my_account), R.drawable.order_back,
				leftButtonClickListener);
	}

	@OnClick({ R.id.account_cash_tv, R.id.layout_cash_move,
			R.id.layout_bank_card })
	void clickView(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.account_cash_tv:
			// 账户流水
			AccountLogActivity_V2.launch(mContext,"account");
			break;
		// Withdrawal needs the loaded user data; until showUser has stored it, a toast asks the
		// user to wait.
		case R.id.layout_cash_move:
			// 提现
			if(userInfo!=null){
				AccountCashMoveActivity.launch(mContext, userInfo);
			}else{
				showToast("请求数据中,请稍后...");
			}
			break;
		// The bank card screen receives only the user's name from the loaded bean.
		case R.id.layout_bank_card:
			// 我的银行卡
			if(userInfo!=null){
				AccountBankCardActivity.launch(mContext, userInfo.getName());
			}else{
				showToast("请求数据中,请稍后...");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initPresenter() {
		presenter = new UserInfoPresenterImpl();
		presenter.init(this);
	}

	@Override
	protected void onResume() {
		// User info is requested on every resume, not only on first creation, so the balance is
		// reloaded when the user returns from another screen.
		super.onResume();
		// 获取用户信息
		startProgressDialog();
		presenter.showUserInfo();
	}

	public static void launch(Context mContext, UserInfoBean data) {
		Intent intent = new Intent(mContext, AccountActivity.class);
		// The extra goes under the key "data" and is added only for a non-null bean.
		if (data != null) {
			intent.putExtra("data", data);
		}
		mContext.startActivity(intent);
	}

	@Override
	public void showUser(UserInfoBean user) {
		// A null user changes nothing on screen and leaves userInfo as it was.
		if (user != null) {
			stopProgressDialog();
			userInfo = user;
			// 账户余额
			if (!StringUtils.isEmpty(user.getAccountAmount())) {
				// For an amount of "120.50" the view shows a small orange ¥, a non-breaking space,
				// then 120.50; an empty amount leaves the previous text in place.
				String moneyStr = "<font  color=\"#ff7f01\"><small>"
						+ "¥" + "</small></font>" + "&nbsp;"
						+ user.getAccountAmount();
				accountCashTv.setText(Html.fromHtml(moneyStr));
			}
			
		}
	}

	@Override
	public void getUploadResult(String result) {

	}

	@Override
	public void getResultFailure() {
		errorDialog("服务访问异常，请稍后再试");
		stopProgressDialog();
	}

	@Override
	public void getResultNetErrMsg(String code, String msg) {
		errorDialog(msg);
		stopProgressDialog();
	}

}
