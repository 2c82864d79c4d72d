/*
 * Shows a paged list of received appraisals with pull-to-refresh in both directions and
 * auto-loading at the last row. loadData sends a page number and page size to
 * ShiperAppraisePresentImpl. The presenter answers through one of four view callbacks, which use
 * mIsReset to choose between replacing and appending rows in listall, the single list handed to
 * AppraiseAdapter. mPresenter is created in initPresenter and must exist before the first loadData
 * in initView.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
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

/**
 * 对我的评价
 * 
 */
public class TruckAppraiseActivity extends BaseActivity implements
		ShiperAppraiseView, PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;

	// 下拉刷新
	@ViewInject(R.id.appraise_listView)
	LinksPullToRefreshListView pullRefresh;

	/**
	 * Starts at 0; a reset sets it to 1 and a load-more increments it before the request is sent.
	 */
	private int page = 0;
	/**
	 * Serves both as the requested page size and as the threshold for detecting the last page.
	 */
	private int size = 10;
	private Context mContext;
	/**
	 * Remembers whether the request in flight was a reset, so that the callbacks know whether to
	 * replace or append rows.
	 */
	boolean mIsReset = false;
	private AppraiseAdapter orderAdapter = null;

	private RelativeLayout process_layout;
	private ProgressBar progressbar;
	private LayoutInflater inflater = null;
	private View nullView;
	private View notWifi;

	boolean misReset;
	/**
	 * Together with mNoMore, this gates the last-row listener so that no second request starts
	 * while one is pending or after the last page.
	 */
	private boolean mLoading = false;
	private boolean mNoMore = false;
	List<ShiperRecord> listall = new ArrayList<ShiperRecord>();
	// Bundle
	private Bundle mBundle;
	// Presenter
	private ShiperAppraisePresentImpl mPresenter;

	@Override
	public void initContentView() {
		setContentView(R.layout.shiper_appraise_layout);
		mContext = this;
		inflater = LayoutInflater.from(mContext);
		mBundle = this.getIntent().getExtras();
		
	}

	@Override
	public void initView() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton("对我的评价",
				R.drawable.order_back, new HeaderLayout.onLeftImageButtonClickListener() {

					@Override
					public void onClick() {
						finish();
					}
				});
		initListView();
	}

	private void initListView() {
		process_layout = (RelativeLayout) findViewById(R.id.process_layout);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		inflater = LayoutInflater.from(this);
		
		// Both placeholder views reload from page 1 when tapped.
		nullView = inflater.inflate(R.layout.list_empty_view, null);
		TextView meTitle = (TextView) nullView.findViewById(R.id.title_view);
		meTitle.setText("暂无评价");
		notWifi = inflater.inflate(R.layout.list_nonet_view, null);
		nullView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadData(true);
			}
		});
		notWifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadData(true);
			}
		});
		orderAdapter = new AppraiseAdapter(this);
		pullRefresh.setAdapter(orderAdapter);
		pullRefresh.setOnRefreshListener(this);
		// Reaching the last row loads the next page, as pulling up does, unless a load is under
		// way or the last page has come.
		pullRefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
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

	/**
	 * 加载评价列表
	 * 
	 * @param isReset 是否从第一页重新加载
	 */
	private void loadData(boolean isReset) {
		try {
			// Without a network, the rows are cleared and the no-network view is shown; page and
			// mLoading are left unchanged.
			if (!NetWorkUtils.isAvaliable(mContext)) {
				pullRefresh.getRefreshableView().setEmptyView(notWifi);
				listall.clear();
				orderAdapter.setData(listall);
				orderAdapter.notifyDataSetChanged();
				pullRefresh.onRefreshComplete();
			} else {
				BaseParam mParam = new BaseParam();
				mIsReset = isReset;
				// Example: a reset sets page to 1, and two load-mores send 2 and then 3. If page 3
				// fails, the callback steps page back to 2, so the next load-more asks for 3
				// again.
				if (isReset)
					page = 1;
				else
					page++;
				misReset = isReset;
				mParam.setPage(String.valueOf(page));
				mParam.setPageSize(String.valueOf(size));
				// Set just before the request; every path through showAppraise, getResultFailure
				// and getResultNetErrMsg clears it, as does the catch below.
				mLoading = true;
				mPresenter.truckAppraise(mParam);
			}
		} catch (Exception e1) {
			mLoading = false;
			e1.printStackTrace();
			showToast("数据加载异常");
			return;
		}
	}

	@Override
	public void getResultFailure() {
		// Any failure, not only a missing network, shows the no-network view as the empty view.
		mLoading = false;
		try {
			process_layout.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			pullRefresh.getRefreshableView().setEmptyView(notWifi);
			// A failed load-more keeps the loaded rows and steps page back.
			if (mIsReset && listall.size() > 0) {
				listall.clear();
				orderAdapter.setData(listall);
				orderAdapter.notifyDataSetChanged();
			}
			if (!mIsReset)
				page--;
			pullRefresh.onRefreshComplete();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void getResultNetErrMsg(String failCode, String failMsg) {
		// Handles server-reported errors the same way getResultFailure handles failures.
		mLoading = false;
		try {
			process_layout.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			pullRefresh.getRefreshableView().setEmptyView(notWifi);
			if (mIsReset && listall.size() > 0) {
				listall.clear();
				orderAdapter.setData(listall);
				orderAdapter.notifyDataSetChanged();
			}
			if (!mIsReset)
				page--;
			pullRefresh.onRefreshComplete();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void showAppraise(List<ShiperRecord> listData) {
		mLoading = false;
		// With size 10, a page of 7 rows or a null list marks the end, while a full page of 10
		// allows another load-more.
		mNoMore = listData == null || listData.size() < size;
		try {
			process_layout.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			if (mIsReset)
				listall.clear();

			// A short page tells the list that the end has been reached, and a full page keeps
			// load-more available.
			if (listData != null) {
				listall.addAll(listData);
				if (listData.size() < size)
					pullRefresh.end(true);
				else
					pullRefresh.end(false);
				orderAdapter.setData(listall);
				orderAdapter.notifyDataSetChanged();
				pullRefresh.onRefreshComplete();
				pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				// A null list disables pulling in both directions; on a reset it also shows the
				// empty-result view and clears the rows.
				if (mIsReset) {
					pullRefresh.getRefreshableView().setEmptyView(nullView);
					listall.clear();
					orderAdapter.setData(listall);
				}
				orderAdapter.notifyDataSetChanged();
				pullRefresh.onRefreshComplete();
				pullRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
			}

			// A reset that yields no rows in total ends up showing the empty-result view with
			// pulling disabled.
			if (listall.size() == 0) {
				if (mIsReset) {
					pullRefresh.getRefreshableView().setEmptyView(nullView);
					listall.clear();
				}
				orderAdapter.setData(listall);
				orderAdapter.notifyDataSetChanged();
				pullRefresh.onRefreshComplete();
				pullRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			showToast("数据加载异常");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		loadData(false);
	}

	@Override
	public void showTruckAppraise(List<ShiperRecord> listData) {
		// Applies a result page in the same way as showAppraise.
		try {
			process_layout.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			if (mIsReset)
				listall.clear();

			if (listData != null) {
				// An empty page on a reset clears all rows and shows the empty view; on a
				// load-more the loaded rows stay.
				if (listData.size() == 0 && mIsReset) {
					pullRefresh.getRefreshableView().setEmptyView(nullView);
					listall.clear();
					orderAdapter.setData(listall);
					orderAdapter.notifyDataSetChanged();
					pullRefresh.onRefreshComplete();
					pullRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					listall.addAll(listData);
					if (listData.size() < size)
						pullRefresh.end(true);
					else
						pullRefresh.end(false);
					orderAdapter.setData(listall);
					orderAdapter.notifyDataSetChanged();
					pullRefresh.onRefreshComplete();
					pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
				}
			} else {
				pullRefresh.getRefreshableView().setEmptyView(nullView);
				listall.clear();
				orderAdapter.setData(listall);
				orderAdapter.notifyDataSetChanged();
				pullRefresh.onRefreshComplete();
				pullRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			showToast("数据加载异常");
		}
	}

	  /**
     * 启动本activity
     *
     * @param context
     */
    public static void launch(Context context) {
        // Starts the screen with no extras.
        Intent intent = new Intent(context, TruckAppraiseActivity.class);
        context.startActivity(intent);
    }
}
