/*
 * Shows truck-length range options in popup rows of item_popu_option, each labeled with the bean's
 * truck name. Rows are orange only at the selectPosition given to the constructor and grey
 * otherwise. Rows cache their TextView as the view's tag.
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
import com.elrovo.supertruck.domain.SubTruckLengthBean;

import java.util.List;

/**
 * Truck length range filter of SubWayBillActivity (不限, 3米~6米 ... 其他), shown by name. The last
 * picked position is drawn highlighted.
 */
public class SubTruckLengthAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	private List<SubTruckLengthBean> mList;

	private int selectPosition;

	public SubTruckLengthAdapter(Context context, List<SubTruckLengthBean> list, int selectPosition) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mList = list;
		// Index of the highlighted row, fixed for the adapter's lifetime. A value outside 0 to
		// getCount()-1 highlights nothing.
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
		SubTruckLengthBean bean = mList.get(position);
		// Every position, including the first, is labeled from its bean, so the caller's list
		// decides all the texts.
		optionTv.setText(bean.getTruckName());
		if (position == selectPosition) {
			optionTv.setTextColor(Color.parseColor("#ff7f01"));
		} else {
			// Resets the color that a recycled row may still carry from the highlighted position.
			optionTv.setTextColor(Color.parseColor("#636363"));
		}
		return convertView;
	}
}
