/*
 * Drives the driver's home screen: a pull-to-refresh list of supply listings loaded page by page
 * through SupplyPresenterImpl, filtered by start and destination areas, truck type, truck length
 * and price order. Filter choices live in static ConvertValue fields shared with other screens.
 * setParams copies them into this activity's lists when ConvertValue.OnResume is set, and loadData
 * builds a WaybillParam from the non-empty ones. Each request queues whether it restarts from page
 * one in mPendingLoads, and the SupplyView result callbacks pop that flag to decide whether to
 * replace or extend listall and whether to roll the page counter back. onResume also refreshes an
 * unread-message badge from the local database, stores an "isrun" flag from the waybill endpoint
 * and caches banners, while EventBus events for picked addresses, filters, auth and tab changes
 * trigger reloads.
 */
package com.elrovo.supertruck.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.LinksPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.SupplyAdapter;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.base.TelephoneCtrler;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.BannerBean;
import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.domain.MessageBean;
import com.elrovo.supertruck.domain.MessageQuery;
import com.elrovo.supertruck.domain.QueryBannerBean;
import com.elrovo.supertruck.domain.SupplyBean;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.UserInfoQuery;
import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.domain.WaybillQuery;
import com.elrovo.supertruck.eventbus.FilterTruckEvent;
import com.elrovo.supertruck.eventbus.MessageAuthEvent;
import com.elrovo.supertruck.eventbus.MessageEvent;
import com.elrovo.supertruck.eventbus.StartEndEvent;
import com.elrovo.supertruck.eventbus.TabUpdateEvent;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.presenters.SupplyPresenterImpl;
import com.elrovo.supertruck.ui.view.SupplyView;
import com.elrovo.supertruck.utils.BeanUtils;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.NetWorkUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页司机界面
 */
public class SuperMainActivity extends BaseActivity implements SupplyView, PullToRefreshBase.OnRefreshListener2<ListView> , View.OnClickListener {

    /**
     * Message code the badge handler reacts to; getLocalMessageData sends it after reading unread
     * messages from the database.
     */
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILURE = 1;

    /**
     * Created and bound to this view in initView; loadMyWayBill answers through showSupplyList,
     * getResultFailure or getResultNetErrMsg.
     */
    private SupplyPresenterImpl mPresenter;

    //下拉刷新类
    LinksPullToRefreshListView pullRefresh;
    /**
     * Shows listall; every update hands the same list back through setData and then calls
     * notifyDataSetChanged.
     */
    private SupplyAdapter mAdapter;
    /**
     * Placeholders set as the list's empty view: nullView after an empty or failed reset load,
     * notWifi when the device is offline. Both are built in initEmptyView and must exist before
     * loadData runs.
     */
    private View nullView, notWifi;
    private Context mContext;
    private Button iv_left_menu;
    private TextView iv_startaddress, iv_endaddress, accountment;
    private DBUtils mDbUtils;

    /**
     * Page number of the last request sent. It stays 0 until the first load, a reset load sets it
     * to 1, a pull-up adds one, and a failed pull-up subtracts one again.
     */
    private int page = 0;
    /**
     * Page size sent with every request and also the threshold for a short page: fewer than 15
     * rows back means no further page is expected.
     */
    private int size = 15;

    private RelativeLayout process_layout;


    private Button btn_choice, btn_message_new;
    private ProgressBar progressbar;



    /**
     * Backing list for the adapter. Reset loads clear it and paged loads append to it, so it holds
     * every page fetched since the last reset.
     */
    List<SupplyBean> listall = new ArrayList<>();

    /**
     * Holds the isReset of the request whose response is being handled, taken from mPendingLoads.
     * showSupplyList reads it to decide whether to clear listall before appending.
     */
    boolean mIsReset = false;
    // isReset of each load sent and not yet answered, oldest first.
    private List<Boolean> mPendingLoads = new ArrayList<>();

    /**
     * Area id filters sent as send and receive area lists; setParams refills them, and the swap
     * button exchanges the two references. An empty list means the filter is left out of the
     * request.
     */
    private List<String> sendAreaId = new ArrayList<>();
    private List<String> receiveAreaId = new ArrayList<>();
    private List<String> truckTypeIdList = new ArrayList<>();
    private List<String> truckLengthIdList = new ArrayList<>();

