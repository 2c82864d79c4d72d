/*
 * Shows truck types in a three-column grid where the user can pick several, with the id "0" entry
 * acting as a choice that excludes all the others. The constructor pads the list with blank
 * entries so the last row is full. getView colours each cell by its checked flag and attaches a
 * click handler. Each click toggles flags on the beans in the list, then rebuilds
 * ConvertValue.TRUCKTYPELIST and truckTypethList from the checked beans. Checked flags live on the
 * beans themselves, and ConvertValue holds references to the checked ones.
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
import com.elrovo.supertruck.domain.TruckTypesBean;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class TruckTypeGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	/**
	 * This is the caller's list, held by reference and grown in place by the constructor's
	 * padding; clicks read and set its checked flags.
	 */
	private List<TruckTypesBean> mList;

	public TruckTypeGridViewAdapter(Context context, List<TruckTypesBean> list) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.mList = list;

		if (mList != null) {

			// 补齐空白项, 使每行都有3个item
			int flag = mList.size() % 3;
			// flag is the number of blanks to add. A size of 7 gives 7 % 3 = 1 and 3 - 1 = 2
			// blanks. A size of 6 gives 3, which neither branch handles, so nothing is added.
			flag = 3 - flag;

			if (flag == 1) {

				// Blank entries have an empty id and value, so getView hides their divider and
				// their clicks skip the toggle.
				TruckTypesBean model = new TruckTypesBean();
				model.setId("");
				model.setValue("");
				mList.add(model);

			} else if (flag == 2) {

				TruckTypesBean model1 = new TruckTypesBean();
				model1.setId("");
				model1.setValue("");

				TruckTypesBean model2 = new TruckTypesBean();
				model2.setId("");
				model2.setValue("");

				mList.add(model1);
				mList.add(model2);

			}
		}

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
		ViewHolder holder;

		// A view is inflated only when no recycled one is offered; the holder rides along as the
		// view's tag so recycled cells skip the id lookups.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.truck_length_grid_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TruckTypesBean data = mList.get(position);
		// A null entry is shown empty and its listener is dropped, so a recycled cell keeps no
		// click handler from its previous row.
		if (data == null) {
			holder.tv_length.setText("");
			holder.layout_length.setOnClickListener(null);
			return convertView;
		}

		try {

			holder.tv_length.setText(data.getValue());

			// With nothing selected, a new checked id "0" entry seeds the shared selection. It is
			// a separate object, so this row's own data is not marked on this pass.
			if (ConvertValue.TRUCKTYPELIST.size()==0){
				// 被选择的车型为空时 将选择不限类型的item checked设为true
				TruckTypesBean model = new TruckTypesBean();
				model.setValue("不限");
				model.setId("0");
				model.setChecked(true);
				ConvertValue.TRUCKTYPELIST.add(model);
			}else {
				// 给选中车型的bean
				for (TruckTypesBean model:ConvertValue.TRUCKTYPELIST){

					// This only sets the flag when the row's id matches a selected bean and never
					// clears it; unchecking happens only in the click handler.
					if (data.getId().equals(model.getId())){

						data.setChecked(true);

					}


				}


			}

			if (data.isChecked()){
				holder.tv_length.setTextColor(Color.parseColor("#ff7f01"));
			}else {
				holder.tv_length.setTextColor(Color.parseColor("#636363"));
			}


			// The divider shows only after real entries outside the last column. Position 4 gives
			// 4 % 3 = 1 and shows it; position 5 gives 2 and hides it.
			if (position % 3 != 2 && !data.getId().equals("")) {

				holder.iv_address_line_space.setVisibility(View.VISIBLE);
			} else {

				holder.iv_address_line_space.setVisibility(View.GONE);
			}

			// The holder is copied into a final local so the anonymous listener can reach this
			// cell's views.
			final ViewHolder viewHolder = holder;
			holder.layout_length.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 当id为0时为选择所有车型
					String truckid = data.getId();

					// Padding entries have an empty id, so clicking them changes no flag, but the
					// shared lists below are still rebuilt.
					if (!StringUtils.isEmpty(truckid)){

						if (truckid.equals("0")){
							// 改变选中item的颜色
							boolean ischecked = data.isChecked();
							data.setChecked(!ischecked);
							if (data.isChecked()){
								viewHolder.tv_length.setTextColor(Color.parseColor("#ff7f01"));
								// 如果此item 被选中 将其他item的选中状态设为false
								for (TruckTypesBean model:mList){
									if (!model.getId().equals("0")){

										model.setChecked(false);

									}
								}
							}else {
								viewHolder.tv_length.setTextColor(Color.parseColor("#636363"));
							}

						}else {
							// 改变选中item的颜色
							boolean ischecked = data.isChecked();
							data.setChecked(!ischecked);
							if (data.isChecked()){
								viewHolder.tv_length.setTextColor(Color.parseColor("#ff7f01"));
								// 如果此item 被选中 将id为0的item的选中状态设为false
								for (TruckTypesBean model:mList){
									if (model.getId().equals("0")){

										model.setChecked(false);

									}
								}
							}else {
								viewHolder.tv_length.setTextColor(Color.parseColor("#636363"));
							}

						}

					}

					// Every cell is redrawn so the flags cleared in the loops above show in their
					// colours.
					notifyDataSetChanged();

					// Both shared lists are rebuilt from scratch after every click, in mList
					// order. If nothing stays checked, TRUCKTYPELIST ends up empty and the next
					// getView seeds the id "0" entry again.
					ConvertValue.truckTypethList.clear();
					ConvertValue.TRUCKTYPELIST.clear();

					for (TruckTypesBean model:mList){

						if (model.isChecked()){

							// 被选中的车型集合
							ConvertValue.TRUCKTYPELIST.add(model);

							// 被选中车型id的集合
							ConvertValue.truckTypethList.add(model.getId());

						}
					}

				}
			});

		} catch (Exception e) {
			// Any error while binding is only printed, and the cell keeps whatever was set before
			// it.
			e.printStackTrace();
		}

		return convertView;
	}

	public static class ViewHolder {

		@ViewInject(R.id.tv_length)
		TextView tv_length;

		@ViewInject(R.id.iv_address_line_space)
		ImageView iv_address_line_space;

		@ViewInject(R.id.layout_length)
		RelativeLayout layout_length;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}

	}

}
