/*
 * Popup that shows a red-packet amount passed as an Intent extra and closes when its confirm
 * button is tapped. A static flag tells other code whether an instance is currently open.
 */
package com.elrovo.supertruck.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AlertPackageActivity extends Activity{
	private static final String TAG = "AlertPackageActivity";
	@ViewInject(R.id.reward_money)
	private TextView reward_money;
	private Activity mContext;



	/**
	 * True from onCreate until onDestroy, so other classes can check it without holding a
	 * reference to the popup.
	 */
	public static boolean isRunning = false;

	public static String mContentString;
	
	public static void launch(Context context, String redPacketAmount) {  //接收参数

		Intent intent = new Intent(context, AlertPackageActivity.class);
		intent.putExtra("redPacketAmount", redPacketAmount);

		context.startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// A first back press finishes the popup. Returning false still lets the default back
			// handling run.
			mContext.finish();
		}
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 移除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vw_alert_package_layout);
		// Must follow setContentView, because injection looks up reward_money in the inflated
		// layout.
		ViewUtils.inject(this);

		isRunning = true;
		mContext = this;
		String redPacketAmount = getIntent().getStringExtra("redPacketAmount");
		reward_money.setText(redPacketAmount);
	}
	
	@Override
	protected void onDestroy() {
		isRunning = false;
		super.onDestroy();

	}

	@OnClick({R.id.know})
	public void OnClick(View view){
		switch(view.getId()){
			case R.id.know:
				finish();
		}
	}

}
