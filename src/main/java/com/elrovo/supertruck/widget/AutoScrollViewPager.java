package com.elrovo.supertruck.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that moves to the next page by itself every interval milliseconds between
 * startAutoScroll and stopAutoScroll. After the last page it goes back to the first.
 */
public class AutoScrollViewPager extends ViewPager {

	/** A drag past the first or last page does nothing special. */
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	/** A drag past the first page goes to the last one, and past the last to the first. */
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;
	/** A drag past the first or last page is left to the parent view. */
	public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

	private long interval = 1500;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private float downX;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scrollTask);
	}

	/** Milliseconds between two automatic moves; used from the next start or move on. */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= adapter.getCount()) {
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		PagerAdapter adapter = getAdapter();
		if (slideBorderMode != SLIDE_BORDER_MODE_NONE && adapter != null && adapter.getCount() > 1) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				int current = getCurrentItem();
				int last = adapter.getCount() - 1;
				boolean pastFirst = current == 0 && ev.getX() > downX;
				boolean pastLast = current == last && ev.getX() < downX;
				if (pastFirst || pastLast) {
					if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
						setCurrentItem(pastFirst ? last : 0, false);
					} else {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
					return true;
				}
			}
		}
		return super.onTouchEvent(ev);
	}
}
