/*
 * Builds the driver's own page from the user info that UserInfoPresenter delivers to showUser on
 * every resume. showUser keeps that info in userInfo, fills the header and the sign-in button, and
 * stores the auth status in the "userInfo" Setting, so initView and openAuth can use the last
 * known value. clickView routes taps. The sign-in row either calls SignInPresenter, whose reply
 * comes to showData, or opens the sign-in history built from the user info. Both presenters report
 * errors through the shared failure callbacks, which close the submit dialog.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.SignInBean;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.presenters.SignInPresenter;
import com.elrovo.supertruck.presenters.SignInPresenterImpl;
import com.elrovo.supertruck.presenters.UserInfoPresenter;
import com.elrovo.supertruck.presenters.UserInfoPresenterImpl;
import com.elrovo.supertruck.ui.view.UserInfoView;
import com.elrovo.supertruck.ui.view.ViewCallback;
import com.elrovo.supertruck.utils.BitmapHelp;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.CircleImageView;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我的: the driver's own page. The header shows name, head picture and auth status from the user
 * info (reloaded on every resume, so changes made in the opened screens show on return), the sign-in
 * entry signs in once a day, and the rows open the driver's other screens.
 */
public class SuperMeActivity extends BaseActivity implements UserInfoView, ViewCallback<SignInBean> {

	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	@ViewInject(R.id.iv_me_head)
	private CircleImageView headIv;
	@ViewInject(R.id.tv_me_name)
	private TextView nameTv;
	@ViewInject(R.id.tv_me_auth_status)
	private TextView authStatusTv;
	@ViewInject(R.id.tv_me_sign)
	private TextView signTv;

	private Context mContext;
	/**
	 * Preference store "userInfo"; only its "authstatus" key is read and written here.
	 */
	private Setting setting;
	private UserInfoPresenter userInfoPresenter;
	private SignInPresenter signInPresenter;
	/**
	 * Null until the first showUser; click handling checks it because the reply may not have
	 * arrived yet.
	 */
	private UserInfoBean userInfo;

	public static void launch(Context context) {
		Intent intent = new Intent(context, SuperMeActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_super_me);
		mContext = this;
		setting = new Setting(this, "userInfo");
	}

	@Override
	public void initPresenter() {
		userInfoPresenter = new UserInfoPresenterImpl();
		userInfoPresenter.init(this);
		signInPresenter = new SignInPresenterImpl();
		signInPresenter.init(this);
	}