    /**
     * Price sort value copied from ConvertValue.priceSort by setParams; it is only sent when
     * non-empty.
     */
    private String priceSort;
    private int messageCount = 0;
    /**
     * Unread messages read from the local database by getLocalMessageData; its size becomes the
     * badge count.
     */
    private List<MessageBean> listmsg;


    /**
     * Recommendation flag last returned with a page. A reset load clears it, and each pull-up
     * sends it back so the next page continues the same list kind.
     */
    private String recommend = "";
    private LayoutInflater inflater;

    /**
     * Preferences store named "userInfo"; this screen writes "isrun" and "authstatus" and reads
     * "mobile".
     */
    private Setting setting;


    /**
     * Starts this screen from any context with a plain intent and no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SuperMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Registers with EventBus first so address, filter, auth and tab events reach this screen,
     * then opens the preferences store and database helper used by the network callbacks.
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_super_main_layout);
        this.mContext = this;
        EventBusManager.register(this);
        setting = new Setting(mContext, "userInfo");
        mDbUtils = new DBUtils(mContext);
    }

    /**
     * Looks up the views, attaches this activity as click and refresh listener, binds the adapter
     * and presenter, and builds the empty views. This must finish before onResume, because
     * loadData dereferences notWifi, accountment and pullRefresh.
     */
    @Override
    public void initView() {
        this.process_layout = (RelativeLayout) this.findViewById(R.id.process_layout);
        this.progressbar = (ProgressBar) this.findViewById(R.id.progressbar);
        this.pullRefresh = (LinksPullToRefreshListView) this.findViewById(R.id.listView);
        this.iv_left_menu = (Button) this.findViewById(R.id.iv_left_menu);
        iv_left_menu.setOnClickListener(this);
        this.btn_choice = (Button) this.findViewById(R.id.btn_choice);
        btn_choice.setOnClickListener(this);
        this.btn_message_new = (Button) this.findViewById(R.id.btn_message_new);
        btn_message_new.setOnClickListener(this);
        this.iv_startaddress = (TextView) this.findViewById(R.id.iv_startaddress);
        iv_startaddress.setOnClickListener(this);
        this.iv_endaddress = (TextView) this.findViewById(R.id.iv_endaddress);

        iv_endaddress.setOnClickListener(this);
        changeDestinationIv = (ImageView) findViewById(R.id.change_destination_iv);
        changeDestinationIv.setOnClickListener(this);
        accountment = (TextView) findViewById(R.id.accountment);
        mAdapter = new SupplyAdapter(mContext);
        pullRefresh.setAdapter(mAdapter);
        pullRefresh.setOnRefreshListener(this);
        mPresenter = new SupplyPresenterImpl();
        mPresenter.init(this);
        initEmptyView();
        // The listener has an empty body, so reaching the last row does nothing; more pages come
        // only from a pull-up, via onPullUpToRefresh.
        pullRefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
    }

    @Override
    public void initPresenter() {
    }

