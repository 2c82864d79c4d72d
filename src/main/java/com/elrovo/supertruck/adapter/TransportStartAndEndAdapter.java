/*
 * Binds a grid of cities from which one start or end address is picked.
 * ConvertValue.isStartAddress (1 for start, 2 for end) selects which stored list marks a row as
 * checked, and checked rows get a different text color. Tapping a row with a non-empty area id
 * toggles it, posts a StartEndEvent through EventBusManager if it became checked, and finishes the
 * hosting Activity. The chosen city therefore leaves this screen as an event, not as a return
 * value.
 */
package com.elrovo.supertruck.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.eventbus.StartEndEvent;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/***
 * 承运地址adapter
 */
public class TransportStartAndEndAdapter extends BaseAdapter {

    /**
     * An Activity rather than a plain Context, because a tap closes it with finish().
     */
    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    private List<CityBean> mList;

    public TransportStartAndEndAdapter(Activity context, List<CityBean> list) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mContext = context;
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

            // Cells with an empty name, such as padding cells, never show a divider, whatever
            // their position.
            if (StringUtils.isEmpty(data.getArea())) {
                holder.iv_address_line_space.setVisibility(View.GONE);
            }
            // 1: start address, 2: end address
            int isStartAndEnd = ConvertValue.isStartAddress;
            // Any value other than 1 or 2 leaves each bean's checked state as it already is.
            if (isStartAndEnd == 1) {
                // Only the first stored bean is compared, so at most that one area id is marked. A
                // null area id on it throws, and the catch below prints the exception and leaves
                // the row half bound.
                if (ConvertValue.ADDRESSLISTSTART.size() > 0) {
                    List<CityBean> cityList = ConvertValue.ADDRESSLISTSTART;
                    if (cityList != null
                            && cityList.get(0).getAreaId()
                            .equals(data.getAreaId())) {
                        // Checked is only ever set to true here, so a bean stays checked across
                        // later binds even if the stored list changes.
                        data.setChecked(true);
                    }
                }
            } else if (isStartAndEnd == 2) {
                if (ConvertValue.ADDRESSLISTEND.size() > 0) {
                    List<CityBean> cityList = ConvertValue.ADDRESSLISTEND;
                    if (cityList != null
                            && cityList.get(0).getAreaId()
                            .equals(data.getAreaId())) {
                        data.setChecked(true);
                    }
                }
            }
            if (data.isChecked()) {
                holder.tv_address.setTextColor(mContext.getResources()
                        .getColor(R.color.font4));
            } else {
                holder.tv_address.setTextColor(mContext.getResources()
                        .getColor(R.color.font2));
            }
            // 设置监听事件
            holder.layout_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cells with an empty area id ignore taps and keep the screen open.
                    if (!StringUtils.isEmpty(data.getAreaId())) {
                        boolean isChecked = data.isChecked();
                        // Tapping an already checked row unchecks it and posts nothing, yet the
                        // screen still finishes.
                        data.setChecked(!isChecked);
                        if (data.isChecked()) {
                            EventBusManager.post(new StartEndEvent(data));
                        }
                        mContext.finish();
                    }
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
        @ViewInject(R.id.container)
        RelativeLayout containerRel;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

}
