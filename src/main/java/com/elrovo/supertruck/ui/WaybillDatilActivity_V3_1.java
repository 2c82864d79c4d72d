/*
 * Shows the detail of one waybill and lets the driver act on it. initContentView reads orderId
 * from the intent extras and opens the "userInfo" Setting. initView shows a progress dialog and
 * asks WaybillPresenterImpl.detail for the order; the presenter calls back showOrder, which fills
 * the text views and picks which buttons and sections are visible from orderType and
 * orderStatusId. Button actions (finish pickup, finish unload, confirm or refuse the deal, cancel)
 * go through the presenter, and getResult or the failure callbacks reload the detail so the screen
 * follows the new status. mWaybillBean, the Authstatus string and the cancel-reason list are
 * shared by the click handlers, the dialogs and the callbacks.
 */
package com.elrovo.supertruck.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.AppManager;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.UserInfoQuery;
import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.eventbus.MessageAwardEvent;
import com.elrovo.supertruck.eventbus.MessageEvent;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.presenters.WaybillPresenterImpl;
import com.elrovo.supertruck.ui.view.WaybillView;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.ContactDialog;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.elrovo.supertruck.widget.HeaderLayout.HeaderStyle;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单详情
 */
public class WaybillDatilActivity_V3_1 extends BaseActivity implements WaybillView {

	/**
	 * Set to the activity itself in initContentView; used for dialogs, toasts and the GPS and
	 * network checks.
	 */
	private Context mContext;
	/**
	 * Last order passed to showOrder; stays null until the first non-null result arrives, which is
	 * why the action methods and onResume test it first.
	 */
	WaybillBean mWaybillBean;
	@ViewInject(R.id.tv_company)
	private TextView tv_company;
	@ViewInject(R.id.tv_deal_cont)
	private TextView tv_deal_cont;
	@ViewInject(R.id.tv_goods)
	private TextView tv_goods;
	@ViewInject(R.id.tv_goods_count)
	private TextView tv_goods_count;
	@ViewInject(R.id.tv_goods_price)
	private TextView tv_goods_price;

	@ViewInject(R.id.tv_trucklength)
	private TextView tv_trucklength;
	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	@ViewInject(R.id.order_button_call)
	private Button order_button_call;
	@ViewInject(R.id.btn_affirmdeal)
	private Button btn_affirmdeal;
	@ViewInject(R.id.btn_appraise)
	private Button btn_appraise;
	@ViewInject(R.id.btn_nodeal)
	private Button btn_nodeal;
	@ViewInject(R.id.btn_recivefinish)
	private Button btn_recivefinish;
	@ViewInject(R.id.order_recive_address)
	private TextView order_recive_address;
	@ViewInject(R.id.order_sender_address)
	private TextView order_sender_address;
	/**
	 * Intent extras; orderId stays null when the activity is started without extras.
	 */
	private Bundle mBundle;
	/**
	 * Kept as a field so the two anonymous click listeners can dismiss the dialog they belong to.
	 */
	private ContactDialog mContactDialog;

	@ViewInject(R.id.tv_waybill_status)
	private TextView tv_waybill_status;
	@ViewInject(R.id.tv_waybill)
	private TextView tv_waybill;

	/**
	 * Stored authentication status; "1", "3" and "4" make the deal buttons show a notice instead
	 * of acting, while "2" or any other value lets them proceed.
	 */
	String Authstatus;
	/**
	 * Id sent to every mPresenter.detail call, including the reloads after each action.
	 */
	private String orderId;
	/**
	 * Preferences under the name "userInfo"; hold "authstatus" and the last award "messageId".
	 */
	Setting setting;
	
	@ViewInject(R.id.layout_deal)
	private LinearLayout layout_deal;
	@ViewInject(R.id.line_appraise)
	private View line_appraise;
	@ViewInject(R.id.layout_appraise)
	private RelativeLayout layout_appraise;
	@ViewInject(R.id.layout_deal_count)
	private RelativeLayout layout_deal_count;
	@ViewInject(R.id.line_deal)
	private View line_deal;
	
	@ViewInject(R.id.iv_ordering)
	private ImageView iv_ordering;
	@ViewInject(R.id.tv_ordering)
	private TextView tv_ordering;
	@ViewInject(R.id.view_line_status1)
	private View view_line_status1;
	@ViewInject(R.id.iv_receiving)
	private ImageView iv_receiving;
	@ViewInject(R.id.tv_receiving)
	private TextView tv_receiving;
	@ViewInject(R.id.view_line_status2)
	private View view_line_status2;
	@ViewInject(R.id.iv_arrive)
	private ImageView iv_arrive;
	@ViewInject(R.id.tv_arrive)
	private TextView tv_arrive;
	@ViewInject(R.id.layout_ser_null)
	private LinearLayout layout_ser_null;
	@ViewInject(R.id.layout_info)
	private LinearLayout layout_info;
	@ViewInject(R.id.tv_detail_distance)
	private TextView tv_detail_distance;
	@ViewInject(R.id.tv_detail_time)
	private TextView tv_detail_time;
	@ViewInject(R.id.layout_status)
	private LinearLayout layout_status;
	@ViewInject(R.id.layout_waybill)
	private LinearLayout layout_waybill;
	
