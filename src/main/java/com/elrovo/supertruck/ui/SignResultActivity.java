/*
 * Shows the result of a daily sign-in from a SignInBean passed as the "data" extra: total points,
 * today's points, the consecutive-day count, tomorrow's points and the sign-in rule. The
 * consecutive days also set the AttentedView index. Tapping the header's right text rebuilds a
 * PopupWindow holding an 11-page calendar ViewPager with a circle indicator, which starts on the
 * last page. Each page change compares the new index with mCurrentIndex to pick a slide direction,
 * then tells that CalendarCard to slide. The cards report back through changeDate, which updates
 * the month label and locks or unlocks pager scrolling.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.CalendarViewAdapter;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.CustomDate;
import com.elrovo.supertruck.domain.SignInBean;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.AttentedView;
import com.elrovo.supertruck.widget.CalendarCard;
import com.elrovo.supertruck.widget.CanotSlidingViewpager;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Calendar;

/**
 * 
 * TODO 成功签到
 * 
 */
public class SignResultActivity extends BaseActivity implements
		CalendarCard.OnCellClickListener {

	@ViewInject(R.id.signin_Layout)
	private HeaderLayout header;
	
	@ViewInject(R.id.my_count)
	private TextView countTv;// 我的积分
	
	@ViewInject(R.id.total_amount)
	private TextView amountTv;// 当天积分

	@ViewInject(R.id.total_date)
	private TextView signamountTv;// 连续签到时间
	
	@ViewInject(R.id.tommorw_date)
	private TextView tommorAmountTv;// 明日可领取的积分数

	@ViewInject(R.id.sign_rule_tv)
	private TextView signRuleTv;// 签到规则

	@ViewInject(R.id.attend_view)
	private AttentedView attendView;

	private PopupWindow poup = null;
	private CalendarViewAdapter<CalendarCard> adapter;

	private SignInBean signinBean;

	/**
	 * Starts above any real page index (0 to 10), so the first page change always counts as LEFT.
	 */
	private int mCurrentIndex = 498;

	// 控制动画的方向向左还是向右
	enum SildeDirection {
		RIGHT, LEFT, NO_SILDE;
	}

	/**
	 * Number of calendar pages; the last index, 10, is where the pager and indicator start.
	 */
	private int page_count = 11;
	private int screenWidth;
	/**
	 * Screen density, filled in by initPop and used to scale the indicator's radius and stroke.
	 */
	float density = 0.0f;

	private CanotSlidingViewpager viewPager = null;
	private CirclePageIndicator indicator = null;
	private View contentView = null;
	private TextView monthTv;

	/**
	 * Written by measureDirection and reset to NO_SILDE by updateCalendarView after each use.
	 */
	private SildeDirection mDirection = SildeDirection.NO_SILDE;
	private CalendarCard[] mShowViews;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_signin);
	}

	@Override
	public void initPresenter() {

	}

	@Override
	public void initView() {
		screenWidth = getResources().getDisplayMetrics().widthPixels;

		if (getIntent() != null) {
			// launch omits the extra when given null, so the bean can be absent; then every text
			// keeps its layout default.
			signinBean = (SignInBean) getIntent().getSerializableExtra("data");

			if (signinBean != null) {

				countTv.setText("我的积分" +"   "+ signinBean.getTotalPoint());
				// Html.fromHtml renders today's points bold, enlarged twice and in a fixed color
				// between the plain label and unit.
				amountTv.setText(Html.fromHtml("今日获取   "
				+"<font color=\"#FCFE02\"> <big><big><strong>"+
				signinBean.getTodayPoint() + "</strong></big></big></font>"+" 个积分"));
				signamountTv.setText(Html.fromHtml("已连续签到   "+ "<font color=\"#FCFE02\"> <big><big><strong>"+
						signinBean.getSignInDays() + "</strong></big></big></font>"+" 天"));
				tommorAmountTv.setText("明日签到可领取"+signinBean.getTomorrowPoint()+"个积分");

				String days = signinBean.getSignInDays();
				if (!StringUtils.isEmpty(days)) {
					// days must be a whole number string here; an empty or null value falls back
					// to index 0.
					attendView.setIndex(Integer.valueOf(days));
				} else {
					attendView.setIndex(0);
				}

				String signRules = signinBean.getSignInRule();//取出签到规则

				if (!StringUtils.isEmpty(signRules)) {
					signRuleTv.setText("签到规则:" + signRules);
				} else {
					signRuleTv.setText("签到规则:" + "连续签到5天或5天以上单日可得0个积分");// 默认值，以防为空
				}
			}
		}

		header.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON_TEXTVIEW_NOSTYLE);
		header.setTitleAndRightTextView("签到", R.string.sign_calendar,
				new HeaderLayout.onRightTextViewClickListener() {

					@Override
					public void onClick() {
						// Each tap rebuilds the popup from scratch through initPop.
						showCalendarWindow(header);
					}
				});
		header.setTitleAndLeftImageButton("签到",
				R.drawable.order_back, new HeaderLayout.onLeftImageButtonClickListener() {

					@Override
					public void onClick() {
						finish();
					}
				});
	}

	// 初始化PopupWindow
	private void initPop() {
		density = getResources().getDisplayMetrics().density;
		contentView = LayoutInflater.from(this).inflate(
				R.layout.view_popu_calendar, null);
		// The popup is as wide as the screen and 110% as tall; for example, 1080 px gives a height
		// of 1188 px.
		poup = new PopupWindow(contentView, screenWidth, screenWidth * 11 / 10,
				false);// 实例化PopupWindow
		poup.setOutsideTouchable(true);// 点击外部可关闭
		poup.setBackgroundDrawable(new BitmapDrawable());// 设置背景
		poup.setFocusable(true);// 获取焦点
		poup.setAnimationStyle(R.style.popwin_anim_style);
		viewPager = (CanotSlidingViewpager) contentView
				.findViewById(R.id.calendar);
		indicator = (CirclePageIndicator) contentView
				.findViewById(R.id.indicator);
		indicator.setRadius(5 * density);
		indicator.setPageColor(0xFFEFEFEF);
		indicator.setFillColor(0XFFFF0000);
		indicator.setStrokeColor(0xEFEFEF);
		indicator.setStrokeWidth(1 * density);
		monthTv = (TextView) contentView.findViewById(R.id.currentMonth_tv);
		// 监听
		poup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// On dismiss the pager goes back to the last page, index page_count - 1.
				viewPager.setCurrentItem(page_count - 1);
			}
		});
		// 设置显示的内容
		setViewPager();
	}

	protected void showCalendarWindow(View view) {
		initPop();
		poup.showAsDropDown(view);
	}

	private void setViewPager() {
		// Every card gets the same sign-in history, so each page can mark signed days for whatever
		// month it shows.
		CalendarCard[] views = new CalendarCard[page_count];
		for (int i = 0; i < page_count; i++) {
			views[i] = new CalendarCard(this, this);
			if (signinBean != null) {
				views[i].setBean(signinBean.getSignInHistory());
			}
		}
		adapter = new CalendarViewAdapter<CalendarCard>(views);

		viewPager.setAdapter(adapter);
		// The indicator is attached starting at the last page, so the pager opens on index 10.
		indicator.setViewPager(viewPager, page_count - 1);
		// The listener goes on the indicator, which forwards the pager's page events.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The direction must be computed before updateCalendarView, which reads and then
				// clears it.
				measureDirection(arg0);
				updateCalendarView(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	// 计算方向
	private void measureDirection(int arg0) {

		// A higher index means RIGHT and a lower one LEFT, for example 10 to 9 is LEFT. An equal
		// index keeps the previous direction, and the index is stored in every case.
		if (arg0 > mCurrentIndex) {
			mDirection = SildeDirection.RIGHT;

		} else if (arg0 < mCurrentIndex) {
			mDirection = SildeDirection.LEFT;

		}
		mCurrentIndex = arg0;
	}

	// 更新日历视图
	private void updateCalendarView(int arg0) {
		mShowViews = adapter.getAllItems();

		if (mDirection == SildeDirection.RIGHT) {
			// The modulo keeps the index inside the card array; with 11 cards and pages 0 to 10 it
			// equals the page index.
			mShowViews[arg0 % mShowViews.length].rightSlide();
		} else if (mDirection == SildeDirection.LEFT) {
			mShowViews[arg0 % mShowViews.length].leftSlide();
		}
		// Cleared so a later call without a fresh direction does not slide again.
		mDirection = SildeDirection.NO_SILDE;
	}

	/**
	 * 
	 * TODO 启动操作
	 */
	public static void launch(Context context, SignInBean bean) {
		Intent intent = new Intent(context, SignResultActivity.class);
		if (bean != null) {
			intent.putExtra("data", bean);
		}
		context.startActivity(intent);

	}


	@Override
	public void clickDate(CustomDate date) {
	}


	@Override
	public void changeDate(CustomDate date) {
		// CustomDate months are compared as 1 to 12, hence the +1 on Calendar.MONTH. In the
		// current year, scrolling is allowed only for months before the current one. In a past
		// year it is locked when the months differ by exactly 1: in March, viewing February gives
		// 1 and locks, while viewing December gives -9 and allows. Years after the current one
		// leave the setting unchanged.
		int year = date.year;
		int month = date.month;
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		monthTv.setText(month + "月");
		if (year == currentYear) {
			if (month < currentMonth) {
				viewPager.setScrollble(true);
			} else {
				viewPager.setScrollble(false);
			}
		} else if (year < currentYear) {
			int divider = currentMonth - month;
			if (Math.abs(divider) == 1) {
				viewPager.setScrollble(false);
			} else {
				viewPager.setScrollble(true);
			}
		}
	}

}
