/*
 * Shows the static about screen: launch() starts it from any context, the header's back button
 * finishes it, and initView fills five text views with introduction paragraphs. Each paragraph is
 * written as HTML and passed through Html.fromHtml(...).toString(), so the views receive plain
 * strings with the indentation kept and no styling.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 * 关于界面
 * 
 */
public class AboutActivity extends BaseActivity {

	public static void launch(Context mContent) {
		Intent intent = new Intent(mContent, AboutActivity.class);
		mContent.startActivity(intent);
	}

	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	@ViewInject(R.id.text1)
	private TextView text1;
	@ViewInject(R.id.text2)
	private TextView text2;
	@ViewInject(R.id.text3)
	private TextView text3;
	@ViewInject(R.id.text4)
	private TextView text4;
	@ViewInject(R.id.text5)
	private TextView text5;
	@ViewInject(R.id.versionnum)
	private TextView versionnum;
	/**
	 * Bound to the header's left image button in initView, so tapping back simply closes the
	 * screen.
	 */
	private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {
		@Override
		public void onClick() {
			finish();
		}
	};

	@Override
	public void initContentView() {
		setContentView(R.layout.super_aboutus_layout);
	}

	/**
	 * The screen loads no data, so no presenter is created.
	 */
	@Override
	public void initPresenter() {
		
	}

	@Override
	public void initView() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton("关于我们",
				R.drawable.order_back, leftButtonClickListener);
		// Each paragraph is indented with eight &nbsp; entities. These survive toString() as
		// non-breaking spaces, while the div and all other markup are dropped.
		String temp1 = "<div style = 'padding-top:100px;'></div>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;亲~，欢迎使用 “ 超级货主 ”司机版，这是由样例控股旗下-样例软件公司自主研发的一款找货神器！";
		String temp2 = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;海量真实货源，随时打电话抢单！";
		String temp3 = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;相熟货主直接派单，从此告别奔走于物流市场的疲惫！";
		String temp4 = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;自由选择运输路线，再也不用为回程车放空而发愁！";
		String temp5 = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;超级货主——您口袋里的找货神器！";
		// toString() turns the parsed HTML into a plain String, so setText receives no spans.
		text1.setText(Html.fromHtml(temp1).toString());
		text2.setText(Html.fromHtml(temp2).toString());
		text3.setText(Html.fromHtml(temp3).toString());
		text4.setText(Html.fromHtml(temp4).toString());
		text5.setText(Html.fromHtml(temp5).toString());

	}

}
