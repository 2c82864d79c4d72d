/*
 * Binds one category's cities as grid cells. Tapping a cell toggles its bean, adds it to or
 * removes it from ConvertValue.ADDRESSLIST, and calls the UpdateState set through setUpdate. It
 * then rewrites the shared address TextView from the first five ADDRESSLIST entries. setUpdate
 * must be called before any tap, because the click handler calls updateState without a null check.
 */
package com.elrovo.supertruck.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.domain.CityBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class TransportGridview extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<CityBean> mList;
	private Context mContext;
	/** 选中的地址 */
	private TextView iView;
	/**
	 * Holds the category name passed to the constructor. It must be non-null because getView calls
	 * equals on it.
	 */
	private String listPosition;

	public TransportGridview(Context context, List<CityBean> list,
			TextView address, String currentCategory) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mList = list;
		this.iView = address;
		this.mContext = context;
		this.listPosition = currentCategory;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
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
			convertView = mLayoutInflater.inflate(R.layout.address_grid_item,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CityBean data = mList.get(position);
		try {
			holder.tv_address.setText(data.getArea());
			// 设置分割线的显示和隐藏
			if (mList.size() - 1 == position || position == 2 || position == 5) {
				holder.iv_address_line_space.setVisibility(View.GONE);
			} else {
				holder.iv_address_line_space.setVisibility(View.VISIBLE);
			}
			// 设置地址的位置
			if (listPosition.equals("当前定位")) {
				// The location icon appears only in the category named "当前定位".
				holder.iv_address_location.setVisibility(View.VISIBLE);
			} else {
				holder.iv_address_location.setVisibility(View.GONE);
			}
			if (position == 1 || position == 0 || position == 2
					&& mList.size() >= 3 || position == 3 && mList.size() > 6
					|| position == 4 && mList.size() > 6 || position == 5) {
			} else if (mList.size() == position) {
			} else if (data.isChecked()) {
			} else {
			}
			// 设置监听事件
			holder.layout_address.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isChecked = data.isChecked();
					data.setChecked(!isChecked);
					if (!data.isChecked()) {
						// Unchecking removes every ADDRESSLIST entry whose area id matches, not
						// only this object, so a copy added from another category goes too.
						// TextUtils.equals also treats two null ids as a match.
						List<CityBean> list = new ArrayList<CityBean>();
						for (CityBean bean : ConvertValue.ADDRESSLIST) {
							if (TextUtils.equals(data.getAreaId(), bean.getAreaId())) {
								list.add(bean);
							}
						}
						ConvertValue.ADDRESSLIST.removeAll(list);
					} else {
						// Checking adds the bean only when contains() finds no equal entry, so
						// repeated checks do not duplicate it.
						if (!ConvertValue.ADDRESSLIST.contains(data))
							ConvertValue.ADDRESSLIST.add(data);
					}
					// Runs before the summary is built, so the callback's removal of "0" entries
					// from ADDRESSLIST shows up in the text below.
					updateState.update(data);

					StringBuilder sbBuffer = new StringBuilder();
					String teString = "";
					// With seven entries A to G, the text becomes "A、B、C、D、E...": the first five
					// names are joined by "、", and any sixth or later entry only adds the
					// ellipsis.
					for (int i = 0; i < ConvertValue.ADDRESSLIST.size(); i++) {
						CityBean dataBean = ConvertValue.ADDRESSLIST.get(i);
						if (i == 0) {
							sbBuffer.append(dataBean.getArea());
						} else if (i <= 4) {
							sbBuffer.append("、" + dataBean.getArea());
						}
						if (i >= 5) {
							teString = "...";
						}
						// Only appends ids not already present. Nothing is removed here, because
						// the callback has just rebuilt this list.
						if (!ConvertValue.sendAreaIdList.contains(dataBean.getAreaId()))
							ConvertValue.sendAreaIdList.add(dataBean.getAreaId());
					}
					iView.setText(sbBuffer.toString() + teString);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public static class ViewHolder {
		@ViewInject(R.id.layout_address)
		RelativeLayout layout_address;
		@ViewInject(R.id.iv_location_icon)
		ImageView iv_address_location;// 位置图片
		@ViewInject(R.id.iv_address_line_space)
		ImageView iv_address_line_space;// 分割线
		@ViewInject(R.id.tv_address)
		TextView tv_address;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}

	/**
	 * Stays null until setUpdate is called.
	 */
	public UpdateState updateState;

	public void setUpdate(UpdateState updateState) {
		this.updateState = updateState;
	}

	public interface UpdateState {
		public void update(CityBean bean);
	}

}
