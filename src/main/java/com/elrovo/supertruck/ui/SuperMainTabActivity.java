/*
 * Runs the logged-in main screen: a three-tab host (goods, followed routes, current waybill) under
 * a custom bottom bar, plus the start-up network work. onCreate records today's date, starts a
 * version check, loads saved credentials and popup flags, and compares the server dictionary
 * version with the local one. If credentials exist it builds the tabs and checks for a running
 * waybill; if not, it sends the user to login. Network callbacks pass work back through two
 * Handlers: one downloads and saves dictionary data and decides when to fetch user details, and
 * the other fetches server messages one second after the tabs are built. One-time popups depend on
 * per-mobile flags in the settings store, mirrored in static ConvertValue fields, while EventBus
 * events drive notice dialogs, tab switches and logout.
 */
package com.elrovo.supertruck.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.AppManager;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.TelephoneCtrler;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.DataAllQuery;
import com.elrovo.supertruck.domain.DataBean;
import com.elrovo.supertruck.domain.DataVersionQuery;
import com.elrovo.supertruck.domain.DictionaryVersion;
import com.elrovo.supertruck.domain.MessageBean;
import com.elrovo.supertruck.domain.MessageQuery;
import com.elrovo.supertruck.domain.QueryVersionBean;
import com.elrovo.supertruck.domain.RedPacketMainBean;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.UserInfoQuery;
import com.elrovo.supertruck.domain.VersionBean;
import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.domain.WaybillQuery;
import com.elrovo.supertruck.eventbus.CommonMessageEvent;
import com.elrovo.supertruck.eventbus.ExitEvent;
import com.elrovo.supertruck.eventbus.MessageNoticeEvent;
import com.elrovo.supertruck.eventbus.SubscribeLoadEvent;
import com.elrovo.supertruck.eventbus.TabUpdateEvent;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.service.LatLngPickerService;
import com.elrovo.supertruck.utils.AssetsDatabaseDao;
import com.elrovo.supertruck.utils.BeanUtils;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.MqttService;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.SingleDialog;
import com.squareup.okhttp.Request;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SuperMainTabActivity extends TabActivity {
    public String action = "com.links.WaybillCount";
    private Dialog downloadDialog = null;
    /**
     * Created only in showDownloadDialog, together with currentPos. The download progress callback
     * writes to both, so it relies on the download-start callback having built the dialog first.
     */
    private ProgressBar mProgress = null;
    private Setting setting;
    private String token;
    private String accountId;
    private TextView currentPos;
    /**
     * Popup flags read in init. first is keyed by the mobile number alone (recommendation popup).
     * two is keyed by mobile plus tempDate, so it resets each calendar day (sign-in popup). three
     * is keyed by mobile plus "2" (shop popup).
     */
    private boolean first = false;
    private boolean two = false;
    private boolean three = false;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private UpdateResponse updateResponse = null;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; dispatchKeyEvent
     * exits only when the next press comes within 2000 ms of it.
     */
    private long exitTime = 0;
    private ProgressDialog dialog = null;
    private SQLiteDatabase db = null;
    private DBUtils mDbUtils = null;
    /**
     * Server dictionary version saved by checkDictionary and written to the local store only in
     * the SAVE_DATA branch, after the three table writes.
     */
    private String pendingDbVersion;
    private Context mContext;
    private ImageView redDot1, redDot2;
    /**
     * Day string in yyyy-MM-dd form, set in onCreate before init so that the daily sign-in flag
     * key can be built from it.
     */
    private String tempDate;
    private String mobile;
    private TabHost mTabHost;
    private RadioButton buttonTotal;
    private RadioButton buttonOrder;
    private RadioButton buttonRoute;
    private ImageView home_dock_button;
    private int contentId = R.id.tab_content;
    private int mapId = R.id.fl_map;


    /**
     * The order of steps matters. tempDate must exist before init builds the per-day key, and init
     * must load token and accountId before the login test. loginVersion and checkDictionary are
     * asynchronous and are started whether or not the user is logged in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.super_main_tab_layout);
        AppManager.getAppManager().addActivity(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        tempDate = sdf.format(date);
        loginVersion();
        init();
        checkDictionary();
        // Both the token and the account id must be non-empty. initView runs only on this path,
        // and it assigns mTabHost and the buttons that update() and the event handlers use.
        if (!StringUtils.isEmpty(token) && !StringUtils.isEmpty(accountId)) {
            AppConfig.TOKEN = token;
            AppConfig.ACCOUNTID = accountId;
            initView();
            getLoadWeybill();
        } else {
            // No saved session: open the login screen and finish this activity so that Back does
            // not return to it.
            Intent mIntent = new Intent(this, LoginActivity_V2.class);
            startActivity(mIntent);
            finish();
        }

    }

    /**
     * Loads session and popup state from the "userInfo" settings store, prepares the database
     * handles and the progress dialog used by the dictionary sync, and registers for EventBus
     * events. It must run before any handler or callback that reads setting, mContext or dialog.
     */
    private void init() {
        mContext = this;
        mDbUtils = new DBUtils(mContext);
        db = AssetsDatabaseDao.getDb();
        dialog = new ProgressDialog(mContext);
        dialog.setTitle("加载数据");
        dialog.setMessage("请稍后...");
        setting = new Setting(this, "userInfo");
        token = setting.loadString("token");
        accountId = setting.loadString("accountId");
        mobile = setting.loadString("mobile");
        // For a mobile value M, the three flags read the keys M, M plus the date string, and M
        // followed by "2".
        first = setting.loadBoolean(mobile);
        two = setting.loadBoolean(mobile + tempDate);
        three = setting.loadBoolean(mobile + "2");
        // Reads the same key as first, so ConvertValue.isShow starts equal to first.
        ConvertValue.isShow = setting.loadBoolean(mobile);
        // The static sign flag is cleared only when today's flag is false. If it is true,
        // ConvertValue.isSignShow keeps whatever value it already held.
        if (two == false) {
            ConvertValue.isSignShow = false;
        }
        ConvertValue.isShopShow = three;
        // Needed for the onEventMainThread methods below. onDestroy unregisters.
        EventBusManager.register(this);
        StatService.setAppChannel(this, "Baidu Market", true);

        // Analytics setup: a reporting channel, a session timeout of 30, and logs sent with no
        // delay.
        StatService.setSessionTimeOut(30);
        StatService.setOn(this, 1);

        StatService.setLogSenderDelayed(0);
    }

    /**
     * 检查字典版本号
     */
    private void checkDictionary() {
        final AppConfig config = new AppConfig();
        try {
            // Asks the server for its dictionary version without a token. Network errors are
            // ignored, so the local tables stay as they are until the next launch.
            OkHttpClientManager.postTNoToken(config.HTTP + "/v011/baseinfo/version", null,
                    new OkHttpClientManager.ResultCallback<DataVersionQuery>() {

                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(DataVersionQuery queryResult) {
                            if (queryResult != null) {
                                try {

                                    if (queryResult.getStatus().equals("success")) {
                                        DictionaryVersion dictionaryVersion = queryResult.getResult();
                                        if (dictionaryVersion != null) {
                                            String version = dictionaryVersion.getVersion();
                                            if (!StringUtils.isEmpty(version)) {
                                                String preVersion = AssetsDatabaseDao.getDbVersion();
                                                // A download starts only when a local version exists
                                                // and differs from the server's. For example, local
                                                // "3" and server "4" lead to DOWNLOAD_DATA. Local
                                                // "4" with server "4", or an empty local version,
                                                // goes straight to the popup logic.
                                                if (!StringUtils.isEmpty(preVersion) && !version.equals(preVersion)) {
                                                    // The new version is stored only after the
                                                    // downloaded data has been saved.
                                                    pendingDbVersion = version;
                                                    // Sending the request to handler starts the download
                                                    // from the main thread, where handler was created.
                                                    handler.sendEmptyMessage(DOWNLOAD_DATA);
                                                } else {
                                                    // The recommendation popup comes first if it has
                                                    // never been shown for this mobile. Otherwise user
                                                    // details are fetched only while today's sign-in
                                                    // popup is still unshown.
                                                    if (first == false && ConvertValue.isShow == false) {
                                                        initRecomPop();
                                                    } else {
                                                        if (two == false && ConvertValue.isSignShow == false) {
                                                            getUserDetail();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // A failure status shows the sync-failed toast only when
                                        // the server sends a non-empty fail message.
                                        String failMessage = queryResult.getFailMessage();
                                        if (!StringUtils.isEmpty(failMessage)) {
                                            handler.sendEmptyMessage(DOWNLOAD_DATA_FAILURE);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Each tab hosts a whole activity started by intent, and the tag strings given here are the
     * ones update() selects by. The indicators are empty because the RadioButtons below act as the
     * visible tab bar.
     */
    private void initView() {
        //创建TabHost  
        mTabHost = getTabHost();
        Intent intent = new Intent();
        intent.setClass(this, SuperMainActivity.class);
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec("SuperMainActivity").setIndicator("").setContent(intent);
        //添加tab  
        mTabHost.addTab(tabSpec);
        Intent intent2 = new Intent();
        intent2.setClass(this, SuperSubscribeActivity.class);
        tabSpec = mTabHost.newTabSpec("SuperSubscribeActivity").setIndicator("").setContent(intent2);
        mTabHost.addTab(tabSpec);

        Intent intent4 = new Intent();
        intent4.setClass(this, CurrentWayBillActivity.class);
        tabSpec = mTabHost.newTabSpec("CurrentWayBillActivity").setIndicator("").setContent(intent4);
        mTabHost.addTab(tabSpec);

        // Starts on the goods tab. update(0) below repeats this and applies the button styling.
        mTabHost.setCurrentTabByTag("SuperMainActivity");

        home_dock_button = (ImageView) findViewById(R.id.home_dock_button);
        buttonTotal = (RadioButton) findViewById(R.id.total_goods_rb);
        buttonRoute = (RadioButton) findViewById(R.id.attented_route_rb);
        buttonOrder = (RadioButton) findViewById(R.id.current_order_rb);

        /**
         * 计算路线红点距离左距离
         */
        redDot1 = (ImageView) findViewById(R.id.reddot_route_iv);
        // The red dot is a square whose side is the font10 dimension, placed just below the top by
        // font20 and anchored to the right of the route button.
        int width = getResources().getDimensionPixelSize(R.dimen.font10);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.attented_route_rb);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.font20);
        // The route button is one third of the screen wide and centred, so subtracting a sixth of
        // the screen width moves the dot from the button's right edge back to its middle, then
        // font8 shifts it right. On a 1080 px screen the button is 360 px wide and the margin is
        // font8 minus 180 px.
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.font8) - CommonUtils.getScreenWidth(SuperMainTabActivity.this) / 6;
        redDot1.setLayoutParams(params);
        redDot2 = (ImageView) findViewById(R.id.reddot_iv);
        /**
         * 路线按钮占屏幕宽度的三分之一，居中贴底
         */
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(CommonUtils.getScreenWidth(SuperMainTabActivity.this) / 3,
                getResources().getDimensionPixelSize(R.dimen.font80));
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonRoute.setLayoutParams(params2);
        buttonTotal.setOnClickListener(clickListener);
        buttonOrder.setOnClickListener(clickListener);
        buttonRoute.setOnClickListener(clickListener);
        initViewPager();
        // The MQTT service is started only if the network is up at this moment. onDestroy and
        // sysExit stop it.
        if (NetUtils.isNetworkConnected(mContext)) {
            MqttService.actionStart(this);
        }
        // One second after the tabs are built, mHandler fetches the message list. The message code
        // is not checked there.
        mHandler.sendEmptyMessageDelayed(1, 1000);
        // Auto-popup is off, so the listener below decides how an available update is shown.
        // Updates are checked on any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    // When an update is available, the response is kept for later use by
                    // initVersion. The server then decides whether the current version is still
                    // supported, which chooses between a forced update screen and the normal
                    // dialog.
                    case 0: // has update
                        updateResponse = updateInfo;
                        initVersion();
                        break;
                    default:

                        break;
                }
            }
        });
        UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
            @Override
            public void OnDownloadStart() {
                // Builds the dialog that owns mProgress and currentPos before any progress
                // callback arrives.
                showDownloadDialog();
                Toast.makeText(mContext, "开始下载", Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void OnDownloadUpdate(int progress) {
                mProgress.setProgress(progress);
                currentPos.setText("当前进度 ： " + progress + "%");
            }

            @Override
            public void OnDownloadEnd(int result, String file) {
                Toast.makeText(mContext, "下载完成", Toast.LENGTH_SHORT)
                        .show();
                downloadDialog.dismiss();
            }
        });
        // Starts the update check; the result comes back through the listener set above.
        UmengUpdateAgent.update(SuperMainTabActivity.this);
        System.gc();

    }


    /**
     * Every message triggers getMessageData, whatever its code.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            getMessageData();

        }
    };

    /**
     * 接收下载字典表信息
     */
    private final static int DOWNLOAD_DATA = 0x475;
    private final static int SAVE_DATA = 0x5FA;
    private final static int DOWNLOAD_DATA_FAILURE = 0x59B;
    /**
     * Dictionary sync runs in two steps. DOWNLOAD_DATA fetches the full data set, and a successful
     * result is posted back as SAVE_DATA, which writes the tables and then the version. Code 1
     * re-checks user details based on the saved authentication status, and DOWNLOAD_DATA_FAILURE
     * shows a toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DOWNLOAD_DATA) {
                // The progress dialog is dismissed in the SAVE_DATA branch, or as soon as the
                // download fails.
                dialog.show();
                final AppConfig config = new AppConfig();
                // Fetches the full dictionary without a token, using the same base address as the
                // version check.
                String url = config.HTTP + "/v011/baseinfo/get";
                OkHttpClientManager.postTNoToken(url, null,
                        new OkHttpClientManager.ResultCallback<DataAllQuery>() {

                            @Override
                            public void onError(Request request, Exception e) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onResponse(DataAllQuery queryResult) {
                                if (queryResult == null) {
                                    dialog.dismiss();
                                } else {
                                    try {
                                        String status = queryResult.getStatus();
                                        if (!StringUtils.isEmpty(status) && (status.equals("success"))) {
                                            DataBean dataBean = queryResult.getResult();
                                            // The result is passed on as SAVE_DATA, so the
                                            // database writes run on the handler's thread instead
                                            // of inside the network callback.
                                            Message msg = handler.obtainMessage();
                                            msg.what = SAVE_DATA;
                                            msg.obj = dataBean;
                                            handler.sendMessage(msg);
                                        } else {
                                            // When the server reports failure, the stored version
                                            // is left unchanged, so the next launch sees the
                                            // mismatch again and retries.
                                            dialog.dismiss();
                                            String errorMsg = queryResult.getFailMessage();
                                            if (!StringUtils.isEmpty(errorMsg)) {
                                                Log.e("error", queryResult.getFailMessage());
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

            } else if (msg.what == SAVE_DATA) {
                DataBean dataBean = (DataBean) msg.obj;
                if (dataBean != null) {
                    // Regions, truck lengths and truck types are written to the shared asset
                    // database in that order, and the version is written last.
                    AssetsDatabaseDao.insertDistrictData(db, dataBean.getRegion());

                    AssetsDatabaseDao.saveTruckLengthData(db, dataBean.getTruckLength());

                    AssetsDatabaseDao.saveTruckTypeData(db, dataBean.getTruckType());
                    AssetsDatabaseDao.updateDbVersion(pendingDbVersion);

                    if (dialog != null) {
                        dialog.dismiss();
                        // User details are fetched only after a successful save. Here the popup
                        // decision is left to getUserDetail instead of the flag checks used in
                        // checkDictionary.
                        getUserDetail();
                    }
                } else {
                    dialog.dismiss();
                }
            } else if (msg.what == 1) {
                try {
                    // If the saved authentication status is not "2", user details are always
                    // re-fetched. If it is "2", they are fetched only while today's sign-in popup
                    // has not been shown.
                    if (!setting.loadString("authstatus").equals("2")) {
                        getUserDetail();
                    } else {
                        if (two == false && ConvertValue.isSignShow == false) {
                            getUserDetail();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if (msg.what == DOWNLOAD_DATA_FAILURE) {
                // Tells the user that the sync failed and will run again automatically the next
                // time the app is opened.
                Toast.makeText(mContext, "同步数据失败,重新打开app将再次自动同步数据", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Only selects the goods tab and applies its button styles.
     */
    private void initViewPager() {
        update(0);
    }

    /**
     * Intercepts Back presses on key down. Take a first press at 10000 ms with exitTime 0: the gap
     * is over 2000, so the hint shows and exitTime becomes 10000. A press at 11500 (gap 1500)
     * finishes this activity and every activity tracked by AppManager. A press at 13000 (gap 3000)
     * only shows the hint again.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        "再按一次退出程序", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                AppManager.getAppManager().finishAllActivity();
            }
            flag = true;
        } else {
            // All other keys, and Back on key up, go through normal dispatch.
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    /**
     * @param position 0=货源 1=关注路线 2=当前运单
     */
    public void update(int position) {
        // Each branch switches the hosted activity by tag and restyles all three buttons. The
        // selected one gets orange #ff7f01 text and its "click" icon, the others grey #787878 text
        // and "normal" icons. Route text is always white, and the dock image uses its "click"
        // state only for position 1. Any other position changes nothing.
        if (position == 0) {
            mTabHost.setCurrentTabByTag("SuperMainActivity");
            buttonTotal.setTextColor(Color.parseColor("#ff7f01"));
            Drawable topDrawable = getResources().getDrawable(R.drawable.home_icon_goods_click);
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // to its intrinsic size first; without this the icon would not show.
            topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
            buttonTotal.setCompoundDrawables(null, topDrawable, null, null);

            buttonRoute.setTextColor(Color.parseColor("#FFFFFF"));
            Drawable topDrawable1 = getResources().getDrawable(R.drawable.home_icon_attention_normal);
            topDrawable1.setBounds(0, 0, topDrawable1.getIntrinsicWidth(), topDrawable1.getIntrinsicHeight());
            buttonRoute.setCompoundDrawables(null, topDrawable1, null, null);

            buttonOrder.setTextColor(Color.parseColor("#787878"));
            Drawable topDrawable2 = getResources().getDrawable(R.drawable.home_icon_order_normal);
            topDrawable2.setBounds(0, 0, topDrawable2.getIntrinsicWidth(), topDrawable2.getIntrinsicHeight());
            buttonOrder.setCompoundDrawables(null, topDrawable2, null, null);

            home_dock_button.setImageResource(R.drawable.home_dock_button_normal);


        } else if (position == 1) {
            mTabHost.setCurrentTabByTag("SuperSubscribeActivity");
            buttonTotal.setTextColor(Color.parseColor("#787878"));
            Drawable topDrawable = getResources().getDrawable(R.drawable.home_icon_goods_normal);
            topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
            buttonTotal.setCompoundDrawables(null, topDrawable, null, null);

            buttonRoute.setTextColor(Color.parseColor("#FFFFFF"));
            Drawable topDrawable1 = getResources().getDrawable(R.drawable.home_icon_attention_click);
            topDrawable1.setBounds(0, 0, topDrawable1.getIntrinsicWidth(), topDrawable1.getIntrinsicHeight());
            buttonRoute.setCompoundDrawables(null, topDrawable1, null, null);

            buttonOrder.setTextColor(Color.parseColor("#787878"));
            Drawable topDrawable2 = getResources().getDrawable(R.drawable.home_icon_order_normal);
            topDrawable2.setBounds(0, 0, topDrawable2.getIntrinsicWidth(), topDrawable2.getIntrinsicHeight());
            buttonOrder.setCompoundDrawables(null, topDrawable2, null, null);

            home_dock_button.setImageResource(R.drawable.home_dock_button_click);
        } else if (position == 2) {
            mTabHost.setCurrentTabByTag("CurrentWayBillActivity");
            buttonTotal.setTextColor(Color.parseColor("#787878"));
            Drawable topDrawable = getResources().getDrawable(R.drawable.home_icon_goods_normal);
            topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
            buttonTotal.setCompoundDrawables(null, topDrawable, null, null);
            // The gravity is set only in this branch and stays on the goods button after the user
            // switches away.
            buttonTotal.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            buttonRoute.setTextColor(Color.parseColor("#FFFFFF"));
            Drawable topDrawable1 = getResources().getDrawable(R.drawable.home_icon_attention_normal);
            topDrawable1.setBounds(0, 0, topDrawable1.getIntrinsicWidth(), topDrawable1.getIntrinsicHeight());
            buttonRoute.setCompoundDrawables(null, topDrawable1, null, null);

            buttonOrder.setTextColor(Color.parseColor("#ff7f01"));
            Drawable topDrawable2 = getResources().getDrawable(R.drawable.home_icon_order_click);
            topDrawable2.setBounds(0, 0, topDrawable2.getIntrinsicWidth(), topDrawable2.getIntrinsicHeight());
            buttonOrder.setCompoundDrawables(null, topDrawable2, null, null);
            home_dock_button.setImageResource(R.drawable.home_dock_button_normal);
        }

    }

    /**
     * Every tab button hides both red dots and sets AppConfig.TABINDEX, which counts from "1"
     * while update() counts from 0. Only the goods button also posts TabUpdateEvent and clears the
     * two ConvertValue resume flags.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            switch (id) {
                case R.id.total_goods_rb:
                    update(0);
                    EventBusManager.post(new TabUpdateEvent());
                    redDot2.setVisibility(View.GONE);
                    redDot1.setVisibility(View.GONE);
                    AppConfig.TABINDEX = "1";
                    ConvertValue.OnResume = false;
                    ConvertValue.OnResume_Waybill = false;
                    break;
                case R.id.attented_route_rb:
                    update(1);
                    redDot1.setVisibility(View.GONE);
                    redDot2.setVisibility(View.GONE);
                    AppConfig.TABINDEX = "2";
                    break;
                case R.id.current_order_rb:
                    update(2);
                    redDot2.setVisibility(View.GONE);
                    redDot1.setVisibility(View.GONE);
                    AppConfig.TABINDEX = "3";
                    break;
                default:
                    update(0);
                    break;
            }

        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // "newbill" is a one-shot flag. When it is set, the waybill tab is shown and the flag is
        // cleared at once, so this happens on a single resume only.
        boolean billstatus = setting.loadBoolean("newbill");
        if (billstatus) {
            update(2);
            setting.saveBoolean("newbill", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration done in init and stops the MQTT service started in
        // initView. This also runs after the login redirect, because init has already registered
        // by then.
        EventBusManager.unregister(this);
        MqttService.actionStop(this);
        // Drops pending dictionary and message-fetch messages so they cannot run after the activity
        // is gone, and releases the static update listeners that hold it.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        UmengUpdateAgent.setUpdateListener(null);
        UmengUpdateAgent.setDownloadListener(null);

    }


    /**
     * Builds the progress dialog from the version_update layout and keeps the progress bar and
     * text view as fields for the download callbacks. In this code the cancel button only
     * dismisses the dialog.
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件版本更新");

        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.version_update, null, false);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        Button cancel = (Button) v.findViewById(R.id.cancel);
        currentPos = (TextView) v.findViewById(R.id.currentPos);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                downloadDialog.dismiss();

            }
        });
        builder.setView(v);
        downloadDialog = builder.create();
        downloadDialog.show();
    }

    /**
     * A single field is shared by the push-notice dialog and the type-6 message dialogs. A newer
     * dialog replaces the reference, and each dialog's button only dismisses the one the field
     * points to at that moment.
     */
    SingleDialog mDialog;

    /**
     * 接收消息通知并弹窗提示
     *
     * @param messageEvent
     */
    public void onEventMainThread(CommonMessageEvent messageEvent) {
        try {
            mDialog = new SingleDialog(mContext, "提示", messageEvent.getmMesssageBean()
                    .getMessageTitle(), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mDialog != null) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }

                }
            });
            mDialog.show();
            // After the dialog is shown, the message id is reported as read in a one-item list.
            List<String> listMsg = new ArrayList<String>();
            listMsg.add(messageEvent.getmMesssageBean().getMessageId());
            WaybillParam mParam = new WaybillParam();
            mParam.setMessageIdList(listMsg);
            TelephoneCtrler.getInstance(mContext).ReadMSG(mContext, mParam);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * The flag is saved before the popup starts, so it shows at most once per mobile. isShow is
     * set as well, so later checks in this run see it too.
     */
    private void initRecomPop() {
        setting.saveBoolean(mobile, true);
        ConvertValue.isShow = true;
        Intent alertIntent = new Intent(mContext, AlertRecomActivity.class);
        alertIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(alertIntent);
    }

    private void initSignPop() {
        // The key includes today's date, so the sign-in popup can show again on a later day.
        setting.saveBoolean(mobile + tempDate, true);
        ConvertValue.isSignShow = true;
        Intent alertIntent = new Intent(mContext, AlertSignActivity.class);
        alertIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(alertIntent);
    }

    private void initShopPop() {
        // Writes the key that init reads into three, and sets the static shop flag along with it.
        setting.saveBoolean(mobile + "2", true);
        ConvertValue.isShopShow = true;
        Intent alertIntent = new Intent(mContext, AlertShopActivity.class);
        alertIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(alertIntent);
    }


    /**
     * 获取消息列表
     */
    private void getMessageData() {
        try {
            List<String> list = new ArrayList<String>();
            list.add("2");
            list.add("3");
            list.add("4");
            list.add("5");
            list.add("6");
            list.add("7");
            list.add("8");
            list.add("9");
            WaybillParam mParam = new WaybillParam();
            // Requests messages with status "2" and types "2" to "9". Only types "5" and "6" lead
            // to an action below.
            mParam.setStatus("2");
            mParam.setMessageTypeList(list);
            final AppConfig config = new AppConfig();
            OkHttpClientManager.postTAndToken(config.HTTP + config.MESSAGE, mParam,
                    new OkHttpClientManager.ResultCallback<String>() {

                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String responseString) {
                            try {
                                MessageQuery queryResult = JSON.parseObject(responseString, MessageQuery.class);
                                if (queryResult.getStatus().equals("success")) {
                                    List<MessageBean> datas = queryResult.getResult().getList();
                                    if (datas != null && datas.size() > 0) {
                                        for (int i = 0; i < datas.size(); i++) {
                                            MessageBean bean = datas.get(i);
                                            if (bean.getMessageType().equals("5") || bean.getMessageType().equals("6") || bean.getMessageType().equals("7")) {
                                                if (bean.getMessageType().equals("6")) {
                                                    // Each type-6 message shows its own notice dialog
                                                    // and is reported as read at once. If there are
                                                    // several, their dialogs stack, and mDialog keeps
                                                    // only the last one.
                                                    mDialog = new SingleDialog(mContext, "提示", bean
                                                            .getMessage(), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View arg0) {
                                                            if (mDialog != null) {
                                                                if (mDialog.isShowing()) {
                                                                    mDialog.dismiss();
                                                                    mDialog = null;
                                                                }
                                                            }

                                                        }
                                                    });
                                                    mDialog.show();
                                                    List<String> listMsg = new ArrayList<String>();
                                                    listMsg.add(bean.getMessageId());
                                                    WaybillParam mParam = new WaybillParam();
                                                    mParam.setMessageIdList(listMsg);
                                                    TelephoneCtrler.getInstance(mContext).ReadMSG(mContext, mParam);
                                                } else if (bean.getMessageType().equals("5")) {
                                                    RedPacketMainBean redbean = new RedPacketMainBean();
                                                    redbean.setRedPacketId(bean.getRedPacketId());
                                                    redbean.setRedPacketTitle(bean.getRedPacketTitle());
                                                    redbean.setRedPacketAmount(bean.getRedPacketAmount());
                                                    // A red packet that is already recorded locally
                                                    // returns from the whole callback, so any later
                                                    // messages in the same list are not handled in this
                                                    // pass.
                                                    if (mDbUtils.getRedPacketCount(redbean) != 0) {
                                                        return;
                                                    } else {
                                                        // A new red packet opens the reward screen in a new
                                                        // task, carrying its amount, packet id, message id
                                                        // and title.
                                                        Intent alertIntent = new Intent(mContext, AlertRewardActivity.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("redPacketAmount", bean.getRedPacketAmount());
                                                        bundle.putString("redPacketId", bean.getRedPacketId());
                                                        bundle.putString("messageId", bean.getMessageId());
                                                        bundle.putString("redPacketTitle", bean.getRedPacketTitle());
                                                        alertIntent.putExtras(bundle);
                                                        alertIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                                        alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        mContext.startActivity(alertIntent);
                                                    }
                                                }
                                            }
                                        }

                                    }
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
     * Sends the version string from the app's resources. An isSupport value of "0" opens the
     * forced update screen; any other value shows the standard update dialog. Both use the
     * response saved by the update listener.
     */
    private void initVersion() {
        try {
            final AppConfig config = new AppConfig();
            final BaseParam baseParam = new BaseParam();
            baseParam.setVersion(getString(R.string.versionnum));
            OkHttpClientManager.postTAndToken(config.HTTP + "/v011/version/check", baseParam,
                    new OkHttpClientManager.ResultCallback<String>() {

                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String responseString) {
                            try {
                                QueryVersionBean queryResult = JSON.parseObject(responseString, QueryVersionBean.class);
                                if (queryResult.getStatus().equals("success")) {
                                    VersionBean datas = queryResult.getResult();
                                    if (datas != null) {
                                        if ("0".equals(datas.getIsSupport())) {
                                            UpdateVersionActivity.launch(mContext, updateResponse);
                                        } else {
                                            UmengUpdateAgent.showUpdateDialog(mContext, updateResponse);
                                        }
                                    }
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
     * Saves the invite code and authentication status. The status is later read by handler's
     * code-1 branch.
     */
    private void getUserDetail() {
        try {
            final AppConfig config = new AppConfig();
            OkHttpClientManager.postTAndToken(config.HTTP + config.USERDETAIL, null,
                    new OkHttpClientManager.ResultCallback<String>() {

                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String responseString) {
                            try {
                                UserInfoQuery queryResult = JSON.parseObject(responseString, UserInfoQuery.class);
                                if (queryResult.getStatus().equals("success")) {
                                    UserInfoBean datas = queryResult.getResult();
                                    if (datas != null) {
                                        AppConfig.INVITATION_CODE = datas.getInviteCode();
                                        setting.saveString("authstatus", datas.getAuthenticateStatus());
                                        AppConfig.INVITATION_CODE = datas.getInviteCode();
                                        // The recommendation popup needs both local flags unset
                                        // and the server's showInviteCodePop to be "1".
                                        if (first == false && ConvertValue.isShow == false && datas.getShowInviteCodePop().equals("1")) {
                                            initRecomPop();
                                        } else {
                                            // The sign-in popup needs today's flags unset and the
                                            // server's showInviteCodePop, canSignIn and
                                            // showSignInPop all set to "1". The recommendation
                                            // popup takes priority whenever it qualifies.
                                            if (two == false && datas.getShowInviteCodePop().equals("1") && ConvertValue.isSignShow == false && datas.getCanSignIn().equals("1") && datas.getShowSignInPop().equals("1")) {
                                                initSignPop();
                                            }
                                        }
                                    }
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

    public void onEventMainThread(ExitEvent event) {
        sysExit();
    }

    /**
     * Clears the saved password, token and account id and the static token, stops MQTT and the
     * location service, then opens the login screen and finishes. The mobile number and popup
     * flags are kept, so popup history survives a new login.
     */
    public void sysExit() {
        MqttService.actionStop(mContext);
        setting.saveString("password", "");
        setting.saveString("token", "");
        setting.saveString("accountId", "");
        AppConfig.TOKEN = "";
        Intent intent = new Intent(mContext, LatLngPickerService.class);
        stopService(intent);
        Intent mIntent = new Intent(mContext,
                LoginActivity_V2.class);
        startActivity(mIntent);
        finish();
    }

    public void onEventMainThread(MessageNoticeEvent event) {
        // Type "2" is ignored. "7" shows the route red dot and asks the subscribe tab to reload.
        // "00" switches to the goods tab like a tap but leaves the resume flags alone. "03"
        // switches to the current-waybill tab.
        if (!event.getmMesssageBean().getMessageType().equals("2")) {
            if (event.getmMesssageBean().getMessageType().equals("7")) {
                redDot1.setVisibility(View.VISIBLE);
                EventBusManager.post(new SubscribeLoadEvent(null));
            } else if (event.getmMesssageBean().getMessageType().equals("00")) {
                update(0);
                EventBusManager.post(new TabUpdateEvent());
                redDot2.setVisibility(View.GONE);
                redDot1.setVisibility(View.GONE);
                AppConfig.TABINDEX = "1";
            } else if (event.getmMesssageBean().getMessageType().equals("03")) {
                update(2);
                redDot2.setVisibility(View.GONE);
                redDot1.setVisibility(View.GONE);
                AppConfig.TABINDEX = "3";
            }
        }
    }

    /**
     * Runs first in onCreate. Any response whose status is not "success" logs the user out through
     * sysExit, while network errors and parse failures leave the session in place.
     */
    private void loginVersion() {
        try {
            final AppConfig config = new AppConfig();
            final BaseParam baseParam = new BaseParam();
            baseParam.setVersion(getString(R.string.versionnum));
            OkHttpClientManager.postTAndToken(config.HTTP + config.VERSION_V2, baseParam,
                    new OkHttpClientManager.ResultCallback<String>() {

                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String responseString) {
                            try {
                                QueryVersionBean queryResult = JSON.parseObject(responseString, QueryVersionBean.class);
                                if (!queryResult.getStatus().equals("success")) {
                                    sysExit();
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
     * Posts an empty body and records in the "isrun" setting whether a waybill is in progress.
     */
    private void getLoadWeybill() {
        try {
            final AppConfig config = new AppConfig();
            String str = config.HTTP + config.WAYBILL;
            OkHttpClientManager.postJosnAsyn(str, "", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String responseString) {
                    try {
                        WaybillQuery queryResult = JSON.parseObject(responseString, WaybillQuery.class);
                        if (queryResult != null) {
                            if (queryResult.getStatus().equals("success")) {
                                WaybillBean datas = queryResult.getResult();
                                // When BeanUtils.checkFieldValueNull returns true for the result,
                                // isrun is "0". Otherwise an order status id of "4" gives "0" and
                                // any other id gives "1", so "2" gives "1".
                                if (BeanUtils.checkFieldValueNull(datas)) {
                                    setting.saveString("isrun", "0");
                                } else {
                                    if (datas.getOrderStatusId().equals("4")) {
                                        setting.saveString("isrun", "0");
                                    } else {
                                        setting.saveString("isrun", "1");
                                    }
                                }
                            } else {
                                // Fail codes "1000" and "1001" call CommonUtils.exit(); any other
                                // failure code marks no waybill as running.
                                if (queryResult.getFailCode().equals("1000") || queryResult.getFailCode().equals("1001")) {
                                    CommonUtils.exit();
                                } else {
                                    setting.saveString("isrun", "0");
                                }
                            }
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
