/*
 * Binds supply orders to list rows and handles two row actions: viewing the shipper and grabbing
 * an order by phoning the shipper. The row layout depends on whether the context is a
 * SubWayBillActivity. The user's auth status, running-order flag and mobile are read from the
 * "userInfo" Setting, and DBUtils keeps which orders this mobile has already contacted so those
 * rows show a contact icon. A grab tap branches on auth status: statuses "1", "3" and "4" open an
 * auth notice, and "2" opens either a notice that a running order blocks grabbing or a contact
 * dialog. Confirming the contact dialog saves the contact, places the call and refreshes the list.
 */
package com.elrovo.supertruck.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.TelephoneCtrler;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.ContactBean;
import com.elrovo.supertruck.domain.MessageBean;
import com.elrovo.supertruck.domain.SupplyBean;
import com.elrovo.supertruck.eventbus.MessageNoticeEvent;
import com.elrovo.supertruck.ui.AuthorizedActivity;
import com.elrovo.supertruck.ui.ShiperDetailActivity;
import com.elrovo.supertruck.ui.SubWayBillActivity;
import com.elrovo.supertruck.ui.SuperMeActivity;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.utils.TimeUtile;
import com.elrovo.supertruck.widget.ContactDialog;
import com.elrovo.supertruck.widget.SingleDialog;

import java.util.List;

