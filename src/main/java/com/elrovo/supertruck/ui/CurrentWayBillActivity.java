/*
 * Shows the driver's current waybill over an AMap map and moves the order through its stages from
 * one screen. On resume the activity starts one network location request; onLocationChanged copies
 * the fix into ConvertValue statics, stops updates and, through locationSelf and initData, asks
 * WaybillPresenterImpl_V3 for the order. The presenter answers through the WaybillView_V3
 * callbacks: showWaybill fills the panel by order type and status, then draws the start and end
 * markers, the driver position and a dotted track, while getWaybillResult reacts to each action
 * and usually reloads. Button handlers check network, GPS and the cached authentication status
 * before they call presenter actions, and they share waybillBean, orderStatusId and the start and
 * end LatLng fields with the map code. Flags in ConvertValue, set outside this class, change what
 * onResume does, and any MessageEvent on the bus reloads the order and the unread count.
 */
package com.elrovo.supertruck.ui;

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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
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
import com.elrovo.supertruck.base.BaseActivity;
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
import com.elrovo.supertruck.presenters.WaybillPresenterImpl_V3;
import com.elrovo.supertruck.ui.view.WaybillView_V3;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.ImageUtil;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.ContactDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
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
 * @ClassName CurrentWayBillActivity.java 
 * @Description 当前订单
 */
