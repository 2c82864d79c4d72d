package com.elrovo.supertruck.ui.fragment;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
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
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.AppManager;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.LocationBean;
import com.elrovo.supertruck.domain.MessageBean;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.UserInfoQuery;
import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.domain.WaybillPointBean;
import com.elrovo.supertruck.eventbus.MessageEvent;
import com.elrovo.supertruck.eventbus.MessageNoticeEvent;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.net.OkHttpClientManager.ResultCallback;
import com.elrovo.supertruck.presenters.WaybillPresenterImpl_V3;
import com.elrovo.supertruck.ui.SuperAppraiseActivity;
import com.elrovo.supertruck.ui.SuperMeActivity;
import com.elrovo.supertruck.ui.view.WaybillView_V3;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.ImageUtil;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.ContactDialog;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的运单"的fragment
 */
public class WayBillFragment_V3 extends BaseFragment implements
		WaybillView_V3, OnClickListener, AMapLocationListener,
		OnMarkerClickListener, OnInfoWindowClickListener, InfoWindowAdapter {
	/**
	 * Shipper phone number, copied from the company info in showWaybill; the call button checks it
	 * is non-empty and the dial intent uses it.
	 */
	private String telString;
	public String action = "com.links.waybill.MessageCount";

	private TextView tv_waybill;
	private TextView tv_waybill_status;
	private TextView tv_goods_count;
	private TextView tv_trucklength;
	private Button txt_message_count;
	private Button iv_left_menu;
	private TextView btn_waybill_share;
	private TextView tv_goods;
	private LocationManagerProxy mLocationManagerProxy;
	private TextView order_recive_address;
	private TextView order_sender_address;
	private TextView tv_goods_price;
	private TextView tv_company;
	private TextView tv_distance;
	private TextView tv_time;
	private ImageView order_button_call;
	private TextView tv_train_distance;
	private TextView tv_train_time;
	private TextView tv_total_distance;
	private LinearLayout layout_train_operate;
	private LinearLayout parent;
	private Button btn_cancelbill;
	private RelativeLayout null_layout;
	private Button btn_query;
	private RelativeLayout layout_wifi_info;
	private LinearLayout layout_waibill_current;
	private LinearLayout layout_waybill_info;
	private LinearLayout layout_waybill_current_finish;
	private LinearLayout layout_no_appraise;
	/**
	 * Collapse and expand arrows for the info panel; exactly one is visible after either is
	 * clicked.
	 */
	private ImageView iv_up, iv_down;
	private TextView tv_points;
	private TextView tv_points_tips;
	private TextView tv_distance_arrived;
	private Button btn_nodeal;
	private Button btn_affirmdeal;
	private Button btn_start;
	private Button btn_end;
	private Button btn_appraise;
	private LinearLayout layout_train_info;
	private LinearLayout layout_up_down;
	private LinearLayout layout_deal;

	private Context mContext;
	private DBUtils mDbUtils;
	private Setting setting;

	/**
	 * The waybill now on screen. showWaybill sets it, or sets it to null when the presenter
	 * returns no data, and every order action reads its order id.
	 */
	private WaybillBean waybillBean;
	private WaybillPresenterImpl_V3 mPresenter;

	/**
	 * The three dialog fields are kept so the same Dialog can be reused: a new one is only built
	 * when the field is null or the old one is not showing.
	 */
	Dialog ReceiveDialog;
	Dialog ArriveDialog;
	Dialog LocationDialog;
	/**
	 * Order status code as a string. showWaybill copies it from the bean, and getWaybillResult
	 * moves it ahead to "3" after loading and "4" after unloading, before any reload. The rating
	 * listener and the geocode callback read it.
	 */
	private String orderStatusId;
	private int starNum;
	RatingBar ratingBar;
	/**
	 * Driver auth status from the "userInfo" preferences under "authstatus". "2" and any value
	 * other than "1", "3" or "4" let the accept and decline buttons act; getUserDetail refreshes
	 * it from the server.
	 */
	private String Authstatus;
	private AMap mMap;
	private MapView mapView;
	private RelativeLayout noInfoRelativeLayout;
	/**
	 * Start and end positions, set directly from the waybill coordinates or later by the geocode
	 * callback; showMapFromLatLng frames the camera only when both are set.
	 */
	private LatLng startLatLng;
	private LatLng endLatLng;
	private LatLng currentLatLng;
	private Marker startMarker;
	private Marker endMarker;
	private Marker dotMarker;

	/**
	 * Marker icons loaded once in initView; addMarker and drawStartAndEndAndRoute read them, so
	 * initView must run before any location or waybill callback.
	 */
	private BitmapDescriptor end_marker;
	private BitmapDescriptor start_marker;
	private BitmapDescriptor current_location_marker;
	private BitmapDescriptor current_driver_marker;

	private CheckBox notime_receiveCb;
	private CheckBox notimeCb;
	private CheckBox cb_goodsno_perfectCb;
	private CheckBox cb_nogood_altitudeCb;

	/**
	 * Options object reused by addAnimationMarker, which overwrites it on each call.
	 */
	private MarkerOptions markerOption;

	/**
	 * Track points for the polyline. showWaybill reloads it from the bean, and
	 * drawStartAndEndAndRoute then puts the current position at the front.
	 */
	private List<LocationBean> locationList;
	private ContactDialog mContactDialog;

	// 延迟刷新用户认证状态
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			getUserDetail();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is paired with the unregister in onDestroy; while registered,
		// onEventMainThread receives MessageEvent posts.
		EventBusManager.register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("onCreateView", "onCreateView");
		// The layout is inflated with no parent, so the root's layout params come from the
		// fragment container when the view is attached.
		return inflater.inflate(R.layout.super_waybill_layout_v3, null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mapView is null after onDestroyView, so the check keeps a state save that runs after the
		// view is gone from failing.
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.e("onViewCreated", "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
		mContext = getActivity();
		mapView = (MapView) view.findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// The WeChat API object is created and registered with the same app id constant;
		// sendToWeixin uses it for sharing.
		api = WXAPIFactory.createWXAPI(getActivity(), testappid);
		api.registerApp(testappid);

		mLocationManagerProxy = LocationManagerProxy.getInstance(mContext);

		// initView must come before init: the location callback that init starts goes on to use
		// the marker icons and the presenter, both set in initView.
		initView(view);

		init();
	}

	

	/**
	 * The map is fetched and configured only while mMap is null; onDestroyView sets it back to
	 * null, so a recreated view sets up its new map again. A location request is started on every
	 * call.
	 */
	private void init() {
		if (mMap == null) {
			mMap = mapView.getMap();
			mMap.setOnMarkerClickListener(this);
			mMap.moveCamera(CameraUpdateFactory.zoomTo(5));

			mMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f));

			setUpMap();
		}
		toLocation();
	}

	private void setUpMap() {
		mMap.getUiSettings().setMyLocationButtonEnabled(false);
		mMap.getUiSettings().setZoomControlsEnabled(false);
		mMap.setMyLocationEnabled(false);
		mMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE); // 设置定位的类型为定位模式
		
		mMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		mMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		mMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式

	}

	/**
	 * Runs only after the location callback has stored a fix. It drops a location marker, zooms to
	 * level 8 on the fix, reframes to the route if both ends are known, and then loads the
	 * waybill. showWaybill clears the map first, so this marker lasts only until the waybill is
	 * drawn.
	 */
	private void locationSelf() {
		if (ConvertValue.tempLocation != null) {
			addMarker(ConvertValue.tempLocation.getLatitude(),
					ConvertValue.tempLocation.getLongitude(),
					current_location_marker, mMap);
			mMap.moveCamera(
					CameraUpdateFactory.newLatLngZoom(
							new LatLng(ConvertValue.tempLocation.getLatitude(),
									ConvertValue.tempLocation.getLongitude()), 8));
			showMapFromLatLng();
			initData();
		}
	}

	/**
	 * The fragment itself is the listener; onLocationChanged removes it after the first successful
	 * fix, so one fix per call is used.
	 */
	private void toLocation() {
		// 开始定位
		mLocationManagerProxy.requestLocationData(
				"lbs", -1, 15, this);// 设置定位监听
		mLocationManagerProxy.setGpsEnable(true);// 启用GPS定位
	}

	/**
	 * g is the latitude and g2 the longitude, in LatLng constructor order. The marker is centered
	 * on its point, cannot be dragged, and is returned so callers can keep a handle to it.
	 */
	private Marker addMarker(double g, double g2, BitmapDescriptor bdf,
			AMap aMap) {
		MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f);
		markerOption.position(new LatLng(g, g2)).icon(bdf).draggable(false);
		return aMap.addMarker(markerOption);
	}

	/**
	 * Moves to the midpoint and then fits both points with 100 px padding; the bounds update sets
	 * the final view. For example, start (30, 120) and end (40, 110) give center (35, 115), then a
	 * zoom that shows both markers.
	 */
	private void showMapFromLatLng() {
		if (startLatLng != null && endLatLng != null) {
			LatLng center = new LatLng(
					(startLatLng.latitude + endLatLng.latitude) / 2,
					(startLatLng.longitude + endLatLng.longitude) / 2);
			mMap.moveCamera(CameraUpdateFactory.changeLatLng(center));// 移动
			LatLngBounds bounds = new LatLngBounds.Builder().include(startLatLng)
					.include(endLatLng).build();
			mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));// 缩放到同时显示起点和终点

		}
	}

	/**
	 * Builds and binds the presenter, reads the saved auth status once, finds every view and sets
	 * click listeners, and loads the four marker icons.
	 */
	@SuppressWarnings("deprecation")
	private void initView(View contentView) {
		mPresenter = new WaybillPresenterImpl_V3();
		mPresenter.init(this);
		mContext = getActivity();
		setting = new Setting(mContext, "userInfo");
		Authstatus = setting.loadString("authstatus");
		mDbUtils = new DBUtils(mContext);
		parent = (LinearLayout) contentView.findViewById(R.id.ll_parent);
		noInfoRelativeLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_noInfo);
		txt_message_count = (Button) contentView.findViewById(R.id.btn_message_count);
		iv_left_menu = (Button) contentView.findViewById(R.id.iv_left_menu);
		iv_left_menu.setOnClickListener(this);
		btn_waybill_share = (TextView) contentView.findViewById(R.id.btn_waybill_share);
		btn_waybill_share.setOnClickListener(this);
		btn_cancelbill = (Button) contentView.findViewById(R.id.btn_cancelbill);
		btn_cancelbill.setOnClickListener(this);
		null_layout = (RelativeLayout) contentView
				.findViewById(R.id.null_layout_info);
		btn_query = (Button) contentView.findViewById(R.id.btn_query);
		btn_query.setOnClickListener(this);
		layout_wifi_info = (RelativeLayout) contentView
				.findViewById(R.id.layout_wifi_info);
		layout_waibill_current = (LinearLayout) contentView
				.findViewById(R.id.layout_waibill_current);
		layout_waybill_info = (LinearLayout) contentView
				.findViewById(R.id.layout_waybill_info);
		iv_up = (ImageView) contentView.findViewById(R.id.iv_up);
		iv_down = (ImageView) contentView.findViewById(R.id.iv_down);
		iv_up.setOnClickListener(this);
		iv_down.setOnClickListener(this);

		tv_waybill = (TextView) contentView.findViewById(R.id.tv_waybill);
		tv_waybill_status = (TextView) contentView
				.findViewById(R.id.tv_waybill_status);

		order_sender_address = (TextView) contentView
				.findViewById(R.id.order_sender_address);
		order_recive_address = (TextView) contentView
				.findViewById(R.id.order_recive_address);
		tv_goods = (TextView) contentView.findViewById(R.id.tv_goods);
		tv_goods_count = (TextView) contentView.findViewById(R.id.tv_goods_count);
		tv_trucklength = (TextView) contentView.findViewById(R.id.tv_trucklength);
		tv_goods_price = (TextView) contentView.findViewById(R.id.tv_goods_price);
		tv_company = (TextView) contentView.findViewById(R.id.tv_company);

		tv_distance = (TextView) contentView.findViewById(R.id.tv_distance);
		tv_time = (TextView) contentView.findViewById(R.id.tv_time);

		btn_nodeal = (Button) contentView.findViewById(R.id.btn_nodeal);
		btn_nodeal.setOnClickListener(this);

		btn_affirmdeal = (Button) contentView.findViewById(R.id.btn_affirmdeal);
		btn_affirmdeal.setOnClickListener(this);

		btn_start = (Button) contentView.findViewById(R.id.btn_start);
		btn_start.setOnClickListener(this);

		btn_end = (Button) contentView.findViewById(R.id.btn_end);
		btn_end.setOnClickListener(this);

		btn_appraise = (Button) contentView.findViewById(R.id.btn_appraise);
		btn_appraise.setOnClickListener(this);

		layout_train_info = (LinearLayout) contentView
				.findViewById(R.id.layout_train_info);
		layout_up_down = (LinearLayout) contentView.findViewById(R.id.layout_up_down);

		layout_deal = (LinearLayout) contentView.findViewById(R.id.layout_deal);

		layout_waybill_current_finish = (LinearLayout) contentView
				.findViewById(R.id.layout_waybill_current_finish);

		layout_train_operate = (LinearLayout) contentView
				.findViewById(R.id.layout_train_operate);

		layout_no_appraise = (LinearLayout) contentView
				.findViewById(R.id.layout_no_appraise);

		tv_points = (TextView) contentView.findViewById(R.id.tv_points);
		tv_points_tips = (TextView) contentView.findViewById(R.id.tv_points_tips);
		tv_distance_arrived = (TextView) contentView
				.findViewById(R.id.tv_distance_arrived);
		tv_train_distance = (TextView) contentView
				.findViewById(R.id.tv_train_distance);
		tv_train_time = (TextView) contentView.findViewById(R.id.tv_train_time);
		tv_total_distance = (TextView) contentView
				.findViewById(R.id.tv_total_distance);
		order_button_call = (ImageView) contentView.findViewById(R.id.order_button_call);
		order_button_call.setOnClickListener(this);
		ratingBar = (RatingBar) contentView.findViewById(R.id.rating_bars);

		end_marker = BitmapDescriptorFactory
				.fromResource(R.drawable.current_map_icon_end);

		start_marker = BitmapDescriptorFactory
				.fromResource(R.drawable.current_map_icon_start);

		current_location_marker = BitmapDescriptorFactory
				.fromResource(R.drawable.current_map_driver_location);// 当前定位点
		current_driver_marker = BitmapDescriptorFactory
				.fromResource(R.drawable.current_map_icon_arrow);// 司机位置在路上的位置

	}

	/**
	 * The query button names the current city when location has found one and otherwise shows the
	 * nationwide text. Only the city case sets the two ConvertValue resume flags. The waybill is
	 * requested in both cases.
	 */
	private void initData() {
		String temp = "";

		if (!StringUtils.isEmpty(ConvertValue.curreCity)) {
			temp = "  查看从" + ConvertValue.curreCity + "出发货源   ";
			ConvertValue.OnResume = true;
			ConvertValue.OnResume_Waybill = true;
		} else {
			temp = "  查看全国货源   ";
		}
		btn_query.setText(temp);
		mPresenter.showWaybill();
	}

	@Override
	public void onClick(View v) {
			// Layout params are read up front because the collapse and expand branches both change
			// and reapply them.
			ViewGroup.LayoutParams params = layout_waibill_current.getLayoutParams();
			switch (v.getId()) {
			case R.id.iv_left_menu:
				Intent mIntent = new Intent(mContext, SuperMeActivity.class);
				startActivity(mIntent);
				break;
			case R.id.btn_cancelbill:
				if (NetUtils.isNetworkConnected(mContext)) {
					cancelWaybill();

				} else {
					CommonToast.showShortToastMessage("网络异常，请稍候再试");
				}
				break;
			case R.id.btn_waybill_share:
				Animation animation = AnimationUtils.loadAnimation(getActivity(),
						R.anim.alpha_anim);
				// A dimmed overlay is shown under the share popup; the popup's dismiss listener
				// hides it again.
				noInfoRelativeLayout.setVisibility(View.VISIBLE);
				noInfoRelativeLayout.startAnimation(animation);
				showShare();
				break;
			case R.id.btn_query:
				// Message type "00" is posted as a notice event; whatever subscribes to
				// MessageNoticeEvent handles it.
				MessageBean bean = new MessageBean();
				bean.setMessageType("00");
				EventBusManager.post(new MessageNoticeEvent(bean));
				break;
			case R.id.order_button_call:
				if (!NetUtils.isNetworkConnected(mContext)) {
					CommonToast.showShortToastMessage("网络异常，请稍候再试");
					return;
				}
				
				// With a number present, the call dialog opens only when AppConfig.TABINDEX is
				// "3"; with any other tab nothing happens. An empty number shows the missing-phone
				// message.
				if (!StringUtils.isEmpty(telString)) {
					if (AppConfig.TABINDEX.equals("3")) {
						shiperCall();
					}
				} else {
					showToast(getString(R.string.telinfo));
				}
				break;
			case R.id.iv_up:
				// Collapse: the background becomes translucent black and the detail block hides,
				// so the panel wraps only its header.
				layout_waibill_current.setBackgroundDrawable(getResources().getDrawable(R.color.trans_black));
				iv_up.setVisibility(View.GONE);
				iv_down.setVisibility(View.VISIBLE);
				layout_waybill_info.setVisibility(View.GONE);
				params.height = LayoutParams.WRAP_CONTENT;
				params.width = LayoutParams.MATCH_PARENT;
				layout_waibill_current.setLayoutParams(params);
				break;
			case R.id.iv_down:
				// Expand: the picture background and the detail block come back; width and height
				// are set the same way as when collapsing.
				layout_waibill_current.setBackgroundDrawable(getResources().getDrawable(R.drawable.current_map_pic));
				iv_down.setVisibility(View.GONE);
				iv_up.setVisibility(View.VISIBLE);
				layout_waybill_info.setVisibility(View.VISIBLE);
				params.height = LayoutParams.WRAP_CONTENT;
				params.width = LayoutParams.MATCH_PARENT;
				layout_waibill_current.setLayoutParams(params);
				
				break;
			case R.id.btn_nodeal:
				if (!NetUtils.isNetworkConnected(mContext)) {
					CommonToast.showShortToastMessage("网络异常，请稍候再试");
					return;
				}
				// Auth status "1", "3" and "4" show the matching notice instead of acting. "2" and
				// any other non-null value open the decline dialog.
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
				// The same gate for accepting: "2" and any other non-null value go on to deal(),
				// which also needs GPS.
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
			case R.id.btn_start:
				try {
					if (!NetUtils.isNetworkConnected(mContext)) {
						CommonToast.showShortToastMessage("网络异常，请稍候再试");
						return;
					}
					if (!AppManager.getAppManager().isGPSEnable(mContext)) {
						AppManager.getAppManager().checkIsGPS(getActivity());
						return;
					}
					// Status "2" leads to the loading-point step and "3" to the unloading step;
					// "8" shows a force-closed message. A value equal to "2" or "3" cannot be "8",
					// so the extra checks change nothing. Any exception, including one from a null
					// waybill, is caught and printed.
					if (waybillBean.getOrderStatusId().equals("2")
							&& !waybillBean.getOrderStatusId().equals("8")) { // 开始运输--装点
						recivefinish();
					} else if (waybillBean.getOrderStatusId().equals("3")
							&& !waybillBean.getOrderStatusId().equals("8")) { // 到达--卸点
						arrivefinish();
					} else if (waybillBean.getOrderStatusId().equals("8")) {
						showToast("订单后台已经强行关闭");
						
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.btn_end:
				try {
					if (!NetUtils.isNetworkConnected(mContext)) {
						CommonToast.showShortToastMessage("网络异常，请稍候再试");
						return;
					}
					if (!AppManager.getAppManager().isGPSEnable(mContext)) {
						AppManager.getAppManager().checkIsGPS(getActivity());
						return;
					}
					// Same dispatch as btn_start. The two buttons share their logic; showWaybill
					// shows btn_start for status "2" and btn_end for status "3".
					if (waybillBean.getOrderStatusId().equals("2")
							&& !waybillBean.getOrderStatusId().equals("8")) { // 开始运输--装点
						recivefinish();
					} else if (waybillBean.getOrderStatusId().equals("3")
							&& !waybillBean.getOrderStatusId().equals("8")) { // 到达--卸点
						arrivefinish();
					} else if (waybillBean.getOrderStatusId().equals("8")) {
						showToast("订单后台已经强行关闭");
						
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 评价
			case R.id.btn_appraise:
				if (!NetUtils.isNetworkConnected(mContext)) {
					CommonToast.showShortToastMessage("网络异常，请稍候再试");
					return;
				}
				// The rating screen opens with 0 stars here, while the rating bar listener passes
				// the chosen star count.
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("waibill", waybillBean);
				SuperAppraiseActivity.launch(mContext, 0, mBundle);
				
				break;
			
			default:
				break;
			}
	}

	// 认证提示
	private void noticeWindow(String index) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View popupview = inflater.inflate(R.layout.auth_dialog_layout, null,
				false);
		final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
		dialog.setContentView(popupview, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageView btn_close = (ImageView) popupview.findViewById(R.id.quit);

		btn_close.setBackgroundResource(R.drawable.popup_pic_caution);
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
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// "window" is the string value of Context.WINDOW_SERVICE; the display is read only for its
		// width.
		Display d = ((WindowManager) getActivity().getApplicationContext().getSystemService("window")).getDefaultDisplay(); // 获取屏幕宽、高用
		
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
		dialog.onWindowAttributesChanged(p);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Everything after super.onResume sits in one try block, so a failure in any step skips the
	 * steps after it. The OnResume_WaybillDetail flag is a one-shot reload request: it is cleared
	 * as soon as the reload is issued.
	 */
	@Override
	public void onResume() {
		Log.e("onResume", "onResume");
		super.onResume();
		try {
			mapView.onResume();

			// A driver who is not yet approved has the status re-fetched on each resume, so
			// approval granted elsewhere takes effect without a restart.
			if (!Authstatus.equals("2")) {
				handler.sendEmptyMessageDelayed(1, 500);
			}

			if (!NetUtils.isNetworkConnected(mContext)) {

				layout_wifi_info.setVisibility(View.VISIBLE);
			} else {
				layout_wifi_info.setVisibility(View.GONE);

			}
			// Once a rating has been submitted, the finish, operate, not-rated and appraise views
			// are hidden on return.
			if (ConvertValue.OnResume_appraise) {
				layout_waybill_current_finish.setVisibility(View.GONE);
				layout_train_operate.setVisibility(View.GONE);
				layout_no_appraise.setVisibility(View.GONE);
				btn_appraise.setVisibility(View.GONE);
			}

			// loadString may give "" or null, and either hides the badge; getMessageData below
			// sets it again from the database.
			if ("".equals(setting.loadString("messagecount"))
					|| setting.loadString("messagecount") == null) {
				txt_message_count.setVisibility(View.GONE);
			}
			if (ConvertValue.OnResume_WaybillDetail) {
				mPresenter.showWaybill();
				ConvertValue.OnResume_WaybillDetail = false;
			}
			getMessageData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * The null check matters because onDestroyView has already destroyed and nulled the map view
	 * in the usual lifecycle, so it is not destroyed twice.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
		EventBusManager.unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void showProgress(boolean b, String msg) {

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
	 * The map is cleared first so markers and lines from an earlier draw do not pile up. With no
	 * network only the banner changes and the old fields stay. A null result switches to the empty
	 * layout and clears waybillBean so actions report a missing order.
	 */
	@Override
	public void showWaybill(WaybillBean datas) {
		if (mMap != null) {
			mMap.clear();
		}
		if (!NetUtils.isNetworkConnected(mContext)) {
			layout_wifi_info.setVisibility(View.VISIBLE);
		} else {
			layout_wifi_info.setVisibility(View.GONE);
			if (datas != null && !datas.equals(null)) {

				null_layout.setVisibility(View.GONE);
				layout_waybill_info.setVisibility(View.VISIBLE);
				layout_waibill_current.setVisibility(View.VISIBLE);
				waybillBean = datas;

				tv_waybill.setText(datas.getOrderId());

				// Sender address: if the first area id is a special city per
				// CommonUtils.isSpecialCity, the text is area 0 plus area 2, or area 0 alone when
				// area 2 is the "不限" placeholder. For example ["X", "X", "Y"] with detail "Road 1"
				// gives "X Y Road 1". Otherwise getAdddressDetail formats the list. A null id list
				// leaves the old text.
				List<String> areaIdList = datas.getOrderInfo().getSender()
						.getAreaIdList();
				if (areaIdList != null) {
					String provienceId = areaIdList.get(0);
					if (CommonUtils.isSpecialCity(provienceId)) {
						List<String> areaList = datas.getOrderInfo().getSender()
								.getAreaList();
						String tempStart = "";
						if (areaList.get(2).equals("不限")) {
							tempStart = areaList.get(0);
						} else {
							tempStart = areaList.get(0) + " " + areaList.get(2);
						}
						order_sender_address.setText(tempStart
								+ " "
								+ datas.getOrderInfo().getSender()
										.getDetailAddress());
					} else {
						order_sender_address.setText(CommonUtils
								.getAdddressDetail(datas.getOrderInfo().getSender()
										.getAreaList())
								+ datas.getOrderInfo().getSender().getDetailAddress());
					}
				}

				// Receiver address, built by the same rules as the sender address above.
				List<String> areaIdReceiveList = datas.getOrderInfo().getReceiver()
						.getAreaIdList();
				if (areaIdReceiveList != null) {
					String provienceId = areaIdReceiveList.get(0);
					if (CommonUtils.isSpecialCity(provienceId)) {
						List<String> areaList = datas.getOrderInfo().getReceiver()
								.getAreaList();
						String tempEnd = "";
						if (areaList.get(2).equals("不限")) {
							tempEnd = areaList.get(0);
						} else {
							tempEnd = areaList.get(0) + " " + areaList.get(2);
						}
						order_recive_address.setText(tempEnd
								+ " "
								+ datas.getOrderInfo().getReceiver()
										.getDetailAddress());
					} else {
						order_recive_address.setText(CommonUtils
								.getAdddressDetail(datas.getOrderInfo().getReceiver()
										.getAreaList())
								+ datas.getOrderInfo().getReceiver()
										.getDetailAddress());
					}
				}

				tv_goods.setText(datas.getOrderInfo().getProductName());
				tv_goods_count
						.setText(datas.getOrderInfo().getCount()
								+ datas.getOrderInfo().getUnit());
				// Truck text is type plus length plus the meter unit, or length alone when the
				// type is null; for example type "flatbed" and length "9.6" give "flatbed9.6米".
				if (datas.getOrderInfo().getRequireTruckType() != null) {
					tv_trucklength.setText(datas.getOrderInfo()
							.getRequireTruckType()
							+ datas.getOrderInfo().getRequireTruckLength() + "米");
				} else {
					tv_trucklength.setText(datas.getOrderInfo()
							.getRequireTruckLength() + "米");
				}
				// A price of exactly "0" is shown as the phone-negotiation text instead of an
				// amount.
				if (datas.getOrderInfo().getOrderPrice().equals("0")) {
					tv_goods_price.setText("电话议价");
				} else {
					tv_goods_price
							.setText(datas.getOrderInfo().getOrderPrice() + "元");
				}

				String TempDistance = datas.getDriveDistance();
				String tempTime = datas.getDriveTime();
				// Empty distance or time fall back to "0", so the labels read as zero instead of
				// null.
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

				// Panel layout depends on order type and status. Only type "2" with status "1"
				// shows the accept or decline row. Status "2" shows the start button and cancel,
				// status "3" the end button and travel info, and status "4" the appraise button
				// with orange status text. A null status leaves the layout unchanged.
				String orderType = datas.getOrderType();
				String orderStatus = datas.getOrderStatusId();
				orderStatusId = datas.getOrderStatusId();
				ViewGroup.LayoutParams params = layout_waibill_current.getLayoutParams();
				if (orderStatus != null) {
					switch (orderType) {
					case "1":
						switch (orderStatus) {
						case "1":
							tv_waybill_status.setTextColor(Color.parseColor("#c5c5c5"));
							btn_appraise.setVisibility(View.GONE);
							layout_train_info.setVisibility(View.GONE);
							layout_up_down.setVisibility(View.GONE);
							layout_train_operate.setVisibility(View.GONE);
							layout_no_appraise.setVisibility(View.GONE);
							tv_waybill_status.setText(datas.getConfirmTime());
							// Statuses 1 and 2 stretch the current panel to MATCH_PARENT height,
							// while 3 and 4 use WRAP_CONTENT; the collapse toggle also resets it
							// to WRAP_CONTENT.
							params.height = LayoutParams.MATCH_PARENT;
							params.width = LayoutParams.MATCH_PARENT;
							layout_waibill_current.setLayoutParams(params);
							break;
						case "2": {
							tv_waybill_status.setTextColor(Color
									.parseColor("#c5c5c5"));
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
							params.height = LayoutParams.MATCH_PARENT;
							params.width = LayoutParams.MATCH_PARENT;
							layout_waibill_current.setLayoutParams(params);
						}
							break;
						case "3":
							tv_waybill_status.setTextColor(Color.parseColor("#c5c5c5"));
							layout_train_operate.setVisibility(View.VISIBLE);
							btn_start.setVisibility(View.GONE);
							btn_end.setVisibility(View.VISIBLE); // 到达卸点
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
							break;
						case "4":
							layout_waybill_current_finish.setVisibility(View.GONE);
							layout_train_operate.setVisibility(View.GONE);
							layout_deal.setVisibility(View.GONE);
							btn_cancelbill.setVisibility(View.GONE);
							btn_appraise.setVisibility(View.VISIBLE);
							layout_deal.setVisibility(View.GONE);
							layout_train_info.setVisibility(View.VISIBLE);
							layout_up_down.setVisibility(View.VISIBLE);
							tv_waybill_status.setText(datas.getOrderStatus());
							tv_waybill_status.setTextColor(Color.parseColor("#ff7f01"));

							params.height = LayoutParams.WRAP_CONTENT;
							params.width = LayoutParams.MATCH_PARENT;
							layout_waibill_current.setLayoutParams(params);
							// The not-rated hint shows unless IsEvaluated is exactly "1".
							if (datas.getIsEvaluated().equals("1")) {
								layout_no_appraise.setVisibility(View.GONE);
							} else {
								layout_no_appraise.setVisibility(View.VISIBLE);
							}
							break;
						default:
							btn_cancelbill.setVisibility(View.GONE);
							tv_waybill_status.setText(datas.getConfirmTime());
							break;
						}
						break;

					case "2":
						switch (orderStatus) {
						case "1":
							tv_waybill_status.setTextColor(Color.parseColor("#c5c5c5"));
							layout_waybill_current_finish.setVisibility(View.GONE);
							layout_train_info.setVisibility(View.GONE);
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
						case "2": {
							tv_waybill_status.setTextColor(Color.parseColor("#c5c5c5"));
							layout_deal.setVisibility(View.GONE);
							btn_cancelbill.setVisibility(View.VISIBLE);
							btn_appraise.setVisibility(View.GONE);
							layout_train_operate.setVisibility(View.VISIBLE);
							btn_start.setVisibility(View.VISIBLE);
							btn_end.setVisibility(View.GONE); // 卸货

							layout_train_info.setVisibility(View.GONE);
							layout_up_down.setVisibility(View.GONE);
							btn_appraise.setVisibility(View.GONE);
							layout_deal.setVisibility(View.GONE);
							layout_no_appraise.setVisibility(View.GONE);
							tv_waybill_status.setText(datas.getConfirmTime());
							params.height = LayoutParams.MATCH_PARENT;
							params.width = LayoutParams.MATCH_PARENT;
							layout_waibill_current.setLayoutParams(params);
						}

							break;
						case "3":
							tv_waybill_status.setTextColor(Color.parseColor("#c5c5c5"));
							btn_cancelbill.setVisibility(View.GONE);
							layout_deal.setVisibility(View.GONE);
							btn_appraise.setVisibility(View.GONE);
							layout_train_operate.setVisibility(View.VISIBLE);
							btn_start.setVisibility(View.GONE);
							btn_end.setVisibility(View.VISIBLE); // 卸货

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
							break;
						case "4":
							params.height = LayoutParams.WRAP_CONTENT;
							params.width = LayoutParams.MATCH_PARENT;
							layout_waibill_current.setLayoutParams(params);
							layout_deal.setVisibility(View.GONE);
							btn_cancelbill.setVisibility(View.GONE);
							btn_appraise.setVisibility(View.VISIBLE);
							layout_waybill_current_finish.setVisibility(View.GONE);
							layout_train_operate.setVisibility(View.GONE);
							layout_deal.setVisibility(View.GONE);
							btn_cancelbill.setVisibility(View.GONE);
							btn_appraise.setVisibility(View.VISIBLE);
							layout_deal.setVisibility(View.GONE);
							layout_train_info.setVisibility(View.VISIBLE);
							layout_up_down.setVisibility(View.VISIBLE);
							tv_waybill_status.setText(datas.getOrderStatus());
							tv_waybill_status.setTextColor(Color.parseColor("#ff7f01"));
							if (datas.getIsEvaluated().equals("1")) {
								layout_no_appraise.setVisibility(View.GONE);
							} else {
								layout_no_appraise.setVisibility(View.VISIBLE);
							}
							break;
						default:
							layout_waybill_current_finish.setVisibility(View.GONE);
							btn_cancelbill.setVisibility(View.GONE);
							tv_waybill_status.setText(datas.getConfirmTime());
							break;
						}
						break;
					}

				}

				// The track is reloaded from the bean before drawing so the current position is
				// put in front only once per refresh. Drawing errors are ignored, so the text
				// panel still shows when the map data is bad.
				locationList = waybillBean.getLocationList();
				try {
					drawStartAndEndAndRoute(waybillBean);
				} catch (Exception e) {
				}

			} else {
				null_layout.setVisibility(View.VISIBLE);
				layout_waibill_current.setVisibility(View.GONE);
				layout_waybill_current_finish.setVisibility(View.GONE);
				waybillBean = null;
			}

		}

	}

	@Override
	public void getResultFailure(String mType) {
		dismissSubmitDialog();
		layout_wifi_info.setVisibility(View.VISIBLE);

	}

	/**
	 * Type "0" only hides the cancel button. Any other type closes the progress dialog, shows the
	 * server message and reloads to restore the real state.
	 */
	@Override
	public void getResultNetErrMsg(String mType, String failCode, String failMsg) {
		if (mType.equals("0")) {
			btn_cancelbill.setVisibility(View.GONE);
		} else {
			dismissSubmitDialog();
			errorDialog(failMsg);
			mPresenter.showWaybill();
		}

	}

	/**
	 * Type "1" (loading done) moves the status to "3", shows a points dialog for a non-zero point
	 * value and reloads. Type "2" (unloading done) moves it to "4" and shows the finish panel in
	 * place without a reload. Types "3" to "5" show a toast and reload.
	 */
	@Override
	public void getWaybillResult(WaybillPointBean datas, String status,
			String type) {
		dismissSubmitDialog();

		if (status.equals("success")) {
			switch (type) {
			case "1":
				orderStatusId = "3";
				if (!StringUtils.isEmpty(datas.getPoint())
						&& datas.getPoint().equals("0") == false) {
					String temp = "恭喜你，获取" + datas.getPoint() + "积分奖励";
					showPointsDialog(temp);
				}
				mPresenter.showWaybill();
				break;
			case "2":
				orderStatusId = "4";
				// The rating listener is set before the finish panel appears, so a star tap can
				// open the rating screen.
				initstar();
				tv_waybill_status.setText("货品已到达");
				btn_waybill_share.setVisibility(View.VISIBLE);
				layout_train_operate.setVisibility(View.GONE);
				layout_waybill_current_finish.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(datas.getPoint())
						&& datas.getPoint().equals("0") == false) {
					tv_points.setText("获取" + datas.getPoint() + "积分奖励");
					tv_points.setVisibility(View.VISIBLE);
					tv_points_tips.setVisibility(View.GONE);
				} else {
					tv_points.setVisibility(View.GONE);
					tv_points_tips.setVisibility(View.GONE);
				}

				try {
					// Fields are set in order inside the try, so a distance or time that fails to
					// parse leaves the speed, time and weekly fields unchanged.
					tv_distance_arrived.setText(datas.getDriveDistance());
					double tempDis = Double.valueOf(datas.getDriveDistance());
					double temptime = Double.valueOf(datas.getDriveTime());
					// Average speed is distance divided by time, rounded with Math.rint, which
					// rounds halves to even. For example, 250 km over 4.0 h gives 62.5, which
					// becomes 62, and 255 km over 2.0 h gives 127.5, which becomes 128. The
					// distance may be a decimal such as "250.5". A time of "0" gives a speed
					// of 0.
					int result = temptime > 0 ? (int) Math.rint(tempDis / temptime) : 0;
					tv_train_distance.setText(result + "公里/小时");
					tv_train_time.setText("用时" + datas.getDriveTime() + "小时");
					tv_total_distance.setText("本周累计行程"
							+ datas.getWeekDriveDistance() + "公里");
				} catch (Exception e) {
				}
				break;
			case "3":
				showCustomToast(mContext, "亲,您的订单成交成功");
				mPresenter.showWaybill();
				break;
			case "4":
				layout_waibill_current.setVisibility(View.GONE);
				showCustomToast(mContext, "亲,您的订单取消成交成功");
				mPresenter.showWaybill();
				break;
			case "5":
				layout_train_operate.setVisibility(View.GONE);
				layout_waibill_current.setVisibility(View.GONE);
				btn_cancelbill.setVisibility(View.GONE);
				showCustomToast(mContext, "亲,您的订单取消成功");
				mPresenter.showWaybill();
				break;
			default:
				break;
			}
		} else {

			// Any status other than "success" shows an error toast and reloads.
			showCustomToast(mContext, "操作异常");
			mPresenter.showWaybill();

		}

	}

	/**
	 * Called by EventBus on the main thread for each MessageEvent: the waybill is reloaded and the
	 * unread badge counted again.
	 */
	public void onEventMainThread(MessageEvent event) {
		mPresenter.showWaybill();
		getMessageData();

	}

	/**
	 * Counts rows for the current account whose messageType is above "1" and whose isRead is null.
	 * For example, three matching rows show "3" on the badge; none hides it. Database errors are
	 * printed and the badge is left as it was.
	 */
	private void getMessageData() {
		try {
			List<MessageBean> list = mDbUtils.FindAllMsg(Selector
					.from(MessageBean.class)
					.where("messageType", ">", "1")
					.and(WhereBuilder.b("accountId", "=",
							AppConfig.ACCOUNTID))
					.and(WhereBuilder.b("isRead", "=", null)));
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

	/**
	 * Posts to the user-detail endpoint with the stored token and no parameters. A "success" reply
	 * saves the new auth status and reads it back into Authstatus; errors and other statuses leave
	 * it unchanged.
	 */
	private void getUserDetail() {
		try {
			AppConfig config = new AppConfig();
			OkHttpClientManager.postTAndToken(config.HTTP + config.USERDETAIL,
					null, new ResultCallback<String>() {

						@Override
						public void onError(Request request, Exception e) {

						}

						@Override
						public void onResponse(String response) {
							try {
								UserInfoQuery queryResult = JSON
										.parseObject(response, UserInfoQuery.class);
								// The stored preference is updated, and the Authstatus field
								// is read again from it.
								if (queryResult.getStatus().equals("success")) {
									UserInfoBean datas = queryResult.getResult();
									setting.saveString("authstatus",
											datas.getAuthenticateStatus());
									Authstatus = setting.loadString("authstatus");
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
	 * Confirms cancelling the whole order. The dialog is 60% of the screen wide; the cancel button
	 * dismisses it and hands the order id to the presenter, while the other button only closes it.
	 */
	private void cancelWaybill() {
		try {
			if (waybillBean == null) {
				showToast(R.string.orderisnull);
				return;
			}
			// toString is called on the id before the emptiness check, so a null order id throws
			// and ends in the catch below, which shows the generic error.
			if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
				showToast(R.string.orderisnull);
				return;
			} else {
				View popupview = LayoutInflater.from(mContext).inflate(
						R.layout.contact_layout, null);
				final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
				dialog.setContentView(popupview, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				TextView dialogText = (TextView) popupview
						.findViewById(R.id.dialogText);
				dialogText.setText("您是否取消当前订单?");
				TextView iv_close = (TextView) popupview
						.findViewById(R.id.dialogLeftBtn);
				iv_close.setText("放弃");
				iv_close.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				TextView btn_submit = (TextView) popupview
						.findViewById(R.id.dialogMiddleBtn);
				btn_submit.setText("取消订单");
				btn_submit.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						dialog.dismiss();
						mPresenter.cancelwaybill(waybillBean.getOrderId());
					}
				});

				WindowManager m = getActivity().getWindowManager();
				Display d = m.getDefaultDisplay();
				/*
				 * 获取对话框当前的参数值
				 */
				android.view.WindowManager.LayoutParams p = dialog.getWindow()
						.getAttributes();
				p.height = LayoutParams.WRAP_CONTENT;
				/*
				 * 设置宽度
				 */
				p.width = (int) (d.getWidth() * 0.6);
				/*
				 * 应用更改之后
				 */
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
	 * Shows a confirm dialog with the company mobile. Confirming starts ACTION_CALL with
	 * telString, which showWaybill copied from the same mobile field. ACTION_CALL dials at once
	 * and on Android needs the CALL_PHONE permission.
	 */
	private void shiperCall() {
		try {
			if (!NetUtils.isNetworkConnected(mContext)) {
				CommonToast.showShortToastMessage("亲，网络异常，请稍候访问");
				return;
			}
			
			//获取联系号码
			if (waybillBean.getCompanyInfo().getMobile() == null) {
				CommonToast.showShortToastMessage("数据加载失败，暂时无法获取货主电话");
				return;
			} else {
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
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + telString));
								startActivity(intent);
							}
						});
				mContactDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The star count is reset and a listener attached that fires on any rating change. It opens
	 * the rating screen with the bar's progress only while the waybill is unrated ("0") and
	 * orderStatusId is "4".
	 */
	private void initstar() {
		starNum = 0;
		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						starNum = ratingBar.getProgress();
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("waibill", waybillBean);
						if (!StringUtils.isEmpty(waybillBean.getIsEvaluated())
								&& waybillBean.getIsEvaluated().equals("0")
								&& orderStatusId.equals("4")) {
							SuperAppraiseActivity.launch(mContext, starNum,
									mBundle);
						}

					}
				});
	}

	/**
	 * Asks the driver to confirm loading when the GPS city differs from the sender's. Confirming
	 * shows the progress dialog and then calls loadfinish; closing sends nothing.
	 */
	private void affirmReceivePop() {
		View popupview = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_double_button, null);
		if (ReceiveDialog == null || !ReceiveDialog.isShowing()) {
			ReceiveDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
			ReceiveDialog.setContentView(popupview,
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

		}
		ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				ReceiveDialog.dismiss();
			}
		});
		TextView btn_submit = (TextView) popupview
				.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				ReceiveDialog.dismiss();
				showSubmitDialog();
				mPresenter.loadfinish(waybillBean.getOrderId());

			}
		});

		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();
		/*
		 * 获取对话框当前的参数值
		 */
		android.view.WindowManager.LayoutParams p = ReceiveDialog.getWindow()
				.getAttributes();
		p.height = LayoutParams.WRAP_CONTENT;
		/*
		 * 宽度设置为屏幕的0.7
		 */
		p.width = (int) (d.getWidth() * 0.7);
		/*
		 * 应用更改之后
		 */
		ReceiveDialog.onWindowAttributesChanged(p);
		ReceiveDialog.setCanceledOnTouchOutside(true);
		ReceiveDialog.show();
	}

	/**
	 * Compares the GPS city codes in ConvertValue.curreCityCode with the sender's second area id
	 * using contains, and stores "1" or "0" in ConvertValue.isCityTure. With ShowAreaWrongAlert
	 * "1", a mismatch asks first; otherwise, or when no GPS city is known, loading is reported at
	 * once. For example, codes "A1,B2" and area id "B2" give "1".
	 */
	private void recivefinish() {
		try {
			if (waybillBean == null) {
				showToast(R.string.orderisnull);
				return;
			}
			if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
				showToast(R.string.order_isnull);
				return;
			}
			List<String> templist = waybillBean.getOrderInfo().getSender().getAreaIdList();
			if ("1".equals(waybillBean.getShowAreaWrongAlert())) {

				if (ConvertValue.curreCityCode != null) {
					if (ConvertValue.curreCityCode.contains(templist.get(1))) {//获取到GPS城市信息，并与起点相一致
						ConvertValue.isCityTure = "1";
						mPresenter.loadfinish(waybillBean.getOrderId());
					} else {                                                //获取到GPS城市信息，但与起点不一致
						ConvertValue.isCityTure = "0";
						affirmReceivePop();
					}
				} else {                                  //未获取到GPS城市信息，不弹出提示信息
					ConvertValue.isCityTure = "0";
					mPresenter.loadfinish(waybillBean.getOrderId());
				}
			} else {
				if (ConvertValue.curreCityCode != null) { //不需要弹出城市提示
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
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("操作异常");
		}

	}

	/**
	 * Unloading follows the same rules as loading, with the receiver's area id, plus a GPS check.
	 * Only the matched alert path opens the progress dialog before unloadfinish.
	 */
	private void arrivefinish() {
		try {
			if (waybillBean == null) {
				showToast(R.string.orderisnull);
				return;
			}
			if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
				showToast(R.string.order_isnull);
				return;
			}
			if (!AppManager.getAppManager().isGPSEnable(mContext)) {
				AppManager.getAppManager().checkIsGPS(getActivity());
				return;
			}

			List<String> templist = waybillBean.getOrderInfo().getReceiver()
					.getAreaIdList();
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

		} catch (Exception e) {
			e.printStackTrace();
			showToast("操作异常");
		}

	}

	/**
	 * Warns that unloading outside the destination city earns no points, with the dialog 80% of
	 * the screen wide; confirming still reports unloading.
	 */
	private void finishArriveGoodsPop() {

		View popupview = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_double_button, null);
		if (ArriveDialog == null || !ArriveDialog.isShowing()) {
			ArriveDialog = new Dialog(mContext, R.style.MyDialogStyle);
			ArriveDialog.setContentView(popupview, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

		}

		TextView dialogText = (TextView) ArriveDialog
				.findViewById(R.id.dialogText);
		dialogText.setText("您当前不在目的地城市，将没有积分奖励");

		ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				ArriveDialog.dismiss();
			}
		});
		TextView btn_submit = (TextView) popupview
				.findViewById(R.id.btn_submit);

		btn_submit.setText("确认送货完成");
		btn_submit.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				ArriveDialog.dismiss();
				showSubmitDialog();
				mPresenter.unloadfinish(waybillBean.getOrderId());

			}
		});

		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();
		/*
		 * 获取对话框当前的参数值
		 */
		android.view.WindowManager.LayoutParams p = ArriveDialog.getWindow()
				.getAttributes();

		p.height = LayoutParams.WRAP_CONTENT;

		p.width = (int) (d.getWidth() * 0.8);

		ArriveDialog.onWindowAttributesChanged(p);
		ArriveDialog.setCanceledOnTouchOutside(true);
		ArriveDialog.show();

	}

	/**
	 * Accepting the order needs GPS turned on; if it is off, the GPS prompt is shown and nothing
	 * is sent.
	 */
	private void deal() {
		try {
			if (waybillBean == null) {
				showToast(R.string.orderisnull);
				return;
			}
			if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
				showToast(R.string.orderisnull);
				return;
			}
			if (!AppManager.getAppManager().isGPSEnable(mContext)) {
				AppManager.getAppManager().checkIsGPS(getActivity());
				return;
			} else {
				mPresenter.deal(waybillBean.getOrderId()); // 订单成交
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("操作异常");
		}

	}

	/**
	 * Decline reasons picked in the cancel dialog, each stored as the checkbox text plus a
	 * trailing space; cancelbillPop clears it each time the dialog opens.
	 */
	private List<String> list = new ArrayList<String>();

	/**
	 * Checking adds the box text only if it is not already present, and unchecking removes it, so
	 * each reason appears at most once. For example, checking A and then B gives ["A ", "B "],
	 * which the submit button joins into "A B ".
	 */
	CheckBox.OnCheckedChangeListener checkChangedListener = new CheckBox.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.cb_notime:
				if (isChecked) {
					if (!list.contains(notimeCb.getText() + " "))
						list.add(notimeCb.getText() + " ");
				} else {
					list.remove(notimeCb.getText() + " ");
				}
				break;
			case R.id.cb_notime_receive:
				if (isChecked) {
					if (!list.contains(notime_receiveCb.getText() + " "))
						list.add(notime_receiveCb.getText() + " ");
				} else {
					list.remove(notime_receiveCb.getText() + " ");
				}
				break;
			case R.id.cb_goodsno_perfect:
				if (isChecked) {
					if (!list.contains(cb_goodsno_perfectCb.getText() + " "))
						list.add(cb_goodsno_perfectCb.getText() + " ");
				} else {
					list.remove(cb_goodsno_perfectCb.getText() + " ");
				}
				break;
			case R.id.cb_nogood_altitude:
				if (isChecked) {
					if (!list.contains(cb_nogood_altitudeCb.getText() + " "))
						list.add(cb_nogood_altitudeCb.getText() + " ");
				} else {
					list.remove(cb_nogood_altitudeCb.getText() + " ");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The submit button sends the joined reasons with the order id to the presenter's nodeal. With
	 * no reason checked it keeps the dialog open and asks for one. The four checkboxes are bound
	 * here, so the listener only works while this dialog's views exist.
	 */
	private void cancelbillPop() {
		View popupview = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_cancelwaybill_layout, null);
		list.clear();
		final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
		dialog.setContentView(popupview, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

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
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		TextView btn_submit = (TextView) popupview
				.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (list.size() != 0) {
					StringBuffer sb = new StringBuffer();
					for (String conent : list) {
						sb.append(conent);
					}
					mPresenter.nodeal(waybillBean.getOrderId(), sb.toString());
					dialog.dismiss();
				} else {
					showToast("请选择不成交原因");
				}

			}
		});

		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();
		/*
		 * 获取对话框当前的参数值
		 */
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes();
		p.height = LayoutParams.WRAP_CONTENT;
		/*
		 * 宽度设置为屏幕的0.8
		 */
		p.width = (int) (d.getWidth() * 0.8);
		/*
		 * 应用更改之后
		 */
		dialog.onWindowAttributesChanged(p);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * The message goes through Html.fromHtml, so markup in it is rendered. The window wraps its
	 * content in both directions, and both the close icon and the bottom bar dismiss it.
	 */
	private void showPointsDialog(String temp) {
		View popupview = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_location_layout, null);

		if (LocationDialog == null || !LocationDialog.isShowing()) {
			LocationDialog = new Dialog(getActivity(), R.style.MyDialogStyle);

			LocationDialog.setContentView(popupview,
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

		}
		RelativeLayout popup_see_bottom = (RelativeLayout) popupview
				.findViewById(R.id.popup_see_bottom);

		ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				LocationDialog.dismiss();
			}
		});
		TextView tv_getintegral = (TextView) popupview
				.findViewById(R.id.tv_getintegral);

		tv_getintegral.setText(Html.fromHtml(temp));

		TextView tv_redpackage = (TextView) popupview
				.findViewById(R.id.tv_redpackage);
		tv_redpackage.setText("知道了");

		popup_see_bottom.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				LocationDialog.dismiss();
			}
		});

		WindowManager m = getActivity().getWindowManager();
		m.getDefaultDisplay();
		/*
		 * 获取对话框当前的参数值
		 */
		android.view.WindowManager.LayoutParams p = LocationDialog.getWindow()
				.getAttributes();

		p.height = LayoutParams.WRAP_CONTENT;
		p.width = LayoutParams.WRAP_CONTENT;
		/*
		 * 应用更改之后
		 */
		LocationDialog.onWindowAttributesChanged(p);
		LocationDialog.setCanceledOnTouchOutside(true);
		LocationDialog.show();
	}

	/**
	 * A full-screen focusable popup at the bottom of the parent. The transparent background and
	 * outside-touchable setting let it close on outside touch and back press. Friends circle sends
	 * scene type 2 and a single chat sends type 1.
	 */
	private void showShare() {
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
		ColorDrawable dw = new ColorDrawable(0x00ffffff);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				noInfoRelativeLayout.setVisibility(View.GONE);
			}
		});
		wx_friends.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				sendToWeixin(2);
				popupWindow.dismiss();
			}
		});
		wx_friend.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				sendToWeixin(1);
				popupWindow.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});

		// Touches that no child button handles reach this root listener and close the popup;
		// returning false does not stop other handling.
		contentView.setOnTouchListener(new OnTouchListener() {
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
	 * Created and registered in onViewCreated; sendToWeixin fails with a null pointer if called
	 * before that.
	 */
	private IWXAPI api;
	private final static String testappid = "YOUR_WECHAT_APP_ID";

	/**
	 * Shares a web page with the launcher icon as thumbnail. The transaction is the current
	 * millisecond time, so each request is tagged differently. Type 1 goes to a chat session; type
	 * 2 goes to the timeline and also sets the title, since the timeline shows the title. Any
	 * other type leaves the scene at its default.
	 */
	@SuppressWarnings("deprecation")
	private void sendToWeixin(int type) {
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {

			String text = "发货找车都很方便,不收钱还能拿红包。我的邀请码";
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher_super);

			WXWebpageObject pageObj = new WXWebpageObject();
			pageObj.webpageUrl = "http://share.example/";
			WXMediaMessage msg = new WXMediaMessage(pageObj);
			msg.description = text;
			msg.thumbData = ImageUtil.getBitmapBytes(bitmap, false);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;

			if (type == 1) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else if (type == 2) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				msg.title = text;
			}
			req.message = msg;
			api.sendReq(req);
		} else {
			showCustomToast(getActivity(), "未安装微信或者当前微信版本不支持此功能");
		}
	}

	/**
	 * These four callbacks come from the platform LocationListener interface and do nothing; only
	 * the AMapLocation overload acts.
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

	/**
	 * An error code of 0 means a valid fix. City, province, district and address are saved in
	 * ConvertValue for other screens, the listener is removed so the fix is handled once, and
	 * locationSelf then loads the waybill.
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		Log.e("onLocationChanged", "onLocationChanged");
		try {
			if (aMapLocation != null
					&& aMapLocation.getAMapException().getErrorCode() == 0) {
				ConvertValue.tempLocation = aMapLocation;

				ConvertValue.curreCity = aMapLocation.getCity();
				ConvertValue.curreProvience = aMapLocation.getProvince();
				ConvertValue.curreCounty = aMapLocation.getDistrict();
				ConvertValue.curreAddr = aMapLocation.getAddress();
				mLocationManagerProxy.removeUpdates(this);
				locationSelf();
			} else {
				Log.e("AmapErr", aMapLocation.getAMapException().getErrorMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null because getInfoWindow supplies the whole custom window.
	 */
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	/**
	 * The window shows the driver marker's address whenever that marker exists, whatever marker
	 * was tapped. It is visible only while isWindowShow is true, so taps switch it on and off.
	 * Without a map an empty invisible view is returned.
	 */
	@Override
	public View getInfoWindow(Marker arg0) {
		View views;
		if (mMap != null) {
			views = getActivity().getLayoutInflater().inflate(R.layout.custom_info_window, null);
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
	 * 自定义infowinfow窗口
	 */
	public void render(Marker marker, View view) {
		// 如果想修改自定义Infow中内容，请通过view找到它并修改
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

	/**
	 * Switched on each marker click and read by getInfoWindow; it starts as false, so the first
	 * tap makes the window visible.
	 */
	private boolean isWindowShow = false;

	/**
	 * Returning false lets the map carry on with its default click handling, which asks
	 * getInfoWindow for the window.
	 */
	@Override
	public boolean onMarkerClick(Marker arg0) {
		if (mMap != null) {
			isWindowShow = !isWindowShow;
		}
		return false;
	}

	/**
	 * Adds a marker that cycles through the ten gif frames with period 5, centered on the point,
	 * with the address as its snippet for the info window.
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
		markerOption.draggable(false);
		
		markerOption.icons(giflist);
		markerOption.title("").snippet(snippet);
		markerOption.anchor(0.5f, 0.5f);
		markerOption.period(5);
		mMap.addMarker(markerOption);
	}

	/**
	 * Coordinates that are empty or fail to parse stay 0.0. An end with both coordinate strings
	 * set gets a marker at once; otherwise its area names (areas 0 to 2 plus detail, when more
	 * than two areas exist) are geocoded. With a known fix it adds the driver and animated markers
	 * and draws the track, current position first.
	 */
	private void drawStartAndEndAndRoute(WaybillBean waybillBean) {
		double startlongitude = 0.0;
		double startlatitude = 0.0;
		String startdetail = "";
		double endlatitude = 0.0;
		double endlongitude = 0.0;
		String enddetail = "";
		if (waybillBean != null && waybillBean.getOrderInfo() != null) {
			String startlatitudeStr = waybillBean.getOrderInfo().getSender()
					.getLatitude();
			String startlongitudeStr = waybillBean.getOrderInfo().getSender()
					.getLongitude();
			if (!StringUtils.isEmpty(startlatitudeStr)) {
				try {
					startlatitude = Double.parseDouble(startlatitudeStr);
				} catch (Exception e) {
				}
			}
			if (!StringUtils.isEmpty(startlongitudeStr)) {
				try {
					startlongitude = Double.parseDouble(startlongitudeStr);
				} catch (Exception e) {
				}
			}

			List<String> startareaList = waybillBean.getOrderInfo().getSender()
					.getAreaList();
			String startareadetail = "";
			if (startareaList!=null && startareaList.size() > 2) {
				startareadetail = waybillBean.getOrderInfo().getSender()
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
				} catch (Exception e) {
				}
			}
			if (!StringUtils.isEmpty(endlongitudeStr)) {
				try {
					endlongitude = Double.parseDouble(endlongitudeStr);
				} catch (Exception e) {
				}
			}

			List<String> endareaList = waybillBean.getOrderInfo().getReceiver()
					.getAreaList();
			String endareadetail = "";
			if (endareaList !=null && endareaList.size() > 2) {
				endareadetail = waybillBean.getOrderInfo().getReceiver()
						.getDetailAddress();
				enddetail = endareaList.get(0) + endareaList.get(1)
						+ endareaList.get(2) + endareadetail;
			}

			if (!StringUtils.isEmpty(startlatitudeStr)
					&& !StringUtils.isEmpty(startlongitudeStr)) {
				startMarker = addMarker(startlatitude, startlongitude,
						start_marker, mMap);
				startLatLng = new LatLng(startlatitude, startlongitude);
			} else {
				MyStartOrEndGeocodeSearch(startdetail, null, 0, 1);
			}

			if (!StringUtils.isEmpty(endlatitudeStr)
					&& !StringUtils.isEmpty(endlongitudeStr)) {
				endMarker = addMarker(endlatitude, endlongitude, end_marker,
						mMap);
				endLatLng = new LatLng(endlatitude, endlongitude);
			} else {
				MyStartOrEndGeocodeSearch(enddetail, null, 0, 2);
			}

			if (ConvertValue.tempLocation != null) {
				currentLatLng = new LatLng(
						ConvertValue.tempLocation.getLatitude(),
						ConvertValue.tempLocation.getLongitude());
				if (mMap != null) {
					dotMarker = addMarker(ConvertValue.tempLocation.getLatitude(),
							ConvertValue.tempLocation.getLongitude(),
							current_driver_marker, mMap);// 司机位置
				}
				addAnimationMarker(currentLatLng, ConvertValue.curreAddr);
				dotMarker.setSnippet(ConvertValue.curreAddr);
				LocationBean locationBean = new LocationBean();
				locationBean
						.setLatitude(""
								+ ConvertValue.tempLocation.getLatitude());
				locationBean.setLongitude(""
						+ ConvertValue.tempLocation.getLongitude());
				List<LocationBean> tempList = new ArrayList<>();
				tempList.add(locationBean);
				// locationList was just reloaded from the bean by showWaybill, so adding it after
				// the new head gives one current position per refresh, not a growing chain.
				tempList.addAll(locationList);
				locationList = tempList;
				drawLines(locationList);
			}
		}

	}

	/**
	 * Geocodes an address asynchronously; a null city searches nationwide. Only the first result
	 * is used. startOrEnd 1 sets the start marker and, for status "3" or "4", redraws the track; 2
	 * sets the end marker. Both reframe the camera, which only moves once both ends are known.
	 */
	private void MyStartOrEndGeocodeSearch(String addr, String city,
			int ishasdriver, final int startOrEnd) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
		geocoderSearch
				.setOnGeocodeSearchListener(new OnGeocodeSearchListener() {
					@Override
					public void onRegeocodeSearched(RegeocodeResult arg0,
							int arg1) {
					}

					@Override
					public void onGeocodeSearched(GeocodeResult result, int rCode) {
						// Result code 0 is success; 27 shows the network-error toast, 32 is
						// ignored, and any other code shows the generic error.
						if (rCode == 0) {
							if (result != null
									&& result.getGeocodeAddressList() != null
									&& result.getGeocodeAddressList().size() > 0) {
								GeocodeAddress address = result
										.getGeocodeAddressList().get(0);
								if (address != null
										&& address.getLatLonPoint() != null) {
									if (startOrEnd == 1) {
										startLatLng = new LatLng(
												address.getLatLonPoint()
														.getLatitude(),
												address.getLatLonPoint()
														.getLongitude());
										startMarker = addMarker(
												address.getLatLonPoint()
														.getLatitude(),
												address.getLatLonPoint()
														.getLongitude(),
												start_marker, mMap);
										if ("1".equals(orderStatusId)
												|| "2".equals(orderStatusId)) {
										} else if ("3"
												.equals(orderStatusId)) {
											drawLines(locationList);
										} else if ("4".equals(orderStatusId)) {
											drawLines(locationList);
										}
										showMapFromLatLng();
									} else if (startOrEnd == 2) {
										endLatLng = new LatLng(
												address.getLatLonPoint()
														.getLatitude(),
												address.getLatLonPoint()
														.getLongitude());
										endMarker = addMarker(
												address.getLatLonPoint()
														.getLatitude(),
												address.getLatLonPoint()
														.getLongitude(),
												end_marker, mMap);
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
		GeocodeQuery query = new GeocodeQuery(addr, city);
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	private void drawLines(List<LocationBean> locationBeans) {
		if (locationBeans != null) {
			int size = locationBeans.size();
			if (size > 0) {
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
					if (!StringUtils.isEmpty(latitudeStr)
							&& !StringUtils.isEmpty(longitudeStr)) {
						LatLng latLng = new LatLng(
								Double.valueOf(latitudeStr),
								Double.valueOf(longitudeStr));
						boolean isSame = false;
						// This check compares against every earlier entry, so the work grows with
						// the square of the track length.
						for (int j = 0; j < i; j++) {
							if (locationBeans.get(j).equals(location)) {
								isSame = true;
								break;
							}
						}
						if (!isSame) {
							options.add(latLng);
						}
					}
				}
				mMap.addPolyline(options);
			}
		}
	}

	/**
	 * Location updates are stopped and the map is cleared and destroyed before the fields are
	 * nulled. The null fields make init fetch a new map and make onSaveInstanceState and onDestroy
	 * skip the destroyed view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		stopLocation();
		if (mMap != null) {
			mMap.clear();
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
		mapView = null;
		mMap = null;
	}

	/**
	 * Removes this listener, releases the proxy and nulls it so later calls skip it; onViewCreated
	 * gets a new instance if the view is created again.
	 */
	private void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		mLocationManagerProxy = null;
	}

}
