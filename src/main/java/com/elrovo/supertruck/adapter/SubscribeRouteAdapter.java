/*
 * Binds subscribed routes to list rows showing start area, end area, order count and a reminder
 * checkbox, and tracks which rows have the reminder on. setData supplies the list. getView fills
 * each row and syncs the shared position map with each bean's isOpen flag. A checkbox tap flips
 * the flag according to that map, refreshes the list and posts a SubscribeEvent carrying the bean.
 * A tap on the route area opens SubWayBillActivity for that bean, but only while a network is
 * connected.
 */
package com.elrovo.supertruck.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.domain.SubscribeRouteBean;
import com.elrovo.supertruck.eventbus.SubscribeEvent;
import com.elrovo.supertruck.ui.SubWayBillActivity;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.NetUtils;

import java.util.HashMap;
import java.util.List;

@SuppressLint({ "UseValueOf", "UseSparseArrays" })
public class SubscribeRouteAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<SubscribeRouteBean> list;

	// Positions whose reminder is on, keyed by list position. getView and the checkbox click both
	// read and change it, and a position enters it only after its row has been bound with isOpen
	// "1" or switched on by a tap.
	HashMap<Integer, SubscribeRouteBean> map = new HashMap<Integer, SubscribeRouteBean>();

	public SubscribeRouteAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);

	}

	public void setData(List<SubscribeRouteBean> datas) {
		list = datas;
	}

	@Override
	public int getCount() {
		// Before setData is called the list is null, so the view shows no rows instead of
		// throwing.
		return list == null ? 0 : list.size();
	}

	@SuppressLint("UseValueOf")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.subsrcibe_list_item_layout,
					null);
			holder.tv_startaddress = (TextView) convertView
					.findViewById(R.id.tv_startaddress);
			holder.tv_endaddress = (TextView) convertView
					.findViewById(R.id.tv_endaddress);
			holder.text_count = (TextView) convertView
					.findViewById(R.id.text_count);
			holder.checkbox_open = (CheckBox) convertView
					.findViewById(R.id.text_open);
			holder.layout_routeinfo = (RelativeLayout) convertView
					.findViewById(R.id.layout_routeinfo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SubscribeRouteBean data = list.get(position);
		List<String> firstAreaList = data.getFirstAreaList();
		if (firstAreaList != null) {
			// With two entries the second is shown, with one the first. Any other size clears
			// the text.
			if (firstAreaList.size() == 2) {
				holder.tv_startaddress.setText(firstAreaList.get(1));
			} else if (firstAreaList.size() == 1) {
				holder.tv_startaddress.setText(firstAreaList.get(0));
			} else {
				holder.tv_startaddress.setText("");
			}
		}
		List<String> secondAreaList = data.getSecondAreaList();
		if (secondAreaList != null) {
			// Same rule as the start area; when the list is null the text is not touched, so a
			// recycled row keeps what it last showed.
			if (secondAreaList.size() == 2) {
				holder.tv_endaddress.setText(secondAreaList.get(1));
			} else if (secondAreaList.size() == 1) {
				holder.tv_endaddress.setText(secondAreaList.get(0));
			} else {
				holder.tv_endaddress.setText("");
			}
		}
		holder.text_count.setText(data.getOrderCount());

		// The checkbox is set explicitly in both branches because a recycled row keeps its
		// previous checked state; the map is updated here so it matches the beans after each
		// notifyDataSetChanged.
		if (data.getIsOpen().equals("1")) {
			holder.checkbox_open.setChecked(true);
			holder.checkbox_open.setText("货源提醒开启");
			map.put(new Integer(position), data);
		} else {
			holder.checkbox_open.setText("货源提醒关闭");
			holder.checkbox_open.setChecked(false);
			if (map.containsKey(new Integer(position))) {
				map.remove(new Integer(position));
			}
		}
		// Listeners are replaced on every bind so a recycled row acts on its current bean and
		// position, not the ones it was first built for.
		holder.layout_routeinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!NetUtils.isNetworkConnected(mContext)) {
					CommonToast.showShortToastMessage("网络异常，请稍候再试");
					return;
				}
				SubWayBillActivity.launch(mContext, data);
			}
		});
		// Captured as final so the anonymous listener changes this row's own checkbox.
		final CheckBox checkbox = holder.checkbox_open;
		holder.checkbox_open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The toggle is decided by map membership, not by the checkbox; for example, if
				// position 3 is in the map the tap turns it off, sets isOpen "0" and removes 3,
				// otherwise it turns on, sets "1" and adds 3.
				if (map.containsKey(new Integer(position))) {
					checkbox.setChecked(false);
					data.setIsOpen("0");
					checkbox.setText("货源提醒关闭");
					map.remove(new Integer(position));
				} else {
					checkbox.setChecked(true);
					data.setIsOpen("1");
					checkbox.setText("货源提醒开启");
					map.put(new Integer(position), data);
				}
				// The refresh rebinds rows from the updated beans, and the event then hands
				// subscribers the bean with its new isOpen value.
				notifyDataSetChanged();
				EventBusManager.post(new SubscribeEvent(data));
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private TextView tv_startaddress;
		private TextView tv_endaddress;
		private TextView text_count;
		private CheckBox checkbox_open;
		private RelativeLayout layout_routeinfo;

	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes whenever the list is reordered or replaced.
		return position;
	}

}
