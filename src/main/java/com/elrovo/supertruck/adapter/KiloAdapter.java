/*
 * Lists waybills grouped by a sort key, with each row giving the route, distance, date and driving
 * time, and the first row of each group carrying a title header. Each item's sort key is parsed as
 * an integer to form its section, getPositionForSection finds the first row with that number, and
 * getView uses both to place headers and to hide the divider before a new group. getDateTitle
 * builds the header text by comparing the group's key with the key TimeUtile derives from the
 * current time. The sender's and receiver's area lists are condensed into short place names before
 * being joined.
 */
package com.elrovo.supertruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.domain.AddressBean;
import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.utils.TimeUtile;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class KiloAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private List<WaybillBean> mDataList = new ArrayList<WaybillBean>();

    public KiloAdapter(Context context, List<WaybillBean> dataList) {
        mContext = context;
        // The caller's list becomes the adapter's list, so setDataList and addDataList change it
        // directly.
        this.mDataList = dataList;
    }

    /**
     * Clears and refills the held list; a null argument leaves it empty and still redraws.
     */
    public void setDataList(List<WaybillBean> dataList) {
        clear();
        if (dataList != null) {
            this.mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the items; a null argument is ignored without a redraw.
     */
    public void addDataList(List<WaybillBean> dataList) {
        if (dataList != null) {
            this.mDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        int count = this.mDataList.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view tagged with something other than a ViewHolder is replaced by a fresh
        // inflation, so the cast below always gets this adapter's holder.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.kilo_item_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();

        WaybillBean waybillBean = mDataList.get(position);
        // Every sort key must be a decimal integer string, because a non-numeric one makes
        // Integer.parseInt throw NumberFormatException here.
        int section = getSectionForPosition(position);
        // Only the first row of each key shows the header; for example, keys 5, 5, 6 give headers
        // on rows 0 and 2.
        if (position == getPositionForSection(section)) {
            viewHolder.header.setVisibility(View.VISIBLE);
            viewHolder.header.setText(getDateTitle(waybillBean.getSortLetter()));
        } else {
            viewHolder.header.setVisibility(View.GONE);
        }

        String senderAddress = "";
        String receiverAddress = "";
        AddressBean senderAddressModel = waybillBean.getSender();
        if (senderAddressModel != null) {
            List<String> senderareaList = senderAddressModel.getAreaList();//始发地市区
            // At least three area names are needed; with fewer, or with none, the sender part
            // stays empty and the route line below is cleared.
            if (senderareaList != null && senderareaList.size() > 2) {
                String area0 = senderareaList.get(0);
                String area1 = senderareaList.get(1);
                String area2 = senderareaList.get(2);
                // Repeated names are collapsed: ["A","A","A"] gives "A", ["A","A","B"] gives "AB",
                // and ["A","B","C"] gives "AB", so the third name is used only when the first two
                // match.
                if (area0.equals(area1)) {
                    if (area1.equals(area2)) {// 三个相同
                        senderAddress = area1;
                    } else {// 前两个相同
                        senderAddress = area1 + area2;
                    }
                } else {
                    senderAddress = area0 + area1;
                }
            }
        }
        AddressBean receiverAddressModel = waybillBean.getReceiver();
        if (receiverAddressModel != null) {
            List<String> receiverareaList = receiverAddressModel.getAreaList();//目的地市区
            // The receiver's names follow the same three-name rule as the sender's.
            if (receiverareaList != null && receiverareaList.size() > 2) {
                String area0 = receiverareaList.get(0);
                String area1 = receiverareaList.get(1);
                String area2 = receiverareaList.get(2);
                if (area0.equals(area1)) {
                    if (area1.equals(area2)) {// 三个相同
                        receiverAddress = area1;
                    } else {// 前两个相同
                        receiverAddress = area1 + area2;
                    }
                } else {
                    receiverAddress = area0 + area1;
                }
            }
        }
        String submitOrderTime = waybillBean.getSubmitOrderTime();// 日期
        String driveDistance = waybillBean.getDriveDistance();// 里程
        String driveTime = waybillBean.getDriveTime();// 时间

        // The route shows only when both ends resolved, joined as sender-receiver; otherwise it is
        // cleared so a recycled row keeps no old route.
        if (!StringUtils.isEmpty(senderAddress) && !StringUtils.isEmpty(receiverAddress)) {// 地址
            viewHolder.addr.setText(senderAddress + "-" + receiverAddress);
        } else {
            viewHolder.addr.setText("");
        }
        // Each empty field sets its view to an empty string, so a recycled row never shows the
        // previous waybill's value.
        if (!StringUtils.isEmpty(driveDistance)) {// 里程
            viewHolder.kilo.setText(driveDistance + "公里");
        } else {
            viewHolder.kilo.setText("");
        }
        if (!StringUtils.isEmpty(submitOrderTime)) {// 日期
            viewHolder.date.setText(submitOrderTime.replace("-", "."));
        } else {
            viewHolder.date.setText("");
        }
        if (!StringUtils.isEmpty(driveTime)) {// 时间
            viewHolder.time.setText("用时" + driveTime + "小时");
        } else {
            viewHolder.time.setText("");
        }

        // The last row, and any row whose next row starts a new key, hide the divider with
        // INVISIBLE so the row height stays the same.
        if (position == mDataList.size() - 1) {
            viewHolder.line1.setVisibility(View.INVISIBLE);
        } else if (position < mDataList.size() - 1) {

            // 下一项是新分组的首项时隐藏分割线
            section = getSectionForPosition(position + 1);
            if (position + 1 == getPositionForSection(section)) {
                viewHolder.line1.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.line1.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private void clear() {
        this.mDataList.clear();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * This is a linear scan for the first row whose parsed key equals the section, returning -1
     * when none does. Because getView may call it twice per row, each bind can walk the list
     * twice.
     */
    @Override
    public int getPositionForSection(int secton) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mDataList.get(i).getSortLetter();
            int firstChar = Integer.parseInt(sortStr);
            if (firstChar == secton) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return Integer.parseInt(mDataList.get(position).getSortLetter());
    }

    /**
     * A key equal to the current key reads as 本月. Otherwise the last two characters are shown with
     * 月 when the rest of the key matches the rest of the current key, and as rest.last-two when it
     * does not. A key shorter than two characters makes substring throw before the try block.
     */
    private String getDateTitle(String sortLetter) {
        String datetitle = "";
        String now = TimeUtile.parseAccountMoneyDate(TimeUtile.getDate(System.currentTimeMillis()));
        if (sortLetter.equals(now)) {
            datetitle = "本月";
        } else {
            String dateyear = sortLetter.substring(0, sortLetter.length() - 2);
            String nowyear = now.substring(0, now.length() - 2);
            String lastdate = sortLetter.substring(sortLetter.length() - 2, sortLetter.length());
            try {
                if (dateyear.equals(nowyear)) {
                    datetitle = lastdate + "月";
                } else {
                    datetitle = dateyear + "." + lastdate;
                }
            } catch (Exception e) {
            }
        }
        return datetitle;
    }


    /**
     * This holder is filled by xUtils annotation injection from the row view.
     */
    class ViewHolder {
        @ViewInject(R.id.tv_header)
        TextView header;
        @ViewInject(R.id.tv_addr)
        TextView addr;
        @ViewInject(R.id.tv_kilo)
        TextView kilo;
        @ViewInject(R.id.tv_date)
        TextView date;
        @ViewInject(R.id.tv_time)
        TextView time;
        @ViewInject(R.id.line1)
        View line1;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
