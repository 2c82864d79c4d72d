/*
 * Runs the three-tab home screen: goods, subscribed routes and current waybill. Each tab switch
 * puts one fragment into one of two frames and restyles the tab buttons. On creation it checks the
 * app version with the server, loads the saved login from the "userInfo" settings and compares the
 * local dictionary version with the server's. When logged in, it also starts messaging, fetches
 * pending messages after a delay and records whether a waybill is running. The dictionary download
 * is handed through a main-thread Handler so the data is saved before its version is recorded.
 * Recommendation, sign-in and shop popups are gated by per-mobile boolean keys in settings plus
 * static ConvertValue flags, and EventBus events can switch tabs, show notices or log the user
 * out.
 */
package com.elrovo.supertruck.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.elrovo.supertruck.ui.fragment.SuperMainFragment;
import com.elrovo.supertruck.ui.fragment.SuperSubscribeFragment;
import com.elrovo.supertruck.ui.fragment.WayBillFragment_V3;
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

// 主页tab

public class MainTabActivity extends FragmentActivity {
    private Context mContext;
    /**
     * Today's date as yyyy-MM-dd, set in onCreate before init() reads it. It is appended to the
     * mobile number to form the sign-in popup key, so that key changes every calendar day.
     */
    private String tempDate;
    public String action                        = "com.links.WaybillCount";
    private FrameLayout tabContent;
    private FrameLayout flMap;
    private RadioButton buttonTotal;
    private RadioButton buttonRoute;
    private RadioButton buttonOrder;
    private ImageView redDot1;
    private ImageView redDot2;
    /**
     * Settings store named "userInfo", created in init(). It holds the token, account id, mobile
     * number, the popup flags, "authstatus", "newbill", "isrun" and the blanked password.
     */
    private Setting setting;
    private String token;
    private String accountId;
    private String mobile;
    /**
     * Built by showDownloadDialog when an update download starts; OnDownloadEnd and the dialog's
     * cancel button dismiss it.
     */
    private Dialog downloadDialog               = null;
    private ProgressBar mProgress               = null;
    /**
     * True once the recommendation popup was shown for this mobile number; it is stored under a
     * key equal to the number itself.
     */
    private boolean first                       = false;
    /**
     * True once the sign-in popup was shown today for this mobile number. Its key is the number
     * plus tempDate, so it reads false again on a new day.
     */
    private boolean two                         = false;
    /**
     * Shop popup flag stored under the mobile number plus "2"; here it is only copied into
     * ConvertValue.isShopShow.
     */
    private boolean three                       = false;
    /**
     * Message codes for handler. They differ from 1, which handler treats as a separate
     * user-detail refresh.
     */
    private static final int DOWNLOAD_DATA      = 1141;
    private static final int SAVE_DATA          = 1530;
    private static final int DOWNLOAD_DATA_FAILURE = 1435;
    /**
     * Holds the tab fragments in order 0 goods, 1 routes, 2 waybill. update(tabId) indexes it
     * directly, so this order must match the tab numbers.
     */
    private ArrayList<Fragment> fragmentList;
    private Fragment currentFragment;
    private Fragment routeFragment;
    private Fragment totalFragment;
    private UpdateResponse updateResponse       = null;
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime                       = 0;
    /**
     * Progress dialog for the dictionary sync. It is shown on DOWNLOAD_DATA and dismissed on
     * SAVE_DATA or DOWNLOAD_DATA_FAILURE.
     */
    private ProgressDialog dialog               = null;
    private SQLiteDatabase db                   = null;
    private DBUtils mDbUtils                    = null;
    /**
     * Goods and route fragments go into tab_content, the waybill fragment into fl_map. update
     * toggles which of the two frames is visible.
     */
    private int contentId = R.id.tab_content;
    private int mapId = R.id.fl_map;
    private TextView currentPos ;
    /**
     * Maps each tab button to an update index and stores AppConfig.TABINDEX one higher: goods is
     * index 0 with "1", routes 1 with "2", waybill 2 with "3". Any tab click hides both red dots.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.total_goods_rb:
                    update(0);
                    // Only the goods tab posts TabUpdateEvent and clears the two ConvertValue
                    // resume flags.
                    EventBusManager.post(new TabUpdateEvent());
                    redDot2.setVisibility(View.GONE);
                    redDot1.setVisibility(View.GONE);
                    AppConfig.TABINDEX = "1";
                    ConvertValue.OnResume = false;
                    ConvertValue.OnResume_Waybill = false;
                    break;
                case R.id.current_order_rb:
                    update(2);
                    redDot2.setVisibility(View.GONE);
                    redDot1.setVisibility(View.GONE);
                    AppConfig.TABINDEX = "3";
                    break;
                case R.id.attented_route_rb:
                    update(1);
                    redDot1.setVisibility(View.GONE);
                    redDot2.setVisibility(View.GONE);
                    AppConfig.TABINDEX = "2";
                    break;
                default:
                    update(0);
                    break;
            }
        }
    };
    /**
     * Ignores the message code and fetches pending messages. initView posts to it once with a
     * one-second delay.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getMessageData();
        }
    };
    SingleDialog mDialog;

    /**
     * Created on the main thread, so handleMessage runs there whichever thread a network callback
     * posts from. It drives the dictionary download-then-save chain, a user-detail refresh and the
     * sync failure toast.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == DOWNLOAD_DATA) {
                // The server's dictionary version, carried along so it is stored only after the
                // new data has been saved.
                final String version = (String) msg.obj;
                dialog.show();
                AppConfig config = new AppConfig();
                // Fetches the full region, truck length and truck type data without a token.
                String url = config.HTTP + "/v011/baseinfo/get";

                OkHttpClientManager.postTNoToken(url, null, new OkHttpClientManager.ResultCallback<DataAllQuery>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        handler.sendEmptyMessage(DOWNLOAD_DATA_FAILURE);
                    }

                    @Override
                    public void onResponse(DataAllQuery queryResult) {
                        if (queryResult != null) {
                            try {
                                String status = queryResult.getStatus();
                                if (!StringUtils.isEmpty(status) && status.equals("success")) {
                                    DataBean dataBean = queryResult.getResult();
                                    Message msg = handler.obtainMessage();
                                    msg.what = SAVE_DATA;
                                    msg.obj = dataBean;
                                    // The version rides in the message's data bundle because obj
                                    // already carries the DataBean.
                                    msg.getData().putString("version", version);
                                    handler.sendMessage(msg);
                                } else {
                                    // A non-success status ends the chain with the failure toast;
                                    // a null result sends no message at all.
                                    handler.sendEmptyMessage(DOWNLOAD_DATA_FAILURE);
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
                // Saves the three tables into db and then records the version. Because the version
                // is written last, a failed download keeps the old version, and the next launch
                // sees the mismatch and downloads again.
                DataBean dataBean = (DataBean) msg.obj;
                if (dataBean != null) {
                    AssetsDatabaseDao.insertDistrictData(db, dataBean.getRegion());
                    AssetsDatabaseDao.saveTruckLengthData(db, dataBean.getTruckLength());
                    AssetsDatabaseDao.saveTruckTypeData(db, dataBean.getTruckType());
                    AssetsDatabaseDao.updateDbVersion(msg.getData().getString("version"));
                    if (dialog != null) {

                        dialog.dismiss();

                        // After a successful sync the user detail is fetched, which may open the
                        // recommendation or sign-in popup.
                        getUserDetail();

                    }

                }
            }
            else if (msg.what == 1) {

                // User-detail refresh. When the saved authstatus is "2", the detail is fetched
                // only while neither today's key nor the static sign-in flag marks the popup as
                // shown; any other status always fetches. Exceptions are printed and skipped.
                try {
                    if (setting.loadString("authstatus").equals("2")) {
                        if (two == false &&ConvertValue.isSignShow ==false) {
                            getUserDetail();
                        }
                    } else {
                        getUserDetail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == DOWNLOAD_DATA_FAILURE) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The toast promises a retry on the next launch, which holds because the stored
                // dictionary version was not changed.
                Toast.makeText(mContext, "同步数据失败,重新打开app将再次自动同步数据", Toast.LENGTH_SHORT).show();
            }
        };

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_tab_layout);
        // Registered with AppManager, whose finishAllActivity the double-back exit calls.
        AppManager.getAppManager().addActivity(this);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        // Computed before init(), which builds the per-day sign-in key from it.
        tempDate = sdf.format(date);

        // The version check is sent first; a non-success reply logs the user out through sysExit.
        loginVersion();
        init();

        // Runs before the login check, so the dictionary is compared even when the activity then
        // redirects to login.
        checkDictionary();
        // Without a stored token or account id, the user goes to the login screen and this
        // activity finishes. In that case no views, messaging or waybill request are set up.
        if (StringUtils.isEmpty(token) || StringUtils.isEmpty(accountId)) {
            Intent mIntent = new Intent(this, LoginActivity_V2.class);
            startActivity(mIntent);
            finish();
        } else {
            // Copies the stored credentials into the AppConfig statics before the views and the
            // waybill request start.
            AppConfig.TOKEN = token;
            AppConfig.ACCOUNTID = accountId;
            initView();
            getLoadWeybill();
        }

    }

    /**
     * Creates the context, database helpers and progress dialog, reads the stored login and the
     * three popup flags, and mirrors those flags into ConvertValue statics.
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
        // Each popup flag is a boolean keyed by the mobile number: the number alone for
        // recommendation, the number plus today's date for sign-in, the number plus "2" for shop.
        first = setting.loadBoolean(mobile);
        two = setting.loadBoolean(mobile + tempDate);
        three = setting.loadBoolean(mobile + "2");
        ConvertValue.isShow = setting.loadBoolean(mobile);
        // When today's key is unset, the static sign-in flag is cleared so a value kept in memory
        // from an earlier day does not suppress today's popup.
        if (two == false) {
            ConvertValue.isSignShow = false;
        }
        ConvertValue.isShopShow = three;
        // Registered here and unregistered in onDestroy; the onEventMainThread methods receive the
        // events.
        EventBusManager.register(this);
        StatService.setAppChannel(this, "Baidu Market", true);
        StatService.setSessionTimeOut(30);
        StatService.setOn(this, 1);
        StatService.setLogSenderDelayed(0);
    }

    /**
     * Asks the server for the dictionary version and picks at most one follow-up. If a known local
     * version differs, it downloads; otherwise it opens the recommendation popup if not yet shown;
     * otherwise it fetches user detail if today's sign-in popup is pending. Network errors are
     * ignored.
     */
    private void checkDictionary() {
        try {
            AppConfig config = new AppConfig();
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

                                                String preVersion = AssetsDatabaseDao
                                                        .getDbVersion();

                                                // A missing local version counts as "no change", so
                                                // no download is started. The new version is written
                                                // once the downloaded data has been stored.
                                                if (!StringUtils.isEmpty(preVersion) && !version.equals(preVersion)) {
                                                    // 更新字典数据
                                                    handler.sendMessage(handler.obtainMessage(DOWNLOAD_DATA, version));
                                                } else if (first == false && ConvertValue.isShow == false) {
                                                    initRecomPop();
                                                } else if (two == false && ConvertValue.isSignShow == false) {
                                                    getUserDetail();
                                                }
                                            }
                                        }
                                    } else {
                                        // A failure status shows the sync-failed toast only when
                                        // the server supplied a message.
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
     * Binds the tab views, positions the route button and its red dot, shows the goods tab, starts
     * messaging, schedules the message fetch and sets up the Umeng update check.
     */
    private void initView() {
        tabContent = (FrameLayout) findViewById(R.id.tab_content);
        flMap = (FrameLayout) findViewById(R.id.fl_map);
        buttonTotal = (RadioButton) findViewById(R.id.total_goods_rb);
        buttonRoute = (RadioButton) findViewById(R.id.attented_route_rb);
        buttonOrder = (RadioButton) findViewById(R.id.current_order_rb);
        redDot1 = (ImageView) findViewById(R.id.reddot_route_iv);
        // The red dot is a square, font10 on each side. It is placed right of the route button,
        // then pulled back left by a sixth of the screen width less font8.
        int width = getResources().getDimensionPixelSize(R.dimen.font10);
        RelativeLayout.LayoutParams paramsDot = new RelativeLayout.LayoutParams(width, width);
        paramsDot.addRule(RelativeLayout.RIGHT_OF, R.id.attented_route_rb);
        paramsDot.topMargin = getResources().getDimensionPixelSize(R.dimen.font20);
        // Worked case: on a 1080-pixel-wide screen the route button is 360 wide and centred,
        // spanning 360 to 720. The dot starts at 720, and a left margin of font8 minus 180 moves
        // it to 540 plus font8, over the button's right half.
        paramsDot.leftMargin = getResources().getDimensionPixelSize(R.dimen.font8) - CommonUtils.getScreenWidth(this)/6;
        redDot1.setLayoutParams(paramsDot);
        redDot2 = (ImageView) findViewById(R.id.reddot_iv);

        // The route button takes a third of the screen width, font80 tall, centred at the bottom;
        // the dot above depends on this width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtils.getScreenWidth(this)/3,
                getResources().getDimensionPixelSize(R.dimen.font80));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonRoute.setLayoutParams(params);

        buttonTotal.setOnClickListener(clickListener);
        buttonOrder.setOnClickListener(clickListener);
        buttonRoute.setOnClickListener(clickListener);
        // Creates the fragments and shows the goods tab.
        initViewPager();
        // Messaging starts only if a network connection exists right now.
        if (NetUtils.isNetworkConnected(mContext)) {
            MqttService.actionStart(this);
        }
        // After one second mHandler fetches pending messages; the code 1 is not read there.
        mHandler.sendEmptyMessageDelayed(1, 1000);

        // Umeng's own popup is off so initVersion can first ask this app's server which update
        // screen to show. Checks also run on mobile data, not only Wi-Fi.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    // Status 0 means an update exists. The response is kept so whichever update
                    // screen initVersion opens can use it.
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
                // showDownloadDialog sets mProgress and currentPos, so OnDownloadUpdate relies on
                // this start callback having run first.
                showDownloadDialog();
                Toast.makeText(mContext, "开始下载", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnDownloadUpdate(int progress) {
                mProgress.setProgress(progress);
                currentPos.setText("当前进度 ： " + progress + "%");
            }

            @Override
            public void OnDownloadEnd(int result, String file) {
                Toast.makeText(mContext, "下载完成", Toast.LENGTH_SHORT).show();
                downloadDialog.dismiss();
            }
        });

        // Starts the update check only after both listeners are set, so its result reaches them.
        UmengUpdateAgent.update(this);

        System.gc();
    }

    /**
     * Builds fresh fragment instances and adds them in tab order, then shows tab 0.
     */
    private void initViewPager() {
        fragmentList = new ArrayList<Fragment>();
        totalFragment = new SuperMainFragment();
        routeFragment = new SuperSubscribeFragment();
        currentFragment = new WayBillFragment_V3();
        fragmentList.add(totalFragment);
        fragmentList.add(routeFragment);
        fragmentList.add(currentFragment);
        update(0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        // A back press within 2000 ms of the last hint exits; otherwise the hint shows and the
        // timer restarts. For example, presses at t and t+1500 exit, while presses at t and t+2500
        // show the hint twice. Back ACTION_DOWN is consumed; every other event, including back
        // ACTION_UP, goes to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast toast = Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                exitTime = System.currentTimeMillis();
            } else {
                // Finishes this activity, then calls AppManager.finishAllActivity.
                finish();
                AppManager.getAppManager().finishAllActivity();
            }
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }

        return flag;
    }

    /**
     * Shows the fragment for tabId (0 goods, 1 routes, 2 waybill) and removes the other two. The
     * chosen button turns orange with its click icon; the others turn grey with normal icons. Any
     * other tabId changes nothing.
     */
    public void update(int tabId) {
        if (tabId == 0) {
            tabContent.setVisibility(View.VISIBLE);
            flMap.setVisibility(View.INVISIBLE);
            // replace clears the target frame. The explicit removes also drop the fragment held in
            // the other frame, so only the chosen tab fragment stays added.
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.replace(contentId, fragmentList.get(0));
            if (routeFragment != null) {
                mTransaction.remove(routeFragment);
            }
            if (currentFragment!= null) {
                mTransaction.remove(currentFragment);
            }
            // commitAllowingStateLoss lets the switch run after the activity state was saved, for
            // example from an event callback, without throwing.
            mTransaction.commitAllowingStateLoss();
            buttonTotal.setTextColor(Color.parseColor("#ff7f01"));
            Drawable topDrawable = getResources().getDrawable(R.drawable.home_icon_goods_click);
            // setCompoundDrawables draws within the drawable's bounds, so each icon gets its
            // intrinsic size first or it would not appear.
            topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
            buttonTotal.setCompoundDrawables(null, topDrawable, null, null);

            buttonRoute.setTextColor(Color.parseColor("#787878"));
            Drawable topDrawable1 = getResources().getDrawable(R.drawable.home_icon_attention_normal);
            topDrawable1.setBounds(0, 0, topDrawable1.getIntrinsicWidth(), topDrawable1.getIntrinsicHeight());
            buttonRoute.setCompoundDrawables(null, topDrawable1, null, null);

            buttonOrder.setTextColor(Color.parseColor("#787878"));
            Drawable topDrawable2 = getResources().getDrawable(R.drawable.home_icon_order_normal);
            topDrawable2.setBounds(0, 0, topDrawable2.getIntrinsicWidth(), topDrawable2.getIntrinsicHeight());
            buttonOrder.setCompoundDrawables(null, topDrawable2, null, null);
        } else if (tabId == 1) {
            tabContent.setVisibility(View.VISIBLE);
            flMap.setVisibility(View.INVISIBLE);
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.replace(contentId, fragmentList.get(1));
            if (totalFragment != null) {
                mTransaction.remove(totalFragment);
            }
            if (currentFragment != null) {
                mTransaction.remove(currentFragment);
            }
            mTransaction.commitAllowingStateLoss();

            buttonTotal.setTextColor(Color.parseColor("#787878"));
            Drawable topDrawable = getResources().getDrawable(R.drawable.home_icon_goods_normal);
            topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
            buttonTotal.setCompoundDrawables(null, topDrawable, null, null);

            buttonRoute.setTextColor(Color.parseColor("#ff7f01"));
            Drawable topDrawable1 = getResources().getDrawable(R.drawable.home_icon_attention_click);
            topDrawable1.setBounds(0, 0, topDrawable1.getIntrinsicWidth(), topDrawable1.getIntrinsicHeight());
            buttonRoute.setCompoundDrawables(null, topDrawable1, null, null);

            buttonOrder.setTextColor(Color.parseColor("#787878"));
            Drawable topDrawable2 = getResources().getDrawable(R.drawable.home_icon_order_normal);
            topDrawable2.setBounds(0, 0, topDrawable2.getIntrinsicWidth(), topDrawable2.getIntrinsicHeight());
            buttonOrder.setCompoundDrawables(null, topDrawable2, null, null);
        } else if (tabId == 2) {
            // The waybill fragment lives in the separate fl_map frame, so here the two
            // visibilities flip the other way.
            tabContent.setVisibility(View.INVISIBLE);
            flMap.setVisibility(View.VISIBLE);
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.replace(mapId, fragmentList.get(2));
            if (routeFragment != null) {
                mTransaction.remove(routeFragment);
            }
            if (totalFragment != null) {
                mTransaction.remove(totalFragment);
            }
            mTransaction.commitAllowingStateLoss();

            buttonTotal.setTextColor(Color.parseColor("#787878"));
            Drawable topDrawable = getResources().getDrawable(R.drawable.home_icon_goods_normal);
            topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
            buttonTotal.setCompoundDrawables(null, topDrawable, null, null);
            buttonTotal.setGravity(Gravity.CENTER);

            buttonRoute.setTextColor(Color.parseColor("#787878"));
            Drawable topDrawable1 = getResources().getDrawable(R.drawable.home_icon_attention_normal);
            topDrawable1.setBounds(0, 0, topDrawable1.getIntrinsicWidth(), topDrawable1.getIntrinsicHeight());
            buttonRoute.setCompoundDrawables(null, topDrawable1, null, null);

            buttonOrder.setTextColor(Color.parseColor("#ff7f01"));
            Drawable topDrawable2 = getResources().getDrawable(R.drawable.home_icon_order_click);
            topDrawable2.setBounds(0, 0, topDrawable2.getIntrinsicWidth(), topDrawable2.getIntrinsicHeight());
            buttonOrder.setCompoundDrawables(null, topDrawable2, null, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A saved "newbill" flag opens the waybill tab once and is then cleared, so later resumes
        // keep the current tab.
        boolean billstatus = setting.loadBoolean("newbill");
        if (billstatus) {
            update(2);
            setting.saveBoolean("newbill", false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the MQTT messaging that initView may have started.
        EventBusManager.unregister(this);
        MqttService.actionStop(this);
        // Pending handler messages are dropped so none of them touches the activity after it is
        // destroyed, and the static update listeners that hold it are released.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        UmengUpdateAgent.setUpdateListener(null);
        UmengUpdateAgent.setDownloadListener(null);
    }

    /**
     * Builds the download progress dialog and stores its progress bar and text in fields the
     * download listener updates. Its cancel button only dismisses the dialog.
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件版本更新");

        View v = LayoutInflater.from(mContext).inflate(R.layout.version_update, null, false);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        Button cancel = (Button) v.findViewById(R.id.cancel);

        currentPos=(TextView) v.findViewById(R.id.currentPos);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                downloadDialog.dismiss();
            }
        });

        builder.setView(v);
        downloadDialog = builder.create();
        downloadDialog.show();
    }

    /**
     * Shows the message title in a one-button dialog, then reports that message id as read through
     * TelephoneCtrler. Exceptions are printed and skipped.
     */
    public void onEventMainThread(CommonMessageEvent messageEvent) {
        try {
            mDialog = new SingleDialog(mContext, "提示", messageEvent.getmMesssageBean()
                    .getMessageTitle(), new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // mDialog is a shared field that may already be cleared, so it is checked
                    // before dismissing.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            });
            mDialog.show();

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
     * Marks the recommendation popup as shown, both in settings and in ConvertValue.isShow, before
     * launching it. After that, checkDictionary and getUserDetail skip it for this mobile number.
     */
    private void initRecomPop() {
        setting.saveBoolean(mobile, true);
        ConvertValue.isShow = true;
        Intent alertIntent = new Intent(mContext, AlertRecomActivity.class);
        alertIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(alertIntent);
    }

    /**
     * Saves only today's key, so the sign-in popup may appear again on the next calendar day.
     */
    private void initSignPop() {
        setting.saveBoolean(mobile + tempDate, true);
        ConvertValue.isSignShow = true;
        Intent alertIntent = new Intent(mContext, AlertSignActivity.class);
        alertIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(alertIntent);
    }
    /**
     * Saves the shop flag under the mobile number plus "2" and in ConvertValue.isShopShow, then
     * launches the shop popup.
     */
    private void initShopPop() {
        setting.saveBoolean(mobile+"2", true);
        ConvertValue.isShopShow = true;
        Intent alertIntent = new Intent(mContext, AlertShopActivity.class);
        alertIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(alertIntent);
    }

    /**
     * Requests messages with status "2" and types 2 to 9. Type 6 shows a notice dialog and is
     * marked read. Type 5 opens the red packet reward screen unless that packet already has a row
     * in the local database.
     */
    private void getMessageData() {
        try {
            List<String> list = new ArrayList<String>();
            list.add("2");
            list.add("3");
            list.add("4");
            list.add("5");// 红包
            list.add("6");
            list.add("7");
            list.add("8");
            list.add("9");

            WaybillParam mParam = new WaybillParam();
            mParam.setStatus("2");
            mParam.setMessageTypeList(list);
            AppConfig config = new AppConfig();
            OkHttpClientManager.postTAndToken(config.HTTP + config.MESSAGE, mParam, new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String responseString) {

                    try {
                        MessageQuery queryResult = com.alibaba.fastjson.JSON.parseObject(
                                responseString, MessageQuery.class);
                        if (queryResult.getStatus().equals("success")) {
                            List<MessageBean> datas = queryResult.getResult().getList();
                            if (datas != null && datas.size() > 0) {
                                for (int i = 0; i < datas.size(); i++) {
                                    MessageBean bean = datas.get(i);
                                    if (bean.getMessageType().equals("5")
                                            || bean.getMessageType().equals("6")
                                            || bean.getMessageType().equals("7")) {

                                        if (bean.getMessageType().equals("6")) {
                                            mDialog = new SingleDialog(mContext, "提示", bean.getMessage(),
                                                    new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View view) {
                                                            if (mDialog != null && mDialog.isShowing()) {
                                                                mDialog.dismiss();
                                                                mDialog = null;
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
                                            // A packet already stored locally ends the whole
                                            // response handling with return, so messages after it
                                            // in the list are not looked at.
                                            if (mDbUtils.getRedPacketCount(redbean) != 0) {
                                                return;
                                            }
                                            Intent alertIntent = new Intent(mContext,
                                                    AlertRewardActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("redPacketAmount", bean.getRedPacketAmount());
                                            bundle.putString("redPacketId", bean.getRedPacketId());
                                            bundle.putString("messageId", bean.getMessageId());
                                            bundle.putString("redPacketTitle", bean.getRedPacketTitle());
                                            alertIntent.putExtras(bundle);
                                            alertIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                            // This launch sets only NEW_TASK, while the other
                                            // popups also set CLEAR_TOP.
                                            alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(alertIntent);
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
     * Sends the installed version string to this app's server. isSupport "0" opens
     * UpdateVersionActivity with the saved Umeng response; any other value shows Umeng's standard
     * update dialog.
     */
    private void initVersion() {
        try {
            AppConfig config = new AppConfig();
            BaseParam baseParam = new BaseParam();
            baseParam.setVersion(getString(R.string.versionnum));
            OkHttpClientManager.postTAndToken(config.HTTP + "/v011/version/check",
                    baseParam, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String responseString) {

                    try {
                        QueryVersionBean queryResult = com.alibaba.fastjson.JSON.parseObject(
                                responseString, QueryVersionBean.class);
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
     * Fetches the user profile, saves its authentication status as "authstatus" and its invite
     * code in AppConfig, then opens at most one popup.
     */
    private void getUserDetail() {

        try {
            AppConfig config = new AppConfig();
            OkHttpClientManager.postTAndToken(config.HTTP + config.USERDETAIL, null,
                    new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String responseString) {

                    try {
                        UserInfoQuery queryResult = com.alibaba.fastjson.JSON.parseObject(
                                responseString, UserInfoQuery.class);
                        if (queryResult.getStatus().equals("success")) {
                            UserInfoBean datas = queryResult.getResult();
                            if (datas != null) {
                                AppConfig.INVITATION_CODE = datas.getInviteCode();
                                setting.saveString("authstatus", datas.getAuthenticateStatus());
                                AppConfig.INVITATION_CODE = datas.getInviteCode();
                                // The recommendation popup needs it unshown for this mobile number
                                // and the server's showInviteCodePop equal to "1".
                                if (first == false && ConvertValue.isShow == false
                                        && datas.getShowInviteCodePop().equals("1")) {
                                    initRecomPop();
                                } else if (two == false && datas.getShowInviteCodePop().equals("1")
                                        && ConvertValue.isSignShow == false
                                        && datas.getCanSignIn().equals("1")
                                        && datas.getShowSignInPop().equals("1")) {
                                    // The sign-in popup needs today's key unset, the static flag
                                    // clear, and showInviteCodePop, canSignIn and showSignInPop
                                    // all equal to "1".
                                    initSignPop();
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
     * Logs out: stops messaging and the location service, blanks the stored password, token and
     * account id and the static token, then opens login and finishes. ExitEvent and a non-success
     * loginVersion reply both lead here.
     */
    public void sysExit() {
        MqttService.actionStop(mContext);
        setting.saveString("password", "");

        setting.saveString("token", "");
        setting.saveString("accountId", "");
        AppConfig.TOKEN = "";
        Intent intent = new Intent(mContext, LatLngPickerService.class);
        stopService(intent);
        Intent mIntent = new Intent(mContext, LoginActivity_V2.class);
        startActivity(mIntent);

        finish();
    }

    /**
     * Type 2 is ignored. Type 7 shows the route red dot and posts SubscribeLoadEvent; types 00 and
     * 03 switch to the goods and waybill tabs exactly as those buttons do.
     */
    public void onEventMainThread(MessageNoticeEvent event) {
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
     * Sends the installed version string. Any non-success status logs the user out through
     * sysExit, while network errors and unparsable replies leave the session alone.
     */
    private void loginVersion() {
        try {
            AppConfig config = new AppConfig();
            BaseParam baseParam = new BaseParam();
            baseParam.setVersion(getString(R.string.versionnum));
            OkHttpClientManager.postTAndToken(config.HTTP + config.VERSION_V2,
                    baseParam, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String responseString) {

                    try {
                        QueryVersionBean queryResult = com.alibaba.fastjson.JSON.parseObject(
                                responseString, QueryVersionBean.class);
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
     * Records in "isrun" whether a waybill is in progress. It saves "1" for any order status other
     * than "4". It saves "0" when checkFieldValueNull reports true, when the status is "4", or on
     * a failure with another code. Fail codes 1000 and 1001 call CommonUtils.exit instead of
     * saving.
     */
    private void getLoadWeybill() {
        try {

            AppConfig config = new AppConfig();
            String str = config.HTTP + config.WAYBILL;

            // Posts an empty string as the JSON body.
            OkHttpClientManager.postJosnAsyn(str, "",
                    new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String responseString) {
                    try {
                        WaybillQuery queryResult = com.alibaba.fastjson.JSON.parseObject(
                                responseString, WaybillQuery.class);
                        if (queryResult != null) {
                            if (queryResult.getStatus().equals("success")) {
                                WaybillBean datas = queryResult.getResult();
                                // A result that checkFieldValueNull reports true for counts as no
                                // running waybill.
                                if (BeanUtils.checkFieldValueNull(datas)) {
                                    setting.saveString("isrun", "0");
                                } else {
                                    if (datas.getOrderStatusId().equals("4")) {
                                        setting.saveString("isrun", "0");
                                    } else {
                                        setting.saveString("isrun", "1");
                                    }
                                }
                            } else { if (queryResult.getFailCode().equals("1000")
                                    ||queryResult.getFailCode().equals("1001") ) {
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
