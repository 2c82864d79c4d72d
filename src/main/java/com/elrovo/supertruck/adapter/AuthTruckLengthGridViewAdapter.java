/*
 * Shows truck lengths in a three-column grid and lets the user pick at most one. The constructor
 * pads the list with blank entries so the last row is full, and blank entries are drawn but ignore
 * clicks. The current choice lives in the shared static list ConvertValue.currentLength, which
 * getView reads to mark the matching bean as checked and the click handler rewrites. Each click
 * flips the bean's checked flag, updates the shared list and refreshes the whole grid.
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

import java.util.List;

/**
 * 车长选择的Grid适配类
 */
public class AuthTruckLengthGridViewAdapter extends BaseAdapter {

    private List<TruckLengthBean> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public AuthTruckLengthGridViewAdapter(Context context, List<TruckLengthBean> List) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The caller's list is kept and padded in place, so the caller sees the blank entries too.
        mList = List;
        // 补齐空白项，使每行都有3个
        int residue = mList.size() % 3;
        int result = 3 - residue;
        if (result == 1) {
            TruckLengthBean truckLengthBean = new TruckLengthBean();
            truckLengthBean.setId("");
            truckLengthBean.setValue("");
            mList.add(truckLengthBean);

        } else if (result == 2) {
            TruckLengthBean truckLengthBean1 = new TruckLengthBean();
            truckLengthBean1.setId("");
            truckLengthBean1.setValue("");
            mList.add(truckLengthBean1);


            TruckLengthBean truckLengthBean2 = new TruckLengthBean();
            truckLengthBean2.setId("");
            truckLengthBean2.setValue("");
            mList.add(truckLengthBean2);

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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.truck_length_grid_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TruckLengthBean data = mList.get(position);

        try {
            holder.tv_length.setText(data.getValue());
            // A bean whose id matches the shared selection is marked checked here, so a choice
            // made before this adapter existed shows on first draw.
            if (ConvertValue.currentLength != null && ConvertValue.currentLength.size() != 0) {
                TruckLengthBean model = ConvertValue.currentLength.get(0);
                if (data.getId().equals(model.getId())) {
                    data.setChecked(true);
                }
            }
            if (data.isChecked()) {
                holder.tv_length.setTextColor(Color.parseColor("#ff7f01"));
            } else {
                holder.tv_length.setTextColor(Color.parseColor("#636363"));
            }

            // The vertical separator shows only after columns 0 and 1 of a real item; position 5
            // is column 2 (5 % 3 == 2), and blank padding has an empty id, so both hide it.
            if ((position % 3) != 2) {
                if (!StringUtils.isEmpty(data.getId())) {
                    holder.iv_address_line_space.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_address_line_space.setVisibility(View.GONE);
                }
            }else{
                holder.iv_address_line_space.setVisibility(View.GONE);
            }

            // 点击事件
            holder.layout_length.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String truckid = data.getId();
                    // 为空则不进入点击范围
                    if (!StringUtils.isEmpty(truckid)) {
                        boolean isChecked = data.isChecked();
                        isChecked = isChecked ? false : true;
                        data.setChecked(isChecked);


                        // Selecting replaces the single shared element and clears the flag on
                        // every other bean, so at most one stays checked.
                        if (isChecked) {
                            // 如果选择清空集合，重新存入新元素
                            // 集合中只存放一个元素
                            ConvertValue.currentLength.clear();
                            ConvertValue.currentLength.add(data);
                            //将其他的数据选择中的状态改变
                            for (TruckLengthBean model : mList) {
                                if (!model.getId().equals(data.getId())) {
                                    model.setChecked(false);
                                }
                            }
                        } else {
                            // 如果只有一个元素,则查找如果Id相等取消该Id
                            TruckLengthBean item = ConvertValue.currentLength.get(0);
                            if (item.getId().equals(data.getId())) {
                                ConvertValue.currentLength.remove(0);
                            }
                        }
                    }
                    // Runs even for blank cells, redrawing every cell so the color changes show.
                    notifyDataSetChanged();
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
        @ViewInject(R.id.tv_length)
        TextView tv_length;
        @ViewInject(R.id.iv_address_line_space)
        ImageView iv_address_line_space;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
