/*
 * Shows the user's waybills in a paged pull-to-refresh list loaded through WaybillPresenterImpl.
 * loadData sets page and misReset, asks the presenter for that page, and the result comes back
 * through the WaybillView methods showOrder, getResultFailure or getResultNetErrMsg, which read
 * misReset to decide whether to replace or append rows. Tapping a row opens one of two detail
 * screens depending on the order status. onResume reloads from the first page every time the
 * screen becomes visible.
 */
package com.elrovo.supertruck.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.LinksPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.WaybillAdapter;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.presenters.WaybillPresenterImpl;
import com.elrovo.supertruck.ui.view.WaybillView;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单界面
 */
public class SuperMyWaybillActivity extends BaseActivity implements WaybillView,PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener {

    private LayoutInflater inflater = null;
    @ViewInject(R.id.listView)
    LinksPullToRefreshListView pullRefresh;
    private RelativeLayout process_layout;
    private ProgressBar progressbar;
    private WaybillPresenterImpl mPresenter;
    /**
     * One-based page number sent to the server; loadData sets it to 1 on reset.
     */
    private int page = 0;
    private int size = 15;
    /**
     * Set by loadData and read by the result callbacks; true means the response replaces the list
     * instead of extending it.
     */
    boolean misReset;
    private View nullView;
    private View notWifi;
    @ViewInject(R.id.otherfeedlist_header)
    private HeaderLayout mHeaderLayout;
    private String submitOrderTimeSort;
    private WaybillAdapter orderAdapter = null;
    private List<WaybillBean> list = new ArrayList<WaybillBean>();

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a detail screen shows current order states.
        loadData(true);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.super_mywaybill_layout);
    }

    @Override
    public void initView() {
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
        mHeaderLayout.setTitleAndLeftImageButton("我的订单", R.drawable.order_back,
                leftButtonClickListener);
        // Stored but not passed into WaybillParam in loadData.
        submitOrderTimeSort = "2";
        process_layout = (RelativeLayout) findViewById(R.id.process_layout);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        inflater = LayoutInflater.from(this);
        nullView = inflater.inflate(R.layout.list_empty_view, null);
        notWifi = inflater.inflate(R.layout.list_nonet_view, null);
        // Both empty-state views reload the first page when tapped.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
        notWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });

        // The adapter gets its rows through setData in showOrder.
        orderAdapter = new WaybillAdapter(this);
        pullRefresh.setAdapter(orderAdapter);
        pullRefresh.setOnRefreshListener(this);
        pullRefresh.setOnItemClickListener(this);
    }

    @Override
    public void initPresenter() {
        mPresenter = new WaybillPresenterImpl();
        mPresenter.init(this);
    }

    @Override
    public void showOrder(WaybillBean datas) {

    }

    @Override
    public void showOrder(List<WaybillBean> mList) {
        // Hides the loading overlay whatever the result is.
        process_layout.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        try {
            // A reset response replaces the rows; a page-up response is appended after them.
            if (misReset)
                list.clear();
            list.addAll(mList);
            // A batch shorter than size, e.g. 9 rows with size 15, is passed to end as true; a
            // full batch passes false.
            if (mList != null && mList.size() > 0) {
                if (mList.size() < size) {
                    pullRefresh.end(true);
                } else {
                    pullRefresh.end(false);
                }
                orderAdapter.setData(list);
                orderAdapter.notifyDataSetChanged();
                pullRefresh.onRefreshComplete();
            } else if (misReset) {
                pullRefresh.getRefreshableView().setEmptyView(nullView);
                list.clear();
                orderAdapter.setData(list);
                orderAdapter.notifyDataSetChanged();
                pullRefresh.onRefreshComplete();
                pullRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                // An empty page-up result is passed to end as true while keeping the rows already
                // shown.
                pullRefresh.end(true);
            }
            pullRefresh.onRefreshComplete();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void getResult(String status, String mType) {
    }

    @Override
    public void getResultFailure(String mType) {
        try {
            process_layout.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            // The no-network view shows only while the list is empty.
            pullRefresh.getRefreshableView().setEmptyView(notWifi);
            // Undoes the increment from loadData so the next pull-up asks for the same page, e.g.
            // page 3 fails, page goes back to 2, and the next pull-up requests 3 again.
            if (!misReset)
                page--;
            // A failed reset drops stale rows so the no-network view becomes visible.
            if (misReset && list.size() > 0) {
                list.clear();
                orderAdapter.setData(list);
                orderAdapter.notifyDataSetChanged();
            }
            pullRefresh.onRefreshComplete();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void getResultNetErrMsg(String mType, String failCode,
                                   String failMsg) {
        try {
            process_layout.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            pullRefresh.getRefreshableView().setEmptyView(notWifi);
            // Same recovery as getResultFailure: restore page on a failed page-up, and clear rows
            // on a failed reset.
            if (!misReset)
                page--;
            if (misReset && list.size() > 0) {
                list.clear();
                orderAdapter.setData(list);
                orderAdapter.notifyDataSetChanged();
            }
            pullRefresh.onRefreshComplete();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {
        @Override
        public void onClick() {
            finish();
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        WaybillBean mwaybill = (WaybillBean) parent.getAdapter().getItem(position);
        Intent mIntent;
        // Status "4" opens WaybillDatilActivity_V3_1 and any other status opens
        // WaybillDatilActivity_V3_2; both get the orderId in the extras.
        if (mwaybill.getOrderStatusId().equals("4")){
            mIntent = new Intent(this, WaybillDatilActivity_V3_1.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("orderId", mwaybill.getOrderId());
            mIntent.putExtras(mBundle);
        }else{
            mIntent = new Intent(this, WaybillDatilActivity_V3_2.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("orderId", mwaybill.getOrderId());
            mIntent.putExtras(mBundle);
        }
        startActivity(mIntent);
    }

    /**
     * Reset starts again at page 1 and page-up increments; misReset is saved for the asynchronous
     * callbacks that run later.
     */
    private void loadData(boolean isReset) {
        if(isReset)
            page = 1;
        else
            page++;
        misReset = isReset;
        WaybillParam mParam = new WaybillParam();

        mParam.setPage(String.valueOf(page));
        mParam.setPageSize(String.valueOf(size));

        // The presenter delivers its result through this activity's WaybillView methods, since
        // initPresenter passed this activity to it.
        mPresenter.loadMyWayBill(mParam);

    }
}
