/*
 * Binds truck-length choices in which id "0" is an exclusive "any" option. Selections live in two
 * static lists, ConvertValue.TRUCKLIST for beans and truckLengthList for ids. The constructor pads
 * the caller's list to a multiple of three with blank beans. getView both renders and seeds the
 * selection: when TRUCKLIST is empty, it checks every "0" bean and adds it. The click handler then
 * keeps the two lists and the checked flags consistent.
 */
package com.elrovo.supertruck.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.domain.TruckLengthBean;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/***
 * 承运车长adapter
 */
public class TruckLengthGridViewAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<TruckLengthBean> mList;
	private Context mContext;

	public TruckLengthGridViewAdapter(Context context, List<TruckLengthBean> list) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		// Keeps the caller's own list, so the padding below changes that list. It must be
		// non-null.
		this.mList = list;
		// 补全数据
		int size = mList.size();
		// A size of 7 gives remainder 1, and 3 - 1 = 2 blanks make 9 items. A size of 8 gets one
		// blank. Sizes 0 or 9 give 3 - 0 = 3, which matches neither branch, so nothing is added.
		int sizeResult = size % 3;
		if (3 - sizeResult == 1) {
			TruckLengthBean model = new TruckLengthBean();
			model.setId("");
			model.setValue("");
			model.setChecked(false);
			mList.add(model);
		} else if (3 - sizeResult == 2) {
			TruckLengthBean model = new TruckLengthBean();
			model.setId("");
			model.setValue("");
			model.setChecked(false);
			mList.add(model);
			TruckLengthBean models = new TruckLengthBean();
			models.setId("");
			model.setValue("");
			models.setChecked(false);
			mList.add(models);
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.truck_length_grid_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TruckLengthBean data = mList.get(position);
		try {
			// A null entry shows blank text and has its listener cleared, so a recycled view
			// cannot fire a tap for another bean.
			if (data == null) {
				holder.tv_length.setText("");
				holder.layout_length.setOnClickListener(null);
				return convertView;
			}

			holder.tv_length.setText(data.getValue());
			int size = ConvertValue.TRUCKLIST.size();
			// With no saved selection, every "0" bean is checked and stored. After a tap empties
			// TRUCKLIST, the next bind therefore falls back to "0". Every bean needs a non-null
			// id, because equals is called on it.
			if (size == 0) {
				for (TruckLengthBean bean : mList) {
					if (bean.getId().equals("0")) {
						bean.setChecked(true);
						ConvertValue.TRUCKLIST.add(bean);
					}
				}
			} else {
				// Only ever sets checked to true. Unchecking happens solely in the click handler.
				for (TruckLengthBean bean : ConvertValue.TRUCKLIST) {
					if (data.getId().equals(bean.getId())) {
						data.setChecked(true);
					}
				}
			}

			// Checked lengths are drawn in the highlight color and the others in the normal color.
			if (data.isChecked()) {
				holder.tv_length.setTextColor(Color.parseColor("#ff7f01"));
			} else {
				holder.tv_length.setTextColor(Color.parseColor("#636363"));
			}

			// Hides the divider on every third cell (positions 2, 5, 8 and so on) and on padding
			// cells, whose id is "".
			if (position % 3 == 2 || data.getId().equals("")) {
				holder.iv_address_line_space.setVisibility(View.GONE);
			} else {
				holder.iv_address_line_space.setVisibility(View.VISIBLE);
			}
			holder.layout_length.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String truckid = data.getId();
					// Padding cells have an empty id, so taps on them do nothing.
					if (!StringUtils.isEmpty(truckid)) {
						// Tapping "0" always selects it and never toggles it off. It clears both
						// lists and unchecks every other bean. It is not put back into TRUCKLIST
						// here: notifyDataSetChanged rebinds the rows, and the empty-list seeding
						// in getView adds it again. The return skips the add and remove steps
						// below.
						if (truckid.equals("0")) {
							ConvertValue.TRUCKLIST.clear();
							ConvertValue.truckLengthList.clear();
							data.setChecked(true);
							for (TruckLengthBean model : mList) {
								if (!model.getId().equals("0")) {
									model.setChecked(false);
								}
							}
							notifyDataSetChanged();
							return;
						} else {
							boolean isChecked = data.isChecked();
							data.setChecked(!isChecked);
						}
						// A newly checked length is appended to both lists. Every "0" bean is then
						// dropped from TRUCKLIST, one "0" id is removed from truckLengthList, and
						// the "0" cells are unchecked.
						if (data.isChecked()) {
							ConvertValue.TRUCKLIST.add(data);
							ConvertValue.truckLengthList.add(data.getId());
							List<TruckLengthBean> lists = new ArrayList<TruckLengthBean>();
							for (TruckLengthBean model : ConvertValue.TRUCKLIST) {
								if (model.getId().equals("0")) {
									lists.add(model);
								}
							}
							ConvertValue.TRUCKLIST.removeAll(lists);
							ConvertValue.truckLengthList.remove("0");
							for (TruckLengthBean model : mList) {
								if (model.getId().equals("0")) {
									model.setChecked(false);
									notifyDataSetChanged();
								}
							}
						} else {
							// Unchecking removes every TRUCKLIST bean with this id and one
							// matching id per removed bean from truckLengthList. If TRUCKLIST
							// becomes empty, the rebind re-selects "0".
							List<TruckLengthBean> lists = new ArrayList<TruckLengthBean>();
							for (TruckLengthBean model : ConvertValue.TRUCKLIST) {
								if (model.getId().equals(data.getId())) {
									lists.add(model);
								}
							}
							ConvertValue.TRUCKLIST.removeAll(lists);
							for (TruckLengthBean model : lists) {
								ConvertValue.truckLengthList.remove(model.getId());
							}
							notifyDataSetChanged();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public static class ViewHolder {
		@ViewInject(R.id.layout_length)
		RelativeLayout layout_length;
		@ViewInject(R.id.iv_address_line_space)
		ImageView iv_address_line_space;// 分割线
		@ViewInject(R.id.tv_length)
		TextView tv_length;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}

}
