/*
 * Invitation popup that plays a red-packet animation and shows the invitation code from AppConfig.
 * Tapping the invitation area opens InviteRegisterActivity with that code and closes the popup.
 * Closing it stores a per-mobile flag in the "userInfo" settings and asks the server for user
 * details. If the reply allows sign-in, the sign-in popup is started and a per-day flag is stored.
 */
package com.elrovo.supertruck.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.UserInfoQuery;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlertRecomActivity extends Activity {

	private RelativeLayout rlLayout;
	private RelativeLayout goToSeeLayout;
	private ImageView mCloseImageView;
	private ImageView mRedpackageImageView;
	private TextView mInvitationTextView;
	String mobile;
	Setting setting;
	private String tempDate;
	private boolean first = false;
	private boolean two = false;
	private boolean three = false;

	private Activity mContext;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			mContext.finish();
		}
		return false;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onCreate(Bundle savedInstanceState) {
		// Settings keys are built from the stored mobile. The mobile alone marks this popup as
		// closed, and the mobile followed by today's yyyy-MM-dd string marks the sign-in popup as
		// shown today.
		super.onCreate(savedInstanceState);
		// 移除标题栏
		rlLayout = (RelativeLayout) View.inflate(this,
				R.layout.vw_alert_recom_layout, null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(rlLayout);
		setting = new Setting(this, "userInfo");
		mobile = setting.loadString("mobile");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(); // 这里的date就是当前时间
		tempDate = sdf.format(date); // 这里的tempDate 变量是当前日期
		first = setting.loadBoolean(mobile);// 默认值为false
		two = setting.loadBoolean(mobile + tempDate); // 默认值为false

		goToSeeLayout = (RelativeLayout) findViewById(R.id.rl_invitation);
		mCloseImageView = (ImageView) findViewById(R.id.pop_button_close);
		mInvitationTextView = (TextView) findViewById(R.id.tv_invitation);
		mRedpackageImageView = (ImageView) findViewById(R.id.iv_redpackage);
		mRedpackageImageView.setImageResource(R.drawable.recom_package);
		// The cast only works if recom_package is an animation drawable. Starting it runs the
		// red-packet frames.
		AnimationDrawable animationDrawable = (AnimationDrawable) mRedpackageImageView
				.getDrawable();
		animationDrawable.start();

		mInvitationTextView.setText(AppConfig.INVITATION_CODE);

		goToSeeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InviteRegisterActivity.launch(mContext,
						AppConfig.INVITATION_CODE);
				finish();
			}
		});
		mCloseImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is saved before the request is sent. The reply arrives after finish, so
				// any sign-in popup comes from the callback.
				setting.saveBoolean(mobile, true);
				getUserDetail();
				finish();
			}
		});
		mContext = this;
	}

	/**
	 * 初始化超级商城activity
	 */
	private void initShopPop() {
		// Marks the shop popup as shown using the mobile plus "2" as the key, sets the shared
		// ConvertValue flag, and starts AlertShopActivity in a new task with CLEAR_TOP.
		setting.saveBoolean(mobile + "2", true);
		ConvertValue.isShopShow = true;
		Intent alertIntent = new Intent(mContext, AlertShopActivity.class);
		alertIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		alertIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(alertIntent);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Posts to the user-detail endpoint with no parameters through the token-bearing helper.
	 * Network errors are ignored, and parse failures are only printed.
	 */
	private void getUserDetail() {
		try {
			AppConfig config = new AppConfig();
			String url = config.HTTP+ config.USERDETAIL;
			OkHttpClientManager.postTAndToken(url, null, new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {

				}

				@Override
				public void onResponse(String response) {
					try{
						UserInfoQuery queryResult = JSON.parseObject(response,UserInfoQuery.class);
						// Only a "success" status with a result whose canSignIn is "1" opens the
						// sign-in popup. Any other reply does nothing.
						if(queryResult.getStatus().equals("success") ) {
							UserInfoBean datas = queryResult.getResult();
							if(datas != null){
								if(datas.getCanSignIn().equals("1")){
									initSignPop();
								}
							}

						}
				}catch (Exception e1){
						e1.printStackTrace();
					}
				}


			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	/**
	 * 初始化签到activity
	 */
	private void initSignPop() {
		// The per-day key is saved before the popup is started, together with the shared
		// isSignShow flag. AlertSignActivity is launched in a new task with CLEAR_TOP.
		setting.saveBoolean(mobile + tempDate, true);
		ConvertValue.isSignShow = true;
		Intent alertIntent = new Intent(mContext, AlertSignActivity.class);
		alertIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		alertIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(alertIntent);
	}

}
