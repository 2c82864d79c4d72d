/*
 * Shows a driver's order detail screen and lets the driver act on the order. onCreate reads the
 * order id from the intent extras and asks the presenter for the order. showWaybill fills the text
 * views, picks which panels and buttons are visible from the order type and status, and draws the
 * sender, receiver, current position and tracked route on the map. Button handlers check the
 * network, GPS and authentication status before calling a presenter action, and getWaybillResult
 * shows the outcome and usually reloads the detail. A single location fix is stored in
 * ConvertValue static fields, and the load and unload flows compare its city code with the order's
 * area ids.
 */
package com.elrovo.supertruck.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.AppManager;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.LocationBean;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.UserInfoQuery;
import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.domain.WaybillPointBean;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.presenters.WaybillPresenterImpl_V3;
import com.elrovo.supertruck.ui.view.WaybillView_V3;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.ImageUtil;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.ContactDialog;
import com.elrovo.supertruck.widget.FlippingLoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情主类
 */
public class WaybillDatilActivity_V3_2 extends Activity implements WaybillView_V3,AMapLocationListener,
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {
	// 订单信息相关
	private WaybillPresenterImpl_V3 mPresenter;
	/**
	 * Anchor view for the share popup, which showShare shows at the bottom of this layout.
	 */
	private LinearLayout parent;
	/**
	 * layout_waibill_current is the panel whose height showWaybill and the arrow buttons switch
	 * between MATCH_PARENT and WRAP_CONTENT. layout_waybill_info is the part that the up and down
	 * arrows hide and show.
	 */
	private LinearLayout layout_waybill_info, layout_train_info,
			layout_train_operate, layout_waybill_finish, layout_up_down,layout_deal,
			layout_waibill_current, layout_no_appraise;
	private ImageView iv_up, iv_down, iv_left_menu;
	private ImageView order_button_call;
	private Button btn_end,btn_affirmdeal,btn_nodeal, btn_appraise, btn_start;
	/**
	 * Message badge. onResume hides it when the stored "messagecount" setting is empty or null,
	 * and otherwise leaves its visibility as it is.
	 */
	private Button txt_message_count;
	private TextView tv_waybill, tv_waybill_status, tv_goods,
			order_sender_address, order_recive_address, tv_goods_count,
			tv_trucklength, tv_company, tv_distance, tv_time, tv_points,
			tv_points_tips, tv_distance_arrived, tv_train_distance,
			tv_train_time, tv_total_distance, tv_goods_price;
	/**
	 * Cancel button. showWaybill makes it visible only for status "2". It is hidden again by an
	 * error result of type "0" and by results "4" and "5".
	 */
	private Button btn_cancelbill;
	private TextView btn_waybill_share;
	/**
	 * Dim overlay behind the share popup. It fades in through R.anim.alpha_anim when sharing
	 * starts and is hidden by the popup's dismiss listener.
	 */
	private RelativeLayout noInfoRelativeLayout;
	@ViewInject(R.id.layout_appraise)
	RelativeLayout layout_appraise;
	@ViewInject(R.id.layout_deal_count)
	private RelativeLayout layout_deal_count;
	@ViewInject(R.id.line_deal)
	private View line_deal;
	@ViewInject(R.id.tv_deal_cont)
	private TextView tv_deal_cont;
	/**
	 * Decline-reason checkboxes. cancelbillPop rebinds them every time it builds a dialog, so
	 * checkChangedListener reads the labels of the most recently built dialog.
	 */
	private CheckBox notimeCb,notime_receiveCb,cb_goodsno_perfectCb,cb_nogood_altitudeCb;
	
	// 网络加载等待框
	protected FlippingLoadingDialog mLoadingDialog;
	//其他
	Dialog LocationDialog,ReceiveDialog,ArriveDialog;

	@ViewInject(R.id.scrollView)
	private ScrollView scrollView;

	/**
	 * orderStatusId is copied from the loaded order in showWaybill and read later by the geocode
	 * callback. telString holds the shipper's mobile number, which becomes the tel: URI of the
	 * call intent.
	 */
	private String orderStatusId, orderId, telString;
	private Setting setting;
	private Context mContext;
	public String action = "com.links.waybill.MessageCount";
	private ContactDialog mContactDialog;
	/**
	 * Flipped by every marker tap in onMarkerClick. getInfoWindow reads it to make the info view
	 * visible or invisible, and because it starts false the first tap shows the window.
	 */
	private boolean isWindowShow = false;
	/**
	 * Screen size in pixels, read once in onCreate. showWaybill checks whether mHeight is below
	 * 1000 to choose a fixed 400-pixel scroll height for accepted orders.
	 */
	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * Authentication status: "1" pending, "2" passed, "3" under review, "4" rejected. It is loaded
	 * from settings in initView and replaced by getUserDetail.
	 */
	private String Authstatus;
	private RelativeLayout null_layout;
	private RelativeLayout layout_wifi_info;

	// 刷新个人认证信息
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			getUserDetail();
		}
	};

	/*
	 * ==============高德地图相关开始=============
	 */
	private Marker dotMarker, startMarker, endMarker;
	/**
	 * startLatLng and endLatLng are set either from the order coordinates or from a geocode
	 * result. showMapFromLatLng frames the map only after both have been set.
	 */
	private LatLng currentLatLng, startLatLng, endLatLng;
	private AMap mMap;
	private MapView mapView;
	/**
	 * Rebuilt on every addAnimationMarker call to describe the animated position marker.
	 */
	private MarkerOptions markerOption;
	/**
	 * Marker icons decoded once in initView and reused each time the map is redrawn.
	 */
	private BitmapDescriptor start_marker, end_marker, current_location_marker,
			current_driver_marker;
	/**
	 * Track points of the order. drawStartAndEndAndRoute puts the current fix in front of them
	 * before drawing the dotted route.
	 */
	private List<LocationBean> locationList;
	/*
	 * ==============高德地图相关结束=============
	 */

	// 订单详情实体
	private WaybillBean waybillBean;

	/**
	 * The intent extras. Their "orderId" entry picks which order this screen loads.
	 */
	private Bundle mBundle;
	/**
	 * Requested in toLocation. After the first good fix its updates are removed, and stopLocation
	 * destroys it in onDestroy.
	 */
	private LocationManagerProxy mLocationManagerProxy;

	/**
	 * Chat-share API, registered in onCreate and used by sendToWeixin.
	 */
	private IWXAPI api;
	/**
	 * Labels of the checked decline reasons, each followed by a space, so joining them gives
	 * space-separated text. cancelbillPop clears it each time the dialog opens.
	 */
	private List<String> list = new ArrayList<>();
	/**
	 * 重写onCreate函数
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.super_waybill_detail_layout_v3_2);
		mContext = this;
		AppManager.getAppManager().addActivity(this);
		// Binds the @ViewInject fields and the @OnClick handler of this activity.
		ViewUtils.inject(this);
		initPresenter();
		mLoadingDialog = new FlippingLoadingDialog(this,"请求提交中");
		mBundle = getIntent().getExtras();
		// Without extras orderId stays null, and the detail request is then made with a null id.
		if (null != mBundle)
			orderId = mBundle.getString("orderId");
		mapView = (MapView) this.findViewById(R.id.mapinfo);
		mapView.getMap().getUiSettings().setZoomControlsEnabled(false);// 是否允许缩放的按钮在触摸或者不触摸的时候都不显示，false为不显示。
		// The map view has to be told about each activity lifecycle step. onSaveInstanceState,
		// onResume, onPause and onDestroy pass the others to it.
		mapView.onCreate(savedInstanceState);// 此方法必须调用，不然地图不显示

		
		// Creates the chat API with an app id and registers that same id, so that sendReq in
		// sendToWeixin can reach the chat app.
		api =  WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		
		mLocationManagerProxy = LocationManagerProxy.getInstance(mContext);

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		// Width and height of the default display in pixels at the time of creation. They are not
		// updated if the screen rotates.
		mWidth = wm.getDefaultDisplay().getWidth();
		mHeight = wm.getDefaultDisplay().getHeight();
		// initView runs first because it loads the marker icons and sends the detail request. init
		// then sets up the map and starts locating.
		initView();
		init();
	}

	/**
	 * The null check keeps map setup to one run even if init is called again, but toLocation
	 * requests a new fix on every call.
	 */
	private void init() {
		if (mMap == null) {
			mMap = mapView.getMap();
			mMap.setOnMarkerClickListener(this);

			// Starts zoomed out at level 5 until locationSelf or showMapFromLatLng moves the
			// camera.
			mMap.moveCamera(CameraUpdateFactory.zoomTo(5));
			mMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f));
			// setUpMap needs mMap to be assigned first, because it calls methods on it.
			setUpMap();
		}
		// Asks for a location. The fix arrives through onLocationChanged(AMapLocation).
		toLocation();
	}

	/**
	 * 实例化各类信息
	 */
	public void initView() {
		mContext = this;
		// Reads the "userInfo" preferences store. The same store provides "authstatus" and
		// "messagecount".
		setting = new Setting(mContext, "userInfo");
		// This is first read here, in onCreate. getUserDetail later saves a fresh value to
		// settings and updates this field as well.
		Authstatus = setting.loadString("authstatus");
		mDbUtils = new DBUtils(mContext);
		txt_message_count = (Button) findViewById(R.id.btn_message_count);
		iv_left_menu = (ImageView) findViewById(R.id.iv_left_menu);
		btn_waybill_share = (TextView) findViewById(R.id.btn_waybill_share);
		btn_cancelbill = (Button) findViewById(R.id.btn_cancelbill);
		
		null_layout = (RelativeLayout) findViewById(R.id.null_layout_info);
		layout_wifi_info = (RelativeLayout) findViewById(R.id.layout_wifi_info);
		layout_waibill_current = (LinearLayout) findViewById(R.id.layout_waibill_current);
		layout_waybill_info = (LinearLayout) findViewById(R.id.layout_waybill_info);
		
		iv_up = (ImageView) findViewById(R.id.iv_up);
		iv_down = (ImageView) findViewById(R.id.iv_down);
		tv_waybill = (TextView) findViewById(R.id.tv_waybill);
		tv_waybill_status = (TextView) findViewById(R.id.tv_waybill_status);
		order_sender_address = (TextView) findViewById(R.id.order_sender_address);
		order_recive_address = (TextView) findViewById(R.id.order_recive_address);
		tv_goods = (TextView) findViewById(R.id.tv_goods);
		tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);
		tv_trucklength = (TextView) findViewById(R.id.tv_trucklength);
		tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
		tv_company = (TextView) findViewById(R.id.tv_company);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_time = (TextView) findViewById(R.id.tv_time);
		btn_nodeal = (Button) findViewById(R.id.btn_nodeal);
		btn_affirmdeal = (Button) findViewById(R.id.btn_affirmdeal);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_end = (Button) findViewById(R.id.btn_end);
		btn_appraise = (Button) findViewById(R.id.btn_appraise);
		layout_train_info = (LinearLayout) findViewById(R.id.layout_train_info);
		layout_up_down = (LinearLayout) findViewById(R.id.layout_up_down);
		layout_deal = (LinearLayout) findViewById(R.id.layout_deal);
		
		//操作按钮
		layout_waybill_finish = (LinearLayout) findViewById(R.id.layout_waybilldetail_finish);
		layout_train_operate = (LinearLayout) findViewById(R.id.layout_train_operate);
		layout_no_appraise = (LinearLayout) findViewById(R.id.layout_no_appraise);
		tv_points = (TextView) findViewById(R.id.tv_points);
		tv_points_tips = (TextView) findViewById(R.id.tv_points_tips);
		tv_distance_arrived = (TextView) findViewById(R.id.tv_distance_arrived);
		tv_train_distance = (TextView) findViewById(R.id.tv_train_distance);
		tv_train_time = (TextView) findViewById(R.id.tv_train_time);
		tv_total_distance = (TextView) findViewById(R.id.tv_total_distance);
		order_button_call = (ImageView) findViewById(R.id.order_button_call);

		parent = (LinearLayout) findViewById(R.id.detail_ll_parent);

		noInfoRelativeLayout = (RelativeLayout) findViewById(R.id.rl_noInfo);
		ratingBar= (RatingBar) findViewById(R.id.rating_bars);
		// Must run after ratingBar is found, because it attaches the listener that opens the
		// appraisal screen.
		initstar();// 星星代码实现
		
		end_marker = BitmapDescriptorFactory
				.fromResource(R.drawable.current_map_icon_end);
		start_marker = BitmapDescriptorFactory
				.fromResource(R.drawable.current_map_icon_start);
		current_location_marker = BitmapDescriptorFactory
				.fromResource(R.drawable.current_map_driver_location);
		current_driver_marker = BitmapDescriptorFactory
				.fromResource(R.drawable.current_map_icon_arrow);
		// Requests the order detail for orderId. The views stay in their layout defaults until the
		// order data is shown.
		mPresenter.detail(orderId);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@OnClick({ R.id.iv_left_menu,
				R.id.btn_cancelbill,
				R.id.btn_waybill_share,
				R.id.order_button_call,
				R.id.iv_up,
				R.id.iv_down,
				R.id.btn_nodeal,
				R.id.btn_affirmdeal,
				R.id.btn_start,
				R.id.btn_end,
				R.id.btn_appraise})
	public void onClick(View v) {
		
		LayoutParams params = layout_waibill_current.getLayoutParams();
		switch (v.getId()) {
				case R.id.iv_left_menu :
					finish();
					break;
				// Without a network connection the action stops at a toast and no dialog opens.
				case R.id.btn_cancelbill :// 取消
					if (!NetUtils.isNetworkConnected(mContext)) {
						CommonToast.showShortToastMessage("网络异常，请稍候再试");
						return;
					}
					cancelWaybill();
					break;
				// Shows the dim overlay with a fade before the share popup opens. The popup's
				// dismiss listener hides the overlay again.
				case R.id.btn_waybill_share :// 分享
					Animation animation = AnimationUtils.loadAnimation(mContext,
							R.anim.alpha_anim);
					noInfoRelativeLayout.setVisibility(View.VISIBLE);
					noInfoRelativeLayout.startAnimation(animation);
					showShare();
					break;
				case R.id.order_button_call :// 联系货主
					if (!NetUtils.isNetworkConnected(mContext)) {
						CommonToast.showShortToastMessage("网络异常，请稍候再试");
						return;
					}
					// An empty shipper number shows the telinfo string instead of the call dialog.
					if (!StringUtils.isEmpty(telString)) {
						shiperCall();
					} else {
						showToast(getString(R.string.telinfo));
					}
					break;
				// Collapses the panel: it hides the order info, lets the panel wrap its content
				// and gives it a translucent black background. iv_down undoes this and puts back
				// the map picture background.
				case R.id.iv_up :

					iv_up.setVisibility(View.GONE);
					iv_down.setVisibility(View.VISIBLE);
					layout_waybill_info.setVisibility(View.GONE);

					params.height = LayoutParams.WRAP_CONTENT;
					params.width = LayoutParams.MATCH_PARENT;
					layout_waibill_current.setLayoutParams(params);
					layout_waibill_current.setBackgroundDrawable(getResources()
							.getDrawable(R.color.trans_black));
					break;
				case R.id.iv_down :

					iv_down.setVisibility(View.GONE);
					iv_up.setVisibility(View.VISIBLE);
					layout_waybill_info.setVisibility(View.VISIBLE);

					params.height = LayoutParams.WRAP_CONTENT;
					params.width = LayoutParams.MATCH_PARENT;
					layout_waibill_current.setLayoutParams(params);
					layout_waibill_current.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.current_map_pic));
					break;
				// Declining requires status "2" or any other value that has no case. "1", "3" and
				// "4" show the authentication notice instead.
				case R.id.btn_nodeal:
					if (!NetUtils.isNetworkConnected(mContext)) {
						CommonToast.showShortToastMessage("网络异常，请稍候再试");
						return;
					}
					switch (Authstatus) {
						case "1" : // 待认证
							noticeWindow(Authstatus);
							break;
						case "2" : // 验证成功
							cancelbillPop();
							break;
						case "3" : // 验证中
							noticeWindow(Authstatus);
							break;
						case "4" :// 未通过
							noticeWindow(Authstatus);
							break;
						default :
							cancelbillPop();
							break;
					}
					break;
				// Accepting a deal follows the same authentication rule as declining, but goes on
				// to deal() instead of the decline dialog.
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
				// btn_start and btn_end run the same logic. Status "2" confirms loading, "3"
				// confirms unloading, "8" says the order was force-closed, and any other status
				// does nothing. An exception, for example from a null order, is printed and
				// otherwise ignored.
				case R.id.btn_start :// 已收货
					try {
						if (!NetUtils.isNetworkConnected(mContext)) {
							CommonToast.showShortToastMessage("网络异常，请稍候再试");
							return;
						}
						if (!AppManager.getAppManager().isGPSEnable(mContext)) {
							AppManager.getAppManager().checkIsGPS(mContext);
							return;
						}
						if (waybillBean.getOrderStatusId().equals("2") && !waybillBean.getOrderStatusId().equals("8")) {
							recivefinish();
						} else if (waybillBean.getOrderStatusId().equals("3") && !waybillBean.getOrderStatusId().equals("8")) {
							arrivefinish();
						} else if (waybillBean.getOrderStatusId().equals("8")) {
							showToast("订单后台已经强行关闭");
						}
				
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
				// Same flow as btn_start. The button that is shown depends on the status, but
				// either button leads to the action that the current status allows.
				case R.id.btn_end :// 已卸货
					try {
						if (!NetUtils.isNetworkConnected(mContext)) {
							CommonToast.showShortToastMessage("网络异常，请稍候再试");
							return;
						}
						if (!AppManager.getAppManager().isGPSEnable(mContext)) {
							AppManager.getAppManager().checkIsGPS(mContext);
							return;
						}
						if (waybillBean.getOrderStatusId().equals("2") && !waybillBean.getOrderStatusId().equals("8")) {
							recivefinish();
						} else if (waybillBean.getOrderStatusId().equals("3") && !waybillBean.getOrderStatusId().equals("8")) {
							arrivefinish();
						} else if (waybillBean.getOrderStatusId().equals("8")) {
							showToast("订单后台已经强行关闭");
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
				// Opens the appraisal screen with a star count of 0 and the order stored in the
				// bundle under "waibill".
				case R.id.btn_appraise :// 评价
					if (!NetUtils.isNetworkConnected(mContext)) {
						CommonToast.showShortToastMessage("网络异常，请稍候再试");
						return;
					}
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("waibill",
							waybillBean);
					SuperAppraiseActivity.launch(mContext, 0, mBundle);
					break;
		}
	}

	/**
	 * 显示订单信息
	 */
	public void showWaybill(WaybillBean datas) {
		if (!NetUtils.isNetworkConnected(mContext)) {
			layout_wifi_info.setVisibility(View.VISIBLE);
			null_layout.setVisibility(View.GONE);
			layout_waibill_current.setVisibility(View.GONE);
			layout_waybill_finish.setVisibility(View.GONE);
			layout_up_down.setVisibility(View.GONE);
			btn_waybill_share.setVisibility(View.GONE);
			return;
		}else {
			layout_wifi_info.setVisibility(View.GONE);
		}
		
		// A null order shows the empty-state layout, hides the order panels and the share button,
		// and returns before anything is stored.
		if(null!=datas&&!datas.equals(null)){
			null_layout.setVisibility(View.GONE);
			layout_waybill_info.setVisibility(View.VISIBLE);
			layout_waibill_current.setVisibility(View.VISIBLE);
		}else{
			null_layout.setVisibility(View.VISIBLE);
			layout_waibill_current.setVisibility(View.GONE);
			layout_waybill_finish.setVisibility(View.GONE);
			layout_up_down.setVisibility(View.GONE);
			btn_waybill_share.setVisibility(View.GONE);
			return;
		}
		
		// The order is stored only after the checks above, so the action methods always see an
		// order that has passed them.
		waybillBean = datas;
		tv_waybill.setText(datas.getOrderId());
		//处理不限问题
		List<String> areaIdList = datas.getOrderInfo().getSender().getAreaIdList();
		if(areaIdList!=null){
			String provienceId=areaIdList.get(0);
			if(CommonUtils.isSpecialCity(provienceId)){
				List<String> areaList = datas.getOrderInfo().getSender().getAreaList();
				String tempStart;
				if(areaList.get(2).equals("不限")){
					tempStart=(String) areaList.get(0);
				}else{
					tempStart=areaList.get(0)+" "+areaList.get(2);
				}
				order_sender_address.setText(tempStart+" "+ datas.getOrderInfo().getSender().getDetailAddress());
			}else{
				order_sender_address.setText(CommonUtils.getAdddressDetail(datas.getOrderInfo().getSender().getAreaList())+datas.getOrderInfo().getSender().getDetailAddress());
			}
		}
		// Same address rule as the sender, applied to the receiver.
		List<String> areaIdReceiveList = datas.getOrderInfo().getReceiver().getAreaIdList();
		if(areaIdReceiveList!=null){
			String provienceId=areaIdReceiveList.get(0);
			if(CommonUtils.isSpecialCity(provienceId)){
				List<String> areaList = datas.getOrderInfo().getReceiver().getAreaList();
				String tempEnd;
				if(areaList.get(2).equals("不限")){
					tempEnd=(String) areaList.get(0);
				}else{
					tempEnd=areaList.get(0)+" "+areaList.get(2);
				}
				order_recive_address.setText(tempEnd+" "+ datas.getOrderInfo().getReceiver().getDetailAddress());
			}else{
				order_recive_address.setText(CommonUtils.getAdddressDetail(datas.getOrderInfo().getReceiver().getAreaList())+datas.getOrderInfo().getReceiver().getDetailAddress());
			}
		}
		
		tv_goods.setText(datas.getOrderInfo().getProductName());
		// Joins the count and the unit with no space, so a count of 10 with unit "箱" shows "10箱".
		tv_goods_count.setText(String
				.valueOf(datas.getOrderInfo().getCount())
				+ datas.getOrderInfo().getUnit());
		// With a truck type the text is type, then length, then "米". Without one only the length
		// and "米" are shown.
		if(datas.getOrderInfo().getRequireTruckType()!=null){
			tv_trucklength.setText(String.valueOf(datas.getOrderInfo().getRequireTruckType())
					+ datas.getOrderInfo().getRequireTruckLength() 
					+"米");
		}else{
			tv_trucklength.setText(String.valueOf(datas.getOrderInfo().getRequireTruckLength())+"米");
		}
		
		// A price of "0" shows the text for negotiating by phone. Any other value is shown
		// followed by "元".
		if( datas.getOrderInfo().getOrderPrice().equals("0")){
			tv_goods_price.setText("电话议价");
		}else{
			tv_goods_price.setText(
					String.valueOf(datas.getOrderInfo().getOrderPrice())
					+"元");
		}
		// The paid-amount row is revealed only when isPayed is "1". An empty pay amount shows
		// "暂无". An evaluated completed order also reveals the row further down.
		if(!StringUtils.isEmpty(datas.getIsPayed())){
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
		
		// A missing or non-numeric star value throws NumberFormatException, which is caught, so
		// num stays 0 and all stars are drawn black.
		int num = 0;
		try {
			num = Integer.valueOf(datas.getEvaluateStar());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// An empty distance or time is shown as 0, for example "行驶0公里".
		String TempDistance = datas.getDriveDistance();
		String tempTime = datas.getDriveTime();
		if (StringUtils.isEmpty(TempDistance)) {
			TempDistance = "0";
		}
		if (StringUtils.isEmpty(tempTime)) {
			tempTime = "0";
		}
		tv_distance.setText("行驶" + TempDistance + "公里");
		tv_time.setText("用时" + tempTime + "小时");
		
		tv_company.setText(datas.getCompanyInfo().getCompany());
		telString = datas.getCompanyInfo().getMobile();
		String orderType = datas.getOrderType();
		String orderStatus = datas.getOrderStatusId();
		orderStatusId = orderStatus;
		// Both layout-param objects are changed in place and then set back, so that the new sizes
		// are applied.
		LayoutParams params = layout_waibill_current.getLayoutParams();
		LayoutParams paramsTemp = scrollView.getLayoutParams();
		// orderType "1" is a fixed-price order and "2" a bidding order. Any other type leaves
		// every panel as the layout declares it.
		if (orderStatus != null) {
		 	switch (orderType) {
					case "1" : //一口价
						switch (orderStatus) {
							// Saved: no action buttons, and the panel fills the screen.
							case "1" ://已保存
						
								tv_waybill_status.setTextColor(Color.parseColor("#c5c5c5"));
								btn_appraise.setVisibility(View.GONE);
								layout_train_info.setVisibility(View.GONE);
								layout_up_down.setVisibility(View.GONE);
								layout_train_operate.setVisibility(View.GONE);
								layout_no_appraise.setVisibility(View.GONE);
								tv_waybill_status.setText(datas.getConfirmTime());
								
								params.height = LayoutParams.MATCH_PARENT;
								params.width = LayoutParams.MATCH_PARENT;
								layout_waibill_current.setLayoutParams(params);
								break;
							// Accepted: cancel and "loaded" are shown. On screens shorter than
							// 1000 pixels the scroll area is capped at 400 pixels, and otherwise
							// it wraps its content.
							case "2" ://已承接
								tv_waybill_status.setTextColor(Color.parseColor("#c5c5c5"));
								
								btn_cancelbill.setVisibility(View.VISIBLE);
								layout_train_operate.setVisibility(View.VISIBLE);
								btn_start.setVisibility(View.VISIBLE);
								btn_end.setVisibility(View.GONE);
								layout_train_info.setVisibility(View.GONE);
								layout_up_down.setVisibility(View.GONE);
								btn_appraise.setVisibility(View.GONE);
								layout_deal.setVisibility(View.GONE);
								layout_no_appraise.setVisibility(View.GONE);
								tv_waybill_status.setText(datas.getConfirmTime());
								if (mHeight < 1000) {
									paramsTemp.height = 400;
								} else {
									paramsTemp.height = LayoutParams.WRAP_CONTENT;
								}
								paramsTemp.width = LayoutParams.MATCH_PARENT;
								scrollView.setLayoutParams(paramsTemp);

								params.height = LayoutParams.MATCH_PARENT;
								params.width = LayoutParams.MATCH_PARENT;

								layout_waibill_current.setLayoutParams(params);
								break;
							// In transit: the map, the unload button, the trip info and the
							// up/down arrows are shown, and the panel wraps its content above the
							// map.
							case "3" ://在途中
								mapView.setVisibility(View.VISIBLE);
								tv_waybill_status.setTextColor(Color.parseColor("#c5c5c5"));
								layout_train_operate.setVisibility(View.VISIBLE);
								btn_start.setVisibility(View.GONE);
								btn_end.setVisibility(View.VISIBLE);
								btn_cancelbill.setVisibility(View.GONE);
								btn_appraise.setVisibility(View.GONE);
								layout_deal.setVisibility(View.GONE);
								layout_no_appraise.setVisibility(View.GONE);
								layout_train_info.setVisibility(View.VISIBLE);
								layout_up_down.setVisibility(View.VISIBLE);
								tv_waybill_status.setText(datas.getConfirmTime());
								params.height = LayoutParams.WRAP_CONTENT;
								params.width = LayoutParams.MATCH_PARENT;
								layout_waibill_current.setLayoutParams(params);
								paramsTemp.height = LayoutParams.WRAP_CONTENT;
								paramsTemp.width = LayoutParams.MATCH_PARENT;
								scrollView.setLayoutParams(paramsTemp);
								break;
							// Completed: the status text turns orange, and the rest depends on
							// isEvaluated. "0" offers appraisal and sharing. "1" shows the stars
							// from num and the paid-amount row. Any other value leaves the
							// appraise button visible.
							case "4" ://已完成
								params.height = LayoutParams.MATCH_PARENT;
								params.width = LayoutParams.MATCH_PARENT;

								layout_waibill_current.setLayoutParams(params);
								paramsTemp.height = LayoutParams.MATCH_PARENT;
								paramsTemp.width = LayoutParams.MATCH_PARENT;
								scrollView.setLayoutParams(paramsTemp);
								layout_waybill_finish.setVisibility(View.GONE);
								layout_train_operate.setVisibility(View.GONE);
								
								layout_deal.setVisibility(View.GONE);
								btn_cancelbill.setVisibility(View.GONE);
								btn_appraise.setVisibility(View.VISIBLE);
								layout_deal.setVisibility(View.GONE);
								layout_train_info.setVisibility(View.VISIBLE);
								layout_up_down.setVisibility(View.GONE);
								
								tv_waybill_status.setText(datas.getOrderStatus());
								tv_waybill_status.setTextColor(Color.parseColor("#ff7f01"));
								
								if(datas.getIsEvaluated().equals("0")){
									layout_waybill_finish.setVisibility(View.GONE);
									layout_no_appraise.setVisibility(View.VISIBLE);
									btn_appraise.setVisibility(View.VISIBLE);
									layout_appraise.setVisibility(View.GONE);
									btn_waybill_share.setVisibility(View.VISIBLE);
								}else if(datas.getIsEvaluated().equals("1")){
									layout_appraise.setVisibility(View.VISIBLE);
									btn_appraise.setVisibility(View.GONE);
									layout_waybill_finish.setVisibility(View.GONE);
									layout_no_appraise.setVisibility(View.GONE);
									line_deal.setVisibility(View.VISIBLE);
									layout_deal_count.setVisibility(View.VISIBLE);
									setStar(num);
								}
								
								break;
							// An unknown status hides the cancel and appraise controls and shows
							// only the confirm time.
							default :
								btn_cancelbill.setVisibility(View.GONE);
								layout_no_appraise.setVisibility(View.GONE);
								
								layout_no_appraise.setVisibility(View.GONE);
								btn_appraise.setVisibility(View.GONE);
								tv_waybill_status.setText(datas.getConfirmTime());
								break;

					}
					break;
				// Bidding orders follow the same status codes. Only the saved state here shows
				// layout_deal, which holds the accept and decline buttons.
				case "2" : //竞价
						switch (orderStatus) {
								case "1" ://已保存
									
									tv_waybill_status.setTextColor(Color.parseColor("#c5c5c5"));
									layout_waybill_finish.setVisibility(View.GONE);
									layout_deal.setVisibility(View.VISIBLE);
									btn_appraise.setVisibility(View.GONE);
									
									layout_train_operate.setVisibility(View.GONE);
									layout_up_down.setVisibility(View.GONE);
								
									layout_no_appraise.setVisibility(View.GONE);
									tv_waybill_status.setText(datas.getConfirmTime());
									
									params.height = LayoutParams.MATCH_PARENT;
									params.width = LayoutParams.MATCH_PARENT;
									layout_waibill_current.setLayoutParams(params);
									break;
								// Accepted bidding order: same layout as the fixed-price accepted
								// state, including the 400-pixel cap on short screens.
								case "2" ://已承接
									tv_waybill_status.setTextColor(Color.parseColor("#c5c5c5"));
									layout_deal.setVisibility(View.GONE);
									btn_cancelbill.setVisibility(View.VISIBLE);
									btn_appraise.setVisibility(View.GONE);
									layout_train_operate.setVisibility(View.VISIBLE);
									btn_start.setVisibility(View.VISIBLE);
									btn_end.setVisibility(View.GONE);
									layout_train_info.setVisibility(View.GONE);
									layout_up_down.setVisibility(View.GONE);
									btn_appraise.setVisibility(View.GONE);
									layout_deal.setVisibility(View.GONE);
									layout_no_appraise.setVisibility(View.GONE);
									tv_waybill_status.setText(datas.getConfirmTime());
									if (mHeight < 1000) {
										paramsTemp.height = 400;
									} else {
										paramsTemp.height = LayoutParams.WRAP_CONTENT;
									}
									paramsTemp.width = LayoutParams.MATCH_PARENT;
									scrollView.setLayoutParams(paramsTemp);

									params.height = LayoutParams.MATCH_PARENT;
									params.width = LayoutParams.MATCH_PARENT;
									layout_waibill_current.setLayoutParams(params);
									break;
								// Unlike the fixed-price case, this starts collapsed: black
								// background, down arrow shown, order info hidden, which is the
								// same state that iv_up produces.
								case "3" ://在途中
									mapView.setVisibility(View.VISIBLE);
									tv_waybill_status.setTextColor(Color.parseColor("#c5c5c5"));
									btn_cancelbill.setVisibility(View.GONE);
									layout_deal.setVisibility(View.GONE);
									btn_appraise.setVisibility(View.GONE);
									layout_train_operate.setVisibility(View.VISIBLE);
									btn_start.setVisibility(View.GONE);
									btn_end.setVisibility(View.VISIBLE);
									btn_cancelbill.setVisibility(View.GONE);
									btn_appraise.setVisibility(View.GONE);
									layout_deal.setVisibility(View.GONE);
									layout_no_appraise.setVisibility(View.GONE);
									layout_train_info.setVisibility(View.VISIBLE);
									layout_up_down.setVisibility(View.VISIBLE);
									tv_waybill_status.setText(datas.getConfirmTime());
									layout_waibill_current.setBackgroundDrawable(getResources()
											.getDrawable(R.color.trans_black));
									iv_up.setVisibility(View.GONE);
									iv_down.setVisibility(View.VISIBLE);
									layout_waybill_info.setVisibility(View.GONE);
									params.height = LayoutParams.WRAP_CONTENT;
									params.width = LayoutParams.MATCH_PARENT;
									layout_waibill_current.setLayoutParams(params);
									paramsTemp.height = LayoutParams.WRAP_CONTENT;
									paramsTemp.width = LayoutParams.MATCH_PARENT;
									scrollView.setLayoutParams(paramsTemp);
									break;
								// Completed bidding order: same appraisal branching on isEvaluated
								// as the fixed-price case.
								case "4" ://已完成
									params.height = LayoutParams.MATCH_PARENT;
									params.width = LayoutParams.MATCH_PARENT;
									layout_waibill_current.setLayoutParams(params);
									paramsTemp.height = LayoutParams.MATCH_PARENT;
									paramsTemp.width = LayoutParams.MATCH_PARENT;
									scrollView.setLayoutParams(paramsTemp);
									
									layout_deal.setVisibility(View.GONE);
									btn_cancelbill.setVisibility(View.GONE);
									layout_waybill_finish.setVisibility(View.GONE);
									layout_train_operate.setVisibility(View.GONE);
									layout_deal.setVisibility(View.GONE);
									
									btn_cancelbill.setVisibility(View.GONE);
									btn_appraise.setVisibility(View.VISIBLE);
									layout_deal.setVisibility(View.GONE);
									layout_train_info.setVisibility(View.VISIBLE);
									layout_up_down.setVisibility(View.GONE);
									
									
									tv_waybill_status.setText(datas.getOrderStatus());
									tv_waybill_status.setTextColor(Color.parseColor("#ff7f01"));
									
									if(datas.getIsEvaluated().equals("0")){
										layout_waybill_finish.setVisibility(View.GONE);
										layout_no_appraise.setVisibility(View.VISIBLE);
										btn_appraise.setVisibility(View.VISIBLE);
										layout_appraise.setVisibility(View.GONE);
										btn_waybill_share.setVisibility(View.VISIBLE);
									}else if(datas.getIsEvaluated().equals("1")){
										btn_appraise.setVisibility(View.GONE);
										layout_waybill_finish.setVisibility(View.GONE);
										layout_no_appraise.setVisibility(View.GONE);
										line_deal.setVisibility(View.VISIBLE);
										layout_deal_count.setVisibility(View.VISIBLE);
										layout_appraise.setVisibility(View.VISIBLE);
										setStar(num);
									}
									
									break;
								// Unknown status for a bidding order: hides the finish, cancel,
								// no-appraise and appraise controls.
								default :
								
									layout_waybill_finish.setVisibility(View.GONE);
									btn_cancelbill.setVisibility(View.GONE);
									layout_no_appraise.setVisibility(View.GONE);
									btn_appraise.setVisibility(View.GONE);
									tv_waybill_status.setText(datas.getConfirmTime());
									break;
						}
							break;
			}
		}
		
		
		

		// The track is taken before drawing because drawStartAndEndAndRoute replaces locationList
		// with a copy that starts at the current fix. Drawing errors are swallowed so that the
		// text views stay filled.
		locationList = waybillBean.getLocationList();
		try {
			drawStartAndEndAndRoute(waybillBean);
		} catch (Exception ex) {
		}
		
	}

	@Override
	public void getResultFailure(String mType) {

	}

	@Override
	public void getResultNetErrMsg(String mType, String failCode, String failMsg) {
		// Type "0" only hides the cancel button. A failed action reloads the detail; a failed
		// detail ("6") is not asked for again.
		if (mType.equals("0")) {
			btn_cancelbill.setVisibility(View.GONE);
		} else if (!mType.equals("6")) {
			mPresenter.detail(orderId);
		}
	}

	@Override
	public void getWaybillResult(WaybillPointBean datas, String status,	String type) {
		// Always hides the loading dialog and raises the ConvertValue.OnResume_WaybillDetail flag
		// before looking at the result.
		dismissSubmitDialog();
		ConvertValue.OnResume_WaybillDetail = true;
		if (status.equals("success")) {
			switch (type) {
				// The points dialog opens only for a non-empty point value other than "0". For
				// example "20" gives "恭喜你，获取20积分奖励".
				case "1" :
					if (!StringUtils.isEmpty(datas.getPoint())
							&& !datas.getPoint().equals("0")) {
						String temp = "恭喜你，获取" + datas.getPoint() + "积分奖励";
						showPointsDialog(temp);
					}
					mPresenter.detail(orderId);
					break;
				// Updates the views in place: orange "货品已到达" status, the finish panel, and a
				// points line when points were earned.
				case "2" :
					btn_waybill_share.setVisibility(View.VISIBLE);
					tv_waybill_status.setText("货品已到达");
					tv_waybill_status.setTextColor(Color.parseColor("#ff7f01"));
					layout_train_operate.setVisibility(View.GONE);
					layout_waybill_finish.setVisibility(View.VISIBLE);

					if (!StringUtils.isEmpty(datas.getPoint())
							&& !datas.getPoint().equals("0")) {
						tv_points.setText("获取" + datas.getPoint() + "积分奖励");
						tv_points.setVisibility(View.VISIBLE);
						tv_points_tips.setVisibility(View.GONE);
					} else {
						tv_points.setVisibility(View.GONE);
						tv_points_tips.setVisibility(View.GONE);
					}
					try {
						tv_distance_arrived.setText(datas.getDriveDistance());
						// The distance may be an integer or a decimal string such as "12.5".
						double tempDis = Double.valueOf(datas.getDriveDistance());
						double temptime = Double.valueOf(datas.getDriveTime());
						// Average speed is distance divided by time, rounded to the nearest
						// integer with ties to even. For example, 125 km over 2.5 h gives 50, and
						// 100 km over 3 h gives 33. A time of 0 gives a speed of 0.
						int result = temptime > 0 ? (int) Math.rint(tempDis / temptime) : 0;
						tv_train_distance.setText(String.valueOf(result) + "公里/小时");
						tv_train_time.setText("用时" + datas.getDriveTime()+ "小时");
						tv_total_distance.setText("本周累计行程"+ datas.getWeekDriveDistance() + "公里");
					} catch (Exception ex) {

					}
					break;
				case "3" :// 成交
					showCustomToast("亲,您的订单成交成功");
					mPresenter.detail(orderId);
					break;
				// Hides the panel and the deal buttons at once, and the reload that follows
				// redraws the screen from the server's state.
				case "4" :
					layout_waibill_current.setVisibility(View.GONE);
					layout_train_operate.setVisibility(View.GONE);
					layout_waibill_current.setVisibility(View.GONE);
					btn_cancelbill.setVisibility(View.GONE);
					layout_deal.setVisibility(View.GONE);
					showCustomToast("亲,您的订单取消成交成功");
					mPresenter.detail(orderId);
					break;
				case "5" :
					layout_train_operate.setVisibility(View.GONE);
					layout_waibill_current.setVisibility(View.GONE);
					btn_cancelbill.setVisibility(View.GONE);
					showCustomToast("亲,您的订单取消成功");
					mPresenter.detail(orderId);
					break;
			}
		}else {
			// Any non-success status, whatever the type, shows a failure text and reloads
			// the detail.
			showCustomToast("操作异常");
			mPresenter.detail(orderId);
		}
	}

	/**
	 * 返回正常的的Toast
	 */
	protected void showCustomToast(String text) {
		Toast toast = Toast.makeText(getApplicationContext(), text,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void showProgress(boolean flag, String message) {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void showToast(int resId) {
		// Both showToast overloads send their text to the same centered toast.
		showCustomToast(getString(resId));
	}

	@Override
	public void showToast(String msg) {
		showCustomToast(msg);
	}

	@Override
	public void showNetError() {

	}

	@Override
	public void showParseError() {

	}

	/**
	 * 初始化Presenter
	 */
	public void initPresenter() {
		mPresenter = new WaybillPresenterImpl_V3();
		mPresenter.init(this);
	}

	/**
	 * 认证提示
	 */
	private void noticeWindow(String index) {
		View popupview = getLayoutInflater().inflate(
				R.layout.auth_dialog_layout, null, false);
		final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
		dialog.setContentView(popupview, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ImageView quit = (ImageView) popupview.findViewById(R.id.quit);
		quit.setBackgroundResource(R.drawable.popup_pic_caution);
		TextView btn_submit = (TextView) popupview
				.findViewById(R.id.btn_submit);
		TextView dialogText = (TextView) popupview
				.findViewById(R.id.dialogText);

		switch (index) {
			case "1" :// 待认证
				dialogText.setText("亲，您还未认证！");
				break;
			case "3" :// 验证中
				break;
			case "4" :// 未通过
				dialogText.setText("亲，认证失败，请重新认证！");
				break;
		}

		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		WindowManager m = ((WindowManager) mContext.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE));
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.height = LayoutParams.WRAP_CONTENT;
		p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
		dialog.onWindowAttributesChanged(p);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();

		try {
			if (!NetUtils.isNetworkConnected(mContext)) {
				layout_wifi_info.setVisibility(View.VISIBLE);
			}else{
				layout_wifi_info.setVisibility(View.GONE);
			}
			if (ConvertValue.OnResume_appraise) {
				layout_waybill_finish.setVisibility(View.GONE);
				layout_train_operate.setVisibility(View.GONE);
				layout_no_appraise.setVisibility(View.GONE);
				btn_appraise.setVisibility(View.GONE);
				layout_waibill_current.setVisibility(View.VISIBLE);
				
				btn_waybill_share.setVisibility(View.GONE);
			}
			// Hides the badge when the stored message count is empty or null. Otherwise its
			// visibility is left as it was.
			if (!(setting.loadString("messagecount") == "")
					&& !(setting.loadString("messagecount") == null)) {
			} else {
				txt_message_count.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		EventBusManager.unregister(this);
		stopLocation();
		if (mMap != null)
			mMap.clear();// 清除地图
		mMap = null;
	}

	/** 取消订单 */
	private void cancelWaybill() {
		try {
			if (null == waybillBean) {
				showToast(R.string.orderisnull);
				return;
			}
			// A null order id makes this line throw. The catch reports that as "操作异常" and no
			// dialog is built.
			if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
				showToast(R.string.orderisnull);
				return;
			}
			View popupview = LayoutInflater.from(mContext).inflate(
					R.layout.contact_layout, null);
			final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
			dialog.setContentView(popupview, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			TextView ContentText = (TextView) popupview
					.findViewById(R.id.dialogText);
			ContentText.setText("您是否取消当前订单?");

			TextView iv_close = (TextView) popupview
					.findViewById(R.id.dialogLeftBtn);
			iv_close.setText("放弃");
			iv_close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			TextView btn_submit = (TextView) popupview
					.findViewById(R.id.dialogMiddleBtn);
			btn_submit.setText("取消订单");
			btn_submit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dialog.dismiss();
					mPresenter.cancelwaybill(waybillBean.getOrderId());
				}
			});
			WindowManager m = this.getWindowManager();
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
			android.view.WindowManager.LayoutParams p = dialog.getWindow()
					.getAttributes(); // 获取对话框当前的参数值

			p.height = LayoutParams.WRAP_CONTENT;
			p.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6
			dialog.onWindowAttributesChanged(p);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("操作异常");
		}
	}

	/*
	 * 货主电话
	 */
	private void shiperCall() {
		try {

			if (!NetUtils.isNetworkConnected(mContext)) {
				CommonToast.showShortToastMessage("亲，网络异常，请稍候访问");
				return;
			}
			// A missing mobile number stops here with a toast, before the dialog is created.
			if (waybillBean.getCompanyInfo().getMobile() == null) {
				CommonToast.showShortToastMessage("数据加载失败，暂时无法获取货主电话");
				return;
			}

			mContactDialog = new ContactDialog(mContext, "拨打该货主电话",
					waybillBean.getCompanyInfo().getMobile(),
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mContactDialog.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mContactDialog.dismiss();
							// 货主电话
							Intent intent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:" + telString));
							WaybillDatilActivity_V3_2.this.startActivity(intent);
						}
					});
			mContactDialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Star count read from the rating bar when the user changes it, passed on to the appraisal
	 * screen.
	 */
	private int starNum;
	RatingBar ratingBar;

	/**
	 * A change to the rating bar opens the appraisal screen with the bar's progress as the star
	 * count, but only while the order's isEvaluated is "0".
	 */
	private void initstar() {
		starNum = 0;

		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {

				starNum = ratingBar.getProgress();
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("waibill",
						waybillBean);
				if (waybillBean.getIsEvaluated().equals("0")) {// 评论过的订单不再评论
					SuperAppraiseActivity.launch(mContext, starNum, mBundle);
				}
			}
		});
	}

	/**
	 * 获取个人信息
	 */
	private void getUserDetail() {
		try {
			AppConfig config = new AppConfig();
			OkHttpClientManager.postTAndToken(config.HTTP + config.USERDETAIL,
					null, new OkHttpClientManager.ResultCallback<String>() {

						@Override
						public void onError(Request request, Exception e) {
						}

						@Override
						public void onResponse(String responseString) {
							try {
								UserInfoQuery queryResult = JSON
										.parseObject(responseString,
												UserInfoQuery.class);
								if (queryResult.getStatus().equals("success")) {
									UserInfoBean datas = queryResult
											.getResult();
									setting.saveString("authstatus",
											datas.getAuthenticateStatus());
									Authstatus = datas.getAuthenticateStatus();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 确认收货
	 */
	private void affirmReceivePop() {

		View popupview = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_double_button, null);
		if (ReceiveDialog == null || !ReceiveDialog.isShowing()) {
			ReceiveDialog = new Dialog(mContext, R.style.MyDialogStyle);
			ReceiveDialog.setContentView(popupview, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ReceiveDialog.dismiss();
			}
		});

		TextView btn_submit = (TextView) popupview
				.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ReceiveDialog.dismiss();
				showSubmitDialog();
				mPresenter.loadfinish(waybillBean.getOrderId());
			}
		});
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = ReceiveDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值

		p.height = LayoutParams.WRAP_CONTENT;
		p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7

		ReceiveDialog.onWindowAttributesChanged(p);
		ReceiveDialog.setCanceledOnTouchOutside(true);
		ReceiveDialog.show();
	}
	private DBUtils mDbUtils;

	/**
	 * 已收货
	 */
	private void recivefinish() {
		try {
			if (null == waybillBean) {
				showToast(R.string.orderisnull);
				return;
			}
			if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
				showToast(R.string.order_isnull);
				return;
			}
			List<String> templist = waybillBean.getOrderInfo().getSender().getAreaIdList();
			// With showAreaWrongAlert "1", being outside the city opens the confirmation dialog
			// instead of submitting. Without a known city code it submits with "0". Without the
			// alert flag it always submits and only records the flag.
			if ("1".equals(waybillBean.getShowAreaWrongAlert())) {
				if (null != ConvertValue.curreCityCode) {
					if(ConvertValue.curreCityCode.contains(templist.get(1))){
						ConvertValue.isCityTure = "1";
						mPresenter.loadfinish(waybillBean.getOrderId());
					}else{
						ConvertValue.isCityTure = "0";
						affirmReceivePop();
					}
				}else{
					ConvertValue.isCityTure = "0";
					mPresenter.loadfinish(waybillBean.getOrderId());
				}
			}else {
				if (null != ConvertValue.curreCityCode) {
					if(ConvertValue.curreCityCode.contains(templist.get(1))){
						ConvertValue.isCityTure = "1";
					}else{
						ConvertValue.isCityTure = "0";
					}
				}else{
					ConvertValue.isCityTure = "0";
				}
				mPresenter.loadfinish(waybillBean.getOrderId());
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("操作异常");
		}
	}

	/**
	 * 已卸货
	 */
	private void arrivefinish() {
		try {
			if (null == waybillBean) {
				showToast(R.string.orderisnull);
				return;
			}
			if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
				showToast(R.string.order_isnull);
				return;
			}
			if (!AppManager.getAppManager().isGPSEnable(mContext)) {
				AppManager.getAppManager().checkIsGPS(mContext);
				return;
			}else{
				List<String> templist = waybillBean.getOrderInfo().getReceiver().getAreaIdList();
				// With the alert flag, a driver in the city submits with the loading dialog, a
				// driver outside the city gets finishArriveGoodsPop, and an unknown city code
				// submits with "0".
				if ("1".equals(waybillBean.getShowAreaWrongAlert())) {
					if (null != ConvertValue.curreCityCode) {
						if(ConvertValue.curreCityCode.contains(templist.get(1))){
							showSubmitDialog();
							ConvertValue.isCityTure = "1";
							mPresenter.unloadfinish(waybillBean.getOrderId());
						}else{
							ConvertValue.isCityTure = "0";
							finishArriveGoodsPop();
						}
					}else{
						ConvertValue.isCityTure = "0";
						mPresenter.unloadfinish(waybillBean.getOrderId());
					}
				}else {
					if (null != ConvertValue.curreCityCode) {
						if(ConvertValue.curreCityCode.contains(templist.get(1))){
							ConvertValue.isCityTure = "1";
						}else{
							ConvertValue.isCityTure = "0";
						}
					}else{
						ConvertValue.isCityTure = "0";
					}
					mPresenter.unloadfinish(waybillBean.getOrderId());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("操作异常");
		}
	}

	/**
	 * 卸货完成
	 */
	private void finishArriveGoodsPop() {
		View popupview = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_double_button, null);
		if (ArriveDialog == null || !ArriveDialog.isShowing()) {
			ArriveDialog = new Dialog(mContext, R.style.MyDialogStyle);
			ArriveDialog.setContentView(popupview, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		TextView ContentText = (TextView) ArriveDialog.findViewById(R.id.dialogText);
		ContentText.setText("您当前不在目的地城市，将没有积分奖励");
		ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ArriveDialog.dismiss();
			}
		});

		TextView btn_submit = (TextView) popupview
				.findViewById(R.id.btn_submit);
		btn_submit.setText("确认送货完成");
		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ArriveDialog.dismiss();
				showSubmitDialog();
				mPresenter.unloadfinish(waybillBean.getOrderId());
			}
		});
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = ArriveDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值

		p.height = LayoutParams.WRAP_CONTENT;
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8

		ArriveDialog.onWindowAttributesChanged(p);
		ArriveDialog.setCanceledOnTouchOutside(true);
		ArriveDialog.show();
	}

	//确认成交
	private void deal(){
		try {
			if (null == waybillBean) {
				showToast(R.string.orderisnull);
				return;
			}
			if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
				showToast(R.string.orderisnull);
				return;
			}
			if (!AppManager.getAppManager().isGPSEnable(mContext)) {
				AppManager.getAppManager().checkIsGPS(mContext);
				return;
			}else{
				mPresenter.deal(waybillBean.getOrderId());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("操作异常");
		}
	}
	
	//不成交弹窗
	private void cancelbillPop(){

		list.clear();
		View popupview = LayoutInflater.from(mContext).inflate(R.layout.dialog_cancelwaybill_layout, null);
		final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
		dialog.setContentView(popupview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		notimeCb = (CheckBox) popupview.findViewById(R.id.cb_notime);
		notime_receiveCb = (CheckBox) popupview.findViewById(R.id.cb_notime_receive);
		cb_goodsno_perfectCb = (CheckBox) popupview.findViewById(R.id.cb_goodsno_perfect);
		cb_nogood_altitudeCb = (CheckBox) popupview.findViewById(R.id.cb_nogood_altitude);
		
		notimeCb.setOnCheckedChangeListener(checkChangedListener);
		notime_receiveCb.setOnCheckedChangeListener(checkChangedListener);
		cb_goodsno_perfectCb.setOnCheckedChangeListener(checkChangedListener);
		cb_nogood_altitudeCb.setOnCheckedChangeListener(checkChangedListener);
		
		ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// With nothing checked the dialog stays open and asks for a reason.
				if (list.size()!=0) {
					StringBuffer sb = new StringBuffer();
					for (String conent : list) {
						sb.append(conent);
					}
					mPresenter.nodeal(waybillBean.getOrderId(),sb.toString());
					dialog.dismiss();
				}else {
					showToast("请选择不成交原因");
				}
			}
		});
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = LayoutParams.WRAP_CONTENT;
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialog.onWindowAttributesChanged(p);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
    
    // 记录勾选的不成交原因
    CompoundButton.OnCheckedChangeListener checkChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            switch (id) {
                case R.id.cb_notime:
                	if (isChecked) {
                		if (!list.contains(notimeCb.getText()+" ")) {
							list.add(notimeCb.getText()+" ");
						}
					}else {
						// list is cleared each time the decline dialog opens.
						list.remove(notimeCb.getText()+" ");
					}
                	
                    break;
                case R.id.cb_notime_receive:
                	if (isChecked) {
                		if (!list.contains(notime_receiveCb.getText()+" ")) {
							list.add(notime_receiveCb.getText()+" ");
						}
					}else {
						list.remove(notime_receiveCb.getText()+" ");
					}
                	 break;
                case R.id.cb_goodsno_perfect:
                	if (isChecked) {
                		if (!list.contains(cb_goodsno_perfectCb.getText()+" ")) {
							list.add(cb_goodsno_perfectCb.getText()+" ");
						}
					}else {
						list.remove(cb_goodsno_perfectCb.getText()+" ");
					}
                	 break;
                case R.id.cb_nogood_altitude:
                	if (isChecked) {
                		if (!list.contains(cb_nogood_altitudeCb.getText()+" ")) {
							list.add(cb_nogood_altitudeCb.getText()+" ");
						}
					}else {
						list.remove(cb_nogood_altitudeCb.getText()+" ");
					}
                    break;
            }
        }
    };
	
	/**
	 * 获取积分提示
	 */
	private void showPointsDialog(String temp) {
		View popupview = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_location_layout, null);
		if (LocationDialog == null || !LocationDialog.isShowing()) {
			LocationDialog = new Dialog(mContext,R.style.MyDialogStyle);
			LocationDialog.setContentView(popupview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		RelativeLayout popup_see_bottom = (RelativeLayout) popupview.findViewById(R.id.popup_see_bottom);
		ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				LocationDialog.dismiss();
			}
		});
		TextView tv_getintegral = (TextView) popupview.findViewById(R.id.tv_getintegral);
		tv_getintegral.setText(Html.fromHtml(temp));
		TextView tv_redpackage = (TextView) popupview.findViewById(R.id.tv_redpackage);
		tv_redpackage.setText("知道了");
		popup_see_bottom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				LocationDialog.dismiss();
			}
		});

		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = LocationDialog
				.getWindow().getAttributes(); // 获取对话框当前的参数值

		p.height = LayoutParams.WRAP_CONTENT;
		p.width = LayoutParams.WRAP_CONTENT;
		LocationDialog.onWindowAttributesChanged(p);
		LocationDialog.setCanceledOnTouchOutside(true);
		LocationDialog.show();
	}
	
	/**
	 * 显示等待框
	 */
	public void showSubmitDialog() {
		mLoadingDialog.show();
	}

	/**
	 * 隐藏等待框
	 */
	public void dismissSubmitDialog() {
		if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
	
	/**
	 * 设置评价星级显示
	 */
	private void setStar(int evaluatestar) {
		switch (evaluatestar) {
			case 0 :
				star1.setImageResource(R.drawable.driver_icon_star_black);
				star2.setImageResource(R.drawable.driver_icon_star_black);
				star3.setImageResource(R.drawable.driver_icon_star_black);
				star4.setImageResource(R.drawable.driver_icon_star_black);
				star5.setImageResource(R.drawable.driver_icon_star_black);

				break;
			case 1 :
				star1.setImageResource(R.drawable.driver_icon_star_yellow);
				star2.setImageResource(R.drawable.driver_icon_star_black);
				star3.setImageResource(R.drawable.driver_icon_star_black);
				star4.setImageResource(R.drawable.driver_icon_star_black);
				star5.setImageResource(R.drawable.driver_icon_star_black);

				break;
			case 2 :
				star1.setImageResource(R.drawable.driver_icon_star_yellow);
				star2.setImageResource(R.drawable.driver_icon_star_yellow);
				star3.setImageResource(R.drawable.driver_icon_star_black);
				star4.setImageResource(R.drawable.driver_icon_star_black);
				star5.setImageResource(R.drawable.driver_icon_star_black);

				break;
			case 3 :
				star1.setImageResource(R.drawable.driver_icon_star_yellow);
				star2.setImageResource(R.drawable.driver_icon_star_yellow);
				star3.setImageResource(R.drawable.driver_icon_star_yellow);
				star4.setImageResource(R.drawable.driver_icon_star_black);
				star5.setImageResource(R.drawable.driver_icon_star_black);

				break;
			case 4 :
				star1.setImageResource(R.drawable.driver_icon_star_yellow);
				star2.setImageResource(R.drawable.driver_icon_star_yellow);
				star3.setImageResource(R.drawable.driver_icon_star_yellow);
				star4.setImageResource(R.drawable.driver_icon_star_yellow);
				star5.setImageResource(R.drawable.driver_icon_star_black);

				break;
			case 5 :
				star1.setImageResource(R.drawable.driver_icon_star_yellow);
				star2.setImageResource(R.drawable.driver_icon_star_yellow);
				star3.setImageResource(R.drawable.driver_icon_star_yellow);
				star4.setImageResource(R.drawable.driver_icon_star_yellow);
				star5.setImageResource(R.drawable.driver_icon_star_yellow);
				break;
		}
	}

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
	 * Hides the location button and zoom controls and turns off the built-in location layer. This
	 * activity acts as the marker, info-window click and info-window adapter listener.
	 */
	private void setUpMap() {
		mMap.getUiSettings().setMyLocationButtonEnabled(false);
		mMap.getUiSettings().setZoomControlsEnabled(false);
		mMap.setMyLocationEnabled(false);
		mMap.setMyLocationType(1);
		mMap.setOnMarkerClickListener(this);
		mMap.setOnInfoWindowClickListener(this);
		mMap.setInfoWindowAdapter(this);
	}

	/**
	 * Needs a stored fix. It places the location marker, zooms to level 8 on it, and then frames
	 * the sender and receiver if both are known.
	 */
	private void locationSelf() {
		if (ConvertValue.tempLocation == null)
			return;
		addMarker(ConvertValue.tempLocation.getLatitude(),
				ConvertValue.tempLocation.getLongitude(), current_location_marker,
				mMap);
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				ConvertValue.tempLocation.getLatitude(),
				ConvertValue.tempLocation.getLongitude()), 8));
		showMapFromLatLng();

	}

	/**
	 * Asks the location proxy for updates on the "lbs" provider with this activity as listener,
	 * and turns GPS on. The first good fix ends the updates.
	 */
	private void toLocation() {
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
		mLocationManagerProxy.setGpsEnable(true);
	}

	/**
	 * 在地图上添加marker
	 */
	private Marker addMarker(double lat, double lng, BitmapDescriptor bdf,
			AMap aMap) {
		MarkerOptions mMarkerOptions = new MarkerOptions()
				.anchor(0.5f, 0.5f).position(new LatLng(lat, lng))
				.icon(bdf).draggable(false);// 设置markerdraggable(false) false为不可拖动
		return aMap.addMarker(mMarkerOptions);
	}

	/**
	 * 发货方，收货方同屏显示
	 */
	private void showMapFromLatLng() {
		if ((null == startLatLng) || (null == endLatLng))
			return;
		LatLng center = new LatLng((startLatLng.latitude + endLatLng.latitude)
				/ 2, (startLatLng.longitude + endLatLng.longitude) / 2);
		mMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
		LatLngBounds bounds = new LatLngBounds.Builder().include(startLatLng)
				.include(endLatLng).build();
		mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
	}
	
	
	 
	 /**
	 *订单分享
	 */
	private void showShare() {
		// PopupWindow
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.current_order_wxshare, null);
		LinearLayout wx_friends = (LinearLayout) contentView
				.findViewById(R.id.ll_wx_friends);
		LinearLayout wx_friend = (LinearLayout) contentView
				.findViewById(R.id.ll_wx_friend);
		RelativeLayout cancel = (RelativeLayout) contentView
				.findViewById(R.id.rl_cancel);

		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// Giving the popup a transparent background is what lets outside touches and the back key
		// dismiss it on older Android versions.
		ColorDrawable dw = new ColorDrawable(0x00ffffff);
		popupWindow.setBackgroundDrawable(dw);
		// 设置PopupWindow的背景
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);// 设置popuWindow的显示位置
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {// 注册一个popuWindow显示取消监听

			@Override
			public void onDismiss() {
				noInfoRelativeLayout.setVisibility(View.GONE);// 没有背景
			}
		});

		wx_friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {// 朋友圈
				sendToWeixin(2);
				popupWindow.dismiss();
			}
		});
		wx_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {// 微信
				sendToWeixin(1);
				popupWindow.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {// 取消
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});

		// Returning false lets the touched child still handle its own click after the popup is
		// dismissed.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
	}
	/**
	 * Shares a fixed web page with the launcher icon as thumbnail. Type 1 goes to a chat session,
	 * and type 2 goes to the timeline with a title. The transaction id is the current time in
	 * milliseconds.
	 */
	private void sendToWeixin(int type) {
		// 检查当前微信版本是否可用
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
			String text = "里程换积分，话费、机票等你拿。快来看看谁是超级货主最牛司机。";
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher_super);

			WXWebpageObject pageObj = new WXWebpageObject();
			pageObj.webpageUrl = "http://www.truckapp.example/";// 分享链接

			WXMediaMessage msg = new WXMediaMessage(pageObj);
			msg.description = text;
			msg.thumbData = ImageUtil.getBitmapBytes(bitmap,false);
		
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			if (type == 1) {// 微信
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else if (type == 2) {// 朋友圈
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				msg.title = "超级里程排行榜";
			}
			req.message = msg;
			api.sendReq(req);
		}else {
			showCustomToast("未安装微信或者当前微信版本不支持此功能");
		}
	}
	
	
	/*
	 * =======================高德定位回调=============================
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		Log.e("onLocationChanged", "onLocationChanged");
		try {
			if (aMapLocation != null// 可在其中解析amapLocation获取相应内容。
					&& aMapLocation.getAMapException().getErrorCode() == 0) {
				ConvertValue.tempLocation = aMapLocation;
				ConvertValue.curreCity = aMapLocation.getCity();// 城市信息
				ConvertValue.curreProvience = aMapLocation.getProvince();// 获取省
				ConvertValue.curreCounty = aMapLocation.getDistrict();// 获取区县
				ConvertValue.curreAddr = aMapLocation.getAddress();// 地址信息
				mLocationManagerProxy.removeUpdates(this);// 定位成功后停止获取位置
				locationSelf();
			} else {
				Log.e("AmapErr", aMapLocation.getAMapException().getErrorMessage());
	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		View views;
		if (mMap != null) {
			views = getLayoutInflater().inflate(R.layout.custom_info_window,
					null);
			// This renders the driver marker's snippet, whichever marker was tapped, so every
			// marker shows the driver's current address. Without a driver marker it renders the
			// tapped marker.
			render(dotMarker != null ? dotMarker : arg0, views);
			if (isWindowShow) {
				views.setVisibility(View.VISIBLE);
			} else {
				views.setVisibility(View.INVISIBLE);
			}

		} else {
			views = new View(mContext);
			views.setVisibility(View.INVISIBLE);
		}
		return views;
	}

	/**
	 * A snippet longer than 12 characters is split after its 11th character. A 15-character
	 * address shows 11 characters, a newline, then 4. An empty snippet shows the no_track_address
	 * string.
	 */
	public void render(Marker marker, View view) {
		String source = marker.getSnippet();
		TextView snippetUi = ((TextView) view.findViewById(R.id.tv_address));
		if (!StringUtils.isEmpty(source)) {
			String tempSnippet = source;
			if (source.length() > 12) {
				tempSnippet = source.substring(0, 11) + "\n"
						+ source.substring(11);
			}

			snippetUi.setText(tempSnippet);
		} else {
			snippetUi.setText(getString(R.string.no_track_address));
		}
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {

	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		if (mMap != null) {
			isWindowShow = !isWindowShow;
		}
		return false;
	}

	/**
	 * 添加逐步显示自身位置
	 *
	 * @param latLng
	 */
	private void addAnimationMarker(LatLng latLng, String snippet) {
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.gif1));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.gif2));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.gif3));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.gif4));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.gif5));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.gif6));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.gif7));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.gif8));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.gif9));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.gif10));
		
		markerOption = new MarkerOptions();
		markerOption.position(latLng);
		markerOption.perspective(true);
		markerOption.draggable(false);// 设置Marker不可拖动
		markerOption.icons(giflist);
		markerOption.title("").snippet(snippet);
		markerOption.anchor(0.5f, 0.5f);
		markerOption.period(5);
		mMap.addMarker(markerOption);
	}

	/**
	 * 根据起始地址获取起点和终点地址，地址文字描述要准确）
	 */
	private void drawStartAndEndAndRoute(WaybillBean waybillBean) {
		double startlatitude = 0.0, startlongitude = 0.0;
		String startdetail = "";
		double endlatitude = 0.0, endlongitude = 0.0;
		String enddetail = "";

		if ((null == waybillBean) || (null == waybillBean.getOrderInfo())) {
			return;
		}
		mMap.clear();
		String startlatitudeStr = waybillBean.getOrderInfo().getSender()
				.getLatitude();
		String startlongitudeStr = waybillBean.getOrderInfo().getSender()
				.getLongitude();
		if (!StringUtils.isEmpty(startlatitudeStr)) {
			try {
				startlatitude = Double.parseDouble(startlatitudeStr);
			} catch (Exception ex) {

			}
		}
		if (!StringUtils.isEmpty(startlongitudeStr)) {
			try {
				startlongitude = Double.parseDouble(startlongitudeStr);
			} catch (Exception ex) {

			}
		}
		List<String> startareaList = waybillBean.getOrderInfo().getSender()
				.getAreaList();

		// The address is built only when there are at least three area names, so with fewer the
		// geocode query gets an empty string.
		if ((null != startareaList) && (startareaList.size() > 2)) {
			String startareadetail = waybillBean.getOrderInfo().getSender()
					.getDetailAddress();
			startdetail = startareaList.get(0) + startareaList.get(1)
					+ startareaList.get(2) + startareadetail;
		}
		String endlatitudeStr = waybillBean.getOrderInfo().getReceiver()
				.getLatitude();
		String endlongitudeStr = waybillBean.getOrderInfo().getReceiver()
				.getLongitude();

		if (!StringUtils.isEmpty(endlatitudeStr)) {
			try {
				endlatitude = Double.parseDouble(endlatitudeStr);
			} catch (Exception ex) {

			}
		}
		if (!StringUtils.isEmpty(endlongitudeStr)) {
			try {
				endlongitude = Double.parseDouble(endlongitudeStr);
			} catch (Exception ex) {

			}
		}
		List<String> endareaList = waybillBean.getOrderInfo().getReceiver()
				.getAreaList();

		if ((null != endareaList) && (endareaList.size() > 2)) {
			String endareadetail = waybillBean.getOrderInfo().getReceiver()
					.getDetailAddress();
			enddetail = endareaList.get(0) + endareaList.get(1)
					+ endareaList.get(2) + endareadetail;
		}
		if (StringUtils.isEmpty(startlatitudeStr)
				|| StringUtils.isEmpty(startlongitudeStr)) {
			MyStartOrEndGeocodeSearch(startdetail, null, 0, 1);
		} else {
			startMarker = addMarker(startlatitude, startlongitude, start_marker,
					mMap);
			startLatLng = new LatLng(startlatitude, startlongitude);
		}

		if (StringUtils.isEmpty(endlatitudeStr)
				|| StringUtils.isEmpty(endlongitudeStr)) {
			MyStartOrEndGeocodeSearch(enddetail, null, 0, 2);
		} else {
			endMarker = addMarker(endlatitude, endlongitude, end_marker, mMap);
			endLatLng = new LatLng(endlatitude, endlongitude);
		}

		// With a stored fix it adds the driver marker and the animated marker, and puts the fix in
		// front of the track so that the dotted route starts at the driver.
		if (null != ConvertValue.tempLocation) {
			currentLatLng = new LatLng(ConvertValue.tempLocation.getLatitude(),
					ConvertValue.tempLocation.getLongitude());
			if (null != mMap) {
				dotMarker = addMarker(ConvertValue.tempLocation.getLatitude(),ConvertValue.tempLocation.getLongitude(), current_driver_marker,mMap);
			}
			addAnimationMarker(currentLatLng, ConvertValue.curreAddr);
			dotMarker.setSnippet(ConvertValue.curreAddr);
			LocationBean locationBean = new LocationBean();
			locationBean.setLatitude("" + ConvertValue.tempLocation.getLatitude());
			locationBean.setLongitude(""+ ConvertValue.tempLocation.getLongitude());
			List<LocationBean> tempList = new ArrayList<LocationBean>();
			tempList.add(locationBean);
			tempList.addAll(locationList);
			locationList = tempList;
			drawLines(locationList);
		}
	}

	/**
	 * Geocodes an address asynchronously. startOrEnd 1 sets the start point and 2 the end point.
	 * The first result is pinned and the map is reframed.
	 */
	private void MyStartOrEndGeocodeSearch(String addr, String city,
			final int ishasdriver, final int startOrEnd) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
				// rCode 0 is success. 27 shows a network-error toast, 32 shows nothing, and any
				// other code shows "其他错误".
				if (rCode == 0) {
					if (result != null
							&& result.getGeocodeAddressList() != null
							&& result.getGeocodeAddressList().size() > 0) {
						GeocodeAddress address = result.getGeocodeAddressList()
								.get(0);

						if ((null != address)
								&& (null != address.getLatLonPoint())) {
							if (startOrEnd == 1) {
								startLatLng = new LatLng(address.getLatLonPoint()
								.getLatitude(), address.getLatLonPoint()
								.getLongitude());
								startMarker = addMarker(address.getLatLonPoint().getLatitude(),address.getLatLonPoint().getLongitude(), start_marker, mMap);

								// The route is drawn here only for status "3" or "4", because for
								// those orders the start point becomes known only after geocoding.
								if (("1".equals(orderStatusId))
										|| ("2".equals(orderStatusId))) {

								} else if ("3".equals(orderStatusId)) {
									drawLines(locationList);
								} else if ("4".equals(orderStatusId)) {
									drawLines(locationList);
								}
								showMapFromLatLng();
							} else if (startOrEnd == 2) {
								endLatLng = new LatLng(address.getLatLonPoint()
								.getLatitude(), address.getLatLonPoint()
								.getLongitude());
								endMarker = addMarker(address.getLatLonPoint().getLatitude(),address.getLatLonPoint().getLongitude(), end_marker, mMap);
								showMapFromLatLng();
							}

						}

					}
				} else if (rCode == 27) {
					showToast("网络错误");
				} else if (rCode == 32) {

				} else {
					showToast("其他错误");
				}
			}
		});

		GeocodeQuery query = new GeocodeQuery(addr, city);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * 绘制两个坐标点之间虚线,并更新车辆运动位置
	 * 
	 * @param locationBeans
	 */
	private void drawLines(List<LocationBean> locationBeans) {

		if (null == locationBeans)
			return;

		int size = locationBeans.size();
		if (size <= 0)
			return;
		PolylineOptions options = new PolylineOptions();
		options.visible(true);
		options.width(6);
		options.geodesic(true);
		options.color(getResources().getColor(R.color.font4));
		options.setDottedLine(true);
		for (int i = 0; i < size; i++) {
			LocationBean location = locationBeans.get(i);
			String latitudeStr = location.getLatitude();
			String longitudeStr = location.getLongitude();
			if ((!StringUtils.isEmpty(latitudeStr))
					&& (!StringUtils.isEmpty(longitudeStr))) {
				LatLng latLng = new LatLng(Double.valueOf(latitudeStr),
						Double.valueOf(longitudeStr));
				boolean isSame = false;
				for (int j = 0; j < i; j++) {
					if (locationBeans.get(j).equals(location)) {
						isSame = true;
						break;
					}
				}
				if (!isSame)
					options.add(latLng);
			}

		}
		mMap.addPolyline(options);
	}
	
	
	/**
	 * 停止定位
	 */
	private void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		mLocationManagerProxy = null;
	}
}