    /**
     * Inflates the two placeholder views without a parent and makes a tap on either one reload
     * from the first page. Inflation errors are caught and shown as a toast.
     */
    private void initEmptyView() {
        try {
            inflater = LayoutInflater.from(mContext);
            // 为了刷新数据的时候没有数据后的占位图
            nullView = inflater.inflate(R.layout.list_empty_view, null, false);
            notWifi = inflater.inflate(R.layout.list_nonet_view, null, false);
            // 为了点击刷新
            nullView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    loadData(true);
                }
            });
            // 为了点击刷新
            notWifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    loadData(true);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            this.showToast("数据加载异常");
        }
    }

    /**
     * Short toast centred on screen instead of at the default bottom position.
     */
    @Override
    public void showToast(String msg) {
        Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Pull-down hides the recommendation notice and reloads from page one, replacing the list.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        accountment.setVisibility(View.GONE);
        loadData(true);
    }

    /**
     * Pull-up asks for the page after the current one and appends it.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(false);
    }

    /**
     * Starts one list request, or shows the offline placeholder. isReset true means restart from
     * page 1 and replace listall; false means fetch page+1 and append. Any exception is caught and
     * reported as a toast.
     */
    private void loadData(boolean isReset) {
        try {
            accountment.setVisibility(View.GONE);
            // Offline: no request is sent and nothing is queued in mPendingLoads, so page stays
            // unchanged; the list is emptied and the refresh spinner is stopped directly.
            if (!NetWorkUtils.isAvaliable(mContext)) {
                process_layout.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                notWifi.setVisibility(View.VISIBLE);
                pullRefresh.getRefreshableView().setEmptyView(notWifi);
                listall.clear();
                mAdapter.setData(listall);
                mAdapter.notifyDataSetChanged();
                pullRefresh.onRefreshComplete();
            } else {
                notWifi.setVisibility(View.GONE);
                // Only filters that hold a value are set on the request, so an empty filter list
                // sends no constraint at all.
                WaybillParam mParam = new WaybillParam();
                if (StringUtils.isEmpty(priceSort) == false) {
                    mParam.setPriceSort(priceSort);
                }
                if (truckTypeIdList.size() > 0) {
                    mParam.setTruckTypeIdList(truckTypeIdList);
                }
                if (truckLengthIdList.size() > 0) {
                    mParam.setTruckLengthIdList(truckLengthIdList);
                }
                if (sendAreaId.size() > 0) {
                    mParam.setSendAreaIdList(sendAreaId);
                }
                if (receiveAreaId.size() > 0) {
                    mParam.setReceiveAreaIdList(receiveAreaId);
                }
                // Queued before the request goes out so that whichever result callback answers can
                // pop the matching flag, oldest first.
                mPendingLoads.add(isReset);
                // A reset starts a fresh listing: the recommendation flag is cleared, page goes
                // back to 1 and the list scrolls to the top.
                if (isReset) {
                    recommend = "";
                    page = 1;
                    pullRefresh.getRefreshableView().setSelection(0);
                } else {
                    // Paging, for example from page 2 to 3, and resending the recommendation flag
                    // from the previous page keeps the continuation consistent.
                    page++;
                    mParam.setIsRecommend(recommend);
                }
                mParam.setPage(String.valueOf(page));
                mParam.setPageSize(String.valueOf(size));
                accountment.setVisibility(View.GONE);
                mPresenter.loadMyWayBill(mParam);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showToast("数据加载异常");
        }
    }

    /**
     * Applies the shared ConvertValue filter choices to this screen only when
     * ConvertValue.OnResume is set, then reloads from page one and clears the flag. Each side
     * takes a filter id only when exactly one area is chosen. Any exception still triggers a reset
     * load but leaves OnResume set, so the next onResume tries again.
     */
    private void setParams() {
        try {
            if (ConvertValue.OnResume) {
                if (ConvertValue.ADDRESSLISTSTART.size() == 0) {
                    iv_startaddress.setText("出发地");
                    sendAreaId.clear();
                } else if (ConvertValue.ADDRESSLISTSTART.size() > 0) {
                    sendAreaId.clear();
                    if (ConvertValue.ADDRESSLISTSTART.size() == 1) {
                        CityBean cityBean = ConvertValue.ADDRESSLISTSTART.get(0);
                        String cityId = cityBean.getAreaId();
                        String provienceid = cityBean.getProvienceid();
                        // Area id "0" is the nationwide choice: the label reads 全国 and no send
                        // area id is added, so the start side is unfiltered.
                        if (cityId.equals("0")) {
                            // 全国
                            iv_startaddress.setText("全国");
                        } else if (StringUtils.isEmpty(provienceid) == false && StringUtils.isEmpty(cityId) == false && provienceid.equals(cityId)) {
                            // 全省
                            iv_startaddress.setText(cityBean.getProvience());
                            sendAreaId.add(provienceid);
                        } else {
                            // City choice: labels longer than three characters are cut to three
                            // plus "...", for example 乌鲁木齐市 becomes 乌鲁木..., and the city id
                            // becomes the filter.
                            String temp;
                            if (cityBean.getArea().length() > 3) {
                                temp = cityBean.getArea().substring(0, 3) + "...";
                            } else
                                temp = cityBean.getArea();
                            iv_startaddress.setText(temp);
                            sendAreaId.add(cityId);
                        }
                    } else {
                        // With several start areas the filter is cleared and the label keeps its
                        // previous text.
                        sendAreaId.clear();
                    }
                }
                // Same rules for the destination side, feeding receiveAreaId and iv_endaddress.
                if (ConvertValue.ADDRESSLISTEND.size() == 0) {
                    iv_endaddress.setText("目的地");
                    receiveAreaId.clear();
                } else if (ConvertValue.ADDRESSLISTEND.size() > 0) {
                    receiveAreaId.clear();
                    if (ConvertValue.ADDRESSLISTEND.size() == 1) {
                        CityBean cityBean = ConvertValue.ADDRESSLISTEND.get(0);
                        String cityId = cityBean.getAreaId();
                        String provienceid = cityBean.getProvienceid();
                        if (cityId.equals("0")) {
                            // 全国
                            iv_endaddress.setText("全国");
                        } else if (StringUtils.isEmpty(provienceid) == false && StringUtils.isEmpty(cityId) == false && provienceid.equals(cityId)) {
                            // 全省
                            iv_endaddress.setText(cityBean.getProvience());
                            receiveAreaId.add(provienceid);
                        } else {
                            String temp;
                            if (cityBean.getArea().length() > 3) {
                                temp = cityBean.getArea().substring(0, 3) + "...";
                            } else
                                temp = cityBean.getArea();
                            iv_endaddress.setText(temp);
                            receiveAreaId.add(cityId);
                        }
                    }
                } else {
                    receiveAreaId.clear();
                    iv_endaddress.setText("目的地");
                }

                if (StringUtils.isEmpty(ConvertValue.priceSort) == false) {
                    priceSort = ConvertValue.priceSort;
                } else {
                    priceSort = "";
                }
                // A first entry of "0" marks "any length", so the filter list is emptied instead
                // of being copied.
                if (ConvertValue.truckLengthList.size() > 0 && ConvertValue.truckLengthList.get(0).equals("0") == false) {
                    truckLengthIdList.clear();
                    truckLengthIdList.addAll(ConvertValue.truckLengthList);
                } else {
                    truckLengthIdList.clear();
                }

                // Same "0" rule for truck types.
                if (ConvertValue.truckTypethList.size() > 0 && ConvertValue.truckTypethList.get(0).equals("0") == false) {
                    truckTypeIdList.clear();
                    truckTypeIdList.addAll(ConvertValue.truckTypethList);
                } else {
                    truckTypeIdList.clear();
                }
                // page is reset here as well, although loadData(true) sets it to 1 anyway.
                page = 0;
                loadData(true);
                // Cleared only after the reload is requested, so a later onResume takes the plain
                // loadData path rather than re-reading filters.
                ConvertValue.OnResume = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            loadData(true);
        }
    }


    /**
     * Without pending filter changes this just reloads page one. When both OnResume and
     * OnResume_Waybill are set, the start list is first replaced by the current city, so setParams
     * applies it as the start filter. Message badge, running-order flag and banners are then
     * refreshed on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!ConvertValue.OnResume) {
            loadData(true);
        }
        // Single start entry built from the current city name and code, with empty province
        // fields, so setParams labels and filters by that city.
        if (ConvertValue.OnResume && ConvertValue.OnResume_Waybill) {
            CityBean cityBean = new CityBean();
            cityBean.setArea(ConvertValue.curreCity);
            cityBean.setAreaId(ConvertValue.curreCityCode);
            cityBean.setProvience("");
            cityBean.setProvienceid("");
            ConvertValue.ADDRESSLISTSTART.clear();
            ConvertValue.ADDRESSLISTSTART.add(cityBean);
            ConvertValue.OnResume_Waybill = false;
        }
        // Reloads with the new filters only when OnResume is set. Otherwise it returns without touching
        // filters.
        setParams();
        // These three calls start independent asynchronous requests; their order does not matter
        // for the list.
        getLocalMessageData();
        getLoadWeybill();
        getBanner();
        if (ConvertValue.OnResume_WaybillDetail) {
            ConvertValue.OnResume_WaybillDetail = false;
        }
    }

    /**
     * Posts an empty body to the waybill endpoint and stores "isrun": "0" when
     * BeanUtils.checkFieldValueNull flags the result or its order status is "4", "1" for any other
     * order. Fail codes 1000 and 1001 exit through CommonUtils.exit, and other failures store "0".
     */
    private void getLoadWeybill() {
        try {

            AppConfig config = new AppConfig();
            final String url = config.HTTP + config.WAYBILL;
            OkHttpClientManager.postJosnAsyn(url, "", new OkHttpClientManager.ResultCallback<String>() {
                // Network errors are ignored, so "isrun" keeps whatever value was saved last.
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
                                if (BeanUtils.checkFieldValueNull(datas)) {
                                    setting.saveString("isrun", "0");
                                } else if (datas.getOrderStatusId().equals("4")) {
                                    setting.saveString("isrun", "0");
                                } else {
                                    setting.saveString("isrun", "1");
                                }
                            } else if (queryResult.getFailCode().equals("1000") || queryResult.getFailCode().equals("1001")) {
                                // Fail codes 1000 and 1001 are treated like those of the banner
                                // request: the app exits through CommonUtils.exit.
                                CommonUtils.exit();
                            } else {
                                setting.saveString("isrun", "0");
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
     * Asks the message endpoint for status "2" messages of types 2 through 9. Messages of types
     * other than 5, 6 and 7 are saved to the local database and their ids reported through
     * TelephoneCtrler.ReadMSG.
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
            mParam.setStatus("2");
            mParam.setMessageTypeList(list);
            final List<String> listMsg = new ArrayList<String>();
            AppConfig config = new AppConfig();
            String url = config.HTTP + config.MESSAGE;
            OkHttpClientManager.postTAndToken(url, mParam, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(String responseString) {
                    try {
                        MessageQuery queryResult = JSON.parseObject(responseString, MessageQuery.class);
                        if (queryResult.getStatus().equals("success")) {
                            List<MessageBean> datas = queryResult.getResult().getList();
                            boolean isred = false;
                            if (datas != null && datas.size() > 0) {
                                for (int i = 0; i < datas.size(); i++) {
                                    MessageBean bean = datas.get(i);
                                    // Types 5, 6 and 7 are neither stored locally nor included in
                                    // the read report, so they never count toward the badge.
                                    if (!bean.getMessageType().equals("5") && !bean.getMessageType().equals("7") && !bean.getMessageType().equals("6")) {
                                        listMsg.add(bean.getMessageId());
                                        mDbUtils.SaveMessage(bean);
                                    }
                                }
                                if (!isred) {
                                    // Sends the collected ids in one WaybillParam; this runs
                                    // whenever the response carries at least one message, even if
                                    // every one was filtered out and the list is empty.
                                    WaybillParam mParam = new WaybillParam();
                                    mParam.setMessageIdList(listMsg);
                                    TelephoneCtrler.getInstance(mContext).ReadMSG(mContext, mParam);
                                }
                                // Drops any badge update still queued on handler once fresh
                                // messages have arrived.
                                handler.removeCallbacksAndMessages(null);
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
     * Presenter result for the oldest pending request. A reset result replaces listall, a paged
     * result appends to it. Pull modes go back to BOTH after non-null data and to DISABLED when
     * data is null or the list ends up empty.
     */
    @Override
    public void showSupplyList(List<SupplyBean> datas, String isRecommend) {
        // An empty queue yields false, so an unmatched result is treated as an append rather than
        // a replacement.
        mIsReset = !mPendingLoads.isEmpty() && mPendingLoads.remove(0);
        try {
            // A non-empty flag is remembered for the next pull-up; "1" shows the recommendation
            // notice and any other value hides it. An empty flag leaves both unchanged.
            if (StringUtils.isEmpty(isRecommend) == false) {
                recommend = isRecommend;
                if (isRecommend.equals("1")) {
                    accountment.setVisibility(View.VISIBLE);
                } else {
                    accountment.setVisibility(View.GONE);
                }
            }
            process_layout.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            if (mIsReset) {
                listall.clear();
            }
            if (datas != null) {
                listall.addAll(datas);
                // A short page, for example 9 rows with a page size of 15, is reported as the end
                // through end(true); a full page passes false.
                if (datas.size() < size) {
                    pullRefresh.end(true);
                } else
                    pullRefresh.end(false);
                mAdapter.setData(listall);
                mAdapter.notifyDataSetChanged();
                pullRefresh.onRefreshComplete();
                pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                // Null data on a reset shows the empty placeholder and clears the list; on a
                // pull-up the rows already shown stay.
                if (mIsReset) {
                    pullRefresh.getRefreshableView().setEmptyView(nullView);
                    listall.clear();
                    mAdapter.setData(listall);
                }
                mAdapter.notifyDataSetChanged();
                pullRefresh.onRefreshComplete();
                pullRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            // Covers a non-null but empty first page: the placeholder shows and pulling is
            // disabled.
            if (listall.size() == 0) {
                if (mIsReset) {
                    pullRefresh.getRefreshableView().setEmptyView(nullView);
                    listall.clear();
                }
                mAdapter.setData(listall);
                mAdapter.notifyDataSetChanged();
                pullRefresh.onRefreshComplete();
                pullRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Presenter failure for the oldest pending request. A failed pull-up rolls page back, for
     * example from 3 to 2, so the next pull-up asks for page 3 again. A failed reset empties any
     * rows still shown.
     */
    @Override
    public void getResultFailure() {
        mIsReset = !mPendingLoads.isEmpty() && mPendingLoads.remove(0);
        try {
            process_layout.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            pullRefresh.getRefreshableView().setEmptyView(nullView);
            // Reset loads need no rollback, because the next reset sets page to 1 regardless.
            if (!mIsReset)
                page--;
            if (mIsReset && listall.size() > 0) {
                listall.clear();
                mAdapter.setData(listall);
                mAdapter.notifyDataSetChanged();
            }
            pullRefresh.onRefreshComplete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Same handling as getResultFailure, plus a toast with the server's failure message.
     */
    @Override
    public void getResultNetErrMsg(String failCode, String failMsg) {
        mIsReset = !mPendingLoads.isEmpty() && mPendingLoads.remove(0);
        try {
            process_layout.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            this.showToast(failMsg);
            pullRefresh.getRefreshableView().setEmptyView(nullView);
            if (!mIsReset)
                page--;
            if (mIsReset && listall.size() > 0) {
                listall.clear();
                mAdapter.setData(listall);
                mAdapter.notifyDataSetChanged();
            }
            pullRefresh.onRefreshComplete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * A message event rereads the local unread messages on a new thread; the badge itself is
     * updated through handler on the thread that created it.
     */
    public void onEventMainThread(MessageEvent event) {
        new Thread(LocaRunnable).start();
    }

    /**
     * After an authentication change, filters are cleared and page one is reloaded, then driver
     * details are fetched when no cached user info exists for the stored mobile number or the
     * stored auth status is not "2". The on-screen address labels and the shared ConvertValue
     * lists are left as they are.
     */
    public void onEventMainThread(MessageAuthEvent event) {
        page = 0;
        listall.clear();
        if (sendAreaId != null) {
            sendAreaId.clear();
        }
        if (receiveAreaId != null) {
            receiveAreaId.clear();
        }
        if (truckLengthIdList != null) {
            truckLengthIdList.clear();
        }
        if (truckTypeIdList != null) {
            truckTypeIdList.clear();
        }
        loadData(true);
        try {
            UserInfoBean infoBean= mDbUtils.getUserInfo(setting.loadString("mobile"));
            if (infoBean == null || !setting.loadString("authstatus").equals("2")) {
                getUserDetail();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * A tab update forces a reload from the first page with the current filters.
     */
    public void onEventMainThread(TabUpdateEvent tabEvent) {
        page = 0;
        loadData(true);

    }

    /**
     * Starts the remote message fetch, then reads unread local messages and posts MSG_SUCCESS so
     * the badge updates. The fetch is asynchronous, so this read can run before newly fetched
     * messages are saved.
     */
    private void getLocalMessageData() {
        try {
            getMessageData();
            // Unread means a null isRead column; the query also keeps only the current account's
            // messages whose messageType compares above "1".
            listmsg = mDbUtils.FindAllMsg(Selector.from(MessageBean.class).where("messageType", ">", "1").and(WhereBuilder.b("accountId", "=", AppConfig.ACCOUNTID)).and(WhereBuilder.b("isRead", "=", null)));
            // 发消息
            Message msgMessage = new Message();
            msgMessage.what = MSG_SUCCESS;
            handler.sendMessage(msgMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any message sent to this handler loads the next page and appends it.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            loadData(false);
        }
    };

    /**
     * Updates the badge: with unread messages it shows their count, otherwise it hides the button.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    if (listmsg != null && listmsg.size() > 0) {
                        messageCount = listmsg.size();
                        btn_message_new.setVisibility(View.VISIBLE);
                        btn_message_new.setText(messageCount + "");
                    } else {
                        btn_message_new.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Wraps getLocalMessageData so the MessageEvent handler can run it on a new thread.
     */
    Runnable LocaRunnable = new Runnable() {
        @Override
        public void run() {
            getLocalMessageData();
        }
    };

    /**
     * Wraps getLoadWeybill so the waybill status refresh can run as a Runnable.
     */
    Runnable waybillRunnable = new Runnable() {
        @Override
        public void run() {
            getLoadWeybill();
        }
    };

    ImageView changeDestinationIv;
    boolean misReset;

    /**
     * Unregisters from EventBus and drops queued badge updates so no callback reaches the views
     * after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /***
     * 获取司机用户信息
     */
    private void getUserDetail() {
        // Fetches the driver's profile; on success the auth status is saved in preferences and the
        // profile in the database, which is what the check in the auth event reads next time.
        try {
            AppConfig config = new AppConfig();
            String url = config.HTTP + config.USERDETAIL;
            OkHttpClientManager.postTAndToken(url, null, new OkHttpClientManager.ResultCallback<String>() {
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
                            mDbUtils.addUserInfo(datas);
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
     * Routes header taps: profile, filter screen, start or destination picker, and the swap button
     * that exchanges start and destination.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id){
            case R.id.iv_left_menu:
                // 个人中心
                SuperMeActivity.launch(mContext);
                break;
            case R.id.btn_choice:
                // 筛选
                FiltrateActivity.launch(mContext);
                break;
            case R.id.iv_startaddress:
                // 出发地
                ConvertValue.isStartAddress = 1;
                TransportAddressActivity.launch(mContext, "1");
                break;
            case R.id.change_destination_iv:
                // With neither side chosen there is nothing to swap and no reload happens.
                if (ConvertValue.ADDRESSLISTSTART.size() == 0 && ConvertValue.ADDRESSLISTEND.size() == 0) {
                } else {
                    // When only one side is chosen, its label moves to the other side and the
                    // now-empty side shows 全国. An area of 不限 falls back to the province name.
                    if (ConvertValue.ADDRESSLISTSTART.size() == 0
                            && ConvertValue.ADDRESSLISTEND.size() > 0) {
                        String provience = ConvertValue.ADDRESSLISTEND.get(0)
                                .getProvience();
                        String area = ConvertValue.ADDRESSLISTEND.get(0)
                                .getArea();
                        if ("不限".equals(area)) {
                            area = provience;
                        }
                        if (!StringUtils.isEmpty(area)) {
                            iv_startaddress.setText(area);
                        } else if (!StringUtils.isEmpty(provience)) {
                            iv_startaddress.setText(provience);
                        }
                        iv_endaddress.setText("全国");
                    } else if (ConvertValue.ADDRESSLISTSTART.size() > 0
                            && ConvertValue.ADDRESSLISTEND.size() == 0) {
                        String provience = ConvertValue.ADDRESSLISTSTART.get(0)
                                .getProvience();
                        String area = ConvertValue.ADDRESSLISTSTART.get(0)
                                .getArea();
                        if ("不限".equals(area)) {
                            area = provience;
                        }
                        if (!StringUtils.isEmpty(area)) {
                            iv_endaddress.setText(area);
                        } else if (!StringUtils.isEmpty(provience)) {
                            iv_endaddress.setText(provience);
                        }
                        iv_startaddress.setText("全国");
                    } else if (ConvertValue.ADDRESSLISTSTART.size() > 0
                            && ConvertValue.ADDRESSLISTEND.size() > 0) {
                        // Both sides set: the labels are exchanged, with names longer than three
                        // characters cut to three plus "...", as setParams does.
                        String startProvience = ConvertValue.ADDRESSLISTSTART.get(
                                0).getProvience();
                        String startArea = ConvertValue.ADDRESSLISTSTART.get(0)
                                .getArea();
                        String endProvience = ConvertValue.ADDRESSLISTEND.get(0)
                                .getProvience();
                        String endArea = ConvertValue.ADDRESSLISTEND.get(0)
                                .getArea();
                        if ("不限".equals(startArea)) {
                            startArea = startProvience;
                        }
                        if ("不限".equals(endArea)) {
                            endArea = endProvience;
                        }
                        String temp;
                        // 出发地
                        if (!StringUtils.isEmpty(startArea)) {
                            if (startArea.length() > 3) {
                                temp = startArea.substring(0, 3) + "...";
                            } else
                                temp = startArea;
                            iv_endaddress.setText(temp);
                        } else if (!StringUtils.isEmpty(startProvience)) {
                            iv_endaddress.setText(startProvience);
                        }
                        // 目的地
                        if (!StringUtils.isEmpty(endArea)) {
                            if (endArea.length() > 3) {
                                temp = endArea.substring(0, 3) + "...";
                            } else
                                temp = endArea;
                            iv_startaddress.setText(temp);
                        } else if (!StringUtils.isEmpty(endProvience)) {
                            iv_startaddress.setText(endProvience);
                        }

                    }

                    // 切换参数
                    List<String> temp = new ArrayList<String>();
                    // Swaps the id filter lists by reference, so the next request sends the old
                    // destination as the send area and the old start as the receive area.
                    temp = sendAreaId;
                    sendAreaId = receiveAreaId;
                    receiveAreaId = temp;
                    // 切换list值
                    List<CityBean> tempCityList = new ArrayList<CityBean>();
                    // Swaps the shared ConvertValue lists too, so the picker screens and later
                    // setParams calls see the exchanged sides.
                    tempCityList = ConvertValue.ADDRESSLISTSTART;
                    ConvertValue.ADDRESSLISTSTART = ConvertValue.ADDRESSLISTEND;
                    ConvertValue.ADDRESSLISTEND = tempCityList;

                    // Reloads from page one with the swapped filters.
                    page = 0;
                    loadData(true);
                }
                break;
            case R.id.iv_endaddress:
                // 目的地
                ConvertValue.isStartAddress = 2;
                TransportAddressActivity.launch(mContext, "1");
                break;
        }
    }


    /**
     * Stores the city chosen in the picker into the start or destination list, according to
     * ConvertValue.isStartAddress set by the last click; any other value stores nothing.
     */
    public void onEvent(StartEndEvent event) {
        CityBean bean = event.getCityBean();
        if (ConvertValue.isStartAddress == 1) {
            ConvertValue.ADDRESSLISTSTART.clear();
            ConvertValue.ADDRESSLISTSTART.add(bean);
        } else if (ConvertValue.isStartAddress == 2) {
            ConvertValue.ADDRESSLISTEND.clear();
            ConvertValue.ADDRESSLISTEND.add(bean);
        }
        // Setting OnResume makes setParams apply the new choice and reload immediately; setParams
        // then clears the flag again.
        ConvertValue.OnResume = true;
        setParams();
    }

    /**
     * New truck filters are read from ConvertValue by setParams, which reloads page one at once.
     */
    public void onEvent(FilterTruckEvent event) {
        ConvertValue.OnResume = true;
        setParams();
    }

    /**
     * Requests the driver banners without a token and caches the returned list in the database for
     * display elsewhere.
     */
    private void getBanner() {
        try {
            AppConfig config = new AppConfig();
            String url = config.HTTP + "/v011/banner/trucker";
            OkHttpClientManager.postTNoToken(url, null, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(String responseString) {
                    try {
                        QueryBannerBean queryResult = JSON.parseObject(responseString, QueryBannerBean.class);
                        if (queryResult.getStatus().equals("success")) {
                            List<BannerBean> datas = queryResult.getResult().getList();
                            mDbUtils.addlistBanner(datas);
                        } else if (queryResult.getFailCode().equals("1000") || queryResult.getFailCode().equals("1001")) {
                            // Fail codes 1000 and 1001 exit the app, as in the waybill status
                            // request.
                            CommonUtils.exit();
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
