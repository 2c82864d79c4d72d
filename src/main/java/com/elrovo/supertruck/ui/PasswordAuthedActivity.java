/*
 * Offers two ways to continue with password verification. One row opens PasswordChargeActivity and
 * closes this screen. The other opens PasswordAuthActivity with type "2", passing on the string
 * received under the "data" extra, which that screen uses as the phone number.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PasswordAuthedActivity extends BaseActivity{

	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	@ViewInject(R.id.rl_phone_part)
	private RelativeLayout remember_rel;
	@ViewInject(R.id.rl_verify_part)
	private RelativeLayout forget_rel;
	
	private String info;
	private Context mContext;

	@Override
	public void initContentView() {
		setContentView(R.layout.password_authed_layout);
		mContext = this;
	}

	@Override
	public void initView() {
		initHeader();
		Intent intent = getIntent();
		if (intent!=null) {
			info = intent.getStringExtra("data");
		}
	}
	
	private void initHeader() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton("身份验证", R.drawable.order_back,new HeaderLayout.onLeftImageButtonClickListener() {
			@Override
			public void onClick() {
				finish();
			}
		});
	}

	@OnClick({R.id.rl_phone_part,R.id.rl_verify_part})
	void click(View view){
		switch (view.getId()) {
		case R.id.rl_phone_part:
			PasswordChargeActivity.launch(mContext);
			finish();
			break;
		case R.id.rl_verify_part:
			// Unlike the other row, this screen stays open, so going back returns here.
			PasswordAuthActivity.launch(mContext, info,"2");
			break;
		}
	}
	/**
	 * Left empty because this screen makes no requests.
	 */
	@Override
	public void initPresenter() {
		
	}
	
	public static void launch(Context ctx,String info) {
		Intent intent = new Intent(ctx, PasswordAuthedActivity.class);
		intent.putExtra("data", info);
		ctx.startActivity(intent);
	}
}
