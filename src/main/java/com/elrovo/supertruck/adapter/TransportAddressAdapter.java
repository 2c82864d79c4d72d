/*
 * Shows one row per route-line category, each with the category name and a TransportGridview built
 * over that category's cities. The constructor gathers every category's cities into cityList, so
 * the callback given to each grid can find every bean that shares the tapped city's area id. The
 * callback keeps area id "0" exclusive of all other choices and then rebuilds
 * ConvertValue.sendAreaIdList from the checked beans.
 */
package com.elrovo.supertruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.domain.RouteLineBean;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/***
 * 承运地址adapter
 */
public class TransportAddressAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<RouteLineBean> list_all;
	/**
	 * Holds the same CityBean objects that the route lines hold, so setChecked through this list
	 * changes what every grid renders.
	 */
	private List<CityBean> cityList = new ArrayList<CityBean>();
	/*** 选中的地址 */
	private TextView tv_address;
	public List<RouteLineBean> datas;

	public TransportAddressAdapter(Context context, TextView textView,
			List<RouteLineBean> list) {
		this.mContext = context;
		this.tv_address = textView;
		this.mInflater = LayoutInflater.from(mContext);
		this.list_all = list;
		// The list passed in must be non-null, and so must each bean's getListcity(), because both
		// are read here.
		for (int i = 0; i < list.size(); i++) {
			RouteLineBean bean = list.get(i);
			cityList.addAll(bean.getListcity());
		}
	}

	@Override
	public int getCount() {
		return list_all == null ? 0 : list_all.size();
	}

	@Override
	public Object getItem(int position) {
		return list_all.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.routeline_list_item_layout, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RouteLineBean data = list_all.get(position);
		try {
			// A null route line leaves the row with a blank category and no grid.
			if (data == null) {
				holder.tv_category.setText("");
				return convertView;
			}
			holder.tv_category.setText(data.getCategory());
			// A new grid adapter and callback are created on every bind, so nothing from an
			// earlier bind of this row is reused.
			final TransportGridview mAddressGridview = new TransportGridview(
					mContext, data.getListcity(), tv_address,
					data.getCategory());
			mAddressGridview.setUpdate(new TransportGridview.UpdateState() {
				@Override
				public void update(CityBean bean) {
					String cityId = bean.getAreaId();
					// Copies the tapped bean's checked state onto every bean with the same area
					// id, so a city listed under two categories toggles in both. Beans with an
					// empty id on either side are skipped.
					for (int i = 0; i < cityList.size(); i++) {
						CityBean cityBean = cityList.get(i);
						String citysId = cityBean.getAreaId();
						if (!StringUtils.isEmpty(citysId)
								&& !StringUtils.isEmpty(cityId)) {
							if (citysId.equals(cityId)) {
								cityBean.setChecked(bean.isChecked());
							}
						}
					}
					// A specific city (id other than "0") drops every "0" bean from ADDRESSLIST
					// and unchecks it. Checking "0" makes it the only entry and unchecks the rest.
					// Unchecking "0" changes nothing here.
					if (!StringUtils.isEmpty(cityId)) {
						if (!cityId.equals("0")) {
							for (CityBean model : cityList) {
								if ("0".equals(model.getAreaId())) {
									ConvertValue.ADDRESSLIST.remove(model);
									model.setChecked(false);
								}
							}
							TransportAddressAdapter.this.notifyDataSetChanged();
						} else {
							if (bean.isChecked()) {
								ConvertValue.ADDRESSLIST.clear();
								ConvertValue.ADDRESSLIST.add(bean);
								for (CityBean model : cityList) {
									if (!"0".equals(model.getAreaId())) {
										model.setChecked(false);
									}
								}
								TransportAddressAdapter.this.notifyDataSetChanged();
							}
						}
					}
					TransportAddressAdapter.this.notifyDataSetChanged();
					mAddressGridview.notifyDataSetChanged();
					// Rebuilt from scratch on each tap. A city checked under two categories, for
					// example id "5" in both, is added twice.
					ConvertValue.sendAreaIdList.clear();
					for (CityBean city : cityList) {
						if (city.isChecked()) {
							ConvertValue.sendAreaIdList.add(city.getAreaId());
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder {
		@ViewInject(R.id.tv_category)
		TextView tv_category;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}

	}

}
