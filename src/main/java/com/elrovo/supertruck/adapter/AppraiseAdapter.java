/*
 * Shows a list of ratings, each with the poster's name, comment text, date and a row of five star
 * images. setData stores the caller's list, and getCount treats a missing list as empty. getView
 * resets all five stars to the normal image first, then fills the texts with fallback wording for
 * an empty name or comment, then lights stars from the rating value. Any exception while filling a
 * row is printed and the row is returned as far as it got.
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
import com.elrovo.supertruck.domain.ShiperRecord;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class AppraiseAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The caller's list, held by reference; null until setData is called.
     */
    private List<ShiperRecord> datas;

    public AppraiseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Does not refresh the view; the caller calls notifyDataSetChanged after setting data, or the
     * list shows stale rows until its next redraw.
     */
    public void setData(List<ShiperRecord> data) {
        datas = data;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder kept in the tag; new rows are inflated against the parent
        // without being attached to it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.shiper_appraise_list_item,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Resetting the stars first keeps a recycled row from showing the previous record's rating
        // when this record is null, has no rating, or has a value that fails to parse.
        holder.rating1.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
        holder.rating2.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
        holder.rating3.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
        holder.rating4.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
        holder.rating5.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
        final ShiperRecord data = datas.get(position);
        // A null record blanks the three texts and returns early, with all stars left at the
        // normal image.
        if (data == null) {
            holder.tv_name.setText("");
            holder.tv_content.setText("");
            holder.tv_date.setText("");
            return convertView;
        }

        try {
            // An empty poster name shows a fixed anonymous placeholder instead.
            if (!StringUtils.isEmpty(data.getPostPerson())) {
                holder.tv_name.setText(data.getPostPerson());
            } else {
                holder.tv_name.setText("无名氏");
            }

            // An empty comment shows a fixed default-praise text, so the content line is never
            // blank.
            if (!StringUtils.isEmpty(data.getEvaluate())) {
                holder.tv_content.setText(data.getEvaluate());
            } else {
                holder.tv_content.setText("系统默认好评");
            }

            // The date is shown as given, with no fallback or formatting.
            holder.tv_date.setText(data.getEvaluateDate());

            // 星星初始化
            if (!StringUtils.isEmpty((data.getEvaluateStar().toString()))) {
                int ratnum = Integer.valueOf((data.getEvaluateStar().toString()));
                // Stars 1 to N get the highlighted image and the rest get the normal one, so 3
                // lights the first three. Values outside 0 to 5 leave all five stars normal.
                if (ratnum == 0) {
                    holder.rating1.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
                    holder.rating2.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
                    holder.rating3.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
                    holder.rating4.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
                    holder.rating5.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
                } else if (ratnum == 1) {
                    holder.rating1.setBackgroundResource(R.drawable.order_owner_icon_star_click);
                    holder.rating2.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
                    holder.rating3.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
                    holder.rating4.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
                    holder.rating5.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
                } else if (ratnum == 2) {
                    holder.rating1.setBackgroundResource(R.drawable.order_owner_icon_star_click);
                    holder.rating2.setBackgroundResource(R.drawable.order_owner_icon_star_click);
                    holder.rating3.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
                    holder.rating4.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
                    holder.rating5.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
                } else if (ratnum == 3) {
                    holder.rating1.setBackgroundResource(R.drawable.order_owner_icon_star_click);
                    holder.rating2.setBackgroundResource(R.drawable.order_owner_icon_star_click);
                    holder.rating3.setBackgroundResource(R.drawable.order_owner_icon_star_click);
                    holder.rating4.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
                    holder.rating5.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
                } else if (ratnum == 4) {
                    holder.rating1.setBackgroundResource(R.drawable.order_owner_icon_star_click);
                    holder.rating2.setBackgroundResource(R.drawable.order_owner_icon_star_click);
                    holder.rating3.setBackgroundResource(R.drawable.order_owner_icon_star_click);
                    holder.rating4.setBackgroundResource(R.drawable.order_owner_icon_star_click);
                    holder.rating5.setBackgroundResource(R.drawable.order_owner_icon_star_normal);
                } else if (ratnum == 5) {
                    holder.rating1.setBackgroundResource(R.drawable.order_owner_icon_star_click);
                    holder.rating2.setBackgroundResource(R.drawable.order_owner_icon_star_click);
                    holder.rating3.setBackgroundResource(R.drawable.order_owner_icon_star_click);
                    holder.rating4.setBackgroundResource(R.drawable.order_owner_icon_star_click);
                    holder.rating5.setBackgroundResource(R.drawable.order_owner_icon_star_click);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        @ViewInject(R.id.tv_name)
        TextView tv_name;
        @ViewInject(R.id.tv_date)
        TextView tv_date;
        @ViewInject(R.id.tv_content)
        TextView tv_content;
        @ViewInject(R.id.rating1)
        private ImageView rating1;
        @ViewInject(R.id.rating2)
        private ImageView rating2;
        @ViewInject(R.id.rating3)
        private ImageView rating3;
        @ViewInject(R.id.rating4)
        private ImageView rating4;
        @ViewInject(R.id.rating5)
        private ImageView rating5;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
