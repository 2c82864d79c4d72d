/*
 * Shows a numbered list of CityBean places and lets the user ask for one to be removed. A bean
 * with an empty area becomes a grey placeholder row, 添加常跑地 plus its number, with an icon;
 * otherwise the row shows its rank and the area name, or the province when the area is "不限". In
 * edit mode, set through setState, a delete icon appears on beans that have an area id. Tapping it
 * posts a DeleteCityBeanEvent through EventBusManager and leaves the list untouched, so removal is
 * up to whoever handles that event.
 */
package com.elrovo.supertruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.eventbus.DeleteCityBeanEvent;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 线路Adapter
 */
public class RouteLineAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CityBean> datas;
    private boolean isEditable;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param datas   地址的数据
     */
    public RouteLineAdapter(Context context, List<CityBean> datas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * 是否可编辑
     *
     * @param isEditable
     */
    public void setState(boolean isEditable) {
        // Only stores the flag; the icons change when the rows are next drawn, for example after
        // notifyDataSetChanged.
        this.isEditable = isEditable;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.routeline_list_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are numbered from 1: position 2 shows rank 3, or 添加常跑地3 as a placeholder.
        final CityBean bean = datas.get(position);
        String area = bean.getArea();
        String pro = bean.getProvience();

        if (StringUtils.isEmpty(area)) {
            holder.rankingTv.setVisibility(View.GONE);
            holder.imageIv.setVisibility(View.VISIBLE);
            holder.addressNameTv.setText("添加常跑地" + (position + 1));
            // Both branches set the colour and both visibilities, since a reused row may have
            // shown the other kind.
            holder.addressNameTv.setTextColor(mContext.getResources().getColor(R.color.color_hui));
        } else {
            holder.addressNameTv.setTextColor(mContext.getResources().getColor(R.color.font2));
            holder.rankingTv.setVisibility(View.VISIBLE);
            holder.imageIv.setVisibility(View.GONE);
            holder.rankingTv.setText(String.valueOf(position + 1));
            if (area.equals("不限")) {
                holder.addressNameTv.setText(pro);
            } else {
                holder.addressNameTv.setText(area);
            }
        }

        if (isEditable
                && !StringUtils.isEmpty(bean.getAreaId())) {
            holder.deleteIv.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIv.setVisibility(View.GONE);
        }

        // The area id is checked again at tap time, so a bean without one never produces an event.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(bean.getAreaId())) {
                    EventBusManager.post(new DeleteCityBeanEvent(bean));
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @ViewInject(R.id.ranking_tv)
        TextView rankingTv;
        @ViewInject(R.id.icon_iv)
        ImageView imageIv;
        @ViewInject(R.id.name_tv)
        TextView addressNameTv;
        @ViewInject(R.id.delete_icon_iv)
        ImageView deleteIv;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes as rows are removed.
        return position;
    }
}
