/*
 * Draws truck types as a three-column, single-choice grid and shares the choice with other screens
 * through the static list ConvertValue.currentType. The constructor pads the caller's list with
 * blank beans. getView marks a cell checked when its id matches the stored choice, colors it by
 * its checked flag, and installs a click listener. The listener updates the flags and the shared
 * list, then redraws the grid. Blank cells carry an empty id, get no divider and ignore clicks.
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

/**
 * 车型选择的Grid适配类 (认证). Single choice: the picked bean is the only element of
 * ConvertValue.currentType, and its checked flag is what AuthTruckTypeChooseActivity reads.
 */
public class AuthTruckTypeGridViewAdapter extends BaseAdapter {

	private List<TruckTypesBean> mList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	/**
	 * The caller's list is padded in place with blank entries (empty id and value) until its size
	 * is a multiple of 3, so that every grid row is full.
	 */
	public AuthTruckTypeGridViewAdapter(Context context, List<TruckTypesBean> list) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mList = list;
		// 补齐空白项，使每行都有3个
		int residue = mList.size() % 3;
		// Seven types give residue 1 and result 2, so two blanks bring the list to 9. Eight types
		// give result 1. Six types give result 3, which neither branch handles, so nothing is
		// added.
		int result = 3 - residue;
		if (result == 1) {
			TruckTypesBean typeBean = new TruckTypesBean();
			typeBean.setId("");
			typeBean.setValue("");
			mList.add(typeBean);
		} else if (result == 2) {
			TruckTypesBean typeBean1 = new TruckTypesBean();
			typeBean1.setId("");
			typeBean1.setValue("");
			mList.add(typeBean1);

			TruckTypesBean typeBean2 = new TruckTypesBean();
			typeBean2.setId("");
			typeBean2.setValue("");
			mList.add(typeBean2);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_auth_truck_type, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TruckTypesBean data = mList.get(position);

		// Any exception during binding is printed and the convertView is still returned, possibly
		// only partly updated.
		try {
			holder.tv_type.setText(data.getValue());
			// The bean kept in ConvertValue.currentType is drawn as checked.
			if (ConvertValue.currentType != null && ConvertValue.currentType.size() != 0) {
				TruckTypesBean model = ConvertValue.currentType.get(0);
				// This only ever sets a flag to true. Clearing the other beans' flags is done by
				// the click handler.
				if (data.getId().equals(model.getId())) {
					data.setChecked(true);
				}
			}
			if (data.isChecked()) {
				holder.tv_type.setTextColor(Color.parseColor("#ff7f01"));
			} else {
				holder.tv_type.setTextColor(Color.parseColor("#636363"));
			}

			// 分隔线只显示在前两列的有效项右侧
			if ((position % 3) != 2 && !StringUtils.isEmpty(data.getId())) {
				holder.iv_type_line_space.setVisibility(View.VISIBLE);
			} else {
				holder.iv_type_line_space.setVisibility(View.GONE);
			}

			// 点击事件
			holder.layout_type.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String typeId = data.getId();
					// 空白项不响应点击
					if (!StringUtils.isEmpty(typeId)) {
						// Tapping an already checked cell unchecks it.
						boolean isChecked = !data.isChecked();
						data.setChecked(isChecked);
						if (isChecked) {
							// 集合中只存放一个元素
							ConvertValue.currentType.clear();
							// The bean itself is stored, so the checked flag other screens read is
							// the same one this grid toggles.
							ConvertValue.currentType.add(data);
							// Resets every other bean, blanks included, because a previously
							// checked type may still carry its flag.
							for (TruckTypesBean model : mList) {
								if (!model.getId().equals(typeId)) {
									model.setChecked(false);
								}
							}
						} else {
							// Removes the stored choice only when it is this very type, so
							// unchecking never drops a different selection.
							if (ConvertValue.currentType.size() != 0
									&& ConvertValue.currentType.get(0).getId().equals(typeId)) {
								ConvertValue.currentType.remove(0);
							}
						}
					}
					// Runs on every click, blank cells included, so colors and dividers are
					// redrawn from the updated flags.
					notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public static class ViewHolder {
		@ViewInject(R.id.layout_type)
		RelativeLayout layout_type;
		@ViewInject(R.id.tv_type)
		TextView tv_type;
		@ViewInject(R.id.iv_type_line_space)
		ImageView iv_type_line_space;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
