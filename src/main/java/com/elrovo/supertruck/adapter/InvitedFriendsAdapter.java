/*
 * Lists invited friends by mobile number, showing each friend's authentication status and reward
 * and drawing a divider under every row but the last. The list is kept exactly as given; it may be
 * null, and then nothing is shown.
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
import com.elrovo.supertruck.domain.FriendBean;
import com.elrovo.supertruck.utils.StringUtils;

import java.util.List;

public class InvitedFriendsAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<FriendBean> list;
    private Context mContext;

    public InvitedFriendsAdapter(Context context, List<FriendBean> lsitData) {
        this.mContext = context;
        this.list = lsitData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item;
        // A recycled row reuses the Item stored in its tag instead of looking up its views again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.invited_friends_item, null);
            item = new Item(convertView);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }
        FriendBean bean = list.get(position);

        // The first divider is always hidden, and the second is reset to visible here before the
        // last-row check below can hide it.
        item.dividerIv.setVisibility(View.GONE);
        item.dividerIv2.setVisibility(View.VISIBLE);
        item.nameTv.setText(bean.getMobile());

        // 认证状态
        item.statusTv.setText("");
        // Both texts are cleared first so a recycled row never keeps old text; a status that is
        // empty or is not one of "1" to "4" leaves them blank.
        item.moneyTv.setText("");
        String status = bean.getAuthenticateStatus();
        if (!StringUtils.isEmpty(status)) {
            if (status.equals("1")) {
                item.statusTv.setText("未认证 ");
                item.moneyTv.setText("等待中");
            } else if (status.equals("2")) {
                item.statusTv.setText("已认证 ");

                // For status "2", a missing reward or a reward of "0" shows the waiting text,
                // while any other value is shown followed by 元; for example, "15" becomes "15元".
                if (StringUtils.isEmpty(bean.getReward())) {
                    item.moneyTv.setText("等待中");
                } else {
                    if (bean.getReward().equals("0")) {
                        item.moneyTv.setText("等待中");
                    } else {
                        item.moneyTv.setText(bean.getReward() + "元");
                    }
                }
            } else if (status.equals("3")) {
                item.statusTv.setText("认证中 ");
                item.moneyTv.setText("等待中");
            } else if (status.equals("4")) {
                item.statusTv.setText("认证失败");
                item.moneyTv.setText("等待中");
            }
        }

        // With three friends, rows 0 and 1 keep the second divider and row 2 hides it.
        if (list != null && list.size() >= 1) {
            if (position == list.size() - 1) {
                item.dividerIv2.setVisibility(View.GONE);
            } else {
                item.dividerIv2.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * This static holder finds the row's views by id once per inflated row and holds no reference
     * to the adapter.
     */
    static class Item {
        TextView nameTv;
        TextView statusTv;
        TextView moneyTv;
        ImageView dividerIv;
        ImageView dividerIv2;

        public Item(View view) {
            nameTv = (TextView) view.findViewById(R.id.nametv);
            statusTv = (TextView) view.findViewById(R.id.statustv);
            moneyTv = (TextView) view.findViewById(R.id.moneytv);
            dividerIv = (ImageView) view.findViewById(R.id.line1);
            dividerIv2 = (ImageView) view.findViewById(R.id.line2);
        }
    }
}
