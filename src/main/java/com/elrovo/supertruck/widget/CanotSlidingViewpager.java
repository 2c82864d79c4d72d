/*
 * A ViewPager that can be locked against leftward swipes. While scrolling is disabled, any move
 * event whose x is less than the last recorded x is consumed before the pager sees it; down and
 * other events pass through.
 */
package com.elrovo.supertruck.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CanotSlidingViewpager extends ViewPager {
	private float beforeX;
	private boolean isCanScroll = true;

	public CanotSlidingViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CanotSlidingViewpager(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isCanScroll) {
			return super.dispatchTouchEvent(ev);
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			beforeX = ev.getX(); // 保存down的时候的x坐标

			break;
		case MotionEvent.ACTION_MOVE:

			// 向左划动时拦截事件
			if ((ev.getX() - beforeX) < 0) {
				invalidate();
				return true;
			} else {
			    
			    beforeX = ev.getX();
			}

			break;

		default:
			break;
		}

		return super.dispatchTouchEvent(ev);// 允许手势
	}

	/**
	 * 
	 * isScrollble:获取是否可以划动. <br/>
	 * @return  是否划动.
	 */
	public boolean isScrollble() {
		return isCanScroll;
	}

	/**
	 * 设置是否可以使用导航划动切换.
	 * 
	 * @param isCanScroll
	 *            是否可划动.
	 */
	public void setScrollble(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

}
