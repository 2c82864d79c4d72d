/*
 * Binds a list of CityBean rows to item_bank_city_select views, each showing the bean's area name.
 * The list is kept by reference, so changes to it appear after notifyDataSetChanged. Rows cache
 * their TextView in a ViewHolder tag, which lets recycled rows skip findViewById.
 */
package com.elrovo.supertruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.domain.CityBean;

import java.util.List;

/**
 * Lists the cities of one province by area name. getItem returns the CityBean itself, which
 * BankCitySelectActivity completes with the province and posts.
 */
public class BankCitySelectAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	private List<CityBean> mList;

	public BankCitySelectAdapter(Context context, List<CityBean> list, String where) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list yields no rows. getItem and getView assume the list is non-null.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_bank_city_select, parent, false);
			holder = new ViewHolder();
			holder.cityTv = (TextView) convertView.findViewById(R.id.tv_city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CityBean bean = mList.get(position);
		// Only the area is shown. Any province carried by the bean is not displayed in the row.
		holder.cityTv.setText(bean.getArea());
		return convertView;
	}

	static class ViewHolder {
		TextView cityTv;
	}
}
