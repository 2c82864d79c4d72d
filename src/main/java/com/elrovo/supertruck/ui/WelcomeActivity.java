/*
 * Shows a three-page swipeable guide with a row of dot indicators, then leads on to the main tab
 * screen. initView builds one image page and one dot per drawable in images and registers for page
 * changes. onPageSelected moves the highlighted dot and shows the enter button only on the last
 * page. Both the enter button and the close icon save flags under the "userInfo" settings, start
 * the main tab activity with a slide animation and finish this one.
 */
package com.elrovo.supertruck.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.GuiPagerAdapter;
import com.elrovo.supertruck.app.Setting;

import java.util.ArrayList;

public class WelcomeActivity extends Activity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private GuiPagerAdapter pagerAdapter;
	private int[] images;
	private ArrayList<View> views;
	ImageView btn_pager_close1;
	private ImageView[] indicators = null;
	private LinearLayout indicatorLayout;
	private ViewPager viewPager;
	private Button btn_guide;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		context = WelcomeActivity.this;
		// Page drawables; both the page count and the indicator count come from this array's
		// length.
		images = new int[] { R.drawable.pager_1, R.drawable.pager_2,
				R.drawable.pager_3 };
		initView();
	}

	// 初始化控件
	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		btn_pager_close1 = (ImageView) findViewById(R.id.btn_pager_close);
		btn_pager_close1.setOnClickListener(this);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
		btn_guide = (Button) findViewById(R.id.btn_guide);
		// Hidden until the last page is selected; later hiding uses INVISIBLE instead, which keeps
		// the button's space in the layout.
		btn_guide.setVisibility(View.GONE);
		btn_guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Setting mSetting = new Setting(WelcomeActivity.this, "userInfo");
				// The enter button sets First to true and also userFirst to false, while the close
				// icon only sets First.
				mSetting.saveBoolean("First", true);
				mSetting.saveBoolean("userFirst", false);
				startActivity(new Intent(WelcomeActivity.this,
						SuperMainTabActivity.class));
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				// Finishing removes the guide from the back stack, so it is not returned to from
				// the main screen.
				finish();
			}
		});

		views = new ArrayList<View>();
		indicators = new ImageView[images.length];
		for (int i = 0; i < images.length; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(images[i]);
			views.add(imageView);
			// 创建图标
			indicators[i] = new ImageView(context);
			indicators[i].setBackgroundResource(R.drawable.guide_dot2);

			// 默认选中第一张图片
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.guide_dot1);
			}
			indicatorLayout.addView(indicators[i]);
			TextView mTextView = new TextView(
					context);
			// An empty 20-pixel spacer follows each dot, so the indicator row alternates dot and
			// spacer: six children for three pages.
			mTextView.setWidth(20);
			indicatorLayout.addView(mTextView);
		}
		pagerAdapter = new GuiPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		// 设置适配器的监听事件
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// With three pages, selecting position 2 shows the button and paints dot 2 with guide_dot1
		// and dots 0 and 1 with guide_dot2; selecting 0 or 1 hides the button again.
		if (position == indicators.length - 1) {
			btn_guide.setVisibility(View.VISIBLE);
		} else {
			btn_guide.setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < indicators.length; i++) {
			indicators[position].setBackgroundResource(R.drawable.guide_dot1);
			// 不是当前选中的page，其小圆点设置为未选中状态
			if (position != i) {
				indicators[i].setBackgroundResource(R.drawable.guide_dot2);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pager_close:
			Setting setting = new Setting(this, "userInfo");
			setting.saveBoolean("First", true);
			startActivity(new Intent(this, SuperMainTabActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
			break;

		default:
			break;
		}
	}
}
