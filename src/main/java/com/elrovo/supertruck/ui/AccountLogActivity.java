/*
 * Shows the account log as a paged pull-to-refresh list. loadData either resets to page 1 or moves
 * to the next page and asks the presenter for that page. The presenter returns rows through
 * showAccountLogList or showBillList, which both handle them the same way. Its failure callbacks
 * roll back the page number. The Reset flag and page counter describe the request in flight and
 * are shared between loadData and these callbacks. The list is the adapter's own backing list,
 * changed in place.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.LinksPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.AccountLogAdapter;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.AccountLogBean;
import com.elrovo.supertruck.domain.AccountLogRequest;
import com.elrovo.supertruck.presenters.AccountLogPresenter;
import com.elrovo.supertruck.presenters.AccountLogPresenterImpl;
import com.elrovo.supertruck.ui.view.AccountLogView;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 ：AccountLogActivity 账户日志
 */
public class AccountLogActivity extends BaseActivity implements AccountLogView,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private Context mContext;
	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	@ViewInject(R.id.listView)
	private LinksPullToRefreshListView pullRefreshListView;
	private AccountLogPresenter mPresenter;

	private AccountLogAdapter accountAdapter = null;
	/**
	 * This is the adapter's backing list: callbacks change it in place and then call
	 * notifyDataSetChanged.
	 */
	private List<AccountLogBean> list = new ArrayList<AccountLogBean>();
	private int pageSize = 15;
	private AccountLogRequest param = null;
	/**
	 * Records whether the request in flight was a reset. Callbacks use it to decide whether to
	 * clear the list and whether to undo the page increment.
	 */
	private boolean Reset = true;
	/**
	 * The page number is 1-based and is sent to the server as a string along with pageSize.
	 */
	private int page;

	private View emptyView = null;

	private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {

		@Override
		public void onClick() {
			AccountLogActivity.this.finish();
		}
	};

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_account_log);
		mContext = this;
	}

	@Override
	public void initView() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton("账户明细", R.drawable.order_back,
				leftButtonClickListener);
		emptyView = LayoutInflater.from(mContext).inflate(
				R.layout.empty_view_accountlog, null);
		init();
	}

	private void init() {
		param = new AccountLogRequest();
		accountAdapter = new AccountLogAdapter(mContext, list);
		pullRefreshListView.setAdapter(accountAdapter);
		// The ListView shows emptyView whenever the adapter has no rows.
		pullRefreshListView.getRefreshableView().setEmptyView(emptyView);
		pullRefreshListView.getRefreshableView().setFooterDividersEnabled(
				false);
		pullRefreshListView.setOnRefreshListener(this);
		// The progress dialog covers only this first load; every callback stops it.
		this.startProgressDialog();
		loadData(true);
	}

	/**
	 * For example: from page 3, a pull-up loads page 4; if it fails, page goes back to 3 so the
	 * next pull-up asks for 4 again; a pull-down always loads page 1.
	 */
	private void loadData(boolean isReset) {
		if (isReset) {
			this.Reset = true;
			this.page = 1;
		} else {
			this.Reset = false;
			this.page++;
		}
		param.setPage(String.valueOf(page));
		param.setPageSize(String.valueOf(pageSize));
		mPresenter.loadAccountLog(param);
	}

	@Override
	public void initPresenter() {
		mPresenter = new AccountLogPresenterImpl();
		mPresenter.init(this);
	}

	/**
	 * 启动AccountLogActivity
	 * 
	 * @param context
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, AccountLogActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void showAccountLogList(List<AccountLogBean> datas) {
		this.stopProgressDialog();
		// Clearing only on reset makes page 1 replace the list, while later pages are appended.
		if (Reset) {
			list.clear();
		}
		if (datas != null) {
			list.addAll(datas);
		}
		// end is passed true when the page came back null or empty and false otherwise.
		if (datas == null || datas.size() == 0) {
			pullRefreshListView.end(true);
		} else {
			pullRefreshListView.end(false);
		}
		accountAdapter.notifyDataSetChanged();
		// Ends the pull-to-refresh indicator whether or not any rows arrived.
		pullRefreshListView.onRefreshComplete();
	}

	@Override
	public void getResultFailure() {
		this.stopProgressDialog();
		// Only a load-more moved the page forward, so only that case is undone; a reset already
		// set the page to 1.
		if (!Reset) {
			page--;
		}
		pullRefreshListView.onRefreshComplete();
		errorDialog("服务访问异常，请稍后再试");
	}

	@Override
	public void getResultNetErrMsg(String failCode, String failMsg) {
		this.stopProgressDialog();
		if (!Reset) {
			page--;
		}
		pullRefreshListView.onRefreshComplete();
		// Unlike the withdrawal dialog, failMsg is shown here without an emptiness check.
		errorDialog(failMsg);
	}

	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(false);
	}

	/**
	 * Handled the same way as showAccountLogList: clear on reset, append, flag an empty page,
	 * refresh the list and end the indicator.
	 */
	@Override
	public void showBillList(List<AccountLogBean> datas) {
		this.stopProgressDialog();
		if (Reset) {
			list.clear();
		}
		if (datas != null) {
			list.addAll(datas);
		}
		if (datas == null || datas.size() == 0) {
			pullRefreshListView.end(true);
		} else {
			pullRefreshListView.end(false);
		}
		accountAdapter.notifyDataSetChanged();
		pullRefreshListView.onRefreshComplete();
	}
}
