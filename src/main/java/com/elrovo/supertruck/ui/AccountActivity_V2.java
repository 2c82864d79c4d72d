/*
 * Wallet screen that shows the balance and bank card count and routes to the account and bill
 * logs, top-up, withdrawal, bank cards, transaction password setup and ChooseFriendActivity. It
 * acts as the view side of a UserInfoPresenter. onResume requests user info on every return to the
 * screen. showUser stores the bean and refreshes the balance, the card count and the visibility of
 * the cash-move row. Taps that need account data require userInfo to be set first, while the
 * balance and top-up entries work at once.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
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

/**
 * 我的钱包
 *
 */
public class AccountActivity_V2 extends BaseActivity implements UserInfoView{

	private Context mContext;
	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	@ViewInject(R.id.account_cash_tv)
	private TextView accountCashTv;
	@ViewInject(R.id.cashmove_tv)
	private TextView cashMoveTv;
	@ViewInject(R.id.card_number_tv)
	private TextView cardNumberTv;
	@ViewInject(R.id.account_tv)
	private TextView accountTv;
	@ViewInject(R.id.layout_cash_move)
	private RelativeLayout cashMoveRel;
	@ViewInject(R.id.layout_bank_card)
	private RelativeLayout bankCardRel;
	@ViewInject(R.id.cash_move_line)
	private ImageView cash_move_line;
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
		setContentView(R.layout.activity_my_account_v2);
		mContext = this;

	}

	@Override
	public void initView() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON_TEXTVIEW_NOSTYLE);
		mHeaderLayout.setTitleAndLeftImageButton(
				getString(R.string.my_account), R.drawable.order_back,
				leftButtonClickListener);
		// The header's right text opens the log screen in "bill" mode, while tapping the balance
		// opens it in "account" mode.
		mHeaderLayout.setTitleAndRightTextView("账户", 
				R.string.account_log, new HeaderLayout.onRightTextViewClickListener() {
					@Override
					public void onClick() {
						AccountLogActivity_V2.launch(mContext,"bill");

					}
				});
	}

	@OnClick({ R.id.account_cash_tv, R.id.layout_cash_move,
			R.id.layout_bank_card, R.id.layout_deal_pwd,R.id.account_tv,R.id.cashmove_tv})
	void clickView(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.account_cash_tv:
			// 账户流水
			AccountLogActivity_V2.launch(mContext,"account");
			break;
		case R.id.layout_cash_move:
			// The cash-move row opens ChooseFriendActivity, whereas the cashmove_tv text opens
			// AccountCashMoveActivity with the loaded user.
			if(userInfo!=null){
				ChooseFriendActivity.launch(mContext);
			}else{
				showToast("请求数据中,请稍后...");
			}
			break;
		case R.id.layout_bank_card:
			// 我的银行卡
			if(userInfo!=null){
				AccountBankCardActivity.launch(mContext, userInfo.getName());
			}else{
				showToast("请求数据中,请稍后...");
			}
			break;
		case R.id.layout_deal_pwd:
			// 交易密码处理
			if(userInfo!=null){
				String pwd = userInfo.getHasSetTransactionPassword();
				String mobile = userInfo.getMobile();
				// A flag of "0" opens PasswordAuthActivity with mode "1" and "1" opens
				// PasswordAuthedActivity; an empty flag is treated like "0", and any other value
				// does nothing.
				if(!StringUtils.isEmpty(pwd)){
					if(pwd.equals("0")){
						//未设置交易密码
						PasswordAuthActivity.launch(mContext, mobile, "1");
					}else if(pwd.equals("1")){
						//已设置交易密码
						PasswordAuthedActivity.launch(mContext, mobile);
					}
				}else{
					PasswordAuthActivity.launch(mContext, mobile, "1");
				}
				
			}else{
				showToast("获取数据中,请稍后...");
			}
			break;
		case R.id.account_tv:
			// 充值
			AccountRechargeActivity.launch(mContext);
			break;
		case R.id.cashmove_tv:
			// 提现
			if(userInfo!=null){
				AccountCashMoveActivity.launch(mContext, userInfo);

			}else{
				showToast("获取数据中,请稍后...");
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
		// No progress dialog is shown here, so the failure callbacks below only raise an error
		// dialog.
		super.onResume();
		// 获取用户信息
		presenter.showUserInfo();
	}

	public static void launch(Context mContext, UserInfoBean data) {
		Intent intent = new Intent(mContext, AccountActivity_V2.class);
		if (data != null) {
			intent.putExtra("data", data);
		}
		mContext.startActivity(intent);
	}

	@Override
	public void showUser(UserInfoBean user) {
		if (user != null) {
			userInfo = user;
			// 账户余额
			if (!StringUtils.isEmpty(user.getAccountAmount())) {
				String moneyStr = "<font color=\"#ffffff\"><small><small>¥</small></small></font>&nbsp;"+ user.getAccountAmount();
				accountCashTv.setText(Html.fromHtml(moneyStr));
				// The card count is refreshed only when a balance is present: "2" shows "2张",
				// while an empty value or "0" hides the label but keeps its space (INVISIBLE).
				String cardNum = user.getBankCardCount();
				if(!StringUtils.isEmpty(cardNum) && !cardNum.equals("0")){
					cardNumberTv.setVisibility(View.VISIBLE);
					cardNumberTv.setText(cardNum + "张");
				}else {
					cardNumberTv.setVisibility(View.INVISIBLE);
				}
			}
			// Only an explicit "0" hides the cash-move row and its divider line; an empty value or
			// any other value shows both.
			if (!StringUtils.isEmpty(user.getShowPay()) && user.getShowPay().equals("0")) {
				cashMoveRel.setVisibility(View.GONE);
				cash_move_line.setVisibility(View.GONE);
			}else {
				cashMoveRel.setVisibility(View.VISIBLE);
				cash_move_line.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void getUploadResult(String result) {

	}

	@Override
	public void getResultFailure() {
		errorDialog("服务访问异常，请稍后再试");
	}

	@Override
	public void getResultNetErrMsg(String code, String msg) {
		errorDialog(msg);
	}

}
