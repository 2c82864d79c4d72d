package com.elrovo.supertruck.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.AppManager;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.MessageBean;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.UserInfoQuery;
import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.eventbus.MessageEvent;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.presenters.WaybillPresenterImpl;
import com.elrovo.supertruck.ui.view.WaybillView;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.NetWorkUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.utils.TimeUtile;
import com.elrovo.supertruck.widget.ContactDialog;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SuperWaybillActivity extends BaseActivity implements WaybillView {
    @ViewInject(R.id.btn_message_count)
    private Button txt_message_count;

    @ViewInject(R.id.iv_left_menu)
    private Button iv_left_menu;
    @ViewInject(R.id.layout_left_me)
    private RelativeLayout layout_left_me;

    @ViewInject(R.id.tv_company)
    private TextView tv_company;
    @ViewInject(R.id.tv_waybill)
    private TextView tv_waybill;
    @ViewInject(R.id.tv_waybill_status)
    private TextView tv_waybill_status;
    // 订单进度显示
    @ViewInject(R.id.tv_ordering)
    private TextView tv_ordering;// 接单
    @ViewInject(R.id.tv_receiving)
    private TextView tv_receiving;// 接货
    @ViewInject(R.id.tv_arrive)
    private TextView tv_arrive;// 到达
    @ViewInject(R.id.iv_ordering)
    private ImageView iv_ordering;
    @ViewInject(R.id.iv_receiving)
    private ImageView iv_receiving;
    @ViewInject(R.id.iv_arrive)
    private ImageView iv_arrive;

    @ViewInject(R.id.btn_cancelbill)
    private Button btn_cancelbill;// 取消订单
    @ViewInject(R.id.btn_recivefinish)
    private Button btn_recivefinish;// 接货完成

    @ViewInject(R.id.layout_status)
    private LinearLayout layout_status;
    @ViewInject(R.id.layout_info)
    private LinearLayout layout_info;

    // 商品,发货，收货信息
    @ViewInject(R.id.tv_goods)
    private TextView tv_goods;// 商品
    @ViewInject(R.id.tv_trucklength)
    private TextView tv_trucklength;// 车长
    @ViewInject(R.id.tv_goods_count)
    private TextView tv_goods_count;// 数量
    @ViewInject(R.id.order_sender_address)
    private TextView order_sender_address;// 发货地址
    @ViewInject(R.id.order_recive_address)
    private TextView order_recive_address;// 收货地址

    @ViewInject(R.id.layout_msg_stars)
    private LinearLayout layout_msg_stars;

    @ViewInject(R.id.tv_goods_price)
    private TextView tv_goods_price;// 价格
    @ViewInject(R.id.btn_appraise)
    private Button btn_appraise;
    @ViewInject(R.id.btn_affirmdeal)
    private Button btn_affirmdeal;
    @ViewInject(R.id.btn_nodeal)
    private Button btn_nodeal;
    @ViewInject(R.id.layout_deal)
    private LinearLayout layout_deal;

    @ViewInject(R.id.order_button_call)
    private Button order_button_call;// 拨打电话

    private WaybillPresenterImpl mpresenter;
    private WaybillBean waybillBean;
    private Setting setting;
    private String Authstatus;

    private DBUtils mDbUtils;
    public String action = "com.links.waybill.MessageCount";

    @ViewInject(R.id.view_line_status1)
    private View view_line_status1;
    @ViewInject(R.id.view_line_status2)
    private View view_line_status2;
    private String telString;

    private ContactDialog mContactDialog;
    // 状态layout

    @ViewInject(R.id.progressbar)
    private ProgressBar progressbar;
    @ViewInject(R.id.process_layout)
    private RelativeLayout process_layout;
    @ViewInject(R.id.layout_ser_null)
    private LinearLayout layout_ser_null;
    Dialog ReceiveDialog, ArriveDialog;
    private Context mContext;

    @OnClick({R.id.iv_left_menu,R.id.btn_cancelbill, R.id.btn_recivefinish, R.id.order_button_call, R.id.btn_nodeal,
            R.id.btn_affirmdeal, R.id.btn_appraise, R.id.layout_ser_null})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_menu:
                Intent mIntent=new Intent(mContext,SuperMeActivity.class);
                startActivity(mIntent);
                break;
            case R.id.btn_cancelbill:// 取消订单
                cancelWaybill();
                break;
            case R.id.btn_recivefinish:// 完成接货或者完成到达（接货)
                try {
                    if (!AppManager.getAppManager().isGPSEnable(mContext)) {
                        AppManager.getAppManager().checkIsGPS(mContext);
                        return;
                    }
                    if (waybillBean.getOrderStatusId().equals("2") && !waybillBean.getOrderStatusId().equals("8")) {
                        recivefinish();
                    } else if (waybillBean.getOrderStatusId().equals("3") && !waybillBean.getOrderStatusId().equals("8")) {
                        arrivefinish();
                    } else if (waybillBean.getOrderStatusId().equals("8")){
                        showToast("订单后台已经强行关闭");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.order_button_call:
                if (!StringUtils.isEmpty(telString)) {
                    shiperCall();
                } else {
                    showToast(getString(R.string.telinfo));
                }
                break;
            case R.id.btn_nodeal:
                switch (Authstatus) {
                    case "1":
                        noticeWindow(Authstatus);
                        break;
                    case "2":
                        cancelbillPop();
                        break;
                    case "3":
                        noticeWindow(Authstatus);
                        break;
                    case "4":
                        noticeWindow(Authstatus);
                        break;
                    default:
                        cancelbillPop();
                        break;
                }
                break;
            case R.id.btn_affirmdeal:
                switch (Authstatus) {
                    case "1":
                        noticeWindow(Authstatus);
                        break;
                    case "2":
                        deal();
                        break;
                    case "3":
                        noticeWindow(Authstatus);
                        break;
                    case "4":
                        noticeWindow(Authstatus);
                        break;
                    default:
                        deal();
                        break;
                }
                break;
            case R.id.btn_appraise:// 评价
                Intent appraise = new Intent(mContext, SuperAppraiseActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("waibill", waybillBean);
                appraise.putExtras(mBundle);
                startActivity(appraise);
                break;
            case R.id.layout_ser_null:
                process_layout.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.VISIBLE);
                layout_ser_null.setVisibility(View.GONE);
                layout_info.setVisibility(View.GONE);
                btn_cancelbill.setVisibility(View.GONE);
                mpresenter.showOrder();
                break;

        }
    }

    @Override
    @SuppressLint("NewApi")
    public void showOrder(WaybillBean datas) {
        try {
            dismissSubmitDialog();
            process_layout.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            if (datas == null || datas.equals(null) || datas.equals("")) {
                layout_ser_null.setVisibility(View.VISIBLE);
                layout_info.setVisibility(View.GONE);
                btn_cancelbill.setVisibility(View.GONE);
            } else {
                if (datas.getOrderId().equals(null)) {
                    layout_ser_null.setVisibility(View.VISIBLE);
                    layout_info.setVisibility(View.GONE);
                    btn_cancelbill.setVisibility(View.GONE);
                } else {
                    layout_ser_null.setVisibility(View.GONE);
                    layout_info.setVisibility(View.VISIBLE);
                }
                waybillBean = datas;
                String receiveOrderTime = datas.getConfirmTime();
                if (!StringUtils.isEmpty(receiveOrderTime) && !receiveOrderTime.equals("1970-01-01 08:00")) {// 1970-01-01
                    // 接单
                    tv_ordering.setText(Html.fromHtml("接单<br><font font-size='3px'>"
                            + TimeUtile.getFormatTime(receiveOrderTime, "yyyy-MM-dd HH:mm", "MM-dd HH:mm") + "</font>"));
                }

                String receiveGoodsTime = datas.getPickupTime();// 接货时间
                if (!StringUtils.isEmpty(receiveGoodsTime)) {
                    if (!receiveGoodsTime.equals("1970-01-01 08:00")) {// 非空判断
                        tv_receiving.setText(
                                "接货\n" + TimeUtile.getFormatTime(receiveGoodsTime, "yyyy-MM-dd HH:mm", "MM-dd HH:mm"));
                    } else {
                        tv_receiving.setText("接货\n");
                    }
                }

                String arriveTime = datas.getArriveTime();// 到达时间
                if (!StringUtils.isEmpty(arriveTime)) {
                    if (!arriveTime.equals("1970-01-01 08:00")) {
                        tv_arrive.setText("到达\n" + TimeUtile.getFormatTime(arriveTime, "yyyy-MM-dd HH:mm", "MM-dd HH:mm"));
                    } else {
                        tv_arrive.setText(Html.fromHtml("到达<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"));
                    }
                }
                tv_waybill.setText(datas.getOrderId());//订单号
                tv_waybill_status.setText(datas.getOrderStatus());
                List<String> areaIdList = datas.getOrderInfo().getSender().getAreaIdList();
                if (areaIdList != null) {
                    String provienceId = areaIdList.get(0);
                    if (CommonUtils.isSpecialCity(provienceId)) {
                        List<String> areaList = datas.getOrderInfo().getSender().getAreaList();
                        order_sender_address.setText(areaList.get(0) + " " + areaList.get(2) + " " + datas.getOrderInfo().getSender().getDetailAddress());
                    } else {
                        order_sender_address.setText(CommonUtils.getAdddressDetail(datas.getOrderInfo().getSender().getAreaList()) + datas.getOrderInfo().getSender().getDetailAddress());
                    }
                }
                List<String> areaIdReceiveList = datas.getOrderInfo().getReceiver().getAreaIdList();
                if (areaIdReceiveList != null) {
                    String provienceId = areaIdReceiveList.get(0);
                    if (CommonUtils.isSpecialCity(provienceId)) {
                        List<String> areaList = datas.getOrderInfo().getReceiver().getAreaList();
                        order_recive_address.setText(areaList.get(0) + " " + areaList.get(2) + " " + datas.getOrderInfo().getReceiver().getDetailAddress());
                    } else {
                        order_recive_address.setText(CommonUtils.getAdddressDetail(datas.getOrderInfo().getReceiver().getAreaList()) + datas.getOrderInfo().getReceiver().getDetailAddress());
                    }
                }

                tv_goods.setText(datas.getOrderInfo().getProductName());//货品名
                tv_goods_count.setText(datas.getOrderInfo().getCount() + datas.getOrderInfo().getUnit());//数量


                if (datas.getOrderInfo().getRequireTruckType() != null) {
                    tv_trucklength.setText(datas.getOrderInfo().getRequireTruckType() + datas.getOrderInfo().getRequireTruckLength() + "米");
                } else {
                    tv_trucklength.setText(datas.getOrderInfo().getRequireTruckLength() + "米");
                }

                if (datas.getOrderInfo().getOrderPrice().equals("0")) {
                    tv_goods_price.setText("电话议价");
                } else {
                    tv_goods_price.setText(datas.getOrderInfo().getOrderPrice() + "元");// 货运金额
                }

                tv_company.setText(datas.getCompanyInfo().getCompany());
                telString = datas.getCompanyInfo().getMobile();


                String orderType = datas.getOrderType();
                String orderStatus = datas.getOrderStatusId();// 2,待接货 3 待送货
                // 4，已完成；
                if (orderStatus != null) {
                    // a matched status leaves the whole type switch; only unknown statuses reach the trailing hides
                    orderTypeSwitch:
                    switch (orderType) {
                        case "1": // 未报价
                            switch (orderStatus) {
                                case "1":
                                    btn_recivefinish.setText(getString(R.string.orderfinish));// 完成接单
                                    btn_appraise.setVisibility(View.GONE);// 评价
                                    rating_bar.setVisibility(View.GONE);// 已评价
                                    break orderTypeSwitch;
                                case "2":// 完成接货
                                    btn_recivefinish.setText(getString(R.string.recivefinish));// 完成接货
                                    btn_cancelbill.setVisibility(View.VISIBLE);// 取消订单
                                    btn_appraise.setVisibility(View.GONE);// 评价
                                    btn_recivefinish.setVisibility(View.VISIBLE);
                                    rating_bar.setVisibility(View.GONE);// 已评价
                                    layout_deal.setVisibility(View.GONE);
                                    break orderTypeSwitch;
                                case "3":// 完成到达
                                    btn_recivefinish.setText(getString(R.string.arrivefinish));// 完成送货
                                    btn_cancelbill.setVisibility(View.GONE);// 取消订单
                                    btn_appraise.setVisibility(View.GONE);// 评价
                                    btn_recivefinish.setVisibility(View.VISIBLE);
                                    rating_bar.setVisibility(View.GONE);// 已评价
                                    layout_deal.setVisibility(View.GONE);
                                    break orderTypeSwitch;
                                case "4":// 已完成
                                    layout_deal.setVisibility(View.GONE);
                                    btn_recivefinish.setVisibility(View.GONE);
                                    btn_cancelbill.setVisibility(View.GONE);
                                    rating_bar.setVisibility(View.GONE);// 已评价
                                    btn_appraise.setVisibility(View.VISIBLE);// 未评价
                                    layout_deal.setVisibility(View.GONE);
                                    break orderTypeSwitch;

                            }
                            btn_cancelbill.setVisibility(View.GONE);
                            break;
                        case "2": // 已报价
                            switch (orderStatus) {
                                case "1":
                                    btn_recivefinish.setVisibility(View.GONE);
                                    layout_deal.setVisibility(View.VISIBLE);
                                    btn_appraise.setVisibility(View.GONE);// 评价
                                    rating_bar.setVisibility(View.GONE);// 已评价
                                    break orderTypeSwitch;
                                case "2":// 完成接货
                                    btn_recivefinish.setVisibility(View.VISIBLE);
                                    layout_deal.setVisibility(View.GONE);
                                    btn_recivefinish.setText(getString(R.string.recivefinish));// 完成接货
                                    btn_cancelbill.setVisibility(View.VISIBLE);// 取消订单
                                    btn_appraise.setVisibility(View.GONE);// 评价
                                    rating_bar.setVisibility(View.GONE);// 已评价
                                    break orderTypeSwitch;
                                case "3":// 完成到达
                                    btn_cancelbill.setVisibility(View.GONE);// 取消订单
                                    btn_recivefinish.setVisibility(View.VISIBLE);
                                    layout_deal.setVisibility(View.GONE);
                                    btn_recivefinish.setText(getString(R.string.arrivefinish));// 完成送货
                                    btn_appraise.setVisibility(View.GONE);// 评价
                                    rating_bar.setVisibility(View.GONE);// 已评价
                                    break orderTypeSwitch;
                                case "4":// 已完成
                                    layout_deal.setVisibility(View.GONE);
                                    btn_cancelbill.setVisibility(View.GONE);
                                    btn_recivefinish.setVisibility(View.GONE);
                                    rating_bar.setVisibility(View.GONE);// 已评价
                                    btn_appraise.setVisibility(View.VISIBLE);// 评价
                                    break orderTypeSwitch;

                            }
                            btn_recivefinish.setVisibility(View.GONE);
                            btn_cancelbill.setVisibility(View.GONE);
                            break;
                    }
                }

                setinitStatus(orderStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setinitStatus(String status) {
        if (status != null) {
            switch (status) {
                case "1":// 初始化
                    view_line_status1.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_line_gray));
                    view_line_status2.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_line_gray));

                    tv_ordering.setTextColor(getResources().getColor(R.color.font6));
                    tv_receiving.setTextColor(getResources().getColor(R.color.font6));
                    tv_arrive.setTextColor(getResources().getColor(R.color.font6));

                    iv_ordering.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_normal));
                    iv_receiving.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_normal));
                    iv_arrive.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_normal));

                    layout_status.setVisibility(View.GONE);
                    break;
                case "2":
                    view_line_status1.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_line_gray));
                    view_line_status2.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_line_gray));

                    tv_ordering.setTextColor(getResources().getColor(R.color.font4));
                    tv_receiving.setTextColor(getResources().getColor(R.color.font6));
                    tv_arrive.setTextColor(getResources().getColor(R.color.font6));

                    iv_ordering.setBackgroundResource(R.drawable.order_status_click);
                    iv_receiving.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_normal));
                    iv_arrive.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_normal));

                    layout_status.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    view_line_status1.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_line_orange));
                    view_line_status2.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_line_gray));

                    tv_ordering.setTextColor(getResources().getColor(R.color.font4));
                    tv_receiving.setTextColor(getResources().getColor(R.color.font4));
                    tv_arrive.setTextColor(getResources().getColor(R.color.font6));

                    iv_ordering.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_click));
                    iv_receiving.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_click));
                    iv_arrive.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_normal));

                    layout_status.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    view_line_status1.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_line_orange));
                    view_line_status2.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_line_orange));

                    tv_ordering.setTextColor(getResources().getColor(R.color.font4));
                    tv_receiving.setTextColor(getResources().getColor(R.color.font4));
                    tv_arrive.setTextColor(getResources().getColor(R.color.font4));

                    iv_ordering.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_click));
                    iv_receiving.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_click));
                    iv_arrive.setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_click));

                    layout_status.setVisibility(View.VISIBLE);
                    break;
                case "5":

                    break;

            }
        }
    }

    private Drawable getDrawableFromRes(int resid) {
        return getResources().getDrawable(resid);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.super_waybill_layout);
        mContext = this;
        setting = new Setting(mContext, "userInfo");
        Authstatus = setting.loadString("authstatus");
        // 实例化数据库
        mDbUtils = new DBUtils(mContext);
        EventBusManager.register(this);
    }

    @Override
    public void initView() {
        layout_ser_null.setVisibility(View.VISIBLE);
        layout_info.setVisibility(View.GONE);

    }

    @Override
    public void initPresenter() {
        mpresenter = new WaybillPresenterImpl();
        mpresenter.init(this);
    }

    // select 状态意见反馈
    private CheckBox notimeCb;// 不希望收到指定时间的货物
    private CheckBox notime_receiveCb;// 不想在指定时间接指定地点的货物
    private CheckBox cb_goodsno_perfectCb;// 货源信息不全面
    private CheckBox cb_nogood_altitudeCb;// 没有高于一口价的货
    private List<String> list = new ArrayList<String>();

    // 接货完成弹出框
    private void affirmReceivePop() {
        View popupview = getLayoutInflater().inflate(R.layout.dialog_double_button, null);
        if (ReceiveDialog == null || !ReceiveDialog.isShowing()) {
            ReceiveDialog = new Dialog(this, R.style.MyDialogStyle);
            ReceiveDialog.setContentView(popupview, new ViewGroup.LayoutParams(-1, -2));
        }

        ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReceiveDialog.dismiss();
            }
        });
        TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReceiveDialog.dismiss();
                showSubmitDialog();
                mpresenter.loadfinish(waybillBean.getOrderId());
            }
        });

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = ReceiveDialog.getWindow().getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = (int) (d.getWidth() * 0.7);
        ReceiveDialog.onWindowAttributesChanged(p);
        ReceiveDialog.setCanceledOnTouchOutside(true);
        ReceiveDialog.show();

    }

    // 取消订单
    private void cancelWaybill() {
        try {
            if (waybillBean == null) {
                showToast(R.string.orderisnull);
                return;
            } else {
                if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
                    showToast(R.string.orderisnull);
                    return;
                }
            }
            View popupview = getLayoutInflater().inflate(R.layout.contact_layout, null);
            final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
            dialog.setContentView(popupview, new ViewGroup.LayoutParams(-1, -2));

            TextView dialogText = (TextView) popupview.findViewById(R.id.dialogText);
            dialogText.setText("您是否取消当前订单?");

            TextView iv_close = (TextView) popupview.findViewById(R.id.dialogLeftBtn);
            iv_close.setText("放弃");
            iv_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView btn_submit = (TextView) popupview.findViewById(R.id.dialogMiddleBtn);
            btn_submit.setText("取消订单");
            btn_submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mpresenter.cancelwaybill(waybillBean.getOrderId());
                }
            });

            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应
            p.width = (int) (d.getWidth() * 0.6); // 宽度按屏幕比例
            dialog.onWindowAttributesChanged(p);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            showToast("操作异常");
        }
    }

    // 拨打货主电话
    private void shiperCall() {
        try {
            mContactDialog = new ContactDialog(mContext, "拨打该货主电话", waybillBean.getCompanyInfo().getMobile(),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mContactDialog.dismiss();
                        }
                    }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContactDialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telString));
                    startActivity(intent);
                }
            });
            mContactDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 完成接货
     */
    private void recivefinish() {
        try {
            if (waybillBean == null) {
                showToast(R.string.orderisnull);
                return;
            } else {
                if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
                    showToast(R.string.order_isnull);
                    return;
                }
            }
            final List<String> templist = waybillBean.getOrderInfo().getSender().getAreaIdList();//发货人城市地区数组
            if ("1".equals(waybillBean.getShowAreaWrongAlert())) {//是否需要录入地址弹框（0不需要但传当前城市code1需要弹框）
                if (ConvertValue.curreCityCode != null) {
                    if (ConvertValue.curreCityCode.contains(templist.get(1))) {//当前城市不包含发货人城市，弹框
                        ConvertValue.isCityTure = "1";
                        mpresenter.loadfinish(waybillBean.getOrderId());
                    } else {
                        ConvertValue.isCityTure = "0";
                        affirmReceivePop();
                    }
                } else {
                    ConvertValue.isCityTure = "0";
                    mpresenter.loadfinish(waybillBean.getOrderId());
                }
            } else {
                if (ConvertValue.curreCityCode != null) {//当前城市不包含发货人城市，上传0
                    if (ConvertValue.curreCityCode.contains(templist.get(1))) {
                        ConvertValue.isCityTure = "1";
                    } else {
                        ConvertValue.isCityTure = "0";
                    }

                } else {
                    ConvertValue.isCityTure = "0";
                }
                mpresenter.loadfinish(waybillBean.getOrderId());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showToast("操作异常");
        }
    }

    /**
     * 完成到达送货
     */
    private void arrivefinish() {
        try {
            if (waybillBean == null) {
                showToast(R.string.orderisnull);
                return;
            } else {
                if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
                    showToast(R.string.order_isnull);
                    return;
                }
            }

            if (!AppManager.getAppManager().isGPSEnable(mContext)) {
                AppManager.getAppManager().checkIsGPS(mContext);
                return;
            }
            final List<String> templist = waybillBean.getOrderInfo().getReceiver().getAreaIdList();
            if ("1".equals(waybillBean.getShowAreaWrongAlert())) {
                if (ConvertValue.curreCityCode != null) {
                    if (ConvertValue.curreCityCode.contains(templist.get(1))) {
                        showSubmitDialog();
                        ConvertValue.isCityTure = "1";//当前城市包含收货人城市，上传1
                        mpresenter.unloadfinish(waybillBean.getOrderId());
                    } else {
                        ConvertValue.isCityTure = "0";
                        finishArriveGoodsPop();
                    }

                } else {
                    ConvertValue.isCityTure = "0";
                    mpresenter.unloadfinish(waybillBean.getOrderId());
                }
            } else {
                if (ConvertValue.curreCityCode != null) {
                    if (ConvertValue.curreCityCode.contains(templist.get(1))) {
                        ConvertValue.isCityTure = "1";
                    } else {
                        ConvertValue.isCityTure = "0";
                    }

                } else {
                    ConvertValue.isCityTure = "0";
                }
                mpresenter.unloadfinish(waybillBean.getOrderId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("操作异常");
        }
    }

    // 完成到达送货确认的弹出框
    private void finishArriveGoodsPop() {
        View popupview = getLayoutInflater().inflate(R.layout.dialog_double_button, null);
        if (ArriveDialog == null || !ArriveDialog.isShowing()) {
            ArriveDialog = new Dialog(this, R.style.MyDialogStyle);
            ArriveDialog.setContentView(popupview, new ViewGroup.LayoutParams(-1, -2));
        }

        TextView dialogText = (TextView) ArriveDialog.findViewById(R.id.dialogText);
        dialogText.setText("您当前不在目的地城市是否确认送货完成?");

        ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArriveDialog.dismiss();
            }
        });
        TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
        btn_submit.setText("确认送货完成");
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArriveDialog.dismiss();
                showSubmitDialog();
                mpresenter.unloadfinish(waybillBean.getOrderId());
            }
        });

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = ArriveDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应
        p.width = (int) (d.getWidth() * 0.8); // 宽度按屏幕比例
        ArriveDialog.onWindowAttributesChanged(p);
        ArriveDialog.setCanceledOnTouchOutside(true);
        ArriveDialog.show();
    }

    // 完成订单
    private void deal() {
        try {
            if (waybillBean == null) {
                showToast(R.string.orderisnull);
                return;
            } else if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
                showToast(R.string.orderisnull);
                return;
            }
            if (!AppManager.getAppManager().isGPSEnable(mContext)) {
                AppManager.getAppManager().checkIsGPS(mContext);
                return;
            }
            mpresenter.deal(waybillBean.getOrderId());
        } catch (Exception ex) {
            ex.printStackTrace();
            showToast("操作异常");
        }
    }

    // 拒绝报价、拒绝交易意见反馈：弹出框
    private void cancelbillPop() {

        View popupview = getLayoutInflater().inflate(R.layout.dialog_cancelwaybill_layout, null);
        Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setContentView(popupview, new ViewGroup.LayoutParams(-1, -2));
        list.clear();
        notimeCb = (CheckBox) popupview.findViewById(R.id.cb_notime);
        notime_receiveCb = (CheckBox) popupview.findViewById(R.id.cb_notime_receive);
        cb_goodsno_perfectCb = (CheckBox) popupview.findViewById(R.id.cb_goodsno_perfect);
        cb_nogood_altitudeCb = (CheckBox) popupview.findViewById(R.id.cb_nogood_altitude);

        notimeCb.setOnCheckedChangeListener(checkChangedListener);
        notime_receiveCb.setOnCheckedChangeListener(checkChangedListener);
        cb_goodsno_perfectCb.setOnCheckedChangeListener(checkChangedListener);
        cb_nogood_altitudeCb.setOnCheckedChangeListener(checkChangedListener);

        ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (list.size() != 0) {
                    StringBuffer sb = new StringBuffer();
                    for (String conent : list) {
                        sb.append(conent);
                    }
                    mpresenter.nodeal(waybillBean.getOrderId(), sb.toString());
                    dialog.dismiss();
                } else {
                    showToast("请选择不成交原因");
                }
            }
        });

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应
        p.width = (int) (d.getWidth() * 0.8); // 宽度按屏幕比例
        dialog.onWindowAttributesChanged(p);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 不成交意见反馈状态.
     */
    CheckBox.OnCheckedChangeListener checkChangedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            switch (id) {
                case R.id.cb_notime:

                    if (isChecked) {
                        if (!list.contains(notimeCb.getText() + " ")) {
                            list.add(notimeCb.getText() + " ");
                        }
                    } else {
                        list.remove(notimeCb.getText() + " ");
                    }
                    break;

                case R.id.cb_notime_receive:

                    if (isChecked) {
                        if (!list.contains(notime_receiveCb.getText() + " ")) {
                            list.add(notime_receiveCb.getText() + " ");
                        }
                    } else {
                        list.remove(notime_receiveCb.getText() + " ");
                    }

                    break;

                case R.id.cb_goodsno_perfect:
                    if (isChecked) {
                        if (!list.contains(cb_goodsno_perfectCb.getText() + " ")) {
                            list.add(cb_goodsno_perfectCb.getText() + " ");
                        }
                    } else {
                        list.remove(cb_goodsno_perfectCb.getText() + " ");
                    }
                    break;

                case R.id.cb_nogood_altitude:
                    if (isChecked) {
                        if (!list.contains(cb_nogood_altitudeCb.getText() + " ")) {
                            list.add(cb_nogood_altitudeCb.getText() + " ");
                        }
                    } else {
                        list.remove(cb_nogood_altitudeCb.getText() + " ");
                    }

                    break;
            }
        }

    };

    private void robsuccessPop() {
        View popupview = getLayoutInflater().inflate(R.layout.packet_dialog_layout, null);
        Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setContentView(popupview, new ViewGroup.LayoutParams(-1, -2));

        ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应
        p.width = (int) (d.getWidth() * 0.8); // 宽度按屏幕比例
        dialog.onWindowAttributesChanged(p);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void showOrder(List<WaybillBean> list) {

    }

    @Override
    public void getResult(String status, String mType) {
        if (status.equals("success")) {
            switch (mType) {
                case "1":
                    showCustomToast("亲,您已经完成接货");
                    MobclickAgent.onEvent(mContext, "waybill_RecivefinishSuccess");
                    break;
                case "2":
                    showCustomToast("亲,您的货品已经送到");
                    MobclickAgent.onEvent(mContext, "waybill_ArrivefinishSuccess");
                    break;
                case "3":
                    showCustomToast("亲,您的订单成交成功");
                    MobclickAgent.onEvent(mContext, "waybill_finishSuccess");
                    break;
                case "4":
                    showCustomToast("亲,您的订单取消成交成功");
                    break;
                case "5":
                    showCustomToast("亲,您的订单取消成功");
                    break;
            }
            mpresenter.showOrder();
        } else {
            showCustomToast("操作异常");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (!Authstatus.equals("2")) {
                handler.sendEmptyMessageDelayed(1, 500);
            }
            if (ConvertValue.OnResume_appraise) {
                btn_appraise.setVisibility(View.GONE);
                rating_bar.setVisibility(View.VISIBLE);
                Log.e("select", ConvertValue.SelectStarNum + "");
                setStar(ConvertValue.SelectStarNum);
                ConvertValue.OnResume_appraise = false;
                ConvertValue.SelectStarNum = 0;
            } else if (!NetWorkUtils.isAvaliable(mContext)) {
                process_layout.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                layout_ser_null.setVisibility(View.VISIBLE);
                layout_info.setVisibility(View.GONE);
                btn_cancelbill.setVisibility(View.GONE);
                mpresenter.showOrder();
            } else {
                process_layout.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.VISIBLE);
                layout_ser_null.setVisibility(View.GONE);
                layout_info.setVisibility(View.GONE);
                btn_cancelbill.setVisibility(View.GONE);
                mpresenter.showOrder();
            }
            if (setting.loadString("messagecount") == "" || setting.loadString("messagecount") == null) {
                txt_message_count.setVisibility(View.GONE);
            }
            getMessageData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ViewInject(R.id.image1)
    private ImageView star1;
    @ViewInject(R.id.image6)
    private ImageView star2;
    @ViewInject(R.id.image3)
    private ImageView star3;
    @ViewInject(R.id.image4)
    private ImageView star4;
    @ViewInject(R.id.image5)
    private ImageView star5;
    @ViewInject(R.id.rating_bar)
    private LinearLayout rating_bar;

    private void setStar(int evaluatestar) {
        if (evaluatestar == 0) {
            star1.setImageResource(R.drawable.driver_icon_star_black);
            star2.setImageResource(R.drawable.driver_icon_star_black);
            star3.setImageResource(R.drawable.driver_icon_star_black);
            star4.setImageResource(R.drawable.driver_icon_star_black);
            star5.setImageResource(R.drawable.driver_icon_star_black);
        } else if (evaluatestar == 1) {
            star1.setImageResource(R.drawable.driver_icon_star_yellow);
            star2.setImageResource(R.drawable.driver_icon_star_black);
            star3.setImageResource(R.drawable.driver_icon_star_black);
            star4.setImageResource(R.drawable.driver_icon_star_black);
            star5.setImageResource(R.drawable.driver_icon_star_black);
        } else if (evaluatestar == 2) {
            star1.setImageResource(R.drawable.driver_icon_star_yellow);
            star2.setImageResource(R.drawable.driver_icon_star_yellow);
            star3.setImageResource(R.drawable.driver_icon_star_black);
            star4.setImageResource(R.drawable.driver_icon_star_black);
            star5.setImageResource(R.drawable.driver_icon_star_black);
        } else if (evaluatestar == 3) {
            star1.setImageResource(R.drawable.driver_icon_star_yellow);
            star2.setImageResource(R.drawable.driver_icon_star_yellow);
            star3.setImageResource(R.drawable.driver_icon_star_yellow);
            star4.setImageResource(R.drawable.driver_icon_star_black);
            star5.setImageResource(R.drawable.driver_icon_star_black);
        } else if (evaluatestar == 4) {
            star1.setImageResource(R.drawable.driver_icon_star_yellow);
            star2.setImageResource(R.drawable.driver_icon_star_yellow);
            star3.setImageResource(R.drawable.driver_icon_star_yellow);
            star4.setImageResource(R.drawable.driver_icon_star_yellow);
            star5.setImageResource(R.drawable.driver_icon_star_black);
        } else if (evaluatestar == 5) {
            star1.setImageResource(R.drawable.driver_icon_star_yellow);
            star2.setImageResource(R.drawable.driver_icon_star_yellow);
            star3.setImageResource(R.drawable.driver_icon_star_yellow);
            star4.setImageResource(R.drawable.driver_icon_star_yellow);
            star5.setImageResource(R.drawable.driver_icon_star_yellow);
        }
    }

    // 弹出框
    private void noticeWindow(String index) {
        View popupview = getLayoutInflater().inflate(R.layout.auth_dialog_layout, null, false);
        Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(popupview, new ViewGroup.LayoutParams(-1, -2));

        ImageView iv_close = (ImageView) popupview.findViewById(R.id.quit);
        iv_close.setBackgroundResource(R.drawable.popup_pic_caution);

        TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);

        TextView dialogText = (TextView) popupview.findViewById(R.id.dialogText);

        switch (index) {
            case "1":
                dialogText.setText("亲，您还未认证！");
                break;
            case "3":
                break;
            case "4":
                dialogText.setText("亲，认证失败，请重新认证！");
                break;

        }
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay(); // 为获取屏幕宽、高

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应
        p.width = (int) (d.getWidth() * 0.7); // 宽度按屏幕比例
        dialog.onWindowAttributesChanged(p);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void getResultFailure(String mType) {
        if (mType.equals("0")) {
            process_layout.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            layout_ser_null.setVisibility(View.VISIBLE);
            layout_info.setVisibility(View.GONE);
            btn_cancelbill.setVisibility(View.GONE);
        } else {
            dismissSubmitDialog();
            errorDialog("服务访问异常，请稍后再试");
        }
    }

    @Override
    public void getResultNetErrMsg(String mType, String failCode, String failMsg) {
        if (mType.equals("0")) {
            process_layout.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            layout_ser_null.setVisibility(View.VISIBLE);
            layout_info.setVisibility(View.GONE);
            btn_cancelbill.setVisibility(View.GONE);
        } else {
            dismissSubmitDialog();
            errorDialog(failMsg);
            mpresenter.showOrder();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 实现这个方法，就能监听到所有MessageEvent通告的事件
     */
    public void onEventMainThread(MessageEvent event) {
        mpresenter.showOrder();
        getMessageData();
    }

    /**
     * 取出所有未读的消息
     */
    private void getMessageData() {
        try {
            List<MessageBean> list = mDbUtils.FindAllMsg(Selector.from(MessageBean.class)
                    .where("messageType", ">", "1")
                    .and(WhereBuilder.b("accountId", "=", AppConfig.ACCOUNTID))
                    .and(WhereBuilder.b("isRead", "=", null))
            );
            if (list != null && list.size() > 0) {
                int messageCount = list.size();
                txt_message_count.setVisibility(View.VISIBLE);
                txt_message_count.setText("" + messageCount);
            } else {
                txt_message_count.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            getUserDetail();
        }
    };

    private void getUserDetail() {
        try {
            AppConfig mAppConfig = new AppConfig();
            OkHttpClientManager.postTAndToken(mAppConfig.HTTP + mAppConfig.USERDETAIL, null,
                    new OkHttpClientManager.ResultCallback<UserInfoQuery>() {

                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(UserInfoQuery queryResult) {
                            try {
                                if (queryResult.getStatus().equals("success")) {
                                    UserInfoBean datas = queryResult.getResult();
                                    setting.saveString("authstatus", datas.getAuthenticateStatus());
                                    Authstatus = datas.getAuthenticateStatus();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