	@ViewInject(R.id.rating1)
	ImageView star1;
	@ViewInject(R.id.rating2)
	ImageView star2;
	@ViewInject(R.id.rating3)
	ImageView star3;
	@ViewInject(R.id.rating4)
	ImageView star4;
	@ViewInject(R.id.rating5)
	ImageView star5;
	@ViewInject(R.id.layout_msg_stars)
	private LinearLayout layout_msg_stars;
	/**
	 * These four checkboxes are looked up again each time cancelbillPop builds a new dialog;
	 * checkChangedListener reads their text to build the reason list.
	 */
	private CheckBox notimeCb;
	private CheckBox notime_receiveCb;
	private CheckBox cb_goodsno_perfectCb;
	private CheckBox cb_nogood_altitudeCb;
	/**
	 * Created in initPresenter; initView, onResume and every action call it, so it must exist
	 * before initView runs.
	 */
	private WaybillPresenterImpl mPresenter;
	/**
	 * Field rather than local so affirmReceivePop can check whether the previous pickup dialog is
	 * still showing.
	 */
	Dialog ReceiveDialog;
	/**
	 * Any message, whatever its what value, refreshes the authentication status; onResume posts
	 * one with a 500 ms delay and onDestroy drops any still pending.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			getUserDetail();
		}
	};
	
	/**
	 * xUtils binds this one method to all five buttons; the switch on the view id picks the
	 * action.
	 */
	@OnClick({ R.id.btn_recivefinish, R.id.order_button_call,R.id.btn_nodeal, R.id.btn_affirmdeal,
		R.id.btn_appraise })
void onclick(View v) {
		switch (v.getId()) {
		//完成提货或完成卸货
		case R.id.btn_recivefinish:
			// Both finish actions need GPS, so when it is off only the GPS prompt is shown and no
			// request is sent.
			try {
				if (!AppManager.getAppManager().isGPSEnable(mContext)) {
					AppManager.getAppManager().checkIsGPS(mContext);
				}else{
					//完成提货
					if (mWaybillBean.getOrderStatusId().equals("2")&&!mWaybillBean.getOrderStatusId().equals("8")) {
						recivefinish();
						//完成卸货
					} else if (mWaybillBean.getOrderStatusId().equals("3")&&!mWaybillBean.getOrderStatusId().equals("8")) {
						arrivefinish();
					} else if (mWaybillBean.getOrderStatusId().equals("8")) {
						showToast("订单后台已经强行关闭");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		//联系货主
		case R.id.order_button_call:

			// 判断网络连接
			if (!NetUtils.isNetworkConnected(mContext)) {
				CommonToast.showShortToastMessage("亲，网络异常，请稍候访问");
				return;
			}
			// A null bean or null mobile number gets the load-failure toast; an empty but non-null
			// number is caught separately below.
			if (mWaybillBean == null || mWaybillBean.getCompanyInfo().getMobile() == null) {
				CommonToast.showShortToastMessage("数据加载失败，暂时无法获取货主电话");

			} else {
				String phoneStr = mWaybillBean.getCompanyInfo().getMobile();
				if(StringUtils.isEmpty(phoneStr))
				{
					Toast.makeText(mContext, "手机号码为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// The first listener only closes the dialog; the second closes it and places the
				// call with ACTION_CALL, which dials at once and needs the CALL_PHONE permission.
				mContactDialog = new ContactDialog(mContext, "拨打该货主电话", phoneStr,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								mContactDialog.dismiss();
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								mContactDialog.dismiss();
								Intent intent = new Intent(
										Intent.ACTION_CALL,
										Uri.parse("tel:" + phoneStr));
								startActivity(intent);
							}
						});
				mContactDialog.show();
			}
			break;
		//取消交易
		case R.id.btn_nodeal:
			// Unauthenticated, pending or failed states ("1", "3", "4") get a notice; "2" and any
			// other value open the cancel-reason dialog.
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
			
		//确认交易
		case R.id.btn_affirmdeal:
			// Same gate as the refuse button, but a pass goes to deal() instead of the reason
			// dialog.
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
		//评价
		case R.id.btn_appraise:
			
				// The whole bean goes under the key "waibill", so the receiving activity has to
				// read that exact key.
				Intent appraise = new Intent(mContext,SuperAppraiseActivity.class);
				Bundle mBundle=new Bundle();
				mBundle.putSerializable("waibill", mWaybillBean);
				appraise.putExtras(mBundle);
				startActivity(appraise);
			
			break;

		default:
			break;
		}
	}
	/**
	 * Called by the presenter after detail(). The method sets visibility only on some branches, so
	 * a view hidden by one load stays hidden on later reloads unless a later branch sets it
	 * visible again.
	 */
	@Override
	public void showOrder(WaybillBean datas) {
		try {
			dismissSubmitDialog();
			// A null result shows the empty layout and hides the deal buttons, and keeps the
			// previous mWaybillBean.
			if (datas == null || datas.equals(null)) {
				layout_ser_null.setVisibility(View.VISIBLE);
				layout_info.setVisibility(View.GONE);
				layout_deal.setVisibility(View.GONE);
				return;
			}
			mWaybillBean = datas;
			// A missing order id shows the empty layout, but the fields below are still filled
			// from the same object.
			if (datas.getOrderId() == null) {
				layout_ser_null.setVisibility(View.VISIBLE);
				layout_info.setVisibility(View.GONE);
			} else {
				layout_ser_null.setVisibility(View.GONE);
				layout_info.setVisibility(View.VISIBLE);
			}

			datas.getConfirmTime();

			tv_waybill.setText(datas.getOrderId());
			// Null area id lists leave the address text as it was. When the first id is one
			// CommonUtils treats as a special city, only area entries 0 and 2 are used, so
			// ["A","B","C"] with detail "D" gives "A C D"; otherwise getAdddressDetail builds the
			// area part.
			List<String> areaIdList= datas.getOrderInfo().getSender().getAreaIdList();
			if(areaIdList != null){
				String provienceId= areaIdList.get(0);
				if(CommonUtils.isSpecialCity(provienceId)){
					List<String> areaList= datas.getOrderInfo().getSender().getAreaList();
					order_sender_address.setText(areaList.get(0) +" "+ areaList.get(2) +" "+ datas.getOrderInfo().getSender().getDetailAddress());
				}else{
					order_sender_address.setText(CommonUtils.getAdddressDetail(datas.getOrderInfo()
							.getSender().getAreaList())+ datas.getOrderInfo().getSender().getDetailAddress());
				}
			}
			List<String> areaIdReceiveList= datas.getOrderInfo().getReceiver().getAreaIdList();
			if(areaIdReceiveList != null){
				String provienceId= areaIdReceiveList.get(0);
				if(CommonUtils.isSpecialCity(provienceId)){
					List<String> areaList= datas.getOrderInfo().getReceiver().getAreaList();
					order_recive_address.setText(areaList.get(0) +" "+ areaList.get(2) +" "+ datas.getOrderInfo().getReceiver().getDetailAddress());
				}else{
					order_recive_address.setText(CommonUtils.getAdddressDetail(datas.getOrderInfo()
							.getReceiver().getAreaList())+ datas.getOrderInfo().getReceiver().getDetailAddress());
				}
			}
			tv_waybill_status.setText(datas.getOrderStatus());
			tv_goods.setText(datas.getOrderInfo().getProductName());
			tv_goods_count.setText(datas.getOrderInfo().getCount()
					+ datas.getOrderInfo().getUnit());
			// A non-null truck type is put before the length, so type "T" and length "9.6" give
			// "T9.6米"; with no type only "9.6米" is shown.
			if (datas.getOrderInfo().getRequireTruckType()!= null) {
				tv_trucklength.setText(datas.getOrderInfo().getRequireTruckType()+datas.getOrderInfo().getRequireTruckLength()+"米");
			} else {
				tv_trucklength.setText(datas.getOrderInfo()
						.getRequireTruckLength() + "米");
			}
			// A price of exactly "0" shows the phone-negotiation text; any other value gets "元"
			// appended, so "1500" becomes "1500元".
			if(datas.getOrderInfo().getOrderPrice().equals("0")){
				tv_goods_price.setText("电话议价");
			}else{
				tv_goods_price.setText(datas.getOrderInfo().getOrderPrice() + "元");
			}
			
			tv_company.setText(datas.getCompanyInfo().getCompany());
			// The paid amount and its row are shown only when isPayed is "1" and an amount exists;
			// every other case writes the placeholder but does not hide the row here.
			if (!StringUtils.isEmpty(datas.getIsPayed())) {
				if(datas.getIsPayed().equals("1")){
					line_deal.setVisibility(View.VISIBLE);
					layout_deal_count.setVisibility(View.VISIBLE);
					if(!StringUtils.isEmpty(datas.getPayAmount())){
						tv_deal_cont.setText(datas.getPayAmount()+"元");
					}else{
						tv_deal_cont.setText("暂无");
					}
				}else{
					tv_deal_cont.setText("暂无");
				}
			}else{
				tv_deal_cont.setText("暂无");
			}
			// 行驶距离和用时
			String TempDistance =datas.getDriveDistance();
			String tempTime = datas.getDriveTime();
			if(StringUtils.isEmpty(TempDistance))
			{
				TempDistance="0";
			}
			if(StringUtils.isEmpty(tempTime))
			{
				tempTime="0";
			}
			tv_detail_distance.setText("行驶"+TempDistance+"公里");
			tv_detail_time.setText("用时"+tempTime+"小时");
			
			WindowManager windowManager = (WindowManager) this
					.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			// A missing or non-numeric star value throws inside the try and leaves num at 0, which
			// setStar draws as five black stars.
			int num = 0;
			try {
				num = Integer.valueOf(datas.getEvaluateStar());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			String orderType = datas.getOrderType();
			String orderStatus = datas.getOrderStatusId();
			// Only order types "1" and "2" change visibility; any other type leaves the layout as
			// inflated or as the last load left it.
			switch (orderType) {
			case "1":
				switch (orderStatus) {
				// For type "1" a new order keeps the finish button with the order-finish label,
				// while for type "2" below the same status hides it.
				case "1":
					btn_recivefinish.setText(getString(R.string.orderfinish));
					btn_appraise.setVisibility(View.GONE);
					btn_appraise.setVisibility(View.GONE);
					mHeaderLayout.mRightText.setVisibility(View.GONE);
					break;
				// Pickup pending: the deal buttons go away and the finish button is relabelled for
				// pickup, which onclick routes to recivefinish.
				case "2":
					btn_recivefinish.setText(getString(R.string.recivefinish));
					btn_appraise.setVisibility(View.GONE);
					btn_appraise.setVisibility(View.GONE);
					layout_deal.setVisibility(View.GONE);
					break;
				// In transit: the finish button is relabelled for unloading, which onclick routes
				// to arrivefinish.
				case "3":
					btn_appraise.setVisibility(View.GONE);
					layout_deal.setVisibility(View.GONE);
					btn_recivefinish.setText(getString(R.string.arrivefinish));
					btn_appraise.setVisibility(View.GONE);
					break;
				// Delivered: the action buttons go; isEvaluated "0" offers the appraise button,
				// "1" shows the rating section and its stars instead.
				case "4":
					mHeaderLayout.mRightText.setVisibility(View.GONE);
					layout_deal.setVisibility(View.GONE);
					btn_recivefinish.setVisibility(View.GONE);
					if (datas.getIsEvaluated().equals("0")) {
						layout_appraise.setVisibility(View.GONE);
						line_appraise.setVisibility(View.GONE);
						
						btn_appraise.setVisibility(View.VISIBLE);
					} else if(datas.getIsEvaluated().equals("1")){
						btn_appraise.setVisibility(View.GONE);
						layout_appraise.setVisibility(View.VISIBLE);
						line_appraise.setVisibility(View.VISIBLE);
						line_deal.setVisibility(View.VISIBLE);
						layout_deal_count.setVisibility(View.VISIBLE);
						setStar(num);
					}

					break;
				// Any later status behaves like "4" but never offers the appraise button.
				default:
					mHeaderLayout.mRightText.setVisibility(View.GONE);
					layout_deal.setVisibility(View.GONE);
					btn_appraise.setVisibility(View.GONE);
					btn_recivefinish.setVisibility(View.GONE);
					if (datas.getIsEvaluated().equals("0")) {
						layout_appraise.setVisibility(View.GONE);
						line_appraise.setVisibility(View.GONE);
					} else if(datas.getIsEvaluated().equals("1")){
						layout_appraise.setVisibility(View.VISIBLE);
						line_appraise.setVisibility(View.VISIBLE);
						line_deal.setVisibility(View.VISIBLE);
						layout_deal_count.setVisibility(View.VISIBLE);
						setStar(num);
					}
					
					break;
				}
				break;
			case "2":
				switch (orderStatus) {
				case "1":
					mHeaderLayout.mRightText.setVisibility(View.GONE);
					btn_appraise.setVisibility(View.GONE);
					btn_recivefinish.setVisibility(View.GONE);
					btn_appraise.setVisibility(View.GONE);
					break;
				case "2":
					layout_deal.setVisibility(View.GONE);
					btn_appraise.setVisibility(View.GONE);
					btn_recivefinish.setText(getString(R.string.recivefinish));
					btn_appraise.setVisibility(View.GONE);
					break;
				case "3":
					btn_appraise.setVisibility(View.GONE);
					layout_deal.setVisibility(View.GONE);
					btn_recivefinish.setText(getString(R.string.arrivefinish));
					btn_appraise.setVisibility(View.GONE);
					break;
				case "4":
					mHeaderLayout.mRightText.setVisibility(View.GONE);
					layout_deal.setVisibility(View.GONE);
					btn_recivefinish.setVisibility(View.GONE);
					if (datas.getIsEvaluated().equals("0")) {
						layout_appraise.setVisibility(View.GONE);
						line_appraise.setVisibility(View.GONE);
						
						btn_appraise.setVisibility(View.VISIBLE);
					} else if(datas.getIsEvaluated().equals("1")){
						btn_appraise.setVisibility(View.GONE);
						layout_appraise.setVisibility(View.VISIBLE);
						line_appraise.setVisibility(View.VISIBLE);
						line_deal.setVisibility(View.VISIBLE);
						layout_deal_count.setVisibility(View.VISIBLE);
						setStar(num);
					}
					break;
				// Unlike the type "1" default, this branch leaves btn_appraise as it was.
				default:
					mHeaderLayout.mRightText.setVisibility(View.GONE);
					layout_deal.setVisibility(View.GONE);
					btn_recivefinish.setVisibility(View.GONE);
					if (datas.getIsEvaluated().equals("0")) {
						layout_appraise.setVisibility(View.GONE);
						line_appraise.setVisibility(View.GONE);
					} else if(datas.getIsEvaluated().equals("1")){
						layout_appraise.setVisibility(View.VISIBLE);
						line_appraise.setVisibility(View.VISIBLE);
						line_deal.setVisibility(View.VISIBLE);
						layout_deal_count.setVisibility(View.VISIBLE);
						setStar(num);
					}
					break;
				}
				break;

			default:
				break;
			}
			// Runs after the button logic so the progress row matches the same status; an
			// exception earlier in the method skips it.
			setinitStatus(orderStatus);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * Colours the three-step progress row. Status "1" greys every step and hides the row. "2"
	 * marks step one, "3" marks steps one and two plus the first line, and "4" marks all three.
	 * "5" leaves the row as it is, and any other value hides it. "2", "3" and "4" also make
	 * layout_status visible again.
	 */
	private void setinitStatus(String status)
	{
		switch (status) {
		case "1":
		    view_line_status1.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_line_gray));
			view_line_status2.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_line_gray));
			tv_ordering.setTextColor(getResources().getColor(R.color.font6));
			tv_receiving.setTextColor(getResources().getColor(R.color.font6));
			tv_arrive.setTextColor(getResources().getColor(R.color.font6));
			iv_ordering.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_normal));
			iv_receiving.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_normal));
			iv_arrive.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_normal));
			layout_status.setVisibility(View.GONE);
			break;
		case "2":
			layout_status.setVisibility(View.VISIBLE);
			view_line_status1.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_line_gray));
			view_line_status2.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_line_gray));
			tv_ordering.setTextColor(getResources().getColor(R.color.font4));
			tv_receiving.setTextColor(getResources().getColor(R.color.font6));
			tv_arrive.setTextColor(getResources().getColor(R.color.font6));
			iv_ordering.setBackgroundResource(R.drawable.order_status_click);
			iv_receiving.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_normal));
			iv_arrive.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_normal));
			break;
		case "3":
			layout_status.setVisibility(View.VISIBLE);
			view_line_status1.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_line_orange));
			view_line_status2.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_line_gray));
			tv_ordering.setTextColor(getResources().getColor(R.color.font4));
			tv_receiving.setTextColor(getResources().getColor(R.color.font4));
			tv_arrive.setTextColor(getResources().getColor(R.color.font6));
			iv_ordering.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_click));
			iv_receiving.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_click));
			iv_arrive.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_normal));
			break;
		case "4":
			layout_status.setVisibility(View.VISIBLE);
			view_line_status1.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_line_orange));
			view_line_status2.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_line_orange));
			tv_ordering.setTextColor(getResources().getColor(R.color.font4));
			tv_receiving.setTextColor(getResources().getColor(R.color.font4));
			tv_arrive.setTextColor(getResources().getColor(R.color.font4));
			iv_ordering.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_click));
			iv_receiving.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_click));
			iv_arrive.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_click));
			break;
		case "5":
			
			break;
		default:
			layout_status.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Required by WaybillView; the body is empty, so list results are ignored on this screen.
	 */
	@Override
	public void showOrder(List<WaybillBean> datas) {

	}

	/**
	 * mType picks the message. A success for types 1–5 also reloads the detail so the buttons
	 * follow the new status. Any other result shows a failure toast and also reloads the detail.
	 */
	@Override
	public void getResult(String status, String mType) {
		// Every result closes the progress dialog first, even when no message is shown for an
		// unknown mType.
		dismissSubmitDialog();
		if (status.equals("success")) {
			switch (mType) {
			//完成提货
			case "1":
				showCustomToast("亲,您已经完成接货");
				break;
			//完成卸货
			case "2":
				showCustomToast("亲,您的货品已经送到");
				break;
			case "3":
				showCustomToast("亲,您的订单成交成功");
				break;
			case "4":
				showCustomToast("亲,您的订单取消成交成功");
				break;

			case "5":
				showCustomToast("亲,您的订单取消成功");
				break;
			}
			// 刷新单据
			mPresenter.detail(orderId);
		} else {
			showCustomToast("操作异常");
			mPresenter.detail(orderId);
		}
	}

	@Override
	public void initContentView() {
		// Runs before initView; mContext, setting and orderId set here are read there.
		setContentView(R.layout.super_waybill_detail_layout_v3_1);
		// 初始化整个Activity布局
		mContext = WaybillDatilActivity_V3_1.this;
		// Registration enables the two onEventMainThread handlers; onDestroy unregisters.
		EventBusManager.register(this);
		setting = new Setting(mContext,"userInfo");

		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			orderId = mBundle.getString("orderId");
		}
	}

	@Override
	public void initView() {
		// The header has a back button that finishes the activity and a right text that opens
		// cancelWaybill.
		mHeaderLayout.init(HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON_TEXTVIEW);
		mHeaderLayout.setTitleAndLeftImageButton(
				getString(R.string.waybilldetail), R.drawable.order_back,
				new HeaderLayout.onLeftImageButtonClickListener() {

					@Override
					public void onClick() {
						finish();
					}
				});
		mHeaderLayout.setTitleAndRightTextView(
				getString(R.string.waybilldetail), R.string.cancelwaybill,
				new HeaderLayout.onRightTextViewClickListener() {
					@Override
					public void onClick() {

						cancelWaybill();
					}
				});
		// The cancel text starts hidden and showOrder sets it GONE for several statuses.
		mHeaderLayout.mRightText.setVisibility(View.GONE);
		// Read from the stored value so the deal buttons can be gated before the network refresh
		// in getUserDetail completes.
		Authstatus = setting.loadString("authstatus");
		// 获取页面基本数据
		showSubmitDialog();
		mPresenter.detail(orderId);
	}

	@Override
	public void initPresenter() {
		// init(this) attaches this activity as the view that receives showOrder, getResult and the
		// failure callbacks.
		mPresenter = new WaybillPresenterImpl();
		mPresenter.init(this);
	}

	/**
	 * mType "0" turns the screen to the empty state; any other type keeps the current content and
	 * shows an error dialog.
	 */
	@Override
	public void getResultFailure(String mType) {
		dismissSubmitDialog();
		if(mType.equals("0")){
			layout_ser_null.setVisibility(View.VISIBLE);
			layout_info.setVisibility(View.GONE);
		}else{
			dismissSubmitDialog();
			 errorDialog("服务访问异常，请稍后再试");
			
		}
	}

	/**
	 * Turns the first n stars yellow and the rest black, so 3 gives yellow, yellow, yellow, black,
	 * black; values outside 0 to 5 leave the stars unchanged.
	 */
	private void setStar(int evaluatestar) {
		switch (evaluatestar) {
		case 0:
			star1.setImageResource(R.drawable.driver_icon_star_black);
			star2.setImageResource(R.drawable.driver_icon_star_black);
			star3.setImageResource(R.drawable.driver_icon_star_black);
			star4.setImageResource(R.drawable.driver_icon_star_black);
			star5.setImageResource(R.drawable.driver_icon_star_black);
			break;
		case 1:
			star1.setImageResource(R.drawable.driver_icon_star_yellow);
			star2.setImageResource(R.drawable.driver_icon_star_black);
			star3.setImageResource(R.drawable.driver_icon_star_black);
			star4.setImageResource(R.drawable.driver_icon_star_black);
			star5.setImageResource(R.drawable.driver_icon_star_black);
			break;
		case 2:
			star1.setImageResource(R.drawable.driver_icon_star_yellow);
			star2.setImageResource(R.drawable.driver_icon_star_yellow);
			star3.setImageResource(R.drawable.driver_icon_star_black);
			star4.setImageResource(R.drawable.driver_icon_star_black);
			star5.setImageResource(R.drawable.driver_icon_star_black);
			break;
		case 3:
			star1.setImageResource(R.drawable.driver_icon_star_yellow);
			star2.setImageResource(R.drawable.driver_icon_star_yellow);
			star3.setImageResource(R.drawable.driver_icon_star_yellow);
			star4.setImageResource(R.drawable.driver_icon_star_black);
			star5.setImageResource(R.drawable.driver_icon_star_black);
			break;
		case 4:
			star1.setImageResource(R.drawable.driver_icon_star_yellow);
			star2.setImageResource(R.drawable.driver_icon_star_yellow);
			star3.setImageResource(R.drawable.driver_icon_star_yellow);
			star4.setImageResource(R.drawable.driver_icon_star_yellow);
			star5.setImageResource(R.drawable.driver_icon_star_black);
			break;
		case 5:
			star1.setImageResource(R.drawable.driver_icon_star_yellow);
			star2.setImageResource(R.drawable.driver_icon_star_yellow);
			star3.setImageResource(R.drawable.driver_icon_star_yellow);
			star4.setImageResource(R.drawable.driver_icon_star_yellow);
			star5.setImageResource(R.drawable.driver_icon_star_yellow);
			break;

		default:
			break;
		}
	}

	/**
	 * Like getResultFailure, but shows the server's message and, for any type other than "0",
	 * reloads the detail so the screen matches the server again.
	 */
	@Override
	public void getResultNetErrMsg(String mType, String failCode, String failMsg) {
		dismissSubmitDialog();
		if(mType.equals("0")){
			layout_ser_null.setVisibility(View.VISIBLE);
			layout_info.setVisibility(View.GONE);
		}else{
			dismissSubmitDialog();
			errorDialog(failMsg);
			mPresenter.detail(orderId);
		}
		
	}
	
	/**
	 * Refreshes the stored auth status and the Authstatus field with it. Errors are ignored and
	 * leave the stored value as it is.
	 */
	private void getUserDetail() {
		try {
			AppConfig config = new AppConfig();
			// The URL is config.HTTP followed by USERDETAIL, sent with no parameters; onError does
			// nothing, so a failed request leaves Authstatus unchanged.
			OkHttpClientManager
					.postTAndToken(
							new StringBuilder(config.HTTP).append(
									config.USERDETAIL).toString(),
							null,
							new OkHttpClientManager.ResultCallback<UserInfoQuery>() {

								@Override
								public void onError(Request request, Exception e) {
								}

								@Override
								public void onResponse(
										UserInfoQuery queryResult) {
									try {
										if (queryResult.getStatus().equals(
												"success")) {
											UserInfoBean datas = queryResult
													.getResult();
											// Saving before assigning the field means later visits
											// read the new status in initView even before their
											// own refresh finishes.
											setting.saveString("authstatus",
													datas.getAuthenticateStatus());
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

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume mWaybillBean is still null because initView's load is in flight, so
		// the detail is reloaded only on later resumes, such as returning from the appraise screen
		// or a call.
		if (mWaybillBean != null) {
			mPresenter.detail(orderId);
		}
		// Each resume schedules one authentication refresh half a second later through the
		// handler.
		handler.sendEmptyMessageDelayed(1, 500);
	}

	/**
	 * index is one of "1", "3" or "4" from the deal buttons; "3" sets no text and keeps whatever
	 * the layout holds.
	 */
	private void noticeWindow(String index) {
		View popupview = getLayoutInflater().inflate(
				R.layout.auth_dialog_layout, null, false);
		final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
		dialog.setContentView(popupview, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		ImageView imageView = (ImageView) popupview.findViewById(R.id.quit);
		imageView.setBackgroundResource(R.drawable.popup_pic_caution);
		TextView btn_submit = (TextView) popupview
				.findViewById(R.id.btn_submit);
		TextView dialogText = (TextView) popupview
				.findViewById(R.id.dialogText);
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
		btn_submit.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		WindowManager windowManager = (WindowManager) this
				.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = LayoutParams.WRAP_CONTENT;
		// The dialog width is 70 % of the display width, so a 1080 px wide screen gives 756 px;
		// onWindowAttributesChanged applies the new size before show.
		p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
		dialog.onWindowAttributesChanged(p);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}
	/**
	 * Runs only from the header's right text; the order is cancelled only after the driver
	 * confirms in the dialog.
	 */
	private void cancelWaybill() {
		try {
			if (mWaybillBean == null) {
				showToast(R.string.orderisnull);
				return;
			}
			// A null order id throws on toString inside the try and ends in the generic failure
			// toast instead of this one.
			if (StringUtils.isEmpty(mWaybillBean.getOrderId().toString())) {
				showToast(R.string.orderisnull);
				return;
			}
			View popupview = getLayoutInflater().inflate(
					R.layout.contact_layout, null, false);
			final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
			dialog.setContentView(popupview, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			TextView phone = (TextView) popupview
					.findViewById(R.id.dialogText);
			phone.setText("您是否取消当前订单?");
			TextView iv_close = (TextView) popupview
					.findViewById(R.id.dialogLeftBtn);
			iv_close.setText("放弃");
			iv_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			TextView btn_submit = (TextView) popupview
					.findViewById(R.id.dialogMiddleBtn);
			btn_submit.setText("取消订单");
			btn_submit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The result comes back through getResult, which reloads the detail.
					mPresenter.cancelwaybill(mWaybillBean
							.getOrderId());
				}
			});
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			p.height = LayoutParams.WRAP_CONTENT;
			// 60 % of the display width, so 1080 px gives 648 px.
			p.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6
			dialog.onWindowAttributesChanged(p);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("操作异常");
		}
	}
	
	/**
	 * Compares the current city with the sender's second area id and records the outcome in the
	 * static ConvertValue.isCityTure as "1" or "0" before loadfinish runs.
	 */
	private void recivefinish() {
		try {
			if (mWaybillBean == null) {
				showToast(R.string.orderisnull);
				return;
			}
			if (StringUtils.isEmpty(mWaybillBean.getOrderId().toString())) {
				showToast(R.string.order_isnull);
			} else {
				List<String> templist=mWaybillBean.getOrderInfo().getSender().getAreaIdList();
				// With the area alert on, a mismatch asks the driver to confirm through
				// affirmReceivePop instead of sending; when no current city is known the request
				// goes out at once with the flag "0".
				if ("1".equals(mWaybillBean.getShowAreaWrongAlert())) {
					if (ConvertValue.curreCityCode!=null) {
						if(ConvertValue.curreCityCode.contains(templist.get(1))){
							ConvertValue.isCityTure ="1";
							mPresenter.loadfinish(mWaybillBean.getOrderId());
							
						}else{
							ConvertValue.isCityTure="0";
							affirmReceivePop();
						} 
					}else{
						ConvertValue.isCityTure="0";
						mPresenter.loadfinish(mWaybillBean.getOrderId());
					}
					
				} else {
					
					// With the alert off the flag is still recorded, but loadfinish is always sent
					// without asking.
					if (ConvertValue.curreCityCode!=null) {
						if(ConvertValue.curreCityCode.contains(templist.get(1))){
							ConvertValue.isCityTure ="1";
						}else{
							ConvertValue.isCityTure="0";
						} 
					}else{
						ConvertValue.isCityTure="0";
					}
					
					mPresenter.loadfinish(mWaybillBean.getOrderId());
				}
				
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			showToast("操作异常");
		}
	}
	/**
	 * Mirrors recivefinish for unloading, using the receiver's second area id and
	 * finishReceiveGoodsPop for the confirmation.
	 */
	private void arrivefinish() {
		try {
			if (mWaybillBean == null) {
				showToast(R.string.orderisnull);
				return;
			}
			if (StringUtils.isEmpty(mWaybillBean.getOrderId().toString())) {
				showToast(R.string.order_isnull);
			} else {
				// GPS is checked here as well as in onclick, so calling this method from elsewhere
				// still requires GPS.
				if (!AppManager.getAppManager().isGPSEnable(mContext)) {
					AppManager.getAppManager().checkIsGPS(mContext);
				} else {
					List<String> templist=mWaybillBean.getOrderInfo().getReceiver().getAreaIdList();
					if ("1".equals(mWaybillBean.getShowAreaWrongAlert())) {
						if (ConvertValue.curreCityCode!=null) {
							if(ConvertValue.curreCityCode.contains(templist.get(1))){
								// Only this branch opens the progress dialog before sending; the
								// other direct sends in this method do not.
								showSubmitDialog();
								ConvertValue.isCityTure ="1";
								mPresenter.unloadfinish(mWaybillBean.getOrderId());
								
							}else{
								ConvertValue.isCityTure="0";
								finishReceiveGoodsPop();
							} 
						}else{
							ConvertValue.isCityTure="0";
							mPresenter.unloadfinish(mWaybillBean.getOrderId());
						}
						
					} else {
						
						if (ConvertValue.curreCityCode!=null) {
							if(ConvertValue.curreCityCode.contains(templist.get(1))){
								ConvertValue.isCityTure ="1";
							}else{
								ConvertValue.isCityTure="0";
							} 
						}else{
							ConvertValue.isCityTure="0";
						}
						mPresenter.unloadfinish(mWaybillBean.getOrderId());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("操作异常");
		}
	}
	/**
	 * Only checks that an order with an id is loaded; the authentication gate lives in onclick.
	 */
	private void deal() {
		try {
			if (mWaybillBean == null) {
				showToast(R.string.orderisnull);
				return;
			}
			if (StringUtils.isEmpty(mWaybillBean.getOrderId().toString())) {
				showToast(R.string.orderisnull);
			} else {
				// Success comes back as a getResult call that reloads the detail.
				mPresenter.deal(
						mWaybillBean.getOrderId());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("操作异常");
		}
	}
	/**
	 * Holds the chosen cancel reasons. It belongs to the activity, not to the dialog, so
	 * cancelbillPop clears it each time the dialog is opened.
	 */
	private List<String> list = new ArrayList<>();
	/**
	 * Builds a fresh dialog every time; clearing list keeps reasons ticked in an earlier dialog
	 * from being sent with this one.
	 */
	private void cancelbillPop(){
		list.clear();
		View  popupview= getLayoutInflater().inflate(R.layout.dialog_cancelwaybill_layout, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
		dialog.setContentView(popupview, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		notimeCb = (CheckBox) popupview.findViewById(R.id.cb_notime);
		notime_receiveCb = (CheckBox) popupview.findViewById(R.id.cb_notime_receive);
		cb_goodsno_perfectCb = (CheckBox) popupview.findViewById(R.id.cb_goodsno_perfect);
		cb_nogood_altitudeCb = (CheckBox) popupview.findViewById(R.id.cb_nogood_altitude);
		
		// One shared listener serves all four boxes and tells them apart by view id.
		notimeCb.setOnCheckedChangeListener(checkChangedListener);
		notime_receiveCb.setOnCheckedChangeListener(checkChangedListener);
		cb_goodsno_perfectCb.setOnCheckedChangeListener(checkChangedListener);
		cb_nogood_altitudeCb.setOnCheckedChangeListener(checkChangedListener);
		
		ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuffer sb=new StringBuffer();
				// Submitting with no reason shows a toast and keeps the dialog open.
				if (list.size()!=0) {
					// Each entry already ends with a space, so picking "A" then "B" sends "A B ".
					for (String conent:list) {
						sb.append(conent);
					}
					
					mPresenter.nodeal(mWaybillBean.getOrderId(), sb.toString());
					// The deal buttons are hidden at once, before the server answers; the reload
					// in getResult then sets the screen again.
					layout_deal.setVisibility(View.GONE);
					dialog.dismiss();
				}else {
					showToast("请选择不成交原因");
				}
				
			}
		});
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = LayoutParams.WRAP_CONTENT;
		// 80 % of the display width, so 1080 px gives 864 px.
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialog.onWindowAttributesChanged(p);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	CompoundButton.OnCheckedChangeListener checkChangedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Each reason is stored as the checkbox text plus a space; the contains test stops
			// duplicates and unchecking removes the same string, so list keeps the order in which
			// boxes were ticked.
			int id = buttonView.getId();
			switch (id) {
			case R.id.cb_notime:
				if (isChecked) {
					// 选中条目
					if (!list.contains(notimeCb.getText() + " ")) {
						list.add(notimeCb.getText() + " ");
					}
				} else {
					// 未选中条目
					list.remove(notimeCb.getText() + " ");
				}
				break;
			case R.id.cb_notime_receive:
				if (isChecked) {
					// 选中条目
					if (!list.contains(notime_receiveCb.getText() + " ")) {
						list.add(notime_receiveCb.getText() + " ");
					}
				} else {
					// 未选中条目
					list.remove(notime_receiveCb.getText() + " ");
				}
				break;
			case R.id.cb_goodsno_perfect:
				if (isChecked) {
					// 选中条目
					if (!list.contains(cb_goodsno_perfectCb.getText() + " ")) {
						list.add(cb_goodsno_perfectCb.getText() + " ");
					}
				} else {
					// 未选中条目
					list.remove(cb_goodsno_perfectCb.getText() + " ");
				}
				break;
			case R.id.cb_nogood_altitude:
				if (isChecked) {
					// 选中条目
					if (!list.contains(cb_nogood_altitudeCb.getText() + " ")) {
						list.add(cb_nogood_altitudeCb.getText() + " ");
					}
				} else {
					// 未选中条目
					list.remove(cb_nogood_altitudeCb.getText() + " ");
				}
				break;
			}

		}
	};
	/**
	 * Any MessageEvent reloads the current order, whatever the event holds.
	 */
	public void onEventMainThread(MessageEvent event) {
		mPresenter.detail(orderId);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering balances initContentView, and clearing the handler stops a pending
		// authentication refresh from running after the activity is gone.
		EventBusManager.unregister(this);
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Asks for confirmation when pickup is reported away from the sender's city; confirming opens
	 * the progress dialog and sends loadfinish.
	 */
	private void affirmReceivePop(){
		

		View popupview = getLayoutInflater().inflate(
				R.layout.dialog_double_button, null);
		// A new dialog is built unless the previous one is still showing.
		if (ReceiveDialog==null||!ReceiveDialog.isShowing()) {
			ReceiveDialog = new Dialog(this, R.style.MyDialogStyle);
			ReceiveDialog.setContentView(popupview, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ReceiveDialog.dismiss();
			}
		});
		TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ReceiveDialog.dismiss();
				showSubmitDialog();
				mPresenter.loadfinish(mWaybillBean.getOrderId());
			}
		});
		
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		// 70 % of the display width, as in noticeWindow.
		WindowManager.LayoutParams p = ReceiveDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = LayoutParams.WRAP_CONTENT;
		p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
		ReceiveDialog.onWindowAttributesChanged(p);
		ReceiveDialog.setCanceledOnTouchOutside(true);
		ReceiveDialog.show(); 
		
	}

	/**
	 * 完成卸货的
	 */
	private void finishReceiveGoodsPop(){
		View popupview = getLayoutInflater().inflate(
				R.layout.dialog_double_button, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
		dialog.setContentView(popupview, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	// dialog.findViewById works here because setContentView has already attached popupview.
	TextView textView=	(TextView) dialog.findViewById(R.id.dialogText);
	textView.setText("您当前不在目的地城市是否确认送货完成?");
		ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
		// The same double-button layout as the pickup dialog, with the message and button text
		// replaced for unloading.
		btn_submit.setText("确认送货完成");
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showSubmitDialog();

				// Sent without a new city check; the result reaches getResult like a direct
				// unload.
				mPresenter.unloadfinish(mWaybillBean.getOrderId());
			}
		});
		
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = LayoutParams.WRAP_CONTENT;
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialog.onWindowAttributesChanged(p);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * The award popup appears only while this activity is on top and the message id differs from
	 * the last one stored; saving the id under "messageId" keeps the same award from being shown
	 * again by screens that share the "userInfo" setting.
	 */
	public void onEventMainThread(MessageAwardEvent messageAwardEvent){
		String messageId = setting.loadString("messageId");
		if(AppManager.getAppManager().isTopActivity(this) && !messageAwardEvent.getmMesssageBean().getMessageId().equals(messageId)){
			randomAwardPop(messageAwardEvent.getmMesssageBean());
			setting.saveString("messageId", messageAwardEvent.getmMesssageBean().getMessageId());
		}
	}
}
