/*
 * Splash screen that reads the saved token and accountId from the "userInfo" Setting and, after a
 * 500 ms delay, opens either the main tab screen or the login screen. The main tab route also
 * starts LatLngPickerService. Meanwhile it loads the online update_mode into ConvertValue and
 * sends a tokenless guide request, whose list is saved through DBUtils. The pending route is
 * cancelled in onStop and scheduled again in onRestart, so returning to this screen still moves
 * on.
 */
package com.elrovo.supertruck.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.GuideBean;
import com.elrovo.supertruck.domain.QueryGuideBean;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.service.LatLngPickerService;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/***
 * 
 * TODO 闪屏
 */
public class SplashActivity extends Activity {

	/**
	 * Delay in milliseconds before routing away from the splash.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 500; // 延迟500毫秒
	private Context mContext;
	private DBUtils mDbUtils;
	// 从保存里读取
	private String mobile;
	private String token;
	private String accountId;
	/**
	 * Created with the activity on the main thread, so postDelayed runs there and onStop can
	 * cancel what is pending.
	 */
	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去处标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to come before setContentView, or Android throws.
		setContentView(R.layout.splash);

		mContext = this;
		mDbUtils = new DBUtils(mContext);
		MobclickAgent.updateOnlineConfig(this);
		ConvertValue.update_mode = MobclickAgent.getConfigParams(mContext,
				"update_mode");
		Setting setting = new Setting(mContext, "userInfo");
		mobile = setting.loadString("mobile");
		token = setting.loadString("token");
		accountId = setting.loadString("accountId");
		// The guide request is asynchronous, so routing does not wait for it.
		getGuid();
		next();
	}

	private void next() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// Only token and accountId decide the route; the loaded mobile number is not
				// checked.
				if (!StringUtils.isEmpty(token) &&!StringUtils.isEmpty(accountId)) {
					Intent mainIntent = new Intent(SplashActivity.this,
							SuperMainTabActivity.class);
					SplashActivity.this.startActivity(mainIntent);
					Intent intent = new Intent(mContext, LatLngPickerService.class);
					startService(intent);
					SplashActivity.this.finish();
				} else {
					Intent mIntent = new Intent(mContext, LoginActivity_V2.class);
					startActivity(mIntent);
					SplashActivity.this.finish();
				}
			}
		}, SPLASH_DISPLAY_LENGHT); // 延迟0.5秒停留在splash界面
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Passing null removes every pending callback, so leaving before the delay cancels the
		// navigation.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		next();
	}

	/**
	 * TODO获取引导
	 */
	private void getGuid() {
		try {
			AppConfig appConfig = new AppConfig();
			BaseParam baseParam = new BaseParam();
			// Only the app version is sent, and without a token.
			baseParam.setAppVersion(getString(R.string.versionnum));
			OkHttpClientManager.postTNoToken(appConfig.HTTP
					+ appConfig.GUIDE, baseParam,
					new OkHttpClientManager.ResultCallback<String>() {

						@Override
						public void onError(Request request, Exception e) {
							
						}

						@Override
						public void onResponse(String responseString) {
							try {
								QueryGuideBean queryResult = JSON.parseObject(
										responseString, QueryGuideBean.class);
								// On "success" the guide list is written to the database.
								// Otherwise failCode "1000" or "1001" calls CommonUtils.exit. Any
								// exception during parsing, such as null fields, is caught and
								// printed.
								if (queryResult.getStatus().equals("success")) {
									List<GuideBean> datas = queryResult
											.getResult().getList();
									mDbUtils.addlistGuid(datas);
								} else if (queryResult.getFailCode().equals(
										"1000")
										|| queryResult.getFailCode().equals(
												"1001")) {
									CommonUtils.exit();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