public class CurrentWayBillActivity extends BaseActivity implements WaybillView_V3,AMapLocationListener,
																AMap.OnMarkerClickListener,AMap.OnInfoWindowClickListener,AMap.InfoWindowAdapter{
    public String action="com.links.waybill.MessageCount";
	
	private MapView mapView;
	/**
	 * Set lazily from mapView by init or showWaybill, whichever runs first; it stays null until
	 * then, which is why getInfoWindow, onMarkerClick and onDestroy check it before use.
	 */
	private AMap mMap;
	private DBUtils mDbUtils;
	/**
	 * Created in onCreate and set to null by stopLocation in onDestroy; toLocation and
	 * onLocationChanged call it directly and so rely on running between those two points.
	 */
	private LocationManagerProxy mLocationManagerProxy;
	
	@ViewInject(R.id.ll_parent)
	private LinearLayout parent;
	@ViewInject(R.id.iv_left_menu)
	private Button iv_left_menu;
	@ViewInject(R.id.btn_message_count)
	private Button txt_message_count;
	@ViewInject(R.id.btn_query)
	private Button btn_query;
	
	@ViewInject(R.id.layout_wifi_info)
	private RelativeLayout layout_wifi_info ;
	@ViewInject(R.id.layout_waibill_current)
	private LinearLayout layout_waibill_current;
	@ViewInject(R.id.layout_waybill_current_finish)
	private LinearLayout layout_waybill_current_finish;
	@ViewInject(R.id.null_layout_info)
	private RelativeLayout null_layout;
	@ViewInject(R.id.scrollView)
	private ScrollView scrollView;
	
	@ViewInject(R.id.btn_cancelbill)
	private Button btn_cancelbill;
	
	@ViewInject(R.id.tv_waybill)
	private TextView tv_waybill;
	@ViewInject(R.id.order_sender_address)
	private TextView order_sender_address;
	@ViewInject(R.id.order_recive_address)
	private TextView order_recive_address;
	
	@ViewInject(R.id.order_button_call)
	private ImageView order_button_call;
	
	@ViewInject(R.id.btn_nodeal)
	private Button btn_nodeal;
	@ViewInject(R.id.btn_affirmdeal)
	private Button btn_affirmdeal;
	@ViewInject(R.id.layout_deal)
	private LinearLayout layout_deal;
	@ViewInject(R.id.tv_goods)
	private TextView tv_goods;
	@ViewInject(R.id.tv_trucklength)
	private TextView tv_trucklength;
	@ViewInject(R.id.tv_goods_count)
	private TextView tv_goods_count;
	@ViewInject(R.id.tv_goods_price)
	private TextView tv_goods_price;
	@ViewInject(R.id.tv_distance)
	private TextView tv_distance;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_company)
	private TextView tv_company;
	
	@ViewInject(R.id.btn_start)
	private Button btn_start;
	@ViewInject(R.id.btn_end)
	private Button btn_end;
	@ViewInject(R.id.tv_waybill_status)
	private TextView tv_waybill_status;
	
	@ViewInject(R.id.layout_train_operate)
	private LinearLayout layout_train_operate;
	@ViewInject(R.id.layout_train_info)
	private LinearLayout layout_train_info;
	@ViewInject(R.id.tv_train_distance)
	private TextView tv_train_distance;
	@ViewInject(R.id.tv_train_time)
	private TextView tv_train_time;
	@ViewInject(R.id.tv_total_distance)
	private TextView tv_total_distance;
	
	@ViewInject(R.id.layout_up_down)
	private LinearLayout layout_up_down;
	@ViewInject(R.id.iv_up)
	private ImageView iv_up;
	@ViewInject(R.id.iv_down)
	private ImageView iv_down;
	@ViewInject(R.id.layout_waybill_info)
	private LinearLayout layout_waybill_info;
	
	@ViewInject(R.id.btn_appraise)
	private Button btn_appraise;
	@ViewInject(R.id.layout_no_appraise)
	private LinearLayout layout_no_appraise;
	@ViewInject(R.id.rating_bars)
	private RatingBar ratingBar;	
	/**
	 * Progress value read from the rating bar in initstar and passed on to the appraisal screen as
	 * the starting star count.
	 */
	private int starNum;
	
	@ViewInject(R.id.route_rb)
	private RadioButton routeRadioButton;
	@ViewInject(R.id.current_order_rb)
	private RadioButton currentOrderRadioButton;
	@ViewInject(R.id.total_goods_rb)
	private RadioButton totalGoodsRadioButton;
	@ViewInject(R.id.btn_waybill_share)
	private TextView btn_waybill_share;
	
	@ViewInject(R.id.tv_distance_arrived)
	private TextView tv_distance_arrived;
	@ViewInject(R.id.tv_points)
	private TextView tv_points;
	@ViewInject(R.id.tv_points_tips)
	private TextView tv_points_tips;
	@ViewInject(R.id.rl_noInfo)
	private RelativeLayout noInfoRelativeLayout;
	
	private BitmapDescriptor end_marker;
	private BitmapDescriptor start_marker;
	private BitmapDescriptor current_driver_marker;
	/**
	 * startMarker and endMarker are the order's pickup and delivery pins; dotMarker is the
	 * driver-position pin placed by drawStartAndEndAndRoute, whose snippet getInfoWindow shows
	 * whichever marker is tapped.
	 */
	private Marker startMarker,endMarker,dotMarker;
	/**
	 * Starts the screen with no extras; the activity loads its own order through location and the
	 * presenter, so callers pass nothing.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, CurrentWayBillActivity.class);
		context.startActivity(intent);
	}
	private static final int MSG_FRESH = 1;
	private Context mContext;
	/**
	 * The order's recorded track points, taken from waybillBean in showWaybill;
	 * drawStartAndEndAndRoute puts the current fix at the front before drawing the line.
	 */
	private List<LocationBean> locationList;
	/**
	 * startLatLng and endLatLng come either from the order's coordinates or from an async geocode
	 * result; showMapFromLatLng moves the camera only once both are set.
	 */
	private LatLng currentLatLng,startLatLng,endLatLng;
	/**
	 * Copy of the order status kept for the geocode callback, which runs later and uses it to
	 * decide whether the track should be drawn with the start pin.
	 */
	private String orderStatusId;
	/**
	 * The arrive, receive and points dialogs are kept in fields so a new one is built only when
	 * none is showing.
	 */
	Dialog LocationDialog,ArriveDialog,ReceiveDialog;
	private ContactDialog mContactDialog;
	
	//系统配置
	private Setting setting;
	/**
	 * Created by initPresenter and used by almost every callback and button path; it must be set
	 * before onResume runs.
	 */
	private WaybillPresenterImpl_V3 mPresenter;
	private WaybillBean waybillBean;
	private BitmapDescriptor current_location_marker;
	//msg进行数据获取
	final Handler handler = new Handler(){
        // Any message, whatever its what value, fetches the user's details; onResume posts one
        // with a 500 ms delay and onDestroy removes pending ones.
        public void handleMessage(Message msg) {  
        	getUserDetail(); 
        }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout has to be set before findViewById and ViewUtils.inject below can find the
		// views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.super_waybill_layout_v3);
		
        mContext = this;
        mDbUtils = new DBUtils(mContext);
        // Settings file "userInfo" holds the authentication status and the message count read
        // later in this class.
        setting = new Setting(mContext,"userInfo");
        // This value is first read here, in onCreate. getUserDetail later writes a fresher
        // value to the "authstatus" setting and updates this field as well, so the button checks
        // in onclick use the latest known value.
        Authstatus =setting.loadString("authstatus");
        
		// MapView needs its own lifecycle calls from the activity, so onCreate, onResume, onPause,
		// onDestroy and onSaveInstanceState are each forwarded to it.
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		// Fills every @ViewInject field and binds the @OnClick method; initstar below touches
		// ratingBar, so it has to come after this call.
		ViewUtils.inject(this);
		
		// The WeChat API object is registered here and used by sendToWeixin when the driver shares
		// from the finished-order panel.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		// Only obtains the proxy; no location is requested until toLocation runs from init on
		// resume.
		mLocationManagerProxy = LocationManagerProxy.getInstance(mContext);
		
		// Registered here and unregistered in onDestroy so onEventMainThread receives MessageEvent
		// posts only while the activity exists.
		EventBusManager.register(this);
		
		initstar();//评分
		
		//添加地图的庄家点
		end_marker = BitmapDescriptorFactory.fromResource(R.drawable.current_map_icon_end);
		// Marker icons are decoded once here and reused every time showWaybill clears and redraws
		// the map.
		start_marker = BitmapDescriptorFactory.fromResource(R.drawable.current_map_icon_start);   
		current_location_marker = BitmapDescriptorFactory.fromResource(R.drawable.current_map_driver_location);
		current_driver_marker = BitmapDescriptorFactory.fromResource(R.drawable.current_map_icon_arrow);
		
        // Screen size in pixels; mHeight below 1000 makes the panel and scroll view use a fixed
        // 400 px height instead of wrapping content.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);  
        mWidth = wm.getDefaultDisplay().getWidth();  
        mHeight = wm.getDefaultDisplay().getHeight(); 
	}
	
	/**
	 * Flipped by each marker tap in onMarkerClick; getInfoWindow makes the window visible or
	 * invisible from it, so taps alternate between showing and hiding.
	 */
	private boolean isWindowShow=false;
	private int mWidth = 0;
	private int mHeight = 0;
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the map's own state into the same bundle that onCreate passes back to
		// mapView.onCreate.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		Log.e("onResume", "onResume");
		super.onResume();
		
		try {
			// Status "2" skips the refresh; for any other stored value the user details are
			// fetched again after 500 ms so the button checks in onclick see the newest status.
			if (!Authstatus.equals("2")) {
				handler.sendEmptyMessageDelayed(MSG_FRESH, 500);
			}
			
			// Offline, only the no-network layout is shown and no location or order request is
			// made.
			if (!NetUtils.isNetworkConnected(mContext)) {
				layout_wifi_info.setVisibility(View.VISIBLE);
				null_layout.setVisibility(View.GONE);
				layout_waibill_current.setVisibility(View.GONE);
				layout_waybill_current_finish.setVisibility(View.GONE);
			}else {
				layout_wifi_info.setVisibility(View.GONE);
				
				// Set when the driver comes back from the appraisal screen: the panel is stretched
				// over the map, action controls are hidden and the flag is cleared, and on this
				// branch neither mapView.onResume nor init runs.
				if(ConvertValue.OnResume_appraise){
					layout_waybill_current_finish.setVisibility(View.GONE);
					layout_train_operate.setVisibility(View.GONE);
					layout_no_appraise.setVisibility(View.GONE);
					btn_appraise.setVisibility(View.GONE);
					btn_waybill_share.setVisibility(View.GONE);
					layout_waybill_info.setVisibility(View.VISIBLE);
					
					// Both the panel and its scroll view are set to fill the parent, so the order
					// details cover the whole screen.
					LayoutParams params = layout_waibill_current.getLayoutParams();
					LayoutParams paramsTemp = scrollView.getLayoutParams();
					params.height = LayoutParams.MATCH_PARENT;
					params.width = LayoutParams.MATCH_PARENT;
					layout_waibill_current.setLayoutParams(params);
					paramsTemp.height = LayoutParams.MATCH_PARENT;
					paramsTemp.width =LayoutParams.MATCH_PARENT ;
					scrollView.setLayoutParams(paramsTemp);
					layout_waibill_current.setBackgroundDrawable(getResources().getDrawable(R.drawable.current_map_pic));
					ConvertValue.OnResume_appraise = false;
				}else{
					// Normal path: resume the map, then init starts locating, which in turn loads
					// the order in initData.
					mapView.onResume();
					init();
				}					
				
				//显示信息
				if (setting.loadString("messagecount") == "" || setting.loadString("messagecount") == null) {
					txt_message_count.setVisibility(View.GONE);
				}
				// Flag set outside this class asking for an immediate reload of the order; it is
				// cleared so only one reload happens per request.
				if(ConvertValue.OnResume_WaybillDetail){
					mPresenter.showWaybill();
					ConvertValue.OnResume_WaybillDetail = false;
				}
				
				// Recounts unread messages from the local database; its visibility choice replaces
				// the one made from the settings value just above.
				getMessageData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Only forwards the pause to the map; the location request is stopped in onDestroy, not here.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		// Tears down in this order: map view, location updates, map overlays, bus registration and
		// finally any delayed getUserDetail message still queued.
		super.onDestroy();
		mapView.onDestroy();
		stopLocation();
		if(mMap != null)mMap.clear();
		EventBusManager.unregister(this);
		
		// Removing the pending message keeps getUserDetail from running after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);  
	}

	/**
	 * 退出定位
	 */
    private void stopLocation() {
        // Removes this listener, releases the proxy and nulls the field so the check above skips
        // any second call.
        if (mLocationManagerProxy != null) {
        	mLocationManagerProxy.removeUpdates(this);
        	mLocationManagerProxy.destory();
        }
        mLocationManagerProxy = null;
    }

	
	/**
	 * Layout and views are set up in onCreate instead, so these base-class hooks stay empty.
	 */
	@Override
	public void initContentView() {}

	@Override
	public void initView() {}

	@Override
	public void initPresenter() {
		
		// The presenter gets this activity as its view and reports back through showWaybill,
		// getWaybillResult and the error callbacks.
		mPresenter = new WaybillPresenterImpl_V3();
		mPresenter.init(this);
	}

	/**
	 * 点击事件
	 * @param v
	 */
	@SuppressWarnings("deprecation")
	@OnClick({R.id.btn_cancelbill,R.id.btn_waybill_share,R.id.btn_query,R.id.order_button_call,R.id.btn_nodeal,R.id.btn_affirmdeal,
		R.id.btn_start,R.id.btn_end,R.id.iv_up,R.id.iv_down,R.id.iv_left_menu,R.id.btn_appraise})
	void onclick(View v){
		// Layout params are read once here and changed only by the iv_up and iv_down cases; the
		// other cases ignore them.
		LayoutParams params = layout_waibill_current.getLayoutParams();
		switch (v.getId()) {
		// Opens the driver's own menu screen on top of this one.
		case R.id.iv_left_menu:
			Intent mIntent = new Intent(mContext,SuperMeActivity.class);
			startActivity(mIntent);
			break;
		// The cancel path needs the network; cancelWaybill then asks for confirmation before
		// calling the presenter.
		case R.id.btn_cancelbill:
			if (!NetUtils.isNetworkConnected(mContext)){
				CommonToast.showShortToastMessage("网络异常，请稍候再试");
			}else{
				cancelWaybill();
			}
			break;
		// The overlay fades in behind the share popup and is hidden again by the popup's dismiss
		// listener in showShare.
		case R.id.btn_waybill_share:
			Animation animation = AnimationUtils.loadAnimation(
					mContext, R.anim.alpha_anim);
			noInfoRelativeLayout.setVisibility(View.VISIBLE);
			noInfoRelativeLayout.startAnimation(animation);
			showShare();
			break;
		case R.id.btn_query:
		{
			//订单状态一致 
			ConvertValue.OnResume_Waybill = true;
			// A MessageNoticeEvent with message type "00" is posted on the bus after the
			// OnResume_Waybill flag is set; this screen takes no further action itself.
			MessageBean bean = new MessageBean();
			bean.setMessageType("00");
			EventBusManager.post(new MessageNoticeEvent(bean));
		}
			break;
		// telString is filled by showWaybill; until an order with a company mobile is loaded the
		// driver only sees the telinfo toast.
		case R.id.order_button_call:
			if (!NetUtils.isNetworkConnected(mContext)){
				CommonToast.showShortToastMessage("网络异常，请稍候再试");
			}else{
				if ( !StringUtils.isEmpty(telString)){
					shiperCall();
				}else {
					showToast(getString(R.string.telinfo));
				}
			}
			break;
		// Collapses the panel: details hidden, transparent black background and wrap-content
		// height so more of the map shows; iv_down undoes it.
		case R.id.iv_up:
			layout_waibill_current.setBackgroundDrawable(getResources().getDrawable(R.color.trans_black));
			iv_up.setVisibility(View.GONE);
			iv_down.setVisibility(View.VISIBLE);
			layout_waybill_info.setVisibility(View.GONE);
			
			params.height = LayoutParams.WRAP_CONTENT;
			params.width =LayoutParams.MATCH_PARENT;
			layout_waibill_current.setLayoutParams(params);
			break;
		case R.id.iv_down:
			iv_down.setVisibility(View.GONE);
			iv_up.setVisibility(View.VISIBLE);
			layout_waybill_info.setVisibility(View.VISIBLE);
			// Short screens get a fixed 400 px panel, for example a 960 px tall display; 1000 px
			// and taller wrap their content.
			if (mHeight<1000) {
				params.height = 400;
			}else {
				params.height = LayoutParams.WRAP_CONTENT;
			}
			params.width =LayoutParams.MATCH_PARENT ;
			layout_waibill_current.setLayoutParams(params);
			break;
		// Declining an offer needs the network; the authentication status then decides between the
		// notice dialog and the reason dialog.
		case R.id.btn_nodeal:
			if (!NetUtils.isNetworkConnected(mContext)){
				CommonToast.showShortToastMessage("网络异常，请稍候再试");
			}else {
				// Status "1", "3" or "4" shows the matching notice from noticeWindow; "2" and
				// every other value open cancelbillPop.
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
			}
			break;
		// Same gate as declining: "1", "3" or "4" show the notice, while "2" and any other value
		// go straight to deal.
		case R.id.btn_affirmdeal:
			if (!NetUtils.isNetworkConnected(mContext)){
				CommonToast.showShortToastMessage("网络异常，请稍候再试");
			}else {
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
			}
			break;
		// Pickup and delivery share one handler body with btn_end: without GPS only the GPS prompt
		// appears, otherwise the order status picks the action.
		case R.id.btn_start://收货
			try {
				if (!NetUtils.isNetworkConnected(mContext)){
					CommonToast.showShortToastMessage("网络异常，请稍候再试");
				}else {
					if(!AppManager.getAppManager().isGPSEnable(mContext)){
						AppManager.getAppManager().checkIsGPS(mContext);
					}else {
						// Status "2" means pickup is pending, so recivefinish runs; status "3"
						// means delivery is pending, so arrivefinish runs.
						if (waybillBean.getOrderStatusId().equals("2")&&!waybillBean.getOrderStatusId().equals("8")) {
							recivefinish();
						}else if (waybillBean.getOrderStatusId().equals("3")&&!waybillBean.getOrderStatusId().equals("8")) {
							arrivefinish();
						}
						// Status "8" gets the toast telling the driver the order was closed by the
						// back end, and no action is sent.
						if(waybillBean.getOrderStatusId().equals("8")){
							showToast("订单后台已经强行关闭");
						}
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Identical to btn_start: which of the two buttons is pressed does not matter, only the
		// current status does.
		case R.id.btn_end://到达送货
			try {
				if (!NetUtils.isNetworkConnected(mContext)){
					CommonToast.showShortToastMessage("网络异常，请稍候再试");
				}else {
					if(!AppManager.getAppManager().isGPSEnable(mContext)){
						AppManager.getAppManager().checkIsGPS(mContext);
					}else {
						if (waybillBean.getOrderStatusId().equals("2")&&!waybillBean.getOrderStatusId().equals("8")) {
							recivefinish();
						}else if (waybillBean.getOrderStatusId().equals("3")&&!waybillBean.getOrderStatusId().equals("8")) {
							arrivefinish();
						}
						if(waybillBean.getOrderStatusId().equals("8")){
							showToast("订单后台已经强行关闭");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Opens the appraisal screen with a star count of 0 and the current order in the bundle.
		case R.id.btn_appraise:
			if (!NetUtils.isNetworkConnected(mContext)){
				CommonToast.showShortToastMessage("网络异常，请稍候再试");
			}else {
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("waibill", waybillBean);
				SuperAppraiseActivity.launch(mContext, 0,mBundle);
			}
			break;
		default:
			break;
		}
	}
	
	//////////////重写定位
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Errors inside are caught and only printed, so a failed fix never closes the screen.
		try {
			// A fix counts only when AMap reports error code 0; its address parts go into
			// ConvertValue statics so other screens can read the last known place.
			if (aMapLocation != null&& aMapLocation.getAMapException().getErrorCode() == 0) {
				ConvertValue.tempLocation = aMapLocation;
				ConvertValue.curreCity = aMapLocation.getCity();
				ConvertValue.curreProvience = aMapLocation.getProvince();
				ConvertValue.curreCounty = aMapLocation.getDistrict();
				ConvertValue.curreAddr = aMapLocation.getAddress();
				
				// Updates stop after the first good fix, so each resume yields one location and
				// one order load.
				mLocationManagerProxy.removeUpdates(this);
				
				locationSelf();
			}else{
				// Without a fix the no-network layout is shown, yet the order is still requested
				// so the panel can fill in without a location.
				layout_wifi_info.setVisibility(android.view.View.VISIBLE);
				null_layout.setVisibility(android.view.View.GONE);
				layout_waibill_current.setVisibility(android.view.View.GONE);
				layout_waybill_current_finish.setVisibility(android.view.View.GONE);
				mPresenter.showWaybill();
				Log.e("AmapErr", aMapLocation.getAMapException().getErrorMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the AMapLocation overload above acts on a fix; these framework LocationListener methods
	 * do nothing.
	 */
	@Override
	public void onLocationChanged(Location location) {}
	@Override
	public void onProviderDisabled(String provider) {}
	@Override
	public void onProviderEnabled(String provider) {}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public View getInfoContents(Marker marker) {
		// getInfoWindow supplies the whole window view, so no separate content view is given.
		return null;
	}
	
	@Override
	public View getInfoWindow(Marker marker) {
		// A new view is inflated on every call and its visibility set from isWindowShow, so the
		// same marker tap can show or hide the window.
		View views ;
		if (mMap != null) {
			views = getLayoutInflater().inflate(R.layout.custom_info_window, null);
			// The window renders dotMarker's snippet, the driver position, whatever marker was
			// tapped. Without a driver marker it renders the tapped marker.
			render(dotMarker != null ? dotMarker : marker, views);
			
			// Visibility here does not stop the window being opened; it only makes its content
			// visible or invisible.
			if (isWindowShow) {
				views.setVisibility(View.VISIBLE);
			} else {
				views.setVisibility(View.INVISIBLE);
			}
		}else {
			// With no map yet, an empty invisible view is returned so AMap still receives a
			// non-null view.
			views = new View(mContext);
			views.setVisibility(View.INVISIBLE);
			return views;
		}
		return views;
	}
	/**
	 * Puts the marker's snippet into the window's address text, breaking long text across two
	 * lines.
	 */
	public void render(Marker marker, View view) {
		String source = marker.getSnippet();
		TextView snippetUi = ((TextView) view.findViewById(R.id.tv_address));
		
		if (!StringUtils.isEmpty(source)) {
			String tempSnippet=source;
			// Snippets over 12 characters break after the 11th: a 15-character address becomes its
			// first 11 characters, a newline and the last 4; 12 or fewer stay on one line.
			if (source.length()>12) {
				tempSnippet = source.substring(0, 11)+"\n"+source.substring(11);
			}
			snippetUi.setText(tempSnippet);
		}else {
			// An empty snippet shows the no_track_address string rather than a blank window.
			snippetUi.setText(getString(R.string.no_track_address));
		}
  	}
	
	
	/**
	 * Taps on the info window itself are ignored.
	 */
	@Override
	public void onInfoWindowClick(Marker arg0) {}
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (mMap!=null) {
			// The flag flips only once a map exists, so taps before that leave the window state as
			// it is.
			isWindowShow = !isWindowShow;
		}
		// Returning false leaves AMap's own marker-click handling in place, which opens the info
		// window that getInfoWindow fills.
		return false;
	}
	
	//////Presenter的接口实现
	@Override
	public void showWaybill(WaybillBean datas) {
		
		// Every load clears the map first so repeated calls do not stack markers and track lines.
		if (mMap != null) {
			mMap.clear();//清除地图内容
		}
		// Same lazy setup as init, needed because the presenter may answer before init has created
		// the map.
		if (mMap == null) {
			mMap = mapView.getMap();
			mMap.setOnMarkerClickListener(this);//监听点击
			mMap.moveCamera(CameraUpdateFactory.zoomTo(5));
			mMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f));
			
			setUpMap();
		}
		// Offline, the order panel and share button are hidden even though data arrived.
		if (!NetUtils.isNetworkConnected(mContext)){
			layout_wifi_info.setVisibility(View.VISIBLE);
			null_layout.setVisibility(View.GONE);
			layout_waibill_current.setVisibility(View.GONE);
			layout_waybill_current_finish.setVisibility(View.GONE);
			btn_waybill_share.setVisibility(View.GONE);
		}
		else{
			layout_wifi_info.setVisibility(View.GONE);

			// No current order: the empty layout is shown and, if a fix exists, the driver's
			// position is marked at zoom level 8.
			if (datas == null || datas.equals(null)) {//订单信息为空时候
				null_layout.setVisibility(View.VISIBLE);
				btn_cancelbill.setVisibility(View.GONE);
				layout_waibill_current.setVisibility(View.GONE);
				layout_waybill_current_finish.setVisibility(View.GONE);
				btn_waybill_share.setVisibility(View.GONE);
				
				// showMapFromLatLng moves the camera only when startLatLng and endLatLng are both
				// set.
				if (ConvertValue.tempLocation != null) {
					addMarker(ConvertValue.tempLocation.getLatitude(), ConvertValue.tempLocation.getLongitude(),current_location_marker,mMap);
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ConvertValue.tempLocation.getLatitude(), 
							ConvertValue.tempLocation.getLongitude()), 8));
					showMapFromLatLng();
				}
				// Clearing the bean makes the action methods show the "order is null" toast
				// instead of sending requests.
				waybillBean = null;
				layout_up_down.setVisibility(View.GONE);
			} else {
				null_layout.setVisibility(View.GONE);
				layout_waybill_info.setVisibility(View.VISIBLE);
				layout_waibill_current.setVisibility(View.VISIBLE);
				// Kept for the button handlers, initstar, the appraisal bundle and the map drawing
				// below.
				waybillBean = datas;
				
				tv_waybill.setText(datas.getOrderId());
				 //出发地址拼接
				 List<String> areaIdList = datas.getOrderInfo().getSender().getAreaIdList();
				 // A null area-id list leaves the sender address text as it was; otherwise the
				 // first id decides the address format.
				 if (areaIdList != null) {
					 String provienceId = areaIdList.get(0);
					 // Where CommonUtils.isSpecialCity accepts the first id, the text is area 0
					 // plus area 2, or area 0 alone when area 2 is "不限"; for example ["A","A","B"]
					 // gives "A B" then the detail address.
					 if (CommonUtils.isSpecialCity(provienceId)) {
						List<String> areaList = datas.getOrderInfo().getSender().getAreaList();
						String tempStart;
						if (areaList.get(2).equals("不限")) {
							tempStart = areaList.get(0);
						}else {
							tempStart = areaList.get(0)+" "+areaList.get(2);
						}
						order_sender_address.setText(tempStart+" "+datas.getOrderInfo().getSender().getDetailAddress());
					 }else {
						// All other provinces use CommonUtils.getAdddressDetail on the whole area
						// list, followed by the detail address with no separating space.
						order_sender_address.setText(CommonUtils.getAdddressDetail(datas.getOrderInfo().getSender().getAreaList())+datas.getOrderInfo().getSender().getDetailAddress());
					 }
				 }
				 // Receiver address follows the same rules as the sender address above.
				 List<String> areaIdReceiveList = datas.getOrderInfo().getReceiver().getAreaIdList();
				 if (areaIdReceiveList != null) {
					 String provienceId = areaIdReceiveList.get(0);
					 if (CommonUtils.isSpecialCity(provienceId)) {
						List<String> areaList = datas.getOrderInfo().getReceiver().getAreaList();
						String tempEnd;
						if (areaList.get(2).equals("不限")) {
							tempEnd = areaList.get(0);
						}else {
							tempEnd = areaList.get(0)+" "+areaList.get(2);
						}
						order_recive_address.setText(tempEnd+" "+datas.getOrderInfo().getReceiver().getDetailAddress());
					 }else {
						order_recive_address.setText(CommonUtils.getAdddressDetail(datas.getOrderInfo().getReceiver().getAreaList())+datas.getOrderInfo().getReceiver().getDetailAddress());
					 }
				 }
				 
				tv_goods.setText(datas.getOrderInfo().getProductName());//货物信息
				tv_goods_count.setText(datas.getOrderInfo().getCount()+datas.getOrderInfo().getUnit());//货物数量
				// The truck type is put before the length only when present; the length always
				// gets the 米 suffix.
				if (datas.getOrderInfo().getRequireTruckType() != null) {
					tv_trucklength.setText(datas.getOrderInfo().getRequireTruckType()+datas.getOrderInfo().getRequireTruckLength()+"米");
				}else {
					tv_trucklength.setText(datas.getOrderInfo().getRequireTruckLength()+"米");//车辆类型
				}
				
				// A price of "0" shows the negotiate-by-phone text instead of "0元".
				if(datas.getOrderInfo().getOrderPrice().equals("0")){
					tv_goods_price.setText("电话议价");
				}else{
					tv_goods_price.setText(datas.getOrderInfo().getOrderPrice()+"元");
				}
				
				String TempDistance =datas.getDriveDistance();//行驶距离
				String tempTime = datas.getDriveTime();//用时
				// Empty distance or time is shown as 0, for example "行驶0公里".
				if (StringUtils.isEmpty(TempDistance)) {
					TempDistance = "0";
				}
				if (StringUtils.isEmpty(tempTime)) {
					tempTime = "0";
				}
				tv_distance.setText("行驶"+TempDistance+"公里");
				tv_time.setText("用时"+tempTime+"小时");
				tv_company.setText(datas.getCompanyInfo().getCompany());//货主公司
				// Saved for the call button, which refuses to dial while it is empty.
				telString = datas.getCompanyInfo().getMobile();//获取电话号码
				
				// Order type picks the outer case and status the inner one; each inner case sets
				// the full set of panel controls for that stage.
				String orderType = datas.getOrderType();
				String orderStatus = datas.getOrderStatusId();
				orderStatusId = orderStatus;
				LayoutParams params = layout_waibill_current.getLayoutParams();
				LayoutParams paramsTemp = scrollView.getLayoutParams();
				// With no status the layout is left as the previous load set it, and only the data
				// texts above change.
				if (orderStatus != null) {
					// Types other than "1" and "2" change no controls.
					switch (orderType){
						case "1"://专线
							switch (orderStatus){
								// Waiting for pickup: no action buttons, full-height panel over
								// the map picture, grey status text showing the confirm time.
								case "1"://待揽货
									btn_waybill_share.setVisibility(View.GONE);
									layout_waibill_current.setBackgroundDrawable(getResources().getDrawable(R.drawable.current_map_pic));
									tv_waybill_status.setTextColor(Color.parseColor("#c5c5c5"));
									btn_appraise.setVisibility(View.GONE);
									layout_train_info.setVisibility(View.GONE);
									layout_up_down.setVisibility(View.GONE);
									layout_train_operate.setVisibility(View.GONE);
									layout_no_appraise.setVisibility(View.GONE);
									tv_waybill_status.setText(datas.getConfirmTime());
									
									params.height = LayoutParams.MATCH_PARENT;
									params.width =LayoutParams.MATCH_PARENT ;
									layout_waibill_current.setLayoutParams(params);
									break;
								// Waiting for receipt: cancel and pickup buttons appear; on short
								// screens the scroll view is fixed at 400 px so the buttons stay
								// reachable.
								case "2"://待收货
									btn_waybill_share.setVisibility(View.GONE);
									layout_waibill_current.setBackgroundDrawable(getResources().getDrawable(R.drawable.current_map_pic));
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
									
									// Same 1000 px rule as the iv_down toggle, applied here to the
									// scroll view rather than the panel.
									if (mHeight<1000) {
										paramsTemp.height = 400;
									}else {
										paramsTemp.height = LayoutParams.WRAP_CONTENT;
									}
									paramsTemp.width =LayoutParams.MATCH_PARENT ;
									scrollView.setLayoutParams(paramsTemp);
									
									params.height = LayoutParams.MATCH_PARENT;
									params.width = LayoutParams.MATCH_PARENT;
									layout_waibill_current.setLayoutParams(params);
									break;
								// Waiting for arrival: delivery button and travel info shown,
								// panel collapsed with the up/down toggle so the map and track
								// stay visible.
								case "3"://待到达
									btn_waybill_share.setVisibility(View.GONE);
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
									layout_waibill_current.setBackgroundDrawable(getResources().getDrawable(R.color.trans_black));
									iv_up.setVisibility(View.GONE);
									iv_down.setVisibility(View.VISIBLE);
									layout_waybill_info.setVisibility(View.GONE);
									
									// These steps set the same collapsed state as the lines just
									// above.
									layout_waibill_current.setBackgroundDrawable(getResources().getDrawable(R.color.trans_black));
									iv_up.setVisibility(View.GONE);
									iv_down.setVisibility(View.VISIBLE);
									layout_waybill_info.setVisibility(View.GONE);
									
									params.height = LayoutParams.WRAP_CONTENT;
									params.width =LayoutParams.MATCH_PARENT ;
									layout_waibill_current.setLayoutParams(params);
									paramsTemp.height = LayoutParams.WRAP_CONTENT;
									paramsTemp.width =LayoutParams.MATCH_PARENT ;
									scrollView.setLayoutParams(paramsTemp);
									break;
								// Delivered: travel info and the appraisal button show; status
								// text turns orange and the panel fills the screen.
								case "4"://已到货
									btn_waybill_share.setVisibility(View.GONE);
									layout_waybill_current_finish.setVisibility(View.GONE);
									layout_train_operate.setVisibility(View.GONE);
									layout_deal.setVisibility(View.GONE);
									btn_cancelbill.setVisibility(View.GONE);
									btn_appraise.setVisibility(View.VISIBLE);
									layout_deal.setVisibility(View.GONE);
									layout_train_info.setVisibility(View.VISIBLE);
									layout_up_down.setVisibility(View.GONE);
									tv_waybill_status.setText(datas.getOrderStatus());
									tv_waybill_status.setTextColor(Color.parseColor("#ff7f01"));
									
									params.height = LayoutParams.MATCH_PARENT;
									params.width = LayoutParams.MATCH_PARENT;
									layout_waibill_current.setLayoutParams(params);
									paramsTemp.height = LayoutParams.MATCH_PARENT;
									paramsTemp.width = LayoutParams.MATCH_PARENT;
									scrollView.setLayoutParams(paramsTemp);
									layout_waibill_current.setBackgroundDrawable(getResources().getDrawable(R.drawable.current_map_pic));
						
									// Only an order not yet rated ("1" means rated) shows the
									// rating prompt and the share button.
									if (datas.getIsEvaluated().equals("1")) {//已评价
										layout_no_appraise.setVisibility(View.GONE);
									}else {
										layout_no_appraise.setVisibility(View.VISIBLE);
										btn_waybill_share.setVisibility(View.VISIBLE);
									}
									break;
								// Any other status hides share and cancel and shows the confirm
								// time, leaving other controls as before.
								default:
									btn_waybill_share.setVisibility(View.GONE);
									btn_cancelbill.setVisibility(View.GONE);
									tv_waybill_status.setText(datas.getConfirmTime());
									
									break;
							}
							break;
						// Project-truck orders follow the same stages as type "1"; the difference
						// is that status "1" shows the deal / no-deal buttons.
						case "2"://项目车
							switch (orderStatus){
							// layout_deal holds btn_affirmdeal and btn_nodeal, the only stage
							// where the driver accepts or declines the order.
							case "1"://待揽货
								btn_waybill_share.setVisibility(View.GONE);
								layout_waibill_current.setBackgroundDrawable(getResources().getDrawable(R.drawable.current_map_pic));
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
							// Same as type "1" receipt stage, including the 400 px scroll view on
							// short screens.
							case "2"://待收货
								btn_waybill_share.setVisibility(View.GONE);
								layout_waibill_current.setBackgroundDrawable(getResources().getDrawable(R.drawable.current_map_pic));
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
								
								if (mHeight<1000) {
									paramsTemp.height = 400;
								}else {
									paramsTemp.height = LayoutParams.WRAP_CONTENT;
								}
								paramsTemp.width =LayoutParams.MATCH_PARENT ;
								scrollView.setLayoutParams(paramsTemp);
								params.height = LayoutParams.MATCH_PARENT;
								params.width = LayoutParams.MATCH_PARENT;
								layout_waibill_current.setLayoutParams(params);
								break;
							// Same collapsed arrival layout as type "1", with cancel, deal and
							// appraisal controls hidden.
							case "3"://待到达
								btn_waybill_share.setVisibility(View.GONE);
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
								layout_waibill_current.setBackgroundDrawable(getResources().getDrawable(R.color.trans_black));
								iv_up.setVisibility(View.GONE);
								iv_down.setVisibility(View.VISIBLE);
								layout_waybill_info.setVisibility(View.GONE);
								
								params.height = LayoutParams.WRAP_CONTENT;
								params.width =LayoutParams.MATCH_PARENT ;
								layout_waibill_current.setLayoutParams(params);
								paramsTemp.height = LayoutParams.WRAP_CONTENT;
								paramsTemp.width =LayoutParams.MATCH_PARENT ;
								scrollView.setLayoutParams(paramsTemp);
								break;
							// Same delivered layout as type "1"; share and the rating prompt
							// appear only when the order is not yet rated.
							case "4"://已到货
								btn_waybill_share.setVisibility(View.GONE);
								
								params.height = LayoutParams.MATCH_PARENT;
								params.width = LayoutParams.MATCH_PARENT;
								layout_waibill_current.setLayoutParams(params);
								paramsTemp.height = LayoutParams.MATCH_PARENT;
								paramsTemp.width = LayoutParams.MATCH_PARENT;
								scrollView.setLayoutParams(paramsTemp);
								
								layout_deal.setVisibility(View.GONE);
								btn_cancelbill.setVisibility(View.GONE);
								btn_appraise.setVisibility(View.VISIBLE);
								
								layout_waybill_current_finish.setVisibility(View.GONE);
								layout_waibill_current.setBackgroundDrawable(getResources().getDrawable(R.drawable.current_map_pic));
								layout_train_operate.setVisibility(View.GONE);
								layout_deal.setVisibility(View.GONE);
								btn_cancelbill.setVisibility(View.GONE);
								btn_appraise.setVisibility(View.VISIBLE);
								layout_deal.setVisibility(View.GONE);
								layout_train_info.setVisibility(View.VISIBLE);
								layout_up_down.setVisibility(View.GONE);
								tv_waybill_status.setText(datas.getOrderStatus());
								tv_waybill_status.setTextColor(Color.parseColor("#ff7f01"));
								if (datas.getIsEvaluated().equals("1")) {//已评价
									layout_no_appraise.setVisibility(View.GONE);
								}else {
									layout_no_appraise.setVisibility(View.VISIBLE);
									btn_waybill_share.setVisibility(View.VISIBLE);
								}
								break;
							// Unknown status also hides the finished layout, then shows the
							// confirm time.
							default:
								btn_waybill_share.setVisibility(View.GONE);
								layout_waybill_current_finish.setVisibility(View.GONE);
								btn_cancelbill.setVisibility(View.GONE);
								tv_waybill_status.setText(datas.getConfirmTime());
								break;
							}
							break;
						default:
							break;
					}
				}
				// Taken fresh from the bean on each load, so the current fix put in front by the
				// drawing code does not pile up across reloads.
				locationList = waybillBean.getLocationList();
				// Drawing errors are swallowed, leaving whatever markers were added before the
				// failure.
				try{
					drawStartAndEndAndRoute(waybillBean);
				}catch(Exception e){
					
				}
			}
		}
	}
	
	@Override
	public void getResultFailure(String mType) {
		// Closes any progress dialog and shows the no-network layout; the rest of the panel keeps
		// its current visibility.
		dismissSubmitDialog();
		layout_wifi_info.setVisibility(android.view.View.VISIBLE);
	}
	
	@Override
	public void getResultNetErrMsg(String mType, String failCode, String failMsg) {
		// For mType "0" only the no-network layout and a hidden cancel button result; any other
		// type shows the server's message and reloads the order.
		if (mType.equals("0")) {
			layout_wifi_info.setVisibility(android.view.View.VISIBLE);
			btn_cancelbill.setVisibility(android.view.View.GONE);
		}else{
			dismissSubmitDialog();
			errorDialog(failMsg);
			mPresenter.showWaybill();
		}
	}
	
	@Override
	public void getWaybillResult(WaybillPointBean datas, String status,String type) {
		// The progress dialog opened by the action paths is closed first, whatever the outcome.
		dismissSubmitDialog();
		// On success type picks the reaction; types "1", "3", "4" and "5" reload the order, while
		// "2" updates the panel in place.
		if (status.equals("success")) {
			switch (type) {
			case "1":
				btn_waybill_share.setVisibility(View.GONE);
				// Points are announced only when non-empty and not "0"; for example "20" gives
				// "恭喜你，获取20积分奖励".
				if (StringUtils.isEmpty(datas.getPoint())||datas.getPoint().equals("0")) {
				}else {
					String temp = "恭喜你，获取"+datas.getPoint()+"积分奖励";
					showPointsDialog(temp);
				}
				// Reloading brings the panel to the next stage of the order.
				mPresenter.showWaybill();
				break;
			case "2"://到达目的地
				
				// Arrival is shown without a reload: status text, share button and finished panel
				// come up and the operate buttons go away.
				tv_waybill_status.setText("货品已到达");
				tv_waybill_status.setTextColor(Color.parseColor("#ff7f01"));
				btn_waybill_share.setVisibility(View.VISIBLE);
				layout_train_operate.setVisibility(View.GONE);
				layout_waybill_current_finish.setVisibility(View.VISIBLE);
				
				// A points value of empty or "0" hides both points texts; otherwise the reward
				// text shows and the tips line stays hidden.
				if (StringUtils.isEmpty(datas.getPoint())||datas.getPoint().equals("0")) {
					tv_points.setVisibility(View.GONE);
					tv_points_tips.setVisibility(View.GONE);
				}else {
					tv_points.setText("获取"+datas.getPoint()+"积分奖励");
					tv_points.setVisibility(View.VISIBLE);
					tv_points_tips.setVisibility(View.GONE);
				}
				// Distance is set first, so a parse failure below still leaves the arrival
				// distance on screen.
				try {
					tv_distance_arrived.setText(datas.getDriveDistance());
					double tempDis = Double.valueOf(datas.getDriveDistance());
					double temptime = Double.valueOf(datas.getDriveTime());
					// The speed shown is distance over time, rounded to the nearest whole number.
					// For example, 120 km in 1.5 h gives rint(80.0) = 80. The distance and the
					// time must parse as doubles. Otherwise the catch below swallows the error and
					// the speed, time and weekly-total texts keep their previous values. A time of
					// 0 or less shows a speed of 0.
					int result = temptime > 0 ? (int) Math.rint(tempDis/temptime) : 0;
					
					tv_train_distance.setText(result+"公里/小时");
					tv_train_time.setText("用时"+datas.getDriveTime()+"小时");
					// The weekly total is shown as the server sent it, with no parsing.
					tv_total_distance.setText("本周累计行程"+datas.getWeekDriveDistance()+"公里");
				} catch (Exception e) {
				}
				break;
			// A successful deal shows a toast and reloads, which moves the panel on to the pickup
			// stage.
			case "3"://成交
				btn_waybill_share.setVisibility(View.GONE);
				showToast("亲,您的订单成交成功");
				mPresenter.showWaybill();
				break;
			// Cancelling the deal hides the panel until the reload decides what to show.
			case "4":
				btn_waybill_share.setVisibility(View.GONE);
				layout_waibill_current.setVisibility(View.GONE);
				showToast("亲,您的订单取消成交成功");
				mPresenter.showWaybill();
				break;
			// A cancelled order hides the panel and its buttons before the reload, which normally
			// finds no current order.
			case "5":
				btn_waybill_share.setVisibility(View.GONE);
				layout_train_operate.setVisibility(View.GONE);
				layout_waibill_current.setVisibility(View.GONE);
				btn_cancelbill.setVisibility(View.GONE);
				showToast("亲,您的订单取消成功");
				mPresenter.showWaybill();
				break;
			default:
				break;
			}
		} else {
			// Any non-success status shows a generic error toast and reloads so the panel matches
			// the server again.
			showToast("操作异常");
			mPresenter.showWaybill();
		}
		
	}
	
	/**
	 * 发送事件更新
	 * @param event
	 */
	private String Authstatus;
	public void onEventMainThread(MessageEvent event) {
		// Any MessageEvent reloads the order and recounts unread messages, whatever the event
		// carries.
		mPresenter.showWaybill();
		getMessageData();
	}
	
	private void initstar() {
		starNum = 0;
		// The listener stays on the bar for the activity's life; every rating change may open the
		// appraisal screen.
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){  
		     //当用户拖动或点击，星星数量变化后被调用  
		    @Override  
		    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {  
		    	// The bar's progress value, not the float rating, becomes the star count passed
		    	// on.
		    	starNum = ratingBar.getProgress();
		        Bundle mBundle = new Bundle();
				mBundle.putSerializable("waibill", waybillBean);
				// The appraisal screen opens only when the loaded order's evaluation flag is "0";
				// an empty flag or "1" does nothing.
				if(!StringUtils.isEmpty(waybillBean.getIsEvaluated())){
					if(waybillBean.getIsEvaluated().equals("0")){
						SuperAppraiseActivity.launch(mContext,starNum, mBundle);
					}
				}
				
		    }  
		});
 	}
	
	/**
	 * 个人用户资料
	 */
	private void getUserDetail() {
		// A failure to start the request is caught and printed, so Authstatus keeps its previous
		// value.
		try {
			AppConfig config = new AppConfig();
			// Posts to the user-detail endpoint with no body parameters; postTAndToken is the
			// helper used for the signed request.
			OkHttpClientManager.postTAndToken(
					config.HTTP+ config.USERDETAIL,
					null, 
					new OkHttpClientManager.ResultCallback<String>() {
						// Request errors are ignored; the next onResume schedules another attempt
						// unless the status is already "2".
						@Override
						public void onError(Request request, Exception e) {
						}
		
						@Override
						public void onResponse(String responseString) {
				           try {
								UserInfoQuery queryResult = JSON.parseObject(responseString, UserInfoQuery.class);
								// Only a "success" response changes anything; a parse failure is
								// caught and printed.
								if (queryResult.getStatus().equals("success")) {
									UserInfoBean datas = queryResult.getResult();
									// The status is saved for the next onCreate and also written
									// to the field so onclick uses it right away.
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
	 * Counts unread messages for the current account in the local database and shows the count on
	 * the badge.
	 */
	private void getMessageData(){
		try {
			//显示最新消息数量
			List<MessageBean> list = mDbUtils.FindAllMsg(Selector.from(MessageBean.class)
					.where("messageType",">","1")
					.and(WhereBuilder.b("accountId", "=", AppConfig.ACCOUNTID))
					.and(WhereBuilder.b("isRead", "=", null)));
			
			// A null or empty result hides the badge; for example three matches show "3".
			if (list != null && list.size() > 0){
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
	/**
	 * 确认揽货包
	 */
	private void affirmReceivePop(){
		
		// A fresh content view is inflated on every call; a new dialog is built unless one is
		// already showing.
		View popupview = LayoutInflater.from(mContext).inflate(R.layout.dialog_double_button, null);
		
		// A dialog already on screen is kept rather than stacked with a second one.
		if (ReceiveDialog==null||!ReceiveDialog.isShowing()) {
			ReceiveDialog = new Dialog(mContext, R.style.MyDialogStyle);
			ReceiveDialog.setContentView(popupview, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		
		ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ReceiveDialog.dismiss();
			}
		});

		TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
		// Confirming the pickup closes the dialog, shows progress and sends loadfinish for the
		// current order.
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ReceiveDialog.dismiss();
				showSubmitDialog();
				mPresenter.loadfinish(waybillBean.getOrderId());
			}
		});

		// 必须在show()之前设置宽高
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = ReceiveDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
		// Width is 70% of the display, for example 756 px on a 1080 px wide screen.
		p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
		ReceiveDialog.onWindowAttributesChanged(p);
		ReceiveDialog.setCanceledOnTouchOutside(true);
		ReceiveDialog.show();
	}

	/**
	 * 关闭提货---接口实现
	 */
	private void recivefinish() {
		// Any exception in the checks shows the generic error toast instead of sending the
		// request.
		try {
			// The order and its id must both be present before pickup is sent.
			if (waybillBean == null) {
				showToast(R.string.orderisnull);
			} else {
				if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
					showToast(R.string.order_isnull);
				} else {
					// Index 1 of the sender area ids is compared with the driver's current city
					// code, so the list needs at least two entries.
					List<String> templist = waybillBean.getOrderInfo().getSender().getAreaIdList();
					// When the order asks for the area alert, a known city code that does not
					// match opens a confirmation dialog instead of sending at once.
					if ("1".equals(waybillBean.getShowAreaWrongAlert())) {
						// ConvertValue.isCityTure records the match as "1" or "0" before each
						// pickup request.
						if (ConvertValue.curreCityCode != null) {
							if (ConvertValue.curreCityCode.contains(templist.get(1))) {
								ConvertValue.isCityTure = "1";
								mPresenter.loadfinish(waybillBean.getOrderId());
							} else {
								ConvertValue.isCityTure = "0";
								affirmReceivePop();
							}
						}else {
							// With no known city code the match is recorded as "0" and pickup is
							// sent without asking.
							ConvertValue.isCityTure = "0";
							mPresenter.loadfinish(waybillBean.getOrderId());
						}
					} else {
						// Without the area alert the match is still recorded, and pickup is always
						// sent.
						if (ConvertValue.curreCityCode != null) {
							if (ConvertValue.curreCityCode.contains(templist.get(1))) {
								ConvertValue.isCityTure = "1";
							} else {
								ConvertValue.isCityTure = "0";
							}
						}else {
							ConvertValue.isCityTure = "0";
						}
						// Unlike the alert path, no progress dialog is shown before this request.
						mPresenter.loadfinish(waybillBean.getOrderId());
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("操作异常");
		}
	}
	
	/**
	 * 关闭到达---接口实现
	 */
	private void arrivefinish() {
		// Delivery repeats the pickup rules against the receiver's area and the
		// finishArriveGoodsPop dialog.
		try {
			if (waybillBean == null) {
				showToast(R.string.orderisnull);
			} else {
				if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
					showToast(R.string.order_isnull);
				}else if (!AppManager.getAppManager().isGPSEnable(mContext)){
					AppManager.getAppManager().checkIsGPS(mContext);
				}else {
					// Index 1 of the receiver area ids is matched against the driver's current
					// city code.
					List<String> templist = waybillBean.getOrderInfo().getReceiver().getAreaIdList();
					// With the alert on, a match shows progress and sends at once, a mismatch asks
					// first, and an unknown city code sends with a "0" match.
					if ("1".equals(waybillBean.getShowAreaWrongAlert())) {
						if (ConvertValue.curreCityCode != null) {
							if (ConvertValue.curreCityCode.contains(templist.get(1))) {
								showSubmitDialog();
								ConvertValue.isCityTure = "1";
								mPresenter.unloadfinish(waybillBean.getOrderId());
							} else {
								ConvertValue.isCityTure = "0";
								// The dialog warns that no points will be earned outside the
								// destination city and sends only if the driver confirms.
								finishArriveGoodsPop();
							}
						}else {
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
						}else {
							ConvertValue.isCityTure = "0";
						}
						mPresenter.unloadfinish(waybillBean.getOrderId());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("操作异常");
		}
	}
	/**
	 * 确认到货包
	 */
	private void finishArriveGoodsPop() {
		// Same build-unless-showing rule as the pickup dialog, with different text and an 80%
		// width.
		View popupview = LayoutInflater.from(mContext).inflate(R.layout.dialog_double_button, null);
		
		if (ArriveDialog==null||!ArriveDialog.isShowing()) {
			ArriveDialog = new Dialog(mContext, R.style.MyDialogStyle);
			ArriveDialog.setContentView(popupview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		
		// Text is looked up through the dialog, which holds the content view set just above.
		TextView  textview = (TextView) ArriveDialog.findViewById(R.id.dialogText);
		textview.setText("您当前不在目的地城市，将没有积分奖励");
		
		ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ArriveDialog.dismiss();
			}
		});

		TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
		// The confirm button is relabelled to confirm delivery; its click sends unloadfinish with
		// a progress dialog.
		btn_submit.setText("确认送货完成");
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ArriveDialog.dismiss();
				showSubmitDialog();
				mPresenter.unloadfinish(waybillBean.getOrderId());
			}
		});

		// 必须在show()之前设置宽高
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = ArriveDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
		// For example, a 1080 px wide display gives an 864 px wide dialog.
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		ArriveDialog.onWindowAttributesChanged(p);
		ArriveDialog.setCanceledOnTouchOutside(true);
		ArriveDialog.show();	
	}
	
	/**
	 * 成交
	 */
	private void deal() {
		// Accepting needs an order with an id and GPS switched on; exceptions show the generic
		// error toast.
		try {
			if (waybillBean == null) {
				showToast(R.string.orderisnull);
			} else {
				if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
					showToast(R.string.orderisnull);
				}else if (!AppManager.getAppManager().isGPSEnable(mContext)){
					AppManager.getAppManager().checkIsGPS(mContext);
				}else {
					
					// The presenter reports the outcome as type "3" in getWaybillResult, which
					// shows a toast and reloads.
					mPresenter.deal(waybillBean.getOrderId());
					
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("操作异常");
		}
	}
	
	/**
 	*成交不成交弹框
 	*/
	
	private CheckBox notimeCb,notime_receiveCb,cb_goodsno_perfectCb,cb_nogood_altitudeCb;
	/**
	 * Builds the decline dialog with four reason checkboxes; at least one reason must be ticked
	 * before submitting.
	 */
	private void cancelbillPop(){
		View popupview = LayoutInflater.from(mContext).inflate(R.layout.dialog_cancelwaybill_layout, null);
		final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
		
		dialog.setContentView(popupview, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The reason list is a field, so it is emptied here to drop reasons ticked in an earlier
		// dialog.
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
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
		// Submitting joins the chosen reasons in list order; each ends with a space, so "A " and
		// "B " give "A B ".
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty list keeps the dialog open and shows a toast asking for a reason.
				if (list.size()!=0) {
					StringBuffer sb = new StringBuffer();
					for (String conent : list) {
						sb.append(conent);
					}
					mPresenter.nodeal(waybillBean.getOrderId(), sb.toString());
					dialog.dismiss();
				}else {
					showToast("请选择不成交原因");
				}
			}
		});
		
		
		// 必须在show()之前设置宽高
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialog.onWindowAttributesChanged(p);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
	}
	/**
	 * 选择将要取消订单的原因
	 */
	//取消订单
	private List<String> list= new ArrayList<String>();
	/**
	 * Shared by all four checkboxes; the switch on the view id decides which label is added or
	 * removed.
	 */
	CompoundButton.OnCheckedChangeListener checkChangedListener=new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Each reason is stored as its label plus a trailing space, the same form used for
			// removal and for the submitted text.
			int id = buttonView.getId();
			switch (id) {
			case R.id.cb_notime:
				if (isChecked) {
					// Each checked reason is stored as its label plus a trailing space, and the
					// contains check keeps it from being added twice. Unchecking removes that same
					// string. The list is a field, cleared each time the dialog is built.
					if (!list.contains(notimeCb.getText()+" ")) {
						list.add(notimeCb.getText()+" ");
					}
				}else {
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
			default:
				break;
			}
		}
	};
	
	private void showPointsDialog(String temp) {
		// Shows the points reward message; the close icon and the bottom area both dismiss it.
		View popupview = LayoutInflater.from(mContext).inflate(R.layout.dialog_location_layout, null);
		
		// A new dialog is built unless one is already showing, as with the other reused dialogs.
		if (LocationDialog==null||!LocationDialog.isShowing()) {
			LocationDialog = new Dialog(mContext, R.style.MyDialogStyle);
			LocationDialog.setContentView(popupview, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		}
		
		RelativeLayout popup_see_bottom = (RelativeLayout) popupview.findViewById(R.id.popup_see_bottom);
		ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
		
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LocationDialog.dismiss();
			}
		});
		
		TextView tv_getintegral = (TextView) popupview.findViewById(R.id.tv_getintegral);
		// The message goes through Html.fromHtml, so any markup in it is rendered rather than
		// shown as text.
		tv_getintegral.setText(Html.fromHtml(temp));
		
		TextView tv_redpackage = (TextView)popupview.findViewById(R.id.tv_redpackage);
		tv_redpackage.setText("知道了");
		popup_see_bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LocationDialog.dismiss();
			}
		});

		// 必须在show()之前设置宽高
		WindowManager m = getWindowManager();
		m.getDefaultDisplay();
		WindowManager.LayoutParams p = LocationDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
		// Width and height both wrap the content, unlike the other dialogs, which use a share of
		// the screen width.
		p.width = WindowManager.LayoutParams.WRAP_CONTENT; 
		LocationDialog.onWindowAttributesChanged(p);
		LocationDialog.setCanceledOnTouchOutside(true);
		LocationDialog.show();	
	}
	
	
	/**
	 * Created in onCreate; sendToWeixin reads it to check the app and send the request.
	 */
	private IWXAPI api;
	/**
	 * Opens a full-screen bottom popup offering two WeChat share targets and a cancel row.
	 */
	private void showShare() {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.current_order_wxshare, null);
		LinearLayout wx_friends = (LinearLayout) contentView.findViewById(R.id.ll_wx_friends);
		LinearLayout wx_friend = (LinearLayout) contentView.findViewById(R.id.ll_wx_friend);
		RelativeLayout cancel = (RelativeLayout) contentView.findViewById(R.id.rl_cancel);

		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		// A fully transparent background lets the popup be dismissed by touches outside its
		// content.
		ColorDrawable dw = new ColorDrawable(0x00ffffff);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 设置在底部显示
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// Dismissing the popup by any route hides the overlay that the share button faded in.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				noInfoRelativeLayout.setVisibility(View.GONE);
			}
		});

		// ll_wx_friends shares to the timeline (type 2); ll_wx_friend below sends to a chat (type
		// 1).
		wx_friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendToWeixin(2);
				
				popupWindow.dismiss();
			}
		});

		wx_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				sendToWeixin(1);
				
				popupWindow.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});

		// A touch handled by the content view itself closes the popup; returning false passes the
		// event on.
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
	 * Shares a fixed web page card through WeChat; type 1 targets a chat and type 2 the timeline.
	 */
	private void sendToWeixin(int type) {
		// Nothing is sent unless WeChat is installed and supports the API; otherwise a toast
		// explains why.
		if(api.isWXAppInstalled() && api.isWXAppSupportAPI()){
			String text = "里程换积分，话费、机票等你拿。快来看看谁是快运通最牛司机。";
			// The launcher icon is converted to bytes and used as the card thumbnail.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_super);
			
			WXWebpageObject pageObj = new WXWebpageObject();
        	pageObj.webpageUrl = "http://rank.example:1680/rank/index.html?token=";
            
            WXMediaMessage msg = new WXMediaMessage(pageObj);
            msg.description = text;
            msg.thumbData = ImageUtil.getBitmapBytes(bitmap,false);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Only the timeline card gets a title; any type other than 1 or 2 leaves the scene
            // unset.
            if(type == 1){
            	 req.scene = SendMessageToWX.Req.WXSceneSession;
            }else if(type == 2){
            	req.scene = SendMessageToWX.Req.WXSceneTimeline;
                msg.title = "超级里程排行榜";
            }
           
            req.message = msg;
            api.sendReq(req);
		}else{
			showToast("未安装微信或者当前微信版本不支持此功能");
		}
	}
	
	
	
	
	/**
	 * 取消订单功能实现
	 */
	private void cancelWaybill() {
		// Same order and id checks as the other actions, then a confirmation dialog before any
		// request.
		try {
			if (waybillBean == null) {
				showToast(R.string.orderisnull);
			} else {
				if (StringUtils.isEmpty(waybillBean.getOrderId().toString())) {
					showToast(R.string.orderisnull);
				} else {
					// Left button abandons, middle button cancels the order through the presenter.
					View popupview = LayoutInflater.from(mContext).inflate(R.layout.contact_layout, null);  
					final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
					dialog.setContentView(popupview,
								new LayoutParams(LayoutParams.MATCH_PARENT ,
										LayoutParams.WRAP_CONTENT));
					
					TextView textview = (TextView) popupview.findViewById(R.id.dialogText);
					textview.setText("您是否取消当前订单?");
					
					TextView iv_close = (TextView) popupview.findViewById(R.id.dialogLeftBtn);
					iv_close.setText("放弃");
					iv_close.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					
					TextView btn_submit = (TextView) popupview.findViewById(R.id.dialogMiddleBtn);
					btn_submit.setText("取消订单");
					// The dialog closes before the request; the outcome comes back through
					// getWaybillResult.
					btn_submit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							mPresenter.cancelwaybill(waybillBean.getOrderId());
						}
					});
					
					// 必须在show()之前设置宽高
					WindowManager m = getWindowManager();
					Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
					WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
					p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
					// 60% of the display width, for example 648 px on a 1080 px screen.
					p.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6
					dialog.onWindowAttributesChanged(p);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("操作异常");
		}
	}

	//电话拨打
	private String telString;//电话号码
	/**
	 * Asks for confirmation before dialling the shipper's number kept in telString.
	 */
	private void shiperCall() {
		try {
			if (!NetUtils.isNetworkConnected(mContext)){
				CommonToast.showShortToastMessage("亲，网络异常，请稍候访问");
			}else {
				// The check uses the bean's company mobile, while the dial below uses telString,
				// which showWaybill copied from that same field.
				if (waybillBean.getCompanyInfo().getMobile() == null) {
					CommonToast.showShortToastMessage("数据加载失败，暂时无法获取货主电话");
				} else {
					//实例化指定好内容的Dialog
					mContactDialog = new ContactDialog(mContext,"拨打该货主电话", waybillBean.getCompanyInfo().getMobile(),   
							new android.view.View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									mContactDialog.dismiss();
								}
							},
							new android.view.View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									mContactDialog.dismiss();//终止Dialog，以免内存外露
									
									//实例化动态的拨号动作
									Intent intent=new Intent("android.intent.action.CALL",
											Uri.parse("tel:"+telString));
									// ACTION_CALL dials directly, which Android allows only when
									// the app holds the CALL_PHONE permission.
									startActivity(intent);
								}
							});
					//显示对话框
					mContactDialog.show();
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 认证失败弹框
	 */
	private void noticeWindow(String index) {
		// Shows why deal actions are blocked for the given authentication status, with a warning
		// image.
		View popupview = getLayoutInflater().inflate(R.layout.auth_dialog_layout, null, false);  
		final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
		dialog.setContentView(popupview,
					new LayoutParams(LayoutParams.MATCH_PARENT ,
							LayoutParams.WRAP_CONTENT));
		
		ImageView image = (ImageView) popupview.findViewById(R.id.quit);
		image.setBackgroundResource(R.drawable.popup_pic_caution);
		
		TextView btn_submit =(TextView) popupview.findViewById(R.id.btn_submit);
		TextView dialogText = (TextView) popupview.findViewById(R.id.dialogText);
		// "1" says not yet certified and "4" says certification failed; "3" and any other index
		// keep the layout's own text.
		switch (index){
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
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		
		// Width is 70% of the display read through the application context.
		Display d = ((WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
		p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
		dialog.onWindowAttributesChanged(p);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	
	/***********实现地图********************************/
	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The map is set up once and reused; toLocation runs on each call, so every normal resume
		// asks for a new fix.
		if (mMap == null) {
			mMap = mapView.getMap();
			mMap.setOnMarkerClickListener(this);//监听点击
			mMap.moveCamera(CameraUpdateFactory.zoomTo(5));
			mMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f));
			
			setUpMap();
		}
		toLocation();
	}
	
	/**
	 * 地图点击事件和UI的设置
	 */
	private void setUpMap() {
		// The default location button, zoom controls and location layer are all off; positions are
		// drawn as custom markers instead.
		mMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		mMap.getUiSettings().setZoomControlsEnabled(false);//取消放大和缩小的键支持
		mMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		mMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		
		// This activity handles marker taps, info window taps and builds the info window views.
		mMap.setOnMarkerClickListener(this);
		mMap.setOnInfoWindowClickListener(this);
		mMap.setInfoWindowAdapter(this);
	}
	
	/**
	 * 定位自己点
	 */
	private void locationSelf(){
		// Order loading waits for a stored fix; with none, initData is not called from here.
		if(ConvertValue.tempLocation != null){
			initData();
		}
	}
	
	/**
	 * 定位当前地点
	 */
	private void toLocation(){
		//开始定位
		mLocationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 15, this);
        // The request uses the network provider and this activity as listener; onLocationChanged
        // removes the updates after the first good fix.
        mLocationManagerProxy.setGpsEnable(true);
	}
	/**
	 * 添加覆盖物
	 * @param lat 纬度
	 * @param lon 经度
	 */
	private Marker addMarker(double lat , double lon, BitmapDescriptor bdf, AMap aMap){
		// Centre-anchored, non-draggable marker at the given point; the caller keeps the returned
		// marker when it needs it later.
		MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f).
				position(new LatLng(lat, lon)).icon(bdf).draggable(false);
		return aMap.addMarker(markerOption);
	} 
	
	/**
	 * Options for the animated driver marker, built once in addAnimationMarker and then reused
	 * with a new position and snippet.
	 */
	private MarkerOptions markerOption;
	/**
	 * Fits the camera to the pickup and delivery points, doing nothing until both are known.
	 */
	private void showMapFromLatLng(){
		if(startLatLng != null && endLatLng != null){
			// The midpoint is a plain average; for example (30,120) and (32,122) give (31,121).
			LatLng center = new LatLng(
					(startLatLng.latitude+endLatLng.latitude)/2, 
					(startLatLng.longitude+endLatLng.longitude)/2);
			mMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
			LatLngBounds bounds = new LatLngBounds.Builder()
			.include(startLatLng)
			.include(endLatLng).build();
			// The bounds move with 100 px padding follows the centre move and sets the final view.
			mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
		}
	}
	
	/**
	 * Labels the query button with the current city and, when online, requests the order from the
	 * presenter.
	 */
	private void initData() {
		String temp;
		if (!StringUtils.isEmpty(ConvertValue.curreCity)) {
			temp ="  查看从"+ConvertValue.curreCity+"出发货源   ";
			// ConvertValue.OnResume is set only when a city is known; without one the label offers
			// nationwide listings.
			ConvertValue.OnResume = true;
		}else {
			temp = "  查看全国货源   ";
		}
		btn_query.setText(temp);
		
		// Offline, the order panel is hidden and no request is sent.
		if (!NetUtils.isNetworkConnected(mContext)){
			layout_wifi_info.setVisibility(View.VISIBLE);
			null_layout.setVisibility(android.view.View.GONE);
			layout_waibill_current.setVisibility(android.view.View.GONE);
			layout_waybill_current_finish.setVisibility(android.view.View.GONE);
		}else{
			layout_wifi_info.setVisibility(View.GONE);
			mPresenter.showWaybill();
		}
	}
	
	/**
	 * Adds a ten-frame animated marker at the driver's position with the address as snippet.
	 */
	private void addAnimationMarker(LatLng latLng,String snippet){
		// Reuse keeps the frames decoded earlier; only title, snippet and position are replaced.
		if (markerOption!=null) {
			Log.e("markerOption", "!= null");
			markerOption.title("").snippet(snippet);
			markerOption.position(latLng);
			mMap.addMarker(markerOption);
		}else {
			// Frames are decoded only on the first call and cycle with period 5.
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
	}
	
	/**
	 * Places the pickup and delivery pins, then the driver's markers and the dotted track when a
	 * fix exists.
	 */
	private void drawStartAndEndAndRoute(WaybillBean waybillBean) {
		// Coordinates default to 0 and stay 0 when a string is empty or does not parse.
		double startlatitude = 0,startlongitude = 0;
		String startdetail = "";
		
		double endlatitude = 0,endlongitude = 0;
		String enddetail = "";
		
		if (waybillBean != null && waybillBean.getOrderInfo() != null) {
				//起点坐标和起点详细地址
				String startlatitudeStr = waybillBean.getOrderInfo().getSender().getLatitude();
				String startlongitudeStr = waybillBean.getOrderInfo().getSender().getLongitude();
				 // Parse failures are swallowed; the marker below is still placed at 0 when the
				 // string is non-empty.
				 if (!StringUtils.isEmpty(startlatitudeStr)) {
					 try {
						startlatitude = Double.parseDouble(startlatitudeStr); 
					 }catch (Exception e) {}
				}
				 if (!StringUtils.isEmpty(startlongitudeStr)) {
					try {
						startlongitude = Double.parseDouble(startlongitudeStr);
					} catch (Exception e) {}
				}
				 List<String> startareaList = waybillBean.getOrderInfo().getSender().getAreaList();
				 // The address for geocoding joins areas 0 to 2 and the detail address, used only
				 // when the list has more than two entries.
				 if (startareaList!=null&&startareaList.size()>2) {
					 String startareadetail = waybillBean.getOrderInfo().getSender().getDetailAddress();
					 startdetail = startareaList.get(0)+startareaList.get(1)+startareaList.get(2)+startareadetail;
				 }
				 //终点坐标和终点详细地址
				 String endlatitudeStr = waybillBean.getOrderInfo().getReceiver().getLatitude();
				 String endlongitudeStr = waybillBean.getOrderInfo().getReceiver().getLongitude();
				 if (!StringUtils.isEmpty(endlatitudeStr)) {
					try {
						endlatitude = Double.parseDouble(endlatitudeStr);
					} catch (Exception e) {}
				}
				 if (!StringUtils.isEmpty(endlongitudeStr)) {
					try {
						endlongitude = Double.parseDouble(endlongitudeStr);
					} catch (Exception e) {}
				}
				 List<String> endareaList = waybillBean.getOrderInfo().getReceiver().getAreaList();
				 if (endareaList!=null&&endareaList.size()>2) {
					 String endareadetail = waybillBean.getOrderInfo().getReceiver().getDetailAddress();
					 enddetail = endareaList.get(0)+endareaList.get(1)+endareaList.get(2)+endareadetail;
				 }
				
				 
				 
				 // Both coordinate strings present means a direct pin; otherwise the address is
				 // geocoded and the pin comes later in the callback.
				 if (!StringUtils.isEmpty(startlatitudeStr) && !StringUtils.isEmpty(startlongitudeStr)) {
					 startMarker = addMarker(startlatitude, startlongitude, start_marker,mMap);
					 startLatLng = new LatLng(startlatitude, startlongitude);
				 }else{
					 MyStartOrEndGeocodeSearch(startdetail,null,0,1);
				 }
				 
				 //终点：有坐标直接标记，否则按地址解析
				 if (!StringUtils.isEmpty(endlatitudeStr) && !StringUtils.isEmpty(endlongitudeStr)) {
					 endMarker = addMarker(endlatitude, endlongitude, end_marker,mMap);
					 endLatLng = new LatLng(endlatitude, endlongitude);
				 }else{
					 MyStartOrEndGeocodeSearch(enddetail,null,0,2);
				 }
			
			// Without a fix neither driver marker nor track is drawn.
			if (ConvertValue.tempLocation != null) {
				currentLatLng = new LatLng(ConvertValue.tempLocation.getLatitude(),ConvertValue.tempLocation.getLongitude());
				if (mMap!=null) {
					dotMarker = addMarker(ConvertValue.tempLocation.getLatitude(), ConvertValue.tempLocation.getLongitude(), current_driver_marker
							,mMap);
				}
				// The animated marker and the arrow marker both sit at the fix, and the address
				// becomes the arrow's snippet for the info window.
				addAnimationMarker(currentLatLng,ConvertValue.curreAddr);
				dotMarker.setSnippet(ConvertValue.curreAddr);
				
				LocationBean locationBean = new LocationBean();
				locationBean.setLatitude(""+ConvertValue.tempLocation.getLatitude());
				locationBean.setLongitude(""+ConvertValue.tempLocation.getLongitude());
				// The current fix goes first so the dotted track begins at the driver's position.
				List<LocationBean> tempList = new ArrayList<LocationBean>();
				tempList.add(locationBean);
				tempList.addAll(locationList);
				locationList = tempList;
				
				// The track is drawn here only when a fix exists; the geocode callback may draw it
				// again for statuses "3" and "4".
				drawLines(locationList);
			}
		}
	}
	
	/**
	 * Looks up an address asynchronously and places the start pin (startOrEnd 1) or end pin (2)
	 * from the first result.
	 */
	private void MyStartOrEndGeocodeSearch(String addr,String city, int ishasdriver, final int startOrEnd){
		GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			
			@Override
			public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {}
			
			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
				// Code 0 places a pin, 27 shows a network error toast, 32 shows nothing and any
				// other code a generic error.
				if (rCode == 0) {
					if (result != null && result.getGeocodeAddressList() != null
							&& result.getGeocodeAddressList().size() > 0) {
						// Only the first match is used; an empty list or missing point leaves the
						// pin off.
						GeocodeAddress address = result.getGeocodeAddressList().get(0);
						
						if(address != null && address.getLatLonPoint() != null){
							if (startOrEnd == 1) {//起点
								startLatLng = new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude());
								startMarker = addMarker(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude(), start_marker,mMap);
								
								// Statuses "1" and "2" get no track; "3" and "4" redraw it once
								// the start pin exists.
								if ("1".equals(orderStatusId)||"2".equals(orderStatusId)) {
									
								}else if ("3".equals(orderStatusId)) {
									drawLines(locationList);
								}else if ("4".equals(orderStatusId)) {
									drawLines(locationList);
								}
								
								// Each pin calls this, but the camera moves only after both start
								// and end coordinates are known.
								showMapFromLatLng();
							}else if (startOrEnd == 2) {//终点
								endLatLng = new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude());
								endMarker = addMarker(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude(), end_marker,mMap);
								showMapFromLatLng();
							}
						}
					}
				}else if (rCode == 27) {
					showToast("网络错误");
				}else if (rCode == 32) {
					// 32 不提示
				}else {
					showToast("其他错误");
				}
			}
        });
		GeocodeQuery query = new GeocodeQuery(addr, city);
		// The result arrives later through the listener above, so pins placed here can appear
		// after showWaybill has returned.
		geocoderSearch.getFromLocationNameAsyn(query);
	}
	
	/**
	 * 绘制行驶路线
	 */
	private void drawLines(List<LocationBean> locationBeans){
		// A null list draws nothing; an empty list also draws nothing.
		if (locationBeans==null) {
			return;
		}
		int size = locationBeans.size();
		if (size>0) {
			PolylineOptions options = new PolylineOptions();
			options.visible(true);
			// One dotted, geodesic line, 6 px wide, in the font4 color.
			options.width(6);
			options.geodesic(true);
			options.color(getResources().getColor(R.color.font4));
			options.setDottedLine(true);//虚线
			
			for (int i = 0; i < size; i++) {
				LocationBean location = locationBeans.get(i);
				String latitudeStr = location.getLatitude();
				String longitudeStr= location.getLongitude() ;
				
				// Points with an empty latitude or longitude are skipped; strings that do not
				// parse throw out of this method.
				if (!StringUtils.isEmpty(latitudeStr)&&!StringUtils.isEmpty(longitudeStr)) {
					LatLng latLng = new LatLng(Double.valueOf(latitudeStr), Double.valueOf(longitudeStr));
					boolean isSame = false;
					// A point whose bean equals an earlier bean by LocationBean.equals is left
					// out, comparing each entry with all before it.
					for (int j = 0; j < i; j++) {
						if (locationBeans.get(j).equals(location)) {
							isSame = true;break;
						}
					}
					if (!isSame) options.add(latLng);
				}
			}
			// Each call adds a new polyline; only the map clear in showWaybill removes earlier
			// ones.
			mMap.addPolyline(options);
		}
	}
	
	
}
