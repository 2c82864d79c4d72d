package com.elrovo.supertruck.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.AppManager;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.MessageBean;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.UserInfoQuery;
import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.eventbus.MessageEvent;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.presenters.WaybillPresenterImpl;
import com.elrovo.supertruck.ui.SuperAppraiseActivity;
import com.elrovo.supertruck.ui.SuperMeActivity;
import com.elrovo.supertruck.ui.view.WaybillView;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.NetWorkUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.utils.TimeUtile;
import com.elrovo.supertruck.widget.ContactDialog;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current waybill: addresses, goods, price, a three-step progress row and the action
 * buttons for its status. The presenter loads data and reports back through the WaybillView
 * callbacks, and button clicks route through onClick.
 */
public class WayBillFragment extends BaseFragment implements WaybillView,
        OnClickListener {
    private TextView tv_waybill, order_sender_address, order_recive_address,
            tv_goods, tv_goods_count, tv_trucklength, tv_goods_price,
            tv_company, tv_waybill_status, tv_ordering, tv_receiving, tv_arrive;
    private Button btn_nodeal, btn_affirmdeal, btn_recivefinish, btn_cancelbill,
            iv_left_menu, btn_appraise;
    private ImageView order_button_call, iv_ordering, iv_receiving, iv_arrive,
            star1, star2, star3, star4, star5;
    private Context mContext;
    private String Authstatus;
    private View view_line_status1, view_line_status2;
    private ContactDialog mContactDialog;
    private String telString;
    private LinearLayout layout_status, layout_deal, rating_bar,
            layout_ser_null, layout_info;
    private RelativeLayout process_layout;
    private ProgressBar progressbar;
    Dialog ReceiveDialog, ArriveDialog;
    public String action = "com.links.waybill.MessageCount";
    private Setting setting;
    private CheckBox notimeCb, notime_receiveCb, cb_goodsno_perfectCb,
            cb_nogood_altitudeCb;
    private List<String> list = new ArrayList<String>();
    private Button txt_message_count;
    private DBUtils mDbUtils;
    private WaybillBean waybillBean;
    private WaybillPresenterImpl mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events arrive for the whole life of the
        // fragment, not only while it is visible.
        EventBusManager.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.super_waybill_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View contentView) {
        mPresenter = new WaybillPresenterImpl();
        mPresenter.init(this);

        mContext = getActivity();
        setting = new Setting(mContext, "userInfo");
        Authstatus = setting.loadString("authstatus");
        mDbUtils = new DBUtils(mContext);
        tv_waybill = (TextView) contentView.findViewById(R.id.tv_waybill);
        order_sender_address = (TextView) contentView
                .findViewById(R.id.order_sender_address);
        order_recive_address = (TextView) contentView
                .findViewById(R.id.order_recive_address);
        tv_goods = (TextView) contentView.findViewById(R.id.tv_goods);
        tv_goods_count = (TextView) contentView
                .findViewById(R.id.tv_goods_count);
        tv_trucklength = (TextView) contentView
                .findViewById(R.id.tv_trucklength);
        tv_goods_price = (TextView) contentView
                .findViewById(R.id.tv_goods_price);
        tv_company = (TextView) contentView.findViewById(R.id.tv_company);

        layout_status = (LinearLayout) contentView
                .findViewById(R.id.layout_status);
        tv_waybill_status = (TextView) contentView
                .findViewById(R.id.tv_waybill_status);
        tv_ordering = (TextView) contentView.findViewById(R.id.tv_ordering);
        iv_ordering = (ImageView) contentView.findViewById(R.id.iv_ordering);

        tv_receiving = (TextView) contentView.findViewById(R.id.tv_receiving);
        iv_receiving = (ImageView) contentView.findViewById(R.id.iv_receiving);
        tv_arrive = (TextView) contentView.findViewById(R.id.tv_arrive);
        iv_arrive = (ImageView) contentView.findViewById(R.id.iv_arrive);
        view_line_status1 = contentView.findViewById(R.id.view_line_status1);
        view_line_status2 = contentView.findViewById(R.id.view_line_status2);

        btn_nodeal = (Button) contentView.findViewById(R.id.btn_nodeal);
        btn_nodeal.setOnClickListener(this);
        btn_affirmdeal = (Button) contentView
                .findViewById(R.id.btn_affirmdeal);
        btn_affirmdeal.setOnClickListener(this);
        btn_recivefinish = (Button) contentView
                .findViewById(R.id.btn_recivefinish);
        btn_recivefinish.setOnClickListener(this);
        btn_appraise = (Button) contentView.findViewById(R.id.btn_appraise);
        btn_appraise.setOnClickListener(this);

        order_button_call = (ImageView) contentView
                .findViewById(R.id.order_button_call);
        order_button_call.setOnClickListener(this);
        btn_cancelbill = (Button) contentView.findViewById(R.id.btn_cancelbill);
        btn_cancelbill.setOnClickListener(this);

        layout_deal = (LinearLayout) contentView.findViewById(R.id.layout_deal);

        rating_bar = (LinearLayout) contentView.findViewById(R.id.rating_bar);
        star1 = (ImageView) contentView.findViewById(R.id.image1);
        star2 = (ImageView) contentView.findViewById(R.id.image6);
        star3 = (ImageView) contentView.findViewById(R.id.image3);
        star4 = (ImageView) contentView.findViewById(R.id.image4);
        star5 = (ImageView) contentView.findViewById(R.id.image5);

        layout_ser_null = (LinearLayout) contentView
                .findViewById(R.id.layout_ser_null);
        layout_ser_null.setOnClickListener(this);
        layout_info = (LinearLayout) contentView.findViewById(R.id.layout_info);
        iv_left_menu = (Button) contentView.findViewById(R.id.iv_left_menu);
        iv_left_menu.setOnClickListener(this);

        process_layout = (RelativeLayout) contentView
                .findViewById(R.id.process_layout);
        progressbar = (ProgressBar) contentView.findViewById(R.id.progressbar);
        txt_message_count = (Button) contentView
                .findViewById(R.id.btn_message_count);

        // The screen starts on the placeholder until showOrder or onResume switches it.
        layout_ser_null.setVisibility(View.VISIBLE);
        layout_info.setVisibility(View.GONE);
    }

    @Override
    public void showProgress(boolean flag, String message) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showParseError() {

    }

    /**
     * 订单状态:orderStatusId（1:待确认；2：装货；3：送货；4：完成；8：后台关闭）
     *
     * @param datas
     */
    @SuppressLint("NewApi")
    @Override
    public void showOrder(WaybillBean datas) {
        // The submit dialog and spinner are closed first, so they go away even when the data is
        // empty or filling the views fails.
        try {
            dismissSubmitDialog();
            process_layout.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            if (datas != null && !datas.equals(null)) {
                // Without an order id only the placeholder is shown. The bean is still stored
                // below and the remaining fields are still read from it. Any exception from
                // missing nested data ends in the catch at the bottom, with the views partly
                // updated.
                if (datas.getOrderId() == null) {
                    layout_ser_null.setVisibility(View.VISIBLE);
                    layout_info.setVisibility(View.GONE);
                    btn_cancelbill.setVisibility(View.GONE);
                } else {
                    layout_ser_null.setVisibility(View.GONE);
                    layout_info.setVisibility(View.VISIBLE);
                }
                waybillBean = datas;
                String receiveOrderTime = datas.getConfirmTime();
                // A time equal to "1970-01-01 08:00" is the Unix epoch shown in UTC+8 and is
                // treated as unset. Set times are cut from yyyy-MM-dd HH:mm to MM-dd HH:mm,
                // dropping the year. An empty value leaves whatever text the view already had,
                // here and for the two times below.
                if (!StringUtils.isEmpty(receiveOrderTime) && !receiveOrderTime.equals("1970-01-01 08:00")) {
                    tv_ordering
                            .setText(Html
                                    .fromHtml("接单<br><font font-size='3px'>"
                                            + TimeUtile.getFormatTime(
                                            receiveOrderTime,
                                            "yyyy-MM-dd HH:mm", "MM-dd HH:mm")
                                            + "</font>"));
                }

                String receiveGoodsTime = datas.getPickupTime();
                if (!StringUtils.isEmpty(receiveGoodsTime)) {
                    if (!receiveGoodsTime.equals("1970-01-01 08:00")) {
                        tv_receiving.setText("接货\n"
                                + TimeUtile.getFormatTime(receiveGoodsTime,
                                "yyyy-MM-dd HH:mm", "MM-dd HH:mm"));
                    } else {
                        tv_receiving.setText("接货\n");
                    }
                }

                String arriveTime = datas.getArriveTime();
                if (!StringUtils.isEmpty(arriveTime)) {
                    if (!arriveTime.equals("1970-01-01 08:00")) {
                        tv_arrive.setText("到达\n"
                                + TimeUtile.getFormatTime(arriveTime,
                                "yyyy-MM-dd HH:mm", "MM-dd HH:mm"));
                    } else {
                        // Non-breaking spaces stand in for the missing time on the second line.
                        tv_arrive
                                .setText(Html
                                        .fromHtml("到达<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"));
                    }
                }

                tv_waybill.setText(datas.getOrderId());
                tv_waybill_status.setText(datas.getOrderStatus());

                // 特殊城市只显示首级地区和第三级地区
                List<String> areaIdList = datas.getOrderInfo().getSender()
                        .getAreaIdList();
                // Index 0 of the area id list is the province id. For special cities the area name
                // list must hold at least three entries: entry 0 plus entry 2, or entry 0 alone
                // when entry 2 is "不限". A null id list leaves the old address text.
                if (areaIdList != null) {
                    String provienceId = areaIdList.get(0);
                    if (CommonUtils.isSpecialCity(provienceId)) {
                        List<String> areaList = datas.getOrderInfo()
                                .getSender().getAreaList();
                        String tempStart;
                        if (areaList.get(2).equals("不限")) {
                            tempStart = areaList.get(0);
                        } else {
                            tempStart = areaList.get(0) + " " + areaList.get(2);
                        }
                        order_sender_address.setText(tempStart + " "
                                + datas.getOrderInfo().getSender()
                                .getDetailAddress());
                    } else {
                        order_sender_address.setText(CommonUtils
                                .getAdddressDetail(datas.getOrderInfo()
                                        .getSender().getAreaList())
                                + datas.getOrderInfo().getSender()
                                .getDetailAddress());
                    }
                }

                List<String> areaIdReceiveList = datas.getOrderInfo()
                        .getReceiver().getAreaIdList();
                if (areaIdReceiveList != null) {
                    String provienceId = areaIdReceiveList.get(0);
                    if (CommonUtils.isSpecialCity(provienceId)) {
                        List<String> areaList = datas.getOrderInfo()
                                .getReceiver().getAreaList();
                        String tempEnd;
                        if (areaList.get(2).equals("不限")) {
                            tempEnd = areaList.get(0);
                        } else {
                            tempEnd = areaList.get(0) + " " + areaList.get(2);
                        }
                        order_recive_address.setText(tempEnd + " "
                                + datas.getOrderInfo().getReceiver()
                                .getDetailAddress());
                    } else {
                        order_recive_address.setText(CommonUtils
                                .getAdddressDetail(datas.getOrderInfo().getReceiver().getAreaList())
                                + datas.getOrderInfo().getReceiver().getDetailAddress());
                    }
                }

                tv_goods.setText(datas.getOrderInfo().getProductName());
                tv_goods_count.setText(datas.getOrderInfo().getCount() + datas.getOrderInfo().getUnit());
                if (datas.getOrderInfo().getRequireTruckType() != null) {
                    // The truck type is prefixed only when present, and the length always gets the
                    // 米 suffix; a length of 9.6 shows "9.6米".
                    tv_trucklength.setText(datas.getOrderInfo().getRequireTruckType() + datas.getOrderInfo().getRequireTruckLength() + "米");
                } else {
                    tv_trucklength.setText(datas.getOrderInfo().getRequireTruckLength() + "米");
                }

                // A price of "0" shows the phone-negotiation label instead of an amount.
                if (datas.getOrderInfo().getOrderPrice().equals("0")) {
                    tv_goods_price.setText("电话议价");
                } else {
                    tv_goods_price.setText(datas.getOrderInfo().getOrderPrice() + "元");
                }

                tv_company.setText(datas.getCompanyInfo().getCompany());
                // Kept for the dial intent in shiperCall; the call button is refused while it is
                // empty.
                telString = datas.getCompanyInfo().getMobile();

                String orderType = datas.getOrderType();
                String orderStatus = datas.getOrderStatusId();
                if (orderStatus != null) {
                    // orderType picks the button set and orderStatus the step. Each case sets only
                    // the views it names, and nothing resets them first, so a view keeps whatever
                    // an earlier refresh left unless the current case sets it. Any case added here
                    // must set every button it depends on.
                    switch (orderType) {
                        case "1":
                            switch (orderStatus) {
                                case "1":
                                    btn_recivefinish
                                            .setText(getString(R.string.orderfinish));
                                    btn_appraise.setVisibility(View.GONE);
                                    rating_bar.setVisibility(View.GONE);
                                    break;
                                case "2":
                                    btn_recivefinish
                                            .setText(getString(R.string.recivefinish));
                                    btn_cancelbill.setVisibility(View.VISIBLE);
                                    btn_appraise.setVisibility(View.GONE);
                                    btn_recivefinish.setVisibility(View.VISIBLE);
                                    rating_bar.setVisibility(View.GONE);
                                    layout_deal.setVisibility(View.GONE);
                                    break;
                                case "3":
                                    btn_recivefinish
                                            .setText(getString(R.string.arrivefinish));
                                    btn_cancelbill.setVisibility(View.GONE);
                                    btn_appraise.setVisibility(View.GONE);
                                    btn_recivefinish.setVisibility(View.VISIBLE);
                                    rating_bar.setVisibility(View.GONE);
                                    layout_deal.setVisibility(View.GONE);
                                    break;
                                case "4":
                                    layout_deal.setVisibility(View.GONE);
                                    btn_recivefinish.setVisibility(View.GONE);
                                    btn_cancelbill.setVisibility(View.GONE);
                                    rating_bar.setVisibility(View.GONE);
                                    btn_appraise.setVisibility(View.VISIBLE);
                                    layout_deal.setVisibility(View.GONE);
                                    break;
                                default:
                                    btn_cancelbill.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                        case "2":
                            switch (orderStatus) {
                                case "1":
                                    btn_recivefinish.setVisibility(View.GONE);
                                    layout_deal.setVisibility(View.VISIBLE);
                                    btn_appraise.setVisibility(View.GONE);
                                    rating_bar.setVisibility(View.GONE);
                                    break;
                                case "2":
                                    btn_recivefinish.setVisibility(View.VISIBLE);
                                    layout_deal.setVisibility(View.GONE);
                                    btn_recivefinish
                                            .setText(getString(R.string.recivefinish));
                                    btn_cancelbill.setVisibility(View.VISIBLE); //装货页显示能取消订单
                                    btn_appraise.setVisibility(View.GONE);
                                    rating_bar.setVisibility(View.GONE);
                                    break;
                                case "3":
                                    btn_cancelbill.setVisibility(View.GONE); //送货页显示不能取消订单
                                    btn_recivefinish.setVisibility(View.VISIBLE);
                                    layout_deal.setVisibility(View.GONE);
                                    btn_recivefinish
                                            .setText(getString(R.string.arrivefinish));
                                    btn_appraise.setVisibility(View.GONE);
                                    rating_bar.setVisibility(View.GONE);
                                    break;
                                case "4":
                                    layout_deal.setVisibility(View.GONE);
                                    btn_cancelbill.setVisibility(View.GONE);
                                    btn_recivefinish.setVisibility(View.GONE);
                                    rating_bar.setVisibility(View.GONE);
                                    btn_appraise.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    btn_recivefinish.setVisibility(View.GONE);
                                    btn_cancelbill.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Runs for any orderType, including ones the switch above ignores.
                setinitStatus(orderStatus);
            } else {
                layout_ser_null.setVisibility(View.VISIBLE);
                layout_info.setVisibility(View.GONE);
                btn_cancelbill.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showOrder(List<WaybillBean> list) {

    }

    @Override
    public void getResult(String status, String mType) {
        // mType tells which action succeeded: "1" pickup, "2" delivery, "3" deal, "4" no deal, "5"
        // order cancel. Every success reloads the order so the buttons follow the new status.
        if (status.equals("success")) {
            switch (mType) {
                case "1":
                    showCustomToast(mContext, "亲,您已经完成接货");
                    MobclickAgent.onEvent(mContext, "waybill_RecivefinishSuccess");
                    break;
                case "2":
                    showCustomToast(mContext, "亲,您的货品已经送到");
                    MobclickAgent.onEvent(mContext, "waybill_ArrivefinishSuccess");
                    break;
                case "3":
                    showCustomToast(mContext, "亲,您的订单成交成功");
                    MobclickAgent.onEvent(mContext, "waybill_finishSuccess");
                    break;
                case "4":
                    showCustomToast(mContext, "亲,您的订单取消成交成功");
                    break;
                case "5":
                    showCustomToast(mContext, "亲,您的订单取消成功");
                    break;
            }
            mPresenter.showOrder();
        } else {
            showCustomToast(mContext, "操作异常");
        }
    }

    /**
     * 按订单状态刷新进度显示
     *
     * @param status
     */
    private void setinitStatus(String status) {
        // Draws the three-step progress row. "1" greys everything and hides the row, and "2" to
        // "4" light one, two or three steps. "5" and any other value, including "8", leave the row
        // as it was.
        if (status != null) {
            switch (status) {
                case "1":
                    view_line_status1
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_line_gray));
                    view_line_status2
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_line_gray));
                    tv_ordering.setTextColor(getResources().getColor(
                            R.color.font6));
                    tv_receiving.setTextColor(getResources().getColor(
                            R.color.font6));
                    tv_arrive.setTextColor(getResources()
                            .getColor(R.color.font6));
                    iv_ordering
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_normal));
                    iv_receiving
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_normal));
                    iv_arrive
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_normal));
                    layout_status.setVisibility(View.GONE); // 待确认状态
                    break;
                case "2":
                    view_line_status1
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_line_gray));
                    view_line_status2
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_line_gray));
                    tv_ordering.setTextColor(getResources().getColor(
                            R.color.font4));
                    tv_receiving.setTextColor(getResources().getColor(
                            R.color.font6));
                    tv_arrive.setTextColor(getResources()
                            .getColor(R.color.font6));
                    iv_ordering.setBackgroundResource(R.drawable.order_status_click);
                    iv_receiving
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_normal));
                    iv_arrive
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_normal));
                    layout_status.setVisibility(View.VISIBLE); // 装货状态
                    break;
                case "3":
                    view_line_status1
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_line_orange));
                    view_line_status2
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_line_gray));
                    tv_ordering.setTextColor(getResources().getColor(
                            R.color.font4));
                    tv_receiving.setTextColor(getResources().getColor(
                            R.color.font4));
                    tv_arrive.setTextColor(getResources()
                            .getColor(R.color.font6));
                    iv_ordering
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_click));
                    iv_receiving
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_click));
                    iv_arrive
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_normal));
                    layout_status.setVisibility(View.VISIBLE); // 送货状态
                    break;
                case "4":
                    view_line_status1
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_line_orange));
                    view_line_status2
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_line_orange));
                    tv_ordering.setTextColor(getResources().getColor(
                            R.color.font4));
                    tv_receiving.setTextColor(getResources().getColor(
                            R.color.font4));
                    tv_arrive
                            .setTextColor(getResources().getColor(R.color.font4));
                    iv_ordering
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_click));
                    iv_receiving
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_click));
                    iv_arrive
                            .setBackgroundDrawable(getDrawableFromRes(R.drawable.order_status_click));
                    layout_status.setVisibility(View.VISIBLE); // 完成状态
                    break;
                case "5":
                    break;
            }
        }
    }

    private Drawable getDrawableFromRes(int resid) {
        return getResources().getDrawable(resid);
    }

    /**
     * 确认接货
     */
    private void affirmReceivePop() {
        View popupview = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_double_button, null);
        // A new dialog is built only when none is showing, yet the content view is inflated on
        // every call.
        if (ReceiveDialog == null || !ReceiveDialog.isShowing()) {
            ReceiveDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
            ReceiveDialog.setContentView(popupview, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ReceiveDialog.dismiss();
            }
        });

        TextView btn_submit = (TextView) popupview
                .findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ReceiveDialog.dismiss();
                showSubmitDialog();
                // waybillBean is read when tapped, so a refresh between showing and tapping sends
                // the newer order id.
                mPresenter.loadfinish(waybillBean.getOrderId());
            }
        });

        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = ReceiveDialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        p.height = LayoutParams.WRAP_CONTENT;
        // Width is 70% of the display, so a 1080 px wide screen gives 756 px; height follows the
        // content.
        p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        ReceiveDialog.onWindowAttributesChanged(p);
        ReceiveDialog.setCanceledOnTouchOutside(true);
        ReceiveDialog.show();
    }

    /**
     * 取消订单
     */
    private void cancelWaybill() {
        try {
            // Both guards stop before any dialog opens when there is no order loaded.
            if (waybillBean == null) {
                showToast(R.string.orderisnull);
            } else if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
                showToast(R.string.orderisnull);
            } else {
                View popupview = LayoutInflater.from(mContext).inflate(
                        R.layout.contact_layout, null);
                final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
                dialog.setContentView(popupview, new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                ((TextView) popupview.findViewById(R.id.dialogText))
                        .setText("您是否取消当前订单?");
                TextView iv_close = (TextView) popupview
                        .findViewById(R.id.dialogLeftBtn);
                iv_close.setText("放弃");
                iv_close.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });

                TextView btn_submit = (TextView) popupview
                        .findViewById(R.id.dialogMiddleBtn);
                btn_submit.setText("取消订单");
                btn_submit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                        mPresenter.cancelwaybill(waybillBean.getOrderId());
                    }
                });

                WindowManager m = getActivity().getWindowManager();
                Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
                android.view.WindowManager.LayoutParams p = dialog.getWindow()
                        .getAttributes(); // 获取对话框当前的参数值
                p.height = LayoutParams.WRAP_CONTENT;
                p.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6
                dialog.onWindowAttributesChanged(p);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showToast("操作异常");
        }
    }

    /**
     * 货主电话
     */
    private void shiperCall() {
        try {
            mContactDialog = new ContactDialog(
                    mContext,
                    "拨打该货主电话",
                    waybillBean.getCompanyInfo().getMobile(),
                    new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            mContactDialog.dismiss();
                        }
                    }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContactDialog.dismiss();
                    // ACTION_CALL dials at once without the dialer screen and needs the CALL_PHONE
                    // permission. The dialog shows the bean's mobile while telString is dialed;
                    // showOrder sets both from the same bean.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:" + telString));
                    startActivity(intent);
                }
            });
            mContactDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接货完成
     */
    private void recivefinish() {
        try {
            if (waybillBean == null) {
                showToast(R.string.orderisnull);
            } else if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
                showToast(R.string.order_isnull);
            } else {
                List<String> templist = waybillBean.getOrderInfo().getSender()
                        .getAreaIdList();
                // With the area alert flag "1", inside the sender's city the pickup is submitted
                // at once, and outside it the confirmation dialog asks first. With no known
                // current city it is submitted without asking. Index 1 of the sender's area id
                // list is the city id compared here, so the list needs at least two entries.
                if ("1".equals(waybillBean.getShowAreaWrongAlert())) {
                    // ConvertValue.isCityTure is set to "1" or "0" before every loadfinish call on
                    // these paths, so it always matches the check just made.
                    if (ConvertValue.curreCityCode != null) {
                        if (ConvertValue.curreCityCode.contains(templist.get(1))) {
                            ConvertValue.isCityTure = "1";
                            mPresenter.loadfinish(waybillBean.getOrderId());
                        } else {
                            ConvertValue.isCityTure = "0";
                            affirmReceivePop();
                        }
                    } else {
                        ConvertValue.isCityTure = "0";
                        mPresenter.loadfinish(waybillBean.getOrderId());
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
                    mPresenter.loadfinish(waybillBean.getOrderId());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showToast("操作异常");
        }
    }

    /**
     * 送货到达
     */
    private void arrivefinish() {
        try {
            if (waybillBean == null) {
                showToast(R.string.orderisnull);
            } else if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
                showToast(R.string.order_isnull);
            } else if (!AppManager.getAppManager().isGPSEnable(mContext)) {
                AppManager.getAppManager().checkIsGPS(getActivity());
            } else {
                List<String> templist = waybillBean.getOrderInfo().getReceiver()
                        .getAreaIdList();
                // Same rules as pickup, but checked against the receiver's city and ending in
                // unloadfinish. Only the in-city path with the alert flag shows the submit dialog
                // before the request.
                if ("1".equals(waybillBean.getShowAreaWrongAlert())) {
                    if (ConvertValue.curreCityCode != null) {
                        if (ConvertValue.curreCityCode.contains(templist.get(1))) {
                            showSubmitDialog();
                            ConvertValue.isCityTure = "1";
                            mPresenter.unloadfinish(waybillBean.getOrderId());
                        } else {
                            ConvertValue.isCityTure = "0";
                            finishArriveGoodsPop();
                        }
                    } else {
                        ConvertValue.isCityTure = "0";
                        mPresenter.unloadfinish(waybillBean.getOrderId());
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
                    mPresenter.unloadfinish(waybillBean.getOrderId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("操作异常");
        }
    }

    /**
     * 确认到达
     */
    private void finishArriveGoodsPop() {
        View popupview = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_double_button, null);
        if (ArriveDialog == null || !ArriveDialog.isShowing()) {
            ArriveDialog = new Dialog(mContext, R.style.MyDialogStyle);
            ArriveDialog.setContentView(popupview, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        ((TextView) ArriveDialog.findViewById(R.id.dialogText))
                .setText("您当前不在目的地城市是否确认送货完成?");
        ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ArriveDialog.dismiss();
            }
        });

        TextView btn_submit = (TextView) popupview
                .findViewById(R.id.btn_submit);
        btn_submit.setText("确认送货完成");
        btn_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ArriveDialog.dismiss();
                showSubmitDialog();
                mPresenter.unloadfinish(waybillBean.getOrderId());
            }
        });

        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = ArriveDialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        p.height = LayoutParams.WRAP_CONTENT;
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        ArriveDialog.onWindowAttributesChanged(p);
        ArriveDialog.setCanceledOnTouchOutside(true);
        ArriveDialog.show();
    }

    /**
     * 成交订单
     */
    private void deal() {
        try {
            if (waybillBean == null) {
                showToast(R.string.orderisnull);
            } else if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
                showToast(R.string.orderisnull);
            } else if (!AppManager.getAppManager().isGPSEnable(mContext)) {
                AppManager.getAppManager().checkIsGPS(getActivity());
            } else {
                mPresenter.deal(waybillBean.getOrderId());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showToast("操作异常");
        }
    }

    /**
     * 不成交原因选择
     */
    private void cancelbillPop() {
        View popupview = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_cancelwaybill_layout, null);
        list.clear();
        final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(popupview, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        notimeCb = (CheckBox) popupview.findViewById(R.id.cb_notime);
        notime_receiveCb = (CheckBox) popupview
                .findViewById(R.id.cb_notime_receive);
        cb_goodsno_perfectCb = (CheckBox) popupview
                .findViewById(R.id.cb_goodsno_perfect);
        cb_nogood_altitudeCb = (CheckBox) popupview
                .findViewById(R.id.cb_nogood_altitude);
        notimeCb.setOnCheckedChangeListener(checkChangedListener);
        notime_receiveCb.setOnCheckedChangeListener(checkChangedListener);
        cb_goodsno_perfectCb.setOnCheckedChangeListener(checkChangedListener);
        cb_nogood_altitudeCb.setOnCheckedChangeListener(checkChangedListener);

        ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        TextView btn_submit = (TextView) popupview
                .findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Reasons are joined in the order they were checked, and each already ends in a
                // space, so checking "X" then "Y" sends "X Y ". An empty list keeps the dialog
                // open.
                if (list.size() != 0) {
                    StringBuffer sb = new StringBuffer();
                    for (String conent : list) {
                        sb.append(conent);
                    }
                    mPresenter.nodeal(waybillBean.getOrderId(),
                            sb.toString());
                    dialog.dismiss();
                } else {
                    showToast("请选择不成交原因");
                }
            }
        });

        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        p.height = LayoutParams.WRAP_CONTENT;
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        dialog.onWindowAttributesChanged(p);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // 不成交原因监听
    CompoundButton.OnCheckedChangeListener checkChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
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
        View popupview = LayoutInflater.from(mContext).inflate(
                R.layout.packet_dialog_layout, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        dialog.setContentView(popupview, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        TextView btn_submit = (TextView) popupview
                .findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        p.height = LayoutParams.WRAP_CONTENT;
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        dialog.onWindowAttributesChanged(p);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any auth status other than "2" schedules a user-detail fetch after 500 ms. That
            // fetch writes the new status to settings and to the Authstatus field, so the deal and
            // no-deal buttons see the new value.
            if (!Authstatus.equals("2")) {
                handler.sendEmptyMessageDelayed(1, 500);
            }
            // This flag is set after returning from the appraisal screen. The chosen stars replace
            // the appraise button, and both values are reset so the next resume reloads the order.
            // This branch itself does not reload the order.
            if (ConvertValue.OnResume_appraise) {
                btn_appraise.setVisibility(View.GONE);
                rating_bar.setVisibility(View.VISIBLE);
                Log.e("select", ConvertValue.SelectStarNum + "");
                setStar(ConvertValue.SelectStarNum);
                ConvertValue.OnResume_appraise = false;
                ConvertValue.SelectStarNum = 0;
            } else {
                // Offline, the placeholder shows instead of the spinner, but a reload is still
                // requested.
                if (!NetWorkUtils.isAvaliable(mContext)) {
                    process_layout.setVisibility(View.GONE);
                    progressbar.setVisibility(View.GONE);
                    layout_ser_null.setVisibility(View.VISIBLE);
                    layout_info.setVisibility(View.GONE);
                    btn_cancelbill.setVisibility(View.GONE);
                    mPresenter.showOrder();
                } else {
                    process_layout.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.VISIBLE);
                    layout_ser_null.setVisibility(View.GONE);
                    layout_info.setVisibility(View.GONE);
                    btn_cancelbill.setVisibility(View.GONE);
                    mPresenter.showOrder();
                }
            }
            // getMessageData below sets the badge again from the database, so this only matters
            // when that query throws.
            if (setting.loadString("messagecount") == ""
                    || setting.loadString("messagecount") == null) {
                txt_message_count.setVisibility(View.GONE);
            }
            getMessageData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lights the first evaluatestar stars yellow and the rest black, so 3 gives three yellow and
     * two black. Only 0 to 5 are handled; any other value leaves the stars as they were.
     */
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

    /**
     * 认证状态提示框
     */
    private void noticeWindow(String index) {
        View popupview = getActivity().getLayoutInflater().inflate(
                R.layout.auth_dialog_layout, null, false);
        final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(popupview, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ((ImageView) popupview.findViewById(R.id.quit))
                .setBackgroundResource(R.drawable.popup_pic_caution);
        TextView btn_submit = (TextView) popupview
                .findViewById(R.id.btn_submit);
        TextView dialogText = (TextView) popupview
                .findViewById(R.id.dialogText);
        // "3" sets no text, so the layout's own text shows; unlisted values do the same.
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
        btn_submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        Display d = ((WindowManager) getActivity()
                .getApplicationContext().getSystemService(
                        Context.WINDOW_SERVICE)).getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        p.height = LayoutParams.WRAP_CONTENT;
        p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        dialog.onWindowAttributesChanged(p);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void getResultFailure(String mType) {
        // mType "0" is the order load, and its failure falls back to the empty placeholder. Other
        // types are user actions: the submit dialog is closed and an error dialog is shown.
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
    public void getResultNetErrMsg(String mType, String failCode,
                                   String failMsg) {
        if (mType.equals("0")) {
            process_layout.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            layout_ser_null.setVisibility(View.VISIBLE);
            layout_info.setVisibility(View.GONE);
            btn_cancelbill.setVisibility(View.GONE);
        } else {
            dismissSubmitDialog();
            errorDialog(failMsg);
            // Unlike getResultFailure, this also reloads the order after an action error.
            mPresenter.showOrder();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
        // Drops a pending delayed user-detail request so it does not run after the fragment is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * EventBus delivers this on the main thread because of its method name. Any MessageEvent
     * refreshes the order and the unread badge.
     */
    public void onEventMainThread(MessageEvent event) {
        mPresenter.showOrder();
        getMessageData();
    }

    private void getMessageData() {
        try {
            // Counts messages with type above 1 that belong to the current account and were never
            // marked read (isRead null). Three such rows show "3"; none hides the badge.
            List<MessageBean> list = mDbUtils.FindAllMsg(
                    Selector.from(MessageBean.class).where("messageType", ">", "1")
                            .and(WhereBuilder.b("accountId", "=", AppConfig.ACCOUNTID))
                            .and(WhereBuilder.b("isRead", "=", null)));
            if (list != null && list.size() > 0) {
                int messageCount = list.size();
                txt_message_count.setVisibility(View.VISIBLE);
                txt_message_count.setText(messageCount + "");
            } else {
                txt_message_count.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_menu:
                Intent mIntent = new Intent(mContext, SuperMeActivity.class);
                startActivity(mIntent);
                break;
            case R.id.btn_cancelbill:
                if (!NetUtils.isNetworkConnected(mContext)) {
                    CommonToast.showShortToastMessage("网络异常，请稍候再试");
                    return;
                }
                cancelWaybill();
                break;
            case R.id.btn_recivefinish:
                try {
                    if (!NetUtils.isNetworkConnected(mContext)) {
                        CommonToast.showShortToastMessage("网络异常，请稍候再试");
                        return;
                    }
                    if (!AppManager.getAppManager().isGPSEnable(mContext)) {
                        AppManager.getAppManager().checkIsGPS(getActivity());
                    } else {
                        // Status "2" runs the pickup flow, "3" the delivery flow, and "8" reports
                        // a closed order; other statuses do nothing. GPS must be on before either
                        // flow starts.
                        if (waybillBean.getOrderStatusId().equals("2") && !waybillBean.getOrderStatusId().equals("8")) {
                            recivefinish();
                        } else if (waybillBean.getOrderStatusId().equals("3") && !waybillBean.getOrderStatusId().equals("8")) {
                            arrivefinish();
                        } else if (waybillBean.getOrderStatusId().equals("8")) {
                            showToast("订单后台已经强行关闭");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.order_button_call:
                if (!NetUtils.isNetworkConnected(mContext)) {
                    CommonToast.showShortToastMessage("网络异常，请稍候再试");
                    return;
                }
                if (!StringUtils.isEmpty(telString)) {
                    // Dialing is offered only while AppConfig.TABINDEX is "3".
                    if (AppConfig.TABINDEX.equals("3")) {
                        shiperCall();
                    }
                } else {
                    showToast(getString(R.string.telinfo));
                }
                break;
            case R.id.btn_nodeal:

                if (!NetUtils.isNetworkConnected(mContext)) {
                    CommonToast.showShortToastMessage("网络异常，请稍候再试");
                    return;
                }
                // Auth status "2" and any unlisted value go ahead; "1", "3" and "4" show the auth
                // notice instead. The deal button below follows the same rule.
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
                if (!NetUtils.isNetworkConnected(mContext)) {
                    CommonToast.showShortToastMessage("网络异常，请稍候再试");
                    return;
                }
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
            case R.id.btn_appraise:
                if (!NetUtils.isNetworkConnected(mContext)) {
                    CommonToast.showShortToastMessage("网络异常，请稍候再试");
                    return;
                }
                Intent appraise = new Intent(mContext,
                        SuperAppraiseActivity.class);
                Bundle mBundle = new Bundle();
                // The receiving activity must read the bean under this exact key, "waibill".
                mBundle.putSerializable("waibill", waybillBean);
                appraise.putExtras(mBundle);
                startActivity(appraise);
                break;
            case R.id.layout_ser_null:
                // Tapping the empty placeholder shows the spinner and retries the load.
                process_layout.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.VISIBLE);
                layout_ser_null.setVisibility(View.GONE);
                layout_info.setVisibility(View.GONE);
                btn_cancelbill.setVisibility(View.GONE);
                mPresenter.showOrder();
                break;
            default:
                break;
        }
    }

    /**
     * When it finishes, the screen falls back to the empty placeholder; ticks do nothing.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 如果计时器正常结束，则执行此代码
            process_layout.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            layout_ser_null.setVisibility(View.VISIBLE);
            layout_info.setVisibility(View.GONE);
            btn_cancelbill.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    private void getUserDetail() {
        try {
            AppConfig config = new AppConfig();
            // Posts with the stored token. On success only the auth status is saved to settings,
            // and errors are ignored.
            OkHttpClientManager.postTAndToken(config.HTTP + config.USERDETAIL, null, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(String responseString) {
                    try {
                        UserInfoQuery queryResult = JSON.parseObject(responseString, UserInfoQuery.class);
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

    /**
     * Any message triggers the user-detail request; onResume posts what=1 with a 500 ms delay. The
     * handler is created with the fragment on the main thread, so the request starts there.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getUserDetail();
        }
    };
}
