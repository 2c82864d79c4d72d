package com.elrovo.supertruck.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager over a fixed array of views (the calendar cards of SignResultActivity), one page per view.
 * The views are handed out as they are, so getAllItems lets the caller reach the card of a page.
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {

	private V[] views;

	public CalendarViewAdapter(V[] views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		V view = views[position];
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public V[] getAllItems() {
		return views;
	}
}
