package com.elrovo.supertruck.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elrovo.supertruck.domain.CustomDate;
import com.elrovo.supertruck.domain.signInDateBean;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 签到日历的一页: one month in a grid of 6 weeks by 7 days, Sunday first. Days of the months before
 * and after are drawn grey, today in red, and the signed-in days on a red dot.
 * <p>
 * The month on screen is shared by every card, so that a pager of a few cards can page through
 * any number of months: leftSlide and rightSlide move it one month back or on and redraw, and
 * each new card starts again from the current month. Months in CustomDate count from 1.
 */
public class CalendarCard extends View {

	public interface OnCellClickListener {
		/** A day of the month on screen was tapped. */
		void clickDate(CustomDate date);

		/** The month on screen changed (also when a card is built). */
		void changeDate(CustomDate date);
	}

	private static final int TOTAL_COL = 7;
	private static final int TOTAL_ROW = 6;
	private static final Pattern NUMBER = Pattern.compile("\\d+");

	private static int showYear;
	private static int showMonth;

	private OnCellClickListener mCellClickListener;
	private final Set<String> signedDays = new HashSet<String>();
	private Paint mTextPaint;
	private Paint mDotPaint;
	private float mDownX;
	private float mDownY;
	private int mTouchSlop;

	public CalendarCard(Context context, OnCellClickListener listener) {
		super(context);
		mCellClickListener = listener;
		init(context);
	}

	public CalendarCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mDotPaint.setStyle(Paint.Style.FILL);
		mDotPaint.setColor(0xFFFF0000);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		Calendar today = Calendar.getInstance();
		showYear = today.get(Calendar.YEAR);
		showMonth = today.get(Calendar.MONTH) + 1;
		update();
	}

	/**
	 * The sign-in history; each date is read as year, month and day numbers in that order
	 * (e.g. "2016-05-12"). Null clears the marks.
	 */
	public void setBean(List<signInDateBean> history) {
		signedDays.clear();
		if (history != null) {
			for (signInDateBean bean : history) {
				if (bean == null || bean.getSignInDate() == null) {
					continue;
				}
				Matcher m = NUMBER.matcher(bean.getSignInDate());
				int[] parts = new int[3];
				int n = 0;
				while (n < 3 && m.find()) {
					parts[n++] = Integer.parseInt(m.group());
				}
				if (n == 3) {
					signedDays.add(key(parts[0], parts[1], parts[2]));
				}
			}
		}
		invalidate();
	}

	/** Shows the month before the one on screen. */
	public void leftSlide() {
		if (showMonth == 1) {
			showMonth = 12;
			showYear--;
		} else {
			showMonth--;
		}
		update();
	}

	/** Shows the month after the one on screen. */
	public void rightSlide() {
		if (showMonth == 12) {
			showMonth = 1;
			showYear++;
		} else {
			showMonth++;
		}
		update();
	}

	private void update() {
		if (mCellClickListener != null) {
			mCellClickListener.changeDate(new CustomDate(showYear, showMonth, 1));
		}
		invalidate();
	}

	private static String key(int year, int month, int day) {
		return year + "-" + month + "-" + day;
	}

	/** Column (0 = Sunday) of the first day of the month on screen. */
	private int firstColumn() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(showYear, showMonth - 1, 1);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	private static int daysInMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellWidth = getWidth() / (float) TOTAL_COL;
		float cellHeight = getHeight() / (float) TOTAL_ROW;
		mTextPaint.setTextSize(Math.min(cellWidth, cellHeight) / 2.5f);
		float radius = Math.min(cellWidth, cellHeight) / 2.5f;

		Calendar today = Calendar.getInstance();
		int todayYear = today.get(Calendar.YEAR);
		int todayMonth = today.get(Calendar.MONTH) + 1;
		int todayDay = today.get(Calendar.DAY_OF_MONTH);

		int first = firstColumn();
		int monthDays = daysInMonth(showYear, showMonth);
		int prevYear = showMonth == 1 ? showYear - 1 : showYear;
		int prevMonth = showMonth == 1 ? 12 : showMonth - 1;
		int prevDays = daysInMonth(prevYear, prevMonth);

		for (int i = 0; i < TOTAL_COL * TOTAL_ROW; i++) {
			int col = i % TOTAL_COL;
			int row = i / TOTAL_COL;
			float cx = cellWidth * (col + 0.5f);
			float cy = cellHeight * (row + 0.5f);
			int day = i - first + 1;
			if (day < 1) {
				mTextPaint.setColor(0xFFBBBBBB);
				day = prevDays + day;
			} else if (day > monthDays) {
				mTextPaint.setColor(0xFFBBBBBB);
				day = day - monthDays;
			} else if (signedDays.contains(key(showYear, showMonth, day))) {
				canvas.drawCircle(cx, cy, radius, mDotPaint);
				mTextPaint.setColor(0xFFFFFFFF);
			} else if (showYear == todayYear && showMonth == todayMonth && day == todayDay) {
				mTextPaint.setColor(0xFFFF0000);
			} else {
				mTextPaint.setColor(0xFF333333);
			}
			float baseline = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
			canvas.drawText(String.valueOf(day), cx, baseline, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop
					&& getWidth() > 0 && getHeight() > 0) {
				int col = (int) (mDownX / (getWidth() / (float) TOTAL_COL));
				int row = (int) (mDownY / (getHeight() / (float) TOTAL_ROW));
				int day = row * TOTAL_COL + col - firstColumn() + 1;
				if (day >= 1 && day <= daysInMonth(showYear, showMonth) && mCellClickListener != null) {
					mCellClickListener.clickDate(new CustomDate(showYear, showMonth, day));
				}
			}
			break;
		default:
			break;
		}
		return true;
	}
}
