/*
 * Lists search hits as one text row each, built from the bean's province and area. highlight wraps
 * every non-overlapping occurrence of findValue in its own orange ForegroundColorSpan. findValue
 * is fixed at construction, so a new search term needs a new adapter. Rows cache their TextView as
 * the view's tag.
 */
package com.elrovo.supertruck.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.utils.StringUtils;

import java.util.List;

/**
 * Results of the province/city search. A row without a province is a province itself and shows
 * its area name alone; any other row shows "province area". Every occurrence of the searched text
 * is drawn in orange.
 */
public class SearchAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	private List<CityBean> mList;

	private String findValue;

	public SearchAdapter(Context context, List<CityBean> list, String findValue) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mList = list;
		this.findValue = findValue;
	}

	@Override
	public int getCount() {
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameTv;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_search_city, parent, false);
			nameTv = (TextView) convertView.findViewById(R.id.tv_search_name);
			convertView.setTag(nameTv);
		} else {
			nameTv = (TextView) convertView.getTag();
		}
		CityBean bean = mList.get(position);
		String name;
		// A bean with no province is a province row. For example, province "" and area "广东" show
		// "广东", while "广东" and "广州" show "广东 广州".
		if (StringUtils.isEmpty(bean.getProvience())) {
			name = bean.getArea();
		} else {
			name = bean.getProvience() + " " + bean.getArea();
		}
		nameTv.setText(highlight(name));
		return convertView;
	}

	private CharSequence highlight(String name) {
		// Returns plain text for an empty name or search term. With an empty findValue, end would
		// equal start and the loop would never advance.
		if (StringUtils.isEmpty(name) || StringUtils.isEmpty(findValue)) {
			return name;
		}
		SpannableString span = new SpannableString(name);
		// For name "广东 广州" and findValue "广", the first match is at 0 and is colored 0..1. The
		// next search starts at 1 and finds 3, which is colored 3..4. The search from 4 returns -1
		// and ends the loop.
		int start = name.indexOf(findValue);
		while (start >= 0) {
			int end = start + findValue.length();
			// Each match gets a new span object, because setting the same span object again on a
			// Spannable moves it instead of adding a second one.
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7f01")), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Resuming at end rather than start + 1 keeps matches from overlapping. For example,
			// "aaa" searched for "aa" colors only 0..2.
			start = name.indexOf(findValue, end);
		}
		return span;
	}
}
