/*
 * Contract for a pager indicator: binds to a ViewPager, optionally at a start page, refreshes on
 * data change, moves to a page, and forwards page-change events.
 */
package com.elrovo.supertruck.widget;

import android.support.v4.view.ViewPager;

/**
 * 自定义指示器接口
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	public void setViewPager(ViewPager view);
	public void setViewPager(ViewPager view, int initialPosition);
	public void notifyDataSetChanged();
    public void setCurrentItem(int item);
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
