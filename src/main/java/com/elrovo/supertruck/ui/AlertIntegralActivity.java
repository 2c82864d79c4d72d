/*
 * Popup shown after a sign-in that displays the points earned, taken from the SignInBean extra.
 * Tapping the bottom area opens the points mall with the stored token and closes the popup.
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
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.domain.SignInBean;

public class AlertIntegralActivity extends Activity{
	private RelativeLayout popup_see_bottom;
	private RelativeLayout rlLayout;
	private Activity mContext;
	private ImageView iv_close;
	private TextView tv_getintegral;


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press finishes the popup. The method returns false for every key, so
		// default key handling still runs afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			mContext.finish();
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 移除标题栏
		rlLayout = (RelativeLayout) View.inflate(this, R.layout.vw_alert_integral_layout, null);
		// requestWindowFeature has to run before setContentView, so the layout is inflated first
		// and attached only afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(rlLayout);
		popup_see_bottom = (RelativeLayout)findViewById(R.id.popup_see_bottom);
		iv_close = (ImageView)findViewById(R.id.iv_close);
		tv_getintegral = (TextView) findViewById(R.id.tv_getintegral);
		// Needs the "data" extra. launch adds it only when the bean is non-null.
		SignInBean bean = (SignInBean) getIntent().getExtras().getSerializable("data");
		tv_getintegral.setText("签到成功！获得"+ bean.getTodayPoint() +"积分奖励");
		mContext = this;
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			finish();
			}
		});
	
		popup_see_bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The token is read from the "userInfo" settings at tap time and appended as a
				// query parameter to the mall address.
				Setting setting = new Setting(AlertIntegralActivity.this,"userInfo");
		        String token = setting.loadString("token");

				String url = "https://api.points.example:8800/linksStore/integration?token="+token;
				PointsMallActivity.launch(mContext,url);
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	public static void launch(Context context,SignInBean bean) {
		Intent intent=new Intent(context, AlertIntegralActivity.class);
		if (bean != null) {
		intent.putExtra("data", bean);
		}
		context.startActivity(intent);
	}

}