	@Override
	public void initView() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton("我的", R.drawable.order_back,
				new HeaderLayout.onLeftImageButtonClickListener() {
					@Override
					public void onClick() {
						finish();
					}
				});
		headIv.setImageResource(R.drawable.me_icon_portrait);
		// Shows the status saved last time at once, before the fresh user info replaces it.
		showAuthStatus(setting.loadString("authstatus"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获取用户信息
		userInfoPresenter.showUserInfo();
	}

	@OnClick({ R.id.iv_me_head, R.id.tv_me_sign, R.id.tv_me_account, R.id.tv_me_waybill, R.id.tv_me_kilo,
			R.id.tv_me_route, R.id.tv_me_message, R.id.tv_me_auth, R.id.tv_me_invite, R.id.tv_me_setting })
	void clickView(View v) {
		switch (v.getId()) {
		// The head picture and the settings row open the same screen; the current head URL goes
		// along once user info is loaded.
		case R.id.iv_me_head:
		case R.id.tv_me_setting:
			// 设置 (头像在设置页更换)
			Intent settingIntent = new Intent(mContext, SettingActivity.class);
			if (userInfo != null) {
				settingIntent.putExtra("headurl", userInfo.getHeadUrl());
			}
			startActivity(settingIntent);
			break;
		case R.id.tv_me_sign:
			// 签到
			if (userInfo == null) {
				// Taps before the first showUser only get this toast.
				showToast("获取数据中,请稍后...");
			} else if ("1".equals(userInfo.getCanSignIn())) {
				// Only canSignIn "1" sends a sign-in; any other value, null included, opens the
				// history. The reply goes to showData or to a failure callback, and each of them
				// closes this dialog.
				showSubmitDialog();
				signInPresenter.sinIn();
			} else {
				// 今日已签到: 显示签到记录
				SignResultActivity.launch(mContext, toSignInBean(userInfo));
			}
			break;
		case R.id.tv_me_account:
			// 我的钱包
			AccountActivity_V2.launch(mContext, userInfo);
			break;
		case R.id.tv_me_waybill:
			// 我的运单
			startActivity(new Intent(mContext, SuperMyWaybillActivity.class));
			break;
		case R.id.tv_me_kilo:
			// 我的里程
			MyKiloActivity.launch(mContext);
			break;
		case R.id.tv_me_route:
			// 常跑路线
			startActivity(new Intent(mContext, RouteLineActivity.class));
			break;
		case R.id.tv_me_message:
			// 消息
			startActivity(new Intent(mContext, SuperMessageActivity.class));
			break;
		case R.id.tv_me_auth:
			openAuth();
			break;
		case R.id.tv_me_invite:
			// 邀请好友
			String inviteCode = AppConfig.INVITATION_CODE;
			// A loaded, non-empty invite code replaces the default AppConfig.INVITATION_CODE.
			if (userInfo != null && !StringUtils.isEmpty(userInfo.getInviteCode())) {
				inviteCode = userInfo.getInviteCode();
			}
			InviteRegisterActivity.launch(mContext, inviteCode);
			break;
		default:
			break;
		}
	}

	/**
	 * 认证信息: authenticated drivers ("2") see their data, everyone else goes to the auth form.
	 * Without loaded user info ("load" "1"), or for a driver who never applied ("3", opened with
	 * nothing as ShiperDetailActivity opens it), the opened screen loads it itself.
	 */
	private void openAuth() {
		// Reads the stored status, which showUser refreshes on each resume.
		String authStatus = setting.loadString("authstatus");
		Bundle bundle = new Bundle();
		if (userInfo != null) {
			bundle.putSerializable("userinfo", userInfo);
		} else {
			bundle.putString("load", "1");
		}
		Intent intent;
		if ("2".equals(authStatus)) {
			intent = new Intent(mContext, AuthInfoShowActivity.class);
		} else {
			intent = new Intent(mContext, AuthorizedActivity.class);
		}
		if (!"3".equals(authStatus)) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/** 1 审核中 2 已认证 3 未认证 4 认证失败 */
	private void showAuthStatus(String authStatus) {
		// Any other value, including null before anything was saved, shows 未认证.
		if ("1".equals(authStatus)) {
			authStatusTv.setText("审核中");
		} else if ("2".equals(authStatus)) {
			authStatusTv.setText("已认证");
		} else if ("4".equals(authStatus)) {
			authStatusTv.setText("认证失败");
		} else {
			authStatusTv.setText("未认证");
		}
	}

	/** The user info carries the same sign-in figures as a sign-in reply. */
	private SignInBean toSignInBean(UserInfoBean user) {
		SignInBean bean = new SignInBean();
		bean.setTotalPoint(user.getTotalPoint());
		bean.setSignInDays(user.getSignInDays());
		bean.setTodayPoint(user.getTodayPoint());
		bean.setTomorrowPoint(user.getTomorrowPoint());
		bean.setSignInRule(user.getSignInRule());
		bean.setSignInHistory(user.getSignInHistory());
		return bean;
	}

	@Override
	public void showUser(UserInfoBean user) {
		// A null reply leaves userInfo and the screen as they were.
		if (user == null) {
			return;
		}
		userInfo = user;
		// Falls back to the mobile number when the name is empty, e.g. for a driver who never set
		// a name.
		nameTv.setText(StringUtils.isEmpty(user.getName()) ? user.getMobile() : user.getName());
		if (!StringUtils.isEmpty(user.getHeadUrl())) {
			BitmapHelp.getBitmapUtils(getApplicationContext()).display(headIv, user.getHeadUrl());
		} else {
			headIv.setImageResource(R.drawable.me_icon_portrait);
		}
		// Saved before it is shown, so later openAuth calls and the next initView use this status.
		setting.saveString("authstatus", user.getAuthenticateStatus());
		showAuthStatus(user.getAuthenticateStatus());
		// The label follows the same canSignIn rule as the click handler: "1" shows 签到, anything
		// else 已签到.
		if ("1".equals(user.getCanSignIn())) {
			signTv.setText("签到");
		} else {
			signTv.setText("已签到");
		}
	}

	@Override
	public void showData(SignInBean bean) {
		dismissSubmitDialog();
		// A null reply only closes the dialog; the button keeps its label.
		if (bean != null) {
			signTv.setText("已签到");
			SignResultActivity.launch(mContext, bean);
		}
	}

	/**
	 * Required by UserInfoView; nothing on this screen starts an upload.
	 */
	@Override
	public void getUploadResult(String headimgurl) {

	}

	@Override
	public void getResultFailure() {
		dismissSubmitDialog();
		errorDialog("服务访问异常，请稍后再试");
	}

	@Override
	public void getResultNetErrMsg(String code, String msg) {
		dismissSubmitDialog();
		errorDialog(msg);
	}
}
