/*
 * Shows price-sort options in popup rows of item_popu_option. Each row is labeled with its bean's
 * name and colored orange only at selectPosition. The selected index is fixed when the adapter is
 * built. Rows cache their TextView as the view's tag.
 */
package com.elrovo.supertruck.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.domain.PriceBean;

import java.util.List;

/**
 * Price sort filter of SubWayBillActivity (出价排序, 从低到高, 从高到低). The last picked position is
 * drawn highlighted.
 */
public class PriceAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	private List<PriceBean> mList;

	private int selectPosition;

	public PriceAdapter(Context context, List<PriceBean> list, int selectPosition) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mList = list;
		// There is no setter, so a new pick needs a new adapter. A value outside the list's range
		// highlights no row.
		this.selectPosition = selectPosition;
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
		TextView optionTv;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_popu_option, parent, false);
			optionTv = (TextView) convertView.findViewById(R.id.tv_option);
			convertView.setTag(optionTv);
		} else {
			optionTv = (TextView) convertView.getTag();
		}
		PriceBean bean = mList.get(position);
		// The label comes straight from the bean, unlike OptionAdapter, which hardcodes position
		// 0.
		optionTv.setText(bean.getName());
		if (position == selectPosition) {
			optionTv.setTextColor(Color.parseColor("#ff7f01"));
		} else {
			// The grey reset matters for recycled rows, which may still be orange from the
			// previously highlighted position.
			optionTv.setTextColor(Color.parseColor("#636363"));
		}
		return convertView;
	}
}
