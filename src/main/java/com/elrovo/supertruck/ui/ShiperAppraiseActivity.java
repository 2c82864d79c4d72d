/*
 * Shows a paged list of appraisal records for one company, whose id comes from the launching
 * intent's extras. loadData builds a BaseParam with the company id, page and page size and hands
 * it to ShiperAppraisePresentImpl. The presenter answers through the ShiperAppraiseView callbacks,
 * which append rows or reset the list and switch the empty view and refresh mode. Pull-down,
 * pull-up and reaching the last row all go through loadData, sharing the page counter and the
 * loading and no-more flags. loadData calls mPresenter, so initPresenter must run before initView
 * triggers the first load.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LinksPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.AppraiseAdapter;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.ShiperRecord;
import com.elrovo.supertruck.presenters.ShiperAppraisePresentImpl;
import com.elrovo.supertruck.ui.view.ShiperAppraiseView;
import com.elrovo.supertruck.utils.NetWorkUtils;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ShiperAppraiseActivity extends BaseActivity implements ShiperAppraiseView,PullToRefreshBase.OnRefreshListener2<ListView> {
    @ViewInject(R.id.otherfeedlist_header)
    private HeaderLayout mHeaderLayout;

    private Context mContext;
    @ViewInject(R.id.appraise_listView)
    LinksPullToRefreshListView pullRefresh;
    private ShiperAppraisePresentImpl mPresenter;
    /**
     * Stays null when the intent has no extras, and is still sent as-is with every request.
     */
    private String companyId;
    /**
     * Number of the page last requested, counted from 1; loadData sets it to 1 on a reset and
     * increments it otherwise, so the starting 0 is never sent by the first, reset, load.
     */
    private int page = 0;
    /**
     * Rows asked for per request; a reply with fewer rows is also taken as the last page.
     */
    private int size = 10;
    /**
     * Remembers whether the request in flight was a reset, so showAppraise knows to drop the rows
     * already shown.
     */
    boolean mIsReset= false;
    private View nullView;
    private View notWifi;
    private Bundle mBundle;
    private AppraiseAdapter orderAdapter = null;
    private LayoutInflater inflater = null;
    /**
     * Rows from every page loaded since the last reset, handed whole to the adapter after each
     * change.
     */
    List<ShiperRecord> listall = new ArrayList<ShiperRecord>();
    private RelativeLayout process_layout;
    private ProgressBar progressbar;
    boolean  misReset;
    /**
     * True from sending a request until any callback arrives; it keeps the last-item listener from
     * stacking extra page loads.
     */
    private boolean mLoading = false;
    private boolean mNoMore = false;
    @Override
    public void initContentView() {

        setContentView(R.layout.shiper_appraise_layout);
        mContext = this;
        inflater = LayoutInflater.from(mContext);
        // Without extras an error dialog is shown, but loading still goes ahead with a null
        // company id.
        mBundle = getIntent().getExtras();
        if (mBundle != null){
            companyId = mBundle.getString("companyId");
        }else {
            errorDialog("数据返回异常");
        }
    }


    @Override
    public void initView() {

        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        mHeaderLayout.setTitleAndLeftImageButton("评论",
                R.drawable.order_back,
                new HeaderLayout.onLeftImageButtonClickListener() {

                    @Override
                    public void onClick() {

                        finish();

                    }
                });

       initListView();
    }

    private void initListView(){
        process_layout = (RelativeLayout)findViewById(R.id.process_layout);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        inflater = LayoutInflater.from(this);
        // Inflated without a parent because it is only attached later as the list's empty view.
        nullView = inflater.inflate(R.layout.list_empty_view, null);
        ((TextView)nullView.findViewById(R.id.title_view)).setText("该货主暂无评论");
        notWifi = inflater.inflate(R.layout.list_nonet_view, null);
        // Tapping either placeholder restarts from page 1.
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
        orderAdapter = new AppraiseAdapter(this);
        pullRefresh.setAdapter(orderAdapter);
        pullRefresh.setOnRefreshListener(this);
        // Auto-paging: once the last row shows, the next page is fetched unless a request is
        // pending or the last reply was short.
        pullRefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){
            @Override
            public void onLastItemVisible() {
                if (mLoading || mNoMore) {
                    return;
                }
                loadData(false);
            }
        });
        loadData(true);


    }
    @Override
    public void initPresenter() {

        mPresenter = new ShiperAppraisePresentImpl();
        mPresenter.init(this);
    }

    private void loadData(boolean isReset){

        try {
            // Offline, no request is sent and page is left alone; the list is emptied so the
            // no-network view appears and any pull spinner is stopped.
            if (!NetWorkUtils.isAvaliable(mContext)) {
                pullRefresh.getRefreshableView().setEmptyView(
                        notWifi);
                listall.clear();
                orderAdapter.setData(listall);
                orderAdapter.notifyDataSetChanged();
                pullRefresh.onRefreshComplete();
                return;
            }

            BaseParam mParam = new BaseParam();
            mIsReset = isReset;
            // A pull-down after pages 1 to 3 were loaded sends page 1 again; a later pull-up or
            // last-item load sends page 2.
            if(isReset)
            {
                page =1;
            }else
            {
                page++;
            }
            misReset = isReset;

            mParam.setCompanyId(companyId);
            mParam.setPage(String.valueOf(page));
            mParam.setPageSize(String.valueOf(size));
            // Set only just before the call, so a failed network check never leaves the flag
            // stuck.
            mLoading = true;
            mPresenter.shiperAppraise(mParam);

        }catch (Exception ex)
        {
            // Clears the flag so a later attempt is not blocked after an exception thrown while
            // building or sending the request.
            mLoading = false;
            ex.printStackTrace();
            showToast("数据加载异常");
        }

    }


    @Override
    public void getResultFailure() {
        mLoading = false;
        try {
            process_layout.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);

            // Error callbacks switch the empty placeholder to the no-network view and empty the
            // list so that view becomes visible.
            pullRefresh.getRefreshableView().setEmptyView(
                    notWifi);
            if(listall.size()>0)
            {
                listall.clear();
                orderAdapter.setData(listall);
                orderAdapter.notifyDataSetChanged();
            }
            pullRefresh.onRefreshComplete();
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void getResultNetErrMsg(String failCode, String failMsg) {

        mLoading = false;
        try {
            process_layout.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);

            pullRefresh.getRefreshableView().setEmptyView(
                    notWifi);
            if(listall.size()>0)
            {
                listall.clear();
                orderAdapter.setData(listall);
                orderAdapter.notifyDataSetChanged();
            }
            pullRefresh.onRefreshComplete();
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void showAppraise(List<ShiperRecord> listData) {
        mLoading = false;
        // With size 10, a reply of 10 rows leaves more to fetch, while 4 rows or a null list marks
        // the end and stops last-item loading.
        mNoMore = listData == null || listData.size() < size;
        try{
            process_layout.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            // Only a reset replaces the rows; a next-page reply is appended after them.
            if(mIsReset)
            {
                listall.clear();
            }
            if(listData!=null){
                listall.addAll(listData);
                if(listData.size()< size){
                    // Tells the list whether the end has been reached, using the same short-page
                    // test as mNoMore.
                    pullRefresh.end(true);
                }else{
                    pullRefresh.end(false);
                }

                orderAdapter.setData(listall);
                orderAdapter.notifyDataSetChanged();
                pullRefresh.onRefreshComplete();
                /** 设置下拉刷新与上啦加载更多模式*/
                pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }else{
                // A null reply on a reset shows the "no appraisals" view; on a later page the rows
                // already loaded are kept and pulling is turned off.
                if(mIsReset){
                    pullRefresh.getRefreshableView().setEmptyView(nullView);/** 如果没有数据，则加载空数据view */
                    listall.clear();
                    orderAdapter.setData(listall);
                }
                orderAdapter.notifyDataSetChanged();
                pullRefresh.onRefreshComplete();
                pullRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            // Also catches a reset that returns an empty but non-null list: mode BOTH set above is
            // overridden to DISABLED and the empty view is installed.
            if(listall.size() == 0){
                if(mIsReset){
                    pullRefresh.getRefreshableView().setEmptyView(nullView);/** 如果没有数据，则加载空数据view */
                    listall.clear();
                }
                orderAdapter.setData(listall);
                orderAdapter.notifyDataSetChanged();
                pullRefresh.onRefreshComplete();
                pullRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
            showToast("数据加载异常");
        }


    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down always reloads from the first page.
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up asks for the next page and, unlike the last-item listener, is not held back
        // by mLoading or mNoMore.
        loadData(false);
    }

    @Override
    public void showTruckAppraise(List<ShiperRecord> listData) {

    }
}