public class SupplyAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<SupplyBean> datas;
    /**
     * Notice shown while an order is running; checking it for null or not showing keeps repeated
     * taps from stacking dialogs.
     */
    private SingleDialog mDialog;
    /**
     * Dialog offering to call the shipper; it is rebuilt for each tap that finds it absent or
     * hidden, so it always carries the tapped row's number.
     */
    private ContactDialog mContactDialog = null;
    private Setting setting;
    private DBUtils mDbUtils;
    /**
     * Auth notice dialog, built by noticeWindow only when absent or not showing.
     */
    Dialog dialog;

    public SupplyAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Every later read of authstatus, isrun and mobile goes through this "userInfo" store, and
        // the call confirm writes to it too.
        setting = new Setting(mContext, "userInfo");
        mDbUtils = new DBUtils(mContext);
    }

    public void setData(List<SupplyBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Both layouts must provide every id looked up below, since the same holder code
            // serves both.
            if (mContext instanceof SubWayBillActivity) {
                convertView = mInflater.inflate(R.layout.sub_supply_list_item, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.supply_list_item, parent, false);
            }
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_startaddress = (TextView) convertView.findViewById(R.id.tv_startaddress);
            holder.tv_endaddress = (TextView) convertView.findViewById(R.id.tv_endaddress);
            holder.tv_product = (TextView) convertView.findViewById(R.id.tv_product);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_length = (TextView) convertView.findViewById(R.id.tv_length);
            holder.tv_cumpany = (TextView) convertView.findViewById(R.id.tv_cumpany);
            holder.iv_contact = (ImageView) convertView.findViewById(R.id.iv_contact);
            holder.layout_rob = (RelativeLayout) convertView.findViewById(R.id.layout_rob);
            holder.layout_shiper = (LinearLayout) convertView.findViewById(R.id.layout_shiper);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SupplyBean data = datas.get(position);
        // These fields and both listeners are reset before binding so a recycled row shows nothing
        // from its earlier bean, even when the bean is null or binding stops part way.
        holder.tv_length.setText("");
        holder.tv_cumpany.setText("");
        holder.iv_contact.setVisibility(View.GONE);
        holder.layout_shiper.setOnClickListener(null);
        holder.layout_rob.setOnClickListener(null);
        // A null bean yields a blank row with no click actions.
        if (data == null) {
            holder.tv_time.setText("");
            holder.tv_startaddress.setText("");
            holder.tv_endaddress.setText("");
            holder.tv_product.setText("");
            holder.tv_count.setText("");
            holder.tv_price.setText("");
            return convertView;
        }
        // Any exception while binding, such as a null sender, receiver or company info, is caught
        // and printed, leaving the row partly filled and, if it happens before the listeners are
        // set, with no click actions.
        try {
            // 日期
            long submitTime = TimeUtile.stringToLong(data.getSubmitOrderTime() + ":00",
                    "yyyy-MM-dd HH:mm:ss");
            // The submit time is stored to the minute, so ":00" is appended to fit the seconds
            // pattern, then it is shown as a relative time.
            holder.tv_time.setText(TimeUtile.onGetTimeAgo(submitTime));
            // 起始地址
            String startaddress = CommonUtils.getAdddress(data.getSender().getAreaList())
                    .replaceAll("[^\\x00-\\xff]", "**");
            if (startaddress.length() > 12) startaddress.substring(0,12);
            holder.tv_startaddress.setText(CommonUtils.getAdddress(data.getSender()
                    .getAreaList()));
            startaddress = CommonUtils.getAdddress(data.getReceiver().getAreaList()).replaceAll(
                    "[^\\x00-\\xff]", "**");
            if (startaddress.length() > 12) startaddress.substring(0,12);
            holder.tv_endaddress.setText(CommonUtils.getAdddress(data.getReceiver()
                    .getAreaList()));
            // Removes the literal two-character sequence "/n", not newline characters.
            String text = data.getProductName().replace("/n", "");
            holder.tv_product.setText(text);

            // 数量
            holder.tv_count.setText(data.getCount() + data.getUnit());
            // 运费
            if (data.getOrderPrice() == "0" || data.getOrderPrice().equals("0")) {
                // A price of "0" shows the phone-negotiation text instead of an amount; any other
                // value is shown with the yuan suffix.
                holder.tv_price.setText("电话议价");
            } else {
                holder.tv_price.setText(data.getOrderPrice() + "元");
            }
            // The length text is the truck type, when present, followed by the length; the meters
            // suffix is added unless the length id is "106".
            if (!StringUtils.isEmpty(data.getRequireTruckType())) {
                if (data.getRequireTruckLengthId().equals("106")) {
                    holder.tv_length.setText(data.getRequireTruckType()
                            + data.getRequireTruckLength());
                } else {
                    holder.tv_length.setText(data.getRequireTruckType()
                            + data.getRequireTruckLength() + "米");
                }
            } else {
                if (data.getRequireTruckLengthId().equals("106")) {
                    holder.tv_length.setText(data.getRequireTruckLength());
                } else {
                    holder.tv_length.setText(data.getRequireTruckLength() + "米");
                }
            }

            // The icon shows when the database has a contact for this order and the logged-in
            // mobile, which is what the call confirm below saves.
            ContactBean mBean = mDbUtils.getContact(data.getOrderId(),
                    setting.loadString("mobile"));
            if (mBean != null) {
                holder.iv_contact.setVisibility(View.VISIBLE);
            } else {
                holder.iv_contact.setVisibility(View.GONE);
            }
            // 货主公司
            if (data.getCompanyInfo().getHasSendCount() == "0"
                    || data.getCompanyInfo().getHasSendCount().equals("0")) {
                // A send count of "0" shows only the company name; any other count is appended
                // after two spaces.
                holder.tv_cumpany.setText(data.getCompanyInfo().getCompany());
            } else {
                holder.tv_cumpany.setText(data.getCompanyInfo().getCompany() + "  发货数"
                        + data.getCompanyInfo().getHasSendCount());
            }

            // 点击查看货主点击事件
            holder.layout_shiper.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Opening the shipper detail needs a network and auth status "2"; under any
                    // other status the tap does nothing.
                    if (!NetUtils.isNetworkConnected(mContext)) {
                        CommonToast.showShortToastMessage("网络异常，请稍候再试");
                        return;
                    }
                    if (setting.loadString("authstatus").equals("2")) {
                        Intent mIntent = new Intent(mContext, ShiperDetailActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("companyId", data.getCompanyInfo()
                                .getCompanyId());
                        mBundle.putString("orderId", data.getOrderId());
                        mIntent.putExtras(mBundle);
                        mContext.startActivity(mIntent);
                    }
                }
            });
            // 点击抢单点击事件
            holder.layout_rob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Status values other than the four handled cases fall to default and do
                    // nothing.
                    String status = setting.loadString("authstatus");
                    switch (status) {
                        case "1":// 未认证状态，弹出提示框
                            noticeWindow(status);
                            break;
                        case "2":// 认证成功
                            if (setting.loadString("isrun").equals("1")) {// 判断是否有运单

                                // Its single button posts a MessageNoticeEvent with message type
                                // "03" and then closes the notice.
                                if (mDialog == null || !mDialog.isShowing()) {
                                    mDialog = new SingleDialog(mContext, "提示",
                                            "您当前运单中有未处理完的运单，处理完后才可以抢单哦！",
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(View arg0) {
                                                    // The button does nothing once the notice is gone or
                                                    // no longer showing.
                                                    if (mDialog == null || !mDialog.isShowing()) {
                                                        return;
                                                    }
                                                    MessageBean bean = new MessageBean();
                                                    bean.setMessageType("03");
                                                    EventBusManager
                                                            .post(new MessageNoticeEvent(bean));
                                                    mDialog.dismiss();
                                                    mDialog = null;
                                                }
                                            });
                                    mDialog.show();
                                }
                            } else {
                                // Checked in this order before any dialog: network, then company
                                // info, then the shipper's mobile, each stopping with its own
                                // toast.
                                if (!NetUtils.isNetworkConnected(mContext)) {
                                    CommonToast.showShortToastMessage("亲，网络异常，请稍候访问");
                                    return;
                                }
                                if (data.getCompanyInfo() == null) {
                                    CommonToast.showShortToastMessage("数据加载失败，暂时无法获取货主信息");
                                    return;
                                }
                                if (data.getCompanyInfo().getMobile() == null) {
                                    CommonToast.showShortToastMessage("数据加载失败，暂时无法获取货主电话");
                                    return;
                                }
                                if (mContactDialog == null || !mContactDialog.isShowing()) {
                                    mContactDialog = new ContactDialog(mContext,
                                            "拨打货主电话", data.getCompanyInfo().getMobile(),
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(View arg0) {
                                                    // Cancel only closes the dialog.
                                                    closeDialog();
                                                }
                                            }, new View.OnClickListener() {

                                                @Override
                                                public void onClick(View arg0) {
                                                    // Steps on confirm: close the dialog, store the
                                                    // number and order id under order_mobile and
                                                    // order_id, dial, save the contact for the logged-in
                                                    // mobile, refresh so the contact icon appears, then
                                                    // pass the call to TelephoneCtrler.
                                                    closeDialog();
                                                    String phoneStr = data.getCompanyInfo()
                                                            .getMobile();
                                                    String orderId = data.getOrderId();
                                                    setting.saveString("order_mobile", phoneStr);
                                                    setting.saveString("order_id", orderId);

                                                    CommonUtils.call(mContext, phoneStr);
                                                    ContactBean bean = new ContactBean();
                                                    bean.setOrderId(orderId);
                                                    bean.setMobile(phoneStr);
                                                    bean.setLoginMobile(setting.loadString("mobile"));
                                                    mDbUtils.saveContact(bean);
                                                    notifyDataSetChanged();
                                                    TelephoneCtrler
                                                            .getInstance(mContext)
                                                            .CallModel(mContext, phoneStr, orderId);
                                                }
                                            });
                                    mContactDialog.show();
                                }
                            }
                            break;
                        case "3":
                            noticeWindow(status);
                            break;
                        case "4":// 认证失败，弹出提示框
                            noticeWindow(status);
                            break;

                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Only dismisses; the field is kept, and the next grab tap sees it is not showing and builds a
     * new dialog.
     */
    private void closeDialog() {
        if (mContactDialog != null && mContactDialog.isShowing()) {
            mContactDialog.dismiss();
        }
    }

    public static class ViewHolder {
        TextView tv_time;
        TextView tv_startaddress;
        TextView tv_endaddress;
        TextView tv_product;
        TextView tv_count;
        TextView tv_price;
        TextView tv_length;
        TextView tv_cumpany;
        ImageView iv_contact;
        RelativeLayout layout_rob;
        LinearLayout layout_shiper;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever the list is replaced or reordered.
        return position;
    }

    /**
     * Shows the auth notice for the given status. For "1" and "4" it sets status-specific text,
     * and its button closes the dialog and opens the authorization screen; for any other status,
     * as "3", the layout's own text stays and the button only closes the dialog.
     */
    private void noticeWindow(final String index) {
        View popupview = mInflater.inflate(R.layout.auth_dialog_layout, null, false);
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(mContext, R.style.MyDialogStyle);
            dialog.setContentView(popupview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ImageView img_error = (ImageView) popupview.findViewById(R.id.quit);
        img_error.setBackgroundResource(R.drawable.popup_pic_caution);
        TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
        TextView dialogText = (TextView) popupview.findViewById(R.id.dialogText);
        if (index.equals("1") || index.equals("4")) {// 未认证或者失败
            switch (index) {
                case "1":
                    dialogText.setText("亲，您还未认证！");
                    btn_submit.setText("去认证");
                    break;
                case "4":
                    dialogText.setText("认证失败，请重新认证！");
                    btn_submit.setText("重新认证");
                    break;

                default:
                    break;
            }
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (index.equals("1") || index.equals("4")) {
                        // 跳转到实名认证
                        AuthorizedActivity.launch(mContext);
                    } else {
                        // 跳转到个人中心
                        SuperMeActivity.launch(mContext);
                    }
                }
            });
        } else {
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }

        // The dialog is 70% of the display width and as tall as its content; for example, a 1080
        // px wide display gives 756 px.
        WindowManager windowManager = (WindowManager) mContext.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = (int) (display.getWidth() * 0.7); // 宽度设置为屏幕的0.7

        dialog.onWindowAttributesChanged(p);
        // Touching outside the dialog also dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
