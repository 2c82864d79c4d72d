/*
 * Binds a list of MessageBean items to rows of message_list_item_layout and sends a tap on a row
 * to the screen its message type calls for. getView reuses rows through a ViewHolder kept in the
 * view tag. It fills the title, time and body, shows the unread mark when getIsRead is empty, and
 * shows the bottom bar for types "2" and "8", and for type "3" unless getIsPass is "1". Both tap
 * listeners follow the same bean: types "2" and "8" open the waybill detail with the order id, and
 * type "3" opens one of the auth screens chosen by getIsPass and the "authstatus" value read from
 * the "userInfo" Setting made in the constructor.
 */
package com.elrovo.supertruck.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.domain.MessageBean;
import com.elrovo.supertruck.ui.AuthInfoShowActivity;
import com.elrovo.supertruck.ui.AuthorizedActivity;
import com.elrovo.supertruck.ui.WaybillDatilActivity_V3_2;
import com.elrovo.supertruck.utils.DateUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Preference store opened under the name "userInfo"; only its "authstatus" key is read, and
     * only when a type "3" message is tapped.
     */
    private Setting mSetting;
    /**
     * Backing list, kept by reference rather than copied; getCount treats null as empty.
     */
    private List<MessageBean> datas;
    private LayoutInflater mInflater;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param list    消息数据
     */
    public MessageAdapter(Context context, List<MessageBean> list) {
        this.mContext = context;
        this.datas = list;
        mSetting = new Setting(mContext, "userInfo");
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated with the parent but not attached, since the ListView attaches it;
        // its holder is kept in the tag so reused rows skip the view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.message_list_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageBean data = datas.get(position);
        // A null item blanks every field and removes both listeners, so a reused row keeps nothing
        // of the message it showed before.
        if (data == null) {
            holder.msgtitle.setText("");
            holder.msgtime.setText("");
            holder.msgcontent.setText("");
            holder.msgflag.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.GONE);
            holder.msgcontent.setOnClickListener(null);
            holder.bottomLayout.setOnClickListener(null);
            return convertView;
        }
        // Any exception while binding is printed and the row is returned partly bound, with its
        // taps cleared and the bottom bar hidden, so the list does not crash.
        try {
            holder.msgtitle.setText(data.getMessageTitle());
            holder.msgtime.setText(DateUtils.getSMDate(data.getDate() + ":00"));
            holder.msgcontent.setText(data.getMessage());


            // An empty read flag marks the message unread and shows msgflag; any non-empty value
            // hides it.
            if (StringUtils.isEmpty(data.getIsRead())) {
                holder.msgflag.setVisibility(View.VISIBLE);
            } else {
                holder.msgflag.setVisibility(View.GONE);
            }

            // Each branch sets the bottom bar's visibility, and the shown ones also set its label,
            // because a reused row may carry the state of another type; directLabel puts back the
            // layout's own text after a type "3" row changed it to 认证详情.
            if (data.getMessageType().equals("2") || data.getMessageType().equals("8")) {
                holder.iv_direct.setText(holder.directLabel);
                holder.bottomLayout.setVisibility(View.VISIBLE);
            } else if (data.getMessageType().equals("3")) {
                holder.iv_direct.setText("认证详情");
                holder.bottomLayout.setVisibility(View.VISIBLE);
                // An approved auth message (isPass "1") gets no bottom bar, so only the body can
                // be tapped, and that tap does nothing for it.
                if (data.getIsPass().equals("1")) {
                    holder.bottomLayout.setVisibility(View.GONE);
                }
            } else {
                holder.bottomLayout.setVisibility(View.GONE);
            }

            // The flag view is held final so the listeners can hide it; only the view changes and
            // the bean does not, so the next bind sets it again from getIsRead.
            final TextView view = holder.msgflag;
            holder.msgcontent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The waybill detail opens only for types "2" and "8" when the order type is
                    // not the empty string; the flag becomes INVISIBLE, which keeps its space in
                    // the row.
                    if (!"".equals(data.getOrderType())) {
                        if (data.getMessageType().equals("2") || data.getMessageType().equals("8")) {
                            view.setVisibility(View.INVISIBLE);
                            Intent mIntent = new Intent(mContext, WaybillDatilActivity_V3_2.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("orderId", data.getOrderId());
                            mIntent.putExtras(mBundle);
                            mContext.startActivity(mIntent);
                        }
                    }

                    // From the body, a type "3" message opens AuthorizedActivity only when isPass
                    // is "0" and the saved authstatus is "4"; every other auth case does nothing
                    // here, unlike the bottom bar.
                    if (data.getMessageType().equals("3")) {
                        if (data.getIsPass().equals("0")) {
                            if (mSetting.loadString("authstatus").equals("4")) {
                                Intent mIntent = new Intent(mContext,
                                        com.elrovo.supertruck.ui.AuthorizedActivity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("load", "1");
                                mBundle.putString("ispass", data.getIsPass());
                                mIntent.putExtras(mBundle);
                                mContext.startActivity(mIntent);
                            }
                        }
                    }
                }
            });

            holder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String orderType = data.getOrderType();
                    data.getOrderStatusId();
                    if (!"".equals(orderType)) {
                        if (data.getMessageType().equals("2") || data.getMessageType().equals("8")) {
                            view.setVisibility(View.INVISIBLE);
                            Intent mIntent = new Intent(mContext, WaybillDatilActivity_V3_2.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("orderId", data.getOrderId());
                            mIntent.putExtras(mBundle);
                            mContext.startActivity(mIntent);
                        }
                    }

                    // From the bottom bar, type "3" has three outcomes: isPass "0" with authstatus
                    // "4" opens AuthorizedActivity with load "1"; isPass "0" with any other status
                    // opens AuthInfoShowActivity with load "1"; any other isPass opens
                    // AuthorizedActivity with load "2" and that isPass.
                    if (data.getMessageType().equals("3")) {
                        if (data.getIsPass().equals("0")) {
                            if (mSetting.loadString("authstatus").equals("4")) {
                                Intent mIntent = new Intent(mContext,
                                        AuthorizedActivity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("load", "1");
                                mBundle.putString("ispass", data.getIsPass());
                                mIntent.putExtras(mBundle);
                                mContext.startActivity(mIntent);
                            } else {
                                Intent mIntent = new Intent(mContext, AuthInfoShowActivity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("load", "1");
                                mIntent.putExtras(mBundle);
                                mContext.startActivity(mIntent);
                            }
                        } else {
                            Intent mIntent = new Intent(mContext, AuthorizedActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("load", "2");
                            mBundle.putString("ispass", data.getIsPass());
                            mIntent.putExtras(mBundle);
                            mContext.startActivity(mIntent);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            holder.msgcontent.setOnClickListener(null);
            holder.bottomLayout.setOnClickListener(null);
            holder.bottomLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        @ViewInject(R.id.titleLayout)
        RelativeLayout titleLayout;
        @ViewInject(R.id.msgtitle)
        TextView msgtitle;
        @ViewInject(R.id.msgflag)
        TextView msgflag;
        @ViewInject(R.id.bottomLayout)
        RelativeLayout bottomLayout;
        @ViewInject(R.id.iv_direct)
        TextView iv_direct;
        @ViewInject(R.id.msgtime)
        TextView msgtime;
        @ViewInject(R.id.msgcontent)
        TextView msgcontent;
        CharSequence directLabel;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
            // Read right after injection, before any bind changes the label, so this is the
            // layout's original text.
            directLabel = iv_direct.getText();
        }
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids move when items are inserted or removed.
        return position;
    }
}
