package com.elrovo.supertruck.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.utils.TimeUtile;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.elrovo.supertruck.widget.HeaderLayout.onLeftImageButtonClickListener;
import com.elrovo.supertruck.widget.HeaderLayout.onRightTextViewClickListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements WaybillView; initPresenter passes this activity to the presenter through
 * mPresenter.init(this), and the callback methods below are where order data, action results and
 * failures are rendered.
 */
public class WaybillDetailActivity extends BaseActivity implements
		WaybillView {
	private Context mContext;
	/**
	 * Dialog for the out-of-city pickup confirmation, kept in a field so affirmReceivePop can tell
	 * whether one is already showing.
	 */
	Dialog ReceiveDialog;

	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;// 标题

	@ViewInject(R.id.layout_ser_null)
	private LinearLayout layout_ser_null;

	@ViewInject(R.id.layout_waybill)
	private LinearLayout layout_waybill;

	@ViewInject(R.id.btn_nodeal)
	private Button btn_nodeal;

	@ViewInject(R.id.btn_affirmdeal)
	private Button btn_affirmdeal;
	
	/**
	 * Single progress button: showOrder relabels it for pickup, delivery or a finished order, but
	 * onclick chooses the action from the status id, not from the label.
	 */
	@ViewInject(R.id.btn_recivefinish)
	private Button btn_recivefinish;
	
	@ViewInject(R.id.layout_info)
	private LinearLayout layout_info;

	@ViewInject(R.id.order_button_call)
	private Button order_button_call;

	@ViewInject(R.id.btn_appraise)
	private Button btn_appraise;

	/**
	 * Three-step progress strip (order taken, picked up, arrived); setinitStatus colours it and
	 * hides it for status 1 and unknown statuses.
	 */
	@ViewInject(R.id.layout_status)
	private LinearLayout layout_status;

	/**
	 * Rating block, which showOrder reveals only once the order is marked evaluated.
	 */
	@ViewInject(R.id.layout_appraise)
	private RelativeLayout layout_appraise;

	/**
	 * Holds the deal and no-deal buttons; showOrder makes it visible only for status 1, and a
	 * submitted no-deal reason hides it at once.
	 */
	@ViewInject(R.id.layout_deal)
	private LinearLayout layout_deal;

	@ViewInject(R.id.line_appraise)
	private View line_appraise;

	@ViewInject(R.id.line_deal)
	private View line_deal;

	@ViewInject(R.id.tv_waybill)
	private TextView tv_waybill;

	@ViewInject(R.id.tv_waybill_status)
	private TextView tv_waybill_status;

	@ViewInject(R.id.tv_company)
	private TextView tv_company;

	@ViewInject(R.id.tv_goods)
	private TextView tv_goods;

	@ViewInject(R.id.tv_goods_count)
	private TextView tv_goods_count;

	@ViewInject(R.id.tv_goods_price)
	private TextView tv_goods_price;

	@ViewInject(R.id.tv_deal_cont)
	private TextView tv_deal_cont;

	@ViewInject(R.id.tv_trucklength)
	private TextView tv_trucklength;

	@ViewInject(R.id.order_sender_address)
	private TextView order_sender_address;

	@ViewInject(R.id.order_recive_address)
	private TextView order_recive_address;

	@ViewInject(R.id.tv_ordering)
	private TextView tv_ordering;

	@ViewInject(R.id.tv_receiving)
	private TextView tv_receiving;

	@ViewInject(R.id.tv_arrive)
	private TextView tv_arrive;

	@ViewInject(R.id.view_line_status1)
	private View view_line_status1;

	@ViewInject(R.id.view_line_status2)
	private View view_line_status2;

	@ViewInject(R.id.iv_ordering)
	private ImageView iv_ordering;

	@ViewInject(R.id.iv_receiving)
	private ImageView iv_receiving;

	@ViewInject(R.id.iv_arrive)
	private ImageView iv_arrive;

	@ViewInject(R.id.layout_msg_stars)
	private LinearLayout layout_msg_stars;

	/**
	 * Paid-amount row, revealed when the order is paid or has been evaluated.
	 */
	@ViewInject(R.id.layout_deal_count)
	private RelativeLayout layout_deal_count;

	/**
	 * Five star images that setStar lights from the left according to the parsed evaluateStar
	 * value.
	 */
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

	/**
	 * Last order rendered by showOrder; null until the first non-null result, and the action
	 * methods check it before reading the order id.
	 */
	WaybillBean mWaybillBean;
	Setting setting;
	private Bundle mBundle;
	private WaybillPresenterImpl mPresenter;
	/**
	 * Read from the "orderId" extra; stays null when the intent has no extras, and every detail
	 * reload reuses it.
	 */
	private String orderId;
	/**
	 * Auth status loaded from the "authstatus" setting in initView and refreshed by getUserDetail;
	 * "2" or any unlisted value lets deal and no-deal proceed, while "1", "3" and "4" show
	 * noticeWindow instead.
	 */
	String Authstatus;

	/**
	 * Checkboxes of the most recent no-deal dialog; cancelbillPop rebinds them each time it opens,
	 * and checkChangedListener reads their text.
	 */
	private CheckBox notimeCb;
	private CheckBox notime_receiveCb;
	private CheckBox cb_goodsno_perfectCb;
	private CheckBox cb_nogood_altitudeCb;

	/**
	 * 按钮监听器
	 * 
	 * @param v
	 */
	@OnClick({ R.id.btn_recivefinish, R.id.btn_nodeal, R.id.btn_affirmdeal,
			R.id.btn_appraise, R.id.order_button_call })
	void onclick(View v) {
		switch (v.getId()) {
		// GPS must be on first; otherwise only checkIsGPS runs. With GPS on, status id "2" leads
		// to recivefinish, "3" to arrivefinish, "8" only toasts that the order was force-closed on
		// the server, and any other status does nothing. Any exception, for example from an order
		// not yet loaded, is printed and swallowed.
		case R.id.btn_recivefinish://订单被后台强制关闭时只给出提示
			try {
				if(!AppManager.getAppManager().isGPSEnable(mContext)){
					AppManager.getAppManager().checkIsGPS(mContext);
				}else{
				if(mWaybillBean.getOrderStatusId().equals("2")&&!mWaybillBean.getOrderStatusId().equals("8")){
				recivefinish();
				}else if(mWaybillBean.getOrderStatusId().equals("3")&&!mWaybillBean.getOrderStatusId().equals("8")){
					arrivefinish();
				}else if(mWaybillBean.getOrderStatusId().equals("8")){
					showToast("订单后台已经强行关闭");
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.order_button_call:
			if (mWaybillBean == null) {
				showToast("数据加载失败，暂时无法获取货主电话");
				break;
			}
			// The shipper's mobile number comes from the company info of the loaded order.
			String phoneStr = mWaybillBean.getCompanyInfo().getMobile();
			CommonUtils.call(this, phoneStr);
			break;
		// 不成交
		case R.id.btn_nodeal:
			// No-deal is allowed for auth status "2" and for any unlisted value; "1", "3" and "4"
			// open the auth notice instead of the reason dialog.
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
		// 成交
		case R.id.btn_affirmdeal:
			// Deal uses the same auth gating as no-deal and calls deal() when allowed.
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
		// 评价
		case R.id.btn_appraise:
			// The rating screen receives the whole WaybillBean under the "waibill" key; the local
			// Bundle here shadows the mBundle field.
			Intent appraise = new Intent(mContext,
					SuperAppraiseActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("waibill", mWaybillBean);
			appraise.putExtras(mBundle);
			startActivity(appraise);
			break;
		default:
			break;
		}
	}

	/**
	 * Dismisses the submit dialog first, so the dialog opened by initView or an action is closed
	 * whatever the data. A null result shows the empty page and hides the deal buttons. Any
	 * exception is printed and the remaining steps, including the progress strip update, are
	 * skipped.
	 */
	@Override
	public void showOrder(WaybillBean datas) {
		try {
			dismissSubmitDialog();
			if (datas != null && !datas.equals(null)) {
				mWaybillBean = datas;
				// A bean without an order id switches to the empty page, but rendering continues
				// and the fields below are still filled from it.
				if (datas.getOrderId() == null) {// 显示无运单页面
					layout_ser_null.setVisibility(View.VISIBLE);
					layout_info.setVisibility(View.GONE);
				} else {
					layout_ser_null.setVisibility(View.GONE);
					layout_info.setVisibility(View.VISIBLE);
				}

				// 接单时间
				String receiveOrderTime = datas.getConfirmTime();
				// The placeholder time string is treated like an empty time. Real times are
				// reformatted from "yyyy-MM-dd HH:mm" to "MM-dd HH:mm", dropping the year, and the
				// order-taken label keeps its existing text when no time is set.
				if (!StringUtils.isEmpty(receiveOrderTime)
						&& !receiveOrderTime.equals("1970-01-01 08:00")) {
					tv_ordering
							.setText(Html
									.fromHtml("接单"
											+ "<br><font font-size='3px'>"
											+ TimeUtile.getFormatTime(
													receiveOrderTime,
													"yyyy-MM-dd HH:mm",
													"MM-dd HH:mm") + "</font>"));
				}

				// 接货时间
				String receiveGoodsTime = datas.getPickupTime();
				// An empty pickup time leaves the label untouched; the placeholder time shows the
				// label with an empty second line.
				if (StringUtils.isEmpty(receiveGoodsTime)) {

				} else if (receiveGoodsTime.equals("1970-01-01 08:00")) {
					tv_receiving.setText("接货\n");
				} else {

					tv_receiving
							.setText("接货\n"
									+ TimeUtile.getFormatTime(
											receiveGoodsTime,
											"yyyy-MM-dd HH:mm", "MM-dd HH:mm"));
				}

				// 到达时间
				String arriveTime = datas.getArriveTime();
				if (StringUtils.isEmpty(arriveTime)) {

				} else if (arriveTime.equals("1970-01-01 08:00")) {
					// For the placeholder arrival time, the second line is filled with
					// non-breaking spaces instead of a time.
					tv_arrive
							.setText(Html
									.fromHtml("到达"
											+ "<br/>"
											+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"));
				} else {
					tv_arrive
							.setText("到达\n"
									+ TimeUtile.getFormatTime(arriveTime,
											"yyyy-MM-dd HH:mm", "MM-dd HH:mm"));
				}

				// 运单号
				tv_waybill.setText(datas.getOrderId());
				// 发货地址
				List<String> areaIdList = datas.getOrderInfo().getSender()
						.getAreaIdList();
				// The first area id decides the format, and a null id list leaves the sender
				// address unchanged. For a city that CommonUtils.isSpecialCity accepts, the text
				// is area names 0 and 2 separated by spaces, then the detail address, skipping
				// name 1, so the name list needs at least three entries. Otherwise
				// getAdddressDetail's text is joined to the detail address with no separator.
				if (areaIdList != null) {
					String provienceId = areaIdList.get(0);
					if (CommonUtils.isSpecialCity(provienceId)) {
						List<String> areaList = datas.getOrderInfo()
								.getSender().getAreaList();
						order_sender_address.setText(areaList.get(0) + " "
								+ areaList.get(2)
								+ " "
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

				// 收货地址
				List<String> areaIdReceiveList = datas.getOrderInfo()
						.getReceiver().getAreaIdList();
				// The receiver address follows the same rules as the sender address above.
				if (areaIdReceiveList != null) {
					if (CommonUtils.isSpecialCity(areaIdReceiveList.get(0))) {
						List<String> areaList = datas.getOrderInfo()
								.getReceiver().getAreaList();
						order_recive_address.setText(areaList.get(0) + " "
								+ areaList.get(2)
								+ " "
								+ datas.getOrderInfo().getReceiver()
										.getDetailAddress());
					} else {
						order_recive_address.setText(CommonUtils
								.getAdddressDetail(datas.getOrderInfo()
										.getReceiver().getAreaList())
								+ datas.getOrderInfo().getReceiver()
										.getDetailAddress());
					}

				}

				// 订单状态
				tv_waybill_status.setText(datas.getOrderStatus());
				// 运输货物
				tv_goods.setText(datas.getOrderInfo().getProductName());
				// 货物重量
				tv_goods_count.setText(datas.getOrderInfo().getCount()
						+ datas.getOrderInfo().getUnit());
				// 运输车长
				if (datas.getOrderInfo().getRequireTruckType() != null) {
					// When present, the truck type is put in front of the required length, and the
					// metre unit follows.
					tv_trucklength.setText(""
							+ datas.getOrderInfo().getRequireTruckType()
							+ datas.getOrderInfo().getRequireTruckLength()
							+ "米");
				} else {
					tv_trucklength.setText("" + datas.getOrderInfo().getRequireTruckLength() + "米");

				}

				// 订单价格
				if (datas.getOrderInfo().getOrderPrice().equals("0")) {
					// A price of exactly "0" shows the phone-negotiation text; any other value
					// gets the yuan unit appended, e.g. "1500" becomes "1500元".
					tv_goods_price.setText("电话议价");
				} else {
					tv_goods_price.setText(datas.getOrderInfo().getOrderPrice()+"元");
				}
				// 货主公司
				tv_company.setText(datas.getCompanyInfo().getCompany());
				// 成交状态
				if (StringUtils.isEmpty(datas.getIsPayed())) {
					// An empty paid flag, or any flag other than "1", shows "暂无". Only "1" reveals
					// the deal line and amount row, and even then an empty pay amount falls back
					// to "暂无".
					tv_deal_cont.setText("暂无");
				} else {
					if (datas.getIsPayed().equals("1")) {
						line_deal.setVisibility(View.VISIBLE);
						layout_deal_count.setVisibility(View.VISIBLE);
						if (!StringUtils.isEmpty(datas.getPayAmount())) {
							tv_deal_cont.setText(datas.getPayAmount()+"元");
						} else {
							tv_deal_cont.setText("暂无");
						}
					} else {
						tv_deal_cont.setText("暂无");
					}
				}
				WindowManager mWindow = (WindowManager) getApplicationContext()
						.getSystemService(Context.WINDOW_SERVICE);
				// A null or non-numeric evaluateStar is caught and leaves 0, which setStar draws
				// as five dark stars.
				int num = 0;
				try {
					num = Integer.valueOf(datas.getEvaluateStar());
				} catch (Exception e) {
					e.printStackTrace();
				}

				String orderType = datas.getOrderType();
				String orderStatus = datas.getOrderStatusId();
				// Order types "1" and "2" each have their own status switch; any other type leaves
				// button and header visibility as it was. Status "1" shows the deal buttons and
				// hides the cancel text, "2" and "3" show the cancel text and relabel the progress
				// button, and "4" hides both and shows either the rate button or, once evaluated,
				// the stars and amount row.
				switch (orderType) {
				case "1":// 临时运单
					switch (orderStatus) {
					case "1":// 订单交易完成
						// Under type "1", status "1" only relabels the progress button and leaves
						// its visibility unchanged, whereas type "2" hides it.
						btn_recivefinish.setText(getString(R.string.orderfinish));
						btn_appraise.setVisibility(View.GONE);
						btn_appraise.setVisibility(View.GONE);
						layout_deal.setVisibility(View.VISIBLE);
						mHeaderLayout.mRightText.setVisibility(View.GONE);
						break;
					case "2":// 接货完成
						mHeaderLayout.mRightText.setVisibility(View.VISIBLE);
						btn_recivefinish.setText(getString(R.string.recivefinish));
						btn_appraise.setVisibility(View.GONE);
						btn_appraise.setVisibility(View.GONE);
						btn_recivefinish.setVisibility(View.VISIBLE);
						layout_deal.setVisibility(View.GONE);
						break;
					case "3":// 送货完成
						mHeaderLayout.mRightText.setVisibility(View.VISIBLE);
						btn_recivefinish.setText(getString(R.string.arrivefinish));
						btn_appraise.setVisibility(View.GONE);
						btn_appraise.setVisibility(View.GONE);
						btn_recivefinish.setVisibility(View.VISIBLE);
						layout_deal.setVisibility(View.GONE);
						break;
					case "4":// 已到达，按是否评价显示
						mHeaderLayout.mRightText.setVisibility(View.GONE);
						layout_deal.setVisibility(View.GONE);
						btn_recivefinish.setVisibility(View.GONE);
						// isEvaluated "0" offers the rate button, "1" shows the existing rating,
						// and any other value changes none of these views.
						if (datas.getIsEvaluated().equals("0")) {
							layout_appraise.setVisibility(View.GONE);
							line_appraise.setVisibility(View.GONE);
							btn_appraise.setVisibility(View.VISIBLE);
						} else if (datas.getIsEvaluated().equals("1")) {
							btn_appraise.setVisibility(View.GONE);
							layout_appraise.setVisibility(View.VISIBLE);
							line_appraise.setVisibility(View.VISIBLE);
							line_deal.setVisibility(View.VISIBLE);
							layout_deal_count.setVisibility(View.VISIBLE);
							setStar(num);
						}

						break;
					// Other statuses hide every action; only the rating display depends on
					// isEvaluated.
					default:
						// 临时运单 其他状态
						mHeaderLayout.mRightText.setVisibility(View.GONE);
						layout_deal.setVisibility(View.GONE);
						btn_appraise.setVisibility(View.GONE);
						btn_recivefinish.setVisibility(View.GONE);
						if (datas.getIsEvaluated().equals("0")) {
							layout_appraise.setVisibility(View.GONE);
							line_appraise.setVisibility(View.GONE);
						} else if (datas.getIsEvaluated().equals("1")) {
							layout_appraise.setVisibility(View.VISIBLE);
							line_appraise.setVisibility(View.VISIBLE);
							line_deal.setVisibility(View.VISIBLE);
							layout_deal_count.setVisibility(View.VISIBLE);
							setStar(num);
						}
						break;
					}
					break;

				// Planned orders follow the same status handling as temporary ones, except that
				// status "1" also hides the progress button.
				case "2":// 计划运单
					switch (orderStatus) {
					case "1":// 交易完成
						mHeaderLayout.mRightText.setVisibility(View.GONE);
						btn_appraise.setVisibility(View.GONE);
						btn_recivefinish.setVisibility(View.GONE);
						layout_deal.setVisibility(View.VISIBLE);
						btn_appraise.setVisibility(View.GONE);
						break;
					case "2":// 接货完成
						mHeaderLayout.mRightText.setVisibility(View.VISIBLE);
						btn_recivefinish.setVisibility(View.VISIBLE);
						layout_deal.setVisibility(View.GONE);
						btn_appraise.setVisibility(View.GONE);
						btn_recivefinish.setText(getString(R.string.recivefinish));
						btn_appraise.setVisibility(View.GONE);

						break;
					case "3":// 送货完成
						mHeaderLayout.mRightText.setVisibility(View.VISIBLE);
						btn_appraise.setVisibility(View.GONE);
						btn_recivefinish.setVisibility(View.VISIBLE);
						layout_deal.setVisibility(View.GONE);
						btn_recivefinish.setText(getString(R.string.arrivefinish));
						btn_appraise.setVisibility(View.GONE);

						break;
					case "4":// 已到达，按是否评价显示
						mHeaderLayout.mRightText.setVisibility(View.GONE);
						layout_deal.setVisibility(View.GONE);
						btn_recivefinish.setVisibility(View.GONE);
						if (datas.getIsEvaluated().equals("0")) {
							layout_appraise.setVisibility(View.GONE);
							line_appraise.setVisibility(View.GONE);
							btn_appraise.setVisibility(View.VISIBLE);
						} else if (datas.getIsEvaluated().equals("1")) {
							btn_appraise.setVisibility(View.GONE);
							layout_appraise.setVisibility(View.VISIBLE);
							line_appraise.setVisibility(View.VISIBLE);
							line_deal.setVisibility(View.VISIBLE);
							layout_deal_count.setVisibility(View.VISIBLE);
							setStar(num);
						}

						break;
					default:
						// 其他状态
						mHeaderLayout.mRightText.setVisibility(View.GONE);
						layout_deal.setVisibility(View.GONE);
						btn_recivefinish.setVisibility(View.GONE);
						if (datas.getIsEvaluated().equals("0")) {
							layout_appraise.setVisibility(View.GONE);
							line_appraise.setVisibility(View.GONE);
						} else if (datas.getIsEvaluated().equals("1")) {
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

				// 订单流程状态
				setinitStatus(orderStatus);
			} else {
				layout_ser_null.setVisibility(View.VISIBLE);
				layout_info.setVisibility(View.GONE);
				layout_deal.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The list form of the view callback has nothing to render on this screen.
	 */
	@Override
	public void showOrder(List<WaybillBean> datas) {

	}

	/**
	 * mType "1" is pickup, "2" delivery, "3" deal, "4" no-deal and "5" cancel, each with its own
	 * toast; an unlisted type still reloads, without a toast. Only on success is the detail
	 * requested again, so the buttons and progress strip follow the new status. A failure just
	 * toasts and leaves the screen as it is.
	 */
	@Override
	public void getResult(String status, String mType) {
		dismissSubmitDialog();
		if (status.equals("success")) {
			switch (mType) {
			case "1":
				showCustomToast("亲,您已经完成接货");
				break;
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
			default:
				break;
			}
			mPresenter.detail(orderId);
		} else {
			showCustomToast("操作异常");
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.super_waybill_detail_layout);
		mContext = this;
		// Registration here is matched by unregister in onDestroy, so both onEventMainThread
		// handlers stay active for the activity's whole life.
		EventBusManager.register(this);
		// The "userInfo" settings store holds both the auth status and the last award message id.
		setting = new Setting(mContext, "userInfo");
		mBundle = getIntent().getExtras();
		// Without extras, orderId stays null and is still passed to every detail request.
		if (mBundle != null) {
			orderId = mBundle.getString("orderId");
		}
	}

	/**
	 * Builds the header and starts the first load. mPresenter must already exist when this runs,
	 * because the method ends by calling detail on it. The submit dialog it shows is closed by
	 * showOrder or one of the failure callbacks.
	 */
	@Override
	public void initView() {
		// 初始化头部
		mHeaderLayout
				.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON_TEXTVIEW);
		// 设置标题
		mHeaderLayout.setTitleAndLeftImageButton(
				getString(R.string.waybilldetail), R.drawable.order_back,
				new onLeftImageButtonClickListener() {
					@Override
					public void onClick() {
						finish();
					}
				});

		// 取消
		mHeaderLayout.setTitleAndRightTextView(getString(R.string.waybilldetail),
				R.string.cancelwaybill, new onRightTextViewClickListener() {
					@Override
					public void onClick() {
						cancelWaybill();
					}
				});

		// The cancel text starts hidden; showOrder reveals it only for status "2" and "3", so
		// cancelWaybill can be reached from the header only in those states.
		mHeaderLayout.mRightText.setVisibility(View.GONE);
		//获取车主是否已经认证
		Authstatus = setting.loadString("authstatus");
		showSubmitDialog();
		mPresenter.detail(orderId);
	}

	/**
	 * Creates the presenter and hands it this view; this has to run before initView uses
	 * mPresenter.
	 */
	@Override
	public void initPresenter() {
		mPresenter = new WaybillPresenterImpl();
		mPresenter.init(this);

	}

	/**
	 * 延时刷新车主认证状态
	 */
	final Handler handler = new Handler() {
		// Any message, whatever its what value, triggers an auth-status refresh; onResume posts
		// one 500 ms after each resume.
		@Override
		public void handleMessage(Message msg) {
			getUserDetail();
		}
	};

	/**
	 * mType "0" is treated as a failed detail load and shows the empty page; other types show a
	 * generic error dialog and keep the current content.
	 */
	@Override
	public void getResultFailure(String mType) {
		dismissSubmitDialog();
		if (mType.equals("0")) {
			layout_ser_null.setVisibility(View.VISIBLE);
			layout_info.setVisibility(View.GONE);
		} else {
			dismissSubmitDialog();
			errorDialog("服务访问异常，请稍后再试");
		}
	}

	/**
	 * 成交
	 */
	private void deal() {
		// A null bean shows the orderisnull toast; a null order id throws on toString inside the
		// try and ends in the 操作异常 toast.
		try {
			if (mWaybillBean == null) {
				showToast(R.string.orderisnull);
			} else {
				if (StringUtils.isEmpty(mWaybillBean.getOrderId().toString())) {
					showToast(R.string.orderisnull);
				} else {
					mPresenter.deal(mWaybillBean.getOrderId());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("操作异常");
		}

	}

	// 点亮星星
	private void setStar(int evaluatestar) {
		// Lights the first n stars and darkens the rest, e.g. 3 gives three yellow and two dark
		// stars; values outside 0 to 5 leave all five images as they were.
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
	 * 根据认证状态显示提示框 1未认证 4认证失败
	 * 
	 * @param index 认证状态
	 */
	private void noticeWindow(String index) {
		// Auth states "1" and "4" set their own messages, and "3" keeps the text from
		// auth_dialog_layout. btn_submit only dismisses the dialog.
		View popupview = getLayoutInflater().inflate(R.layout.auth_dialog_layout, null, false);
	
		Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
		dialog.setContentView(popupview, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ImageView img = (ImageView) popupview.findViewById(R.id.quit);
		img.setBackgroundResource(R.drawable.popup_pic_caution);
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

		default:
			break;
		}
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// 设置Window布局大小
		WindowManager windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes();
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Height wraps the content and width is 70% of the display, e.g. 1080 px gives 756.
		p.width = (int) (d.getWidth() * 0.7);

		dialog.onWindowAttributesChanged(p);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 订单取消
	 */
	private void cancelWaybill() {
		// Asks for confirmation before cancelling. "放弃" only closes the dialog, and "取消订单" closes
		// it and sends cancelwaybill for the loaded order; the null checks match deal().
		try {
			if (mWaybillBean == null) {
				showToast(R.string.orderisnull);
			} else {
				if (StringUtils.isEmpty(mWaybillBean.getOrderId().toString())) {
					showToast(R.string.orderisnull);
				} else {
					View popupview = getLayoutInflater().inflate(
							R.layout.contact_layout, null);
					final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
					dialog.setContentView(popupview, new LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					TextView contextTxt = (TextView) popupview
							.findViewById(R.id.dialogText);
					contextTxt.setText("您是否取消当前订单?");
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
							mPresenter.cancelwaybill(mWaybillBean.getOrderId());
						}
					});
					WindowManager m = getWindowManager();
					Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高度
					android.view.WindowManager.LayoutParams p = dialog
							.getWindow().getAttributes(); // 获取对话框当前的参数值
					p.height = WindowManager.LayoutParams.WRAP_CONTENT;
					// For example, a 1080 px wide display gives a 648 px dialog.
					p.width = (int) (d.getWidth() * 0.6); // 宽度为屏幕的0.6

					dialog.onWindowAttributesChanged(p);
					dialog.setCanceledOnTouchOutside(true);// 点击外围消失
					dialog.show();

				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("操作异常");

		}

	}

	/**
	 * 接货完成
	 */
	private void recivefinish() {

		// The second sender area id is checked against ConvertValue.curreCityCode, and the outcome
		// is stored in the shared ConvertValue.isCityTure as "1" or "0" before any loadfinish
		// call. A null or single-entry id list throws inside the try and ends in the 操作异常 toast.
		try {
			if (mWaybillBean == null) {
				showToast(R.string.orderisnull);
			} else {
				if (StringUtils.isEmpty(mWaybillBean.getOrderId().toString())) {
					showToast(R.string.order_isnull);
				} else {
					List<String> templist = mWaybillBean.getOrderInfo()
							.getSender().getAreaIdList();
					// With the alert flag "1", a city mismatch opens affirmReceivePop instead of
					// sending, and an unknown current city sends without asking. Without the flag,
					// the request is always sent and only isCityTure is recorded.
					if ("1".equals(mWaybillBean.getShowAreaWrongAlert())) {
						if (ConvertValue.curreCityCode != null) {
							if (ConvertValue.curreCityCode.contains(templist
									.get(1))) {
								ConvertValue.isCityTure = "1";
								mPresenter.loadfinish(mWaybillBean.getOrderId());
							} else {
								ConvertValue.isCityTure = "0";
								affirmReceivePop();
							}
						} else {
							ConvertValue.isCityTure = "0";
							mPresenter.loadfinish(mWaybillBean.getOrderId());
						}
					} else {
						if (ConvertValue.curreCityCode != null) {
							if (ConvertValue.curreCityCode.contains(templist
									.get(1))) {
								ConvertValue.isCityTure = "1";
							} else {
								ConvertValue.isCityTure = "0";
							}
						} else {
							ConvertValue.isCityTure = "0";
						}

						mPresenter
								.loadfinish(mWaybillBean.getOrderId());

					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("操作异常");
		}

	}

	/**
	 * 送货完成
	 */
	private void arrivefinish() {
		// Uses the same scheme as recivefinish, but with the receiver's area ids and unloadfinish.
		// GPS is checked again here; when it is off, only checkIsGPS runs.
		try {
			if (mWaybillBean == null) {
				showToast(R.string.orderisnull);
			} else {
				if (StringUtils.isEmpty(mWaybillBean.getOrderId().toString())) {
					showToast(R.string.order_isnull);
				} else {
					if(!AppManager.getAppManager().isGPSEnable(mContext)){
						AppManager.getAppManager().checkIsGPS(mContext);
					}else{
						List<String> templist = mWaybillBean.getOrderInfo()
								.getReceiver().getAreaIdList();
						// With the alert flag, a matching city shows the submit dialog and sends
						// at once, a mismatch opens finishReceiveGoodsPop, and an unknown city
						// sends without asking.
						if ("1".equals(mWaybillBean.getShowAreaWrongAlert())) {
							if (ConvertValue.curreCityCode != null) {
								if (ConvertValue.curreCityCode.contains(templist
										.get(1))) {
									showSubmitDialog();
									ConvertValue.isCityTure = "1";
									mPresenter.unloadfinish(mWaybillBean.getOrderId());
								} else {
									ConvertValue.isCityTure = "0";
									finishReceiveGoodsPop();
								}
							} else {
								ConvertValue.isCityTure = "0";
								mPresenter
										.unloadfinish(mWaybillBean.getOrderId());
							}

						} else {
							if (ConvertValue.curreCityCode != null) {
								if (ConvertValue.curreCityCode.contains(templist
										.get(1))) {
									ConvertValue.isCityTure = "1";
								} else {
									ConvertValue.isCityTure = "0";
								}
							} else {
								ConvertValue.isCityTure = "0";
							}

							mPresenter
									.unloadfinish(mWaybillBean.getOrderId());

						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("操作异常");
		}

	}

	/**
	 * 设置订单流程状态
	 */
	private void setinitStatus(String status) {
		// Status "2" highlights only the first node, "3" the first two nodes and first line, and
		// "4" all three nodes and both lines. Reached steps use font4 text and order_status_click,
		// the others font6 and order_status_normal. "1" resets everything and hides the strip, "5"
		// keeps the current look, and any other value hides the strip without changing colours.
		switch (status) {
		case "1":
			view_line_status1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_line_gray));

			view_line_status2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_line_gray));

			tv_ordering.setTextColor(getResources().getColor(R.color.font6));

			tv_receiving.setTextColor(getResources().getColor(R.color.font6));

			tv_arrive.setTextColor(getResources().getColor(R.color.font6));

			iv_ordering.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_normal));

			iv_receiving.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_normal));

			iv_arrive.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_normal));
			layout_status.setVisibility(View.GONE);
			break;
		case "2":// 接单

			view_line_status1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_line_gray));

			view_line_status2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_line_gray));

			tv_ordering.setTextColor(getResources().getColor(R.color.font4));

			tv_receiving.setTextColor(getResources().getColor(R.color.font6));

			tv_arrive.setTextColor(getResources().getColor(R.color.font6));

			// Uses the same drawable as the other branches, set by resource id instead of as a
			// Drawable.
			iv_ordering.setBackgroundResource(R.drawable.order_status_click);

			iv_receiving.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_normal));

			iv_arrive.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_normal));
			layout_status.setVisibility(View.VISIBLE);
			break;
		case "3":// 接货

			view_line_status1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_line_orange));

			view_line_status2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_line_gray));

			tv_ordering.setTextColor(getResources().getColor(R.color.font4));

			tv_receiving.setTextColor(getResources().getColor(R.color.font4));

			tv_arrive.setTextColor(getResources().getColor(R.color.font6));

			iv_ordering.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_click));

			iv_receiving.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_click));

			iv_arrive.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_normal));
			layout_status.setVisibility(View.VISIBLE);
			break;
		case "4":// 到达

			view_line_status1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_line_orange));

			view_line_status2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_line_orange));

			tv_ordering.setTextColor(getResources().getColor(R.color.font4));

			tv_receiving.setTextColor(getResources().getColor(R.color.font4));

			tv_arrive.setTextColor(getResources().getColor(R.color.font4));

			iv_ordering.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_click));

			iv_receiving.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_click));

			iv_arrive.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_status_click));
			layout_status.setVisibility(View.VISIBLE);
			break;
		case "5":// 取消，保持当前显示
			break;
		default:
			layout_status.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Works like getResultFailure, but other types show the server's message and then request the
	 * detail again to redraw the screen.
	 */
	@Override
	public void getResultNetErrMsg(String mType, String failCode,
			String failMsg) {
		dismissSubmitDialog();
		if (mType.equals("0")) {
			layout_ser_null.setVisibility(View.VISIBLE);
			layout_info.setVisibility(View.GONE);
		} else {
			dismissSubmitDialog();
			errorDialog(failMsg);
			mPresenter.detail(orderId);
		}

	}
	/**
	 * Only updates the saved auth status and the Authstatus field on success; errors are ignored,
	 * so the previous saved value stays.
	 */
	private void getUserDetail() {
		try {
			AppConfig config = new AppConfig();
			// Posts to the user-detail endpoint with no parameters; network errors are dropped in
			// the empty onError.
			OkHttpClientManager.postTAndToken(config.HTTP
					+ config.USERDETAIL, null,new OkHttpClientManager.ResultCallback<UserInfoQuery>() {
						@Override
						public void onError(Request request, Exception e) {
						}

						@Override
						public void onResponse(UserInfoQuery queryResult) {
							try {
								// Both the saved setting and the field are updated, so the next
								// deal or no-deal click and the next initView use the new status.
								// A null result or status throws inside the try and is only
								// printed.
								if (queryResult.getStatus().equals("success")) {
									UserInfoBean datas = queryResult.getResult();
									setting.saveString(
											"authstatus",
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
		// While no order has been shown yet, the request from initView is left to finish on its
		// own; the auth refresh is posted on every resume.
		if(mWaybillBean!=null){
			mPresenter.detail(orderId);
		}
		handler.sendEmptyMessageDelayed(1, 500);

	}

	/**
	 * 不成交提示框
	 */
	private void cancelbillPop() {
		View popupview = getLayoutInflater().inflate(
				R.layout.dialog_cancelwaybill_layout, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
		dialog.setContentView(popupview, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// Cleared on each open so reasons ticked in an earlier dialog are not sent. The four
		// checkbox fields are rebound to this dialog's views before the listener is attached,
		// because the listener reads their text.
		list.clear();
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
				// Reasons are joined in the order they were ticked, each ending in a space, e.g.
				// ticking A then B sends "A B ". With none ticked, only a hint toast appears and
				// the dialog stays open. On submit, the deal buttons are hidden at once, before
				// any result arrives.
				StringBuffer sb = new StringBuffer();
				if (list.size() != 0) {
					for (String conent : list) {
						sb.append(conent);
					}
					mPresenter.nodeal(
							mWaybillBean.getOrderId(), sb.toString());
					layout_deal.setVisibility(View.GONE);
					dialog.dismiss();
				} else {
					showToast("请选择不成交原因");
				}

			}
		});
		// 设置Window布局大小
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高度
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// For example, a 1080 px wide display gives an 864 px dialog.
		p.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕的0.8

		dialog.onWindowAttributesChanged(p);
		dialog.setCanceledOnTouchOutside(true);// 点击外围消失
		dialog.show();
	}

	/**
	 * 已选中的不成交原因
	 */
	private List<String> list = new ArrayList<String>();

	/**
	 * Keeps list in step with the checkboxes: ticking adds the box text plus a space unless it is
	 * already present, and unticking removes that same string, so each reason appears at most
	 * once.
	 */
	CompoundButton.OnCheckedChangeListener checkChangedListener = new OnCheckedChangeListener() {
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

	// 收到通知后刷新订单数据
	public void onEventMainThread(MessageEvent event) {

		// Any MessageEvent reloads the order, whatever its content.
		mPresenter.detail(orderId);
	}

	@Override
	protected void onDestroy() {
		// Unregisters from EventBus and drops pending handler messages, so no auth refresh runs
		// after the activity is gone.
		super.onDestroy();
		EventBusManager.unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 确认接货弹窗
	 */
	private void affirmReceivePop() {
		// A new dialog is built unless ReceiveDialog is already showing. Confirming closes it,
		// shows the submit dialog and sends loadfinish. The message is the layout's own text,
		// unlike finishReceiveGoodsPop, which sets it.
		View popupview = getLayoutInflater().inflate(
				R.layout.dialog_double_button, null);
		if (ReceiveDialog == null || !ReceiveDialog.isShowing()) {
			ReceiveDialog = new Dialog(this, R.style.MyDialogStyle);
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
				mPresenter.loadfinish(mWaybillBean.getOrderId());
			}
		});
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高度
		android.view.WindowManager.LayoutParams p = ReceiveDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.width = (int) (d.getWidth() * 0.7); // 宽度为屏幕的0.7
		ReceiveDialog.onWindowAttributesChanged(p);
		ReceiveDialog.setCanceledOnTouchOutside(true);// 点击外围消失
		ReceiveDialog.show();
	}

	/**
	 * 确认送达弹窗
	 */
	private void finishReceiveGoodsPop() {
		View popupview = getLayoutInflater().inflate(
				R.layout.dialog_double_button, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
		dialog.setContentView(popupview, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// dialogText can be found through the dialog because setContentView has already attached
		// popupview; the text asks whether to finish delivery although the driver is not in the
		// destination city.
		TextView conTextview = (TextView) dialog.findViewById(R.id.dialogText);
		conTextview.setText("您当前不在目的地城市是否确认送货完成?");
		ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		TextView btn_submit = (TextView) popupview
				.findViewById(R.id.btn_submit);
		btn_submit.setText("确认送货完成");
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Confirming closes the dialog, shows the submit dialog and sends unloadfinish for
				// the loaded order.
				dialog.dismiss();
				showSubmitDialog();
				mPresenter.unloadfinish(mWaybillBean.getOrderId());
			}
		});
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高度
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕的0.8
		dialog.onWindowAttributesChanged(p);
		dialog.setCanceledOnTouchOutside(true);// 点击外围消失
		dialog.show();
	}

	public void onEventMainThread(MessageAwardEvent messageAwardEvent) {
		// Award messages are handled only while this activity is on top and the message id differs
		// from the last one saved under "messageId". The id is saved after randomAwardPop, so a
		// repeated delivery of the same message is ignored.
		String messageId = setting.loadString("messageId");
		if (AppManager.getAppManager().isTopActivity(this)&&
				!messageAwardEvent.getmMesssageBean().getMessageId().equals(messageId)) {
			// 仅当本界面在最前时才处理
			randomAwardPop(messageAwardEvent.getmMesssageBean());
			setting.saveString("messageId", messageAwardEvent.getmMesssageBean()
					.getMessageId());
		}
	}
}
