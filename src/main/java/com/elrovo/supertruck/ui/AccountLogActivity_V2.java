/*
 * Shows a paged, pull-to-refresh list of account log entries in either account mode or bill mode,
 * chosen by the TYPE intent extra. initView reads the mode, sets the header and calls init, which
 * binds the adapter to the shared list and requests page 1. loadData writes the page fields onto
 * the reused request and asks the presenter for account logs or bills; the presenter answers
 * through showAccountLogList, showBillList or one of the two failure callbacks. The Reset and page
 * fields link each request to its callback: a refresh clears the list when data arrives, a
 * load-more appends, and a failed load-more moves page back. Entries without a type are dropped,
 * and the rest get a date key from getSortLetter and are sorted within their page before being
 * appended.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.LinksPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.AccountLogAdapter_V2;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.AccountLogBean;
import com.elrovo.supertruck.domain.AccountLogRequest;
import com.elrovo.supertruck.presenters.AccountLogPresenter;
import com.elrovo.supertruck.presenters.AccountLogPresenterImpl;
import com.elrovo.supertruck.ui.view.AccountLogView;
import com.elrovo.supertruck.utils.AccountMoneyComparator;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.utils.TimeUtile;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pull-down and pull-up gestures arrive through OnRefreshListener2, and presenter results arrive
 * through the AccountLogView callbacks.
 */
public class AccountLogActivity_V2 extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AccountLogView {
	public static final String ACCOUNT = "account";
	public static final String BILL = "bill";
	/**
	 * TYPE is the intent extra key, and ACCOUNT and BILL are the only values acted on. With any
	 * other value the header has no title and loadData sends no request, though it still shows the
	 * progress dialog.
	 */
	public static final String TYPE = "type";
	@ViewInject(R.id.otherfeedlist_header)//头部
	private HeaderLayout mHeaderLayout;
	private AccountLogPresenter mPresenter;
	private View emptyView = null;
	// 下拉刷新 上拉加载控件对象
	@ViewInject(R.id.listView)
	private  LinksPullToRefreshListView pullRefreshListView;
	// 每页大小
	private int pageSize = 15;
	/**
	 * The 1-based page last requested. It is raised before a load-more and lowered again if that
	 * load fails, so a retry asks for the same page.
	 */
	private int page;
	private AccountLogRequest param = null;
	/**
	 * Records whether the outstanding request is a refresh. The callbacks read it to choose
	 * between clearing and appending, and to decide whether page must be rolled back.
	 */
	private boolean Reset = true;
	private AccountMoneyComparator accountMoneyComparator;
	private AccountLogAdapter_V2 accountAdapter = null;
	private Context mContext;
	/**
	 * The adapter holds this same list, so adding to it and then calling notifyDataSetChanged
	 * updates the screen.
	 */
	private List<AccountLogBean> list = new ArrayList<AccountLogBean>();
	private String type;
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_log_v2);
	}
	@Override
	public void initView() {
		mContext = this;
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		// The mode is read once here. loadData and the header both branch on it, and a launch
		// without the extra leaves it null.
		type = getIntent().getStringExtra(TYPE);
		if (ACCOUNT.equals(type)) {
			mHeaderLayout.setTitleAndLeftImageButton("账户明细", R.drawable.order_back,
					leftButtonClickListener);
		} else if (BILL.equals(type)) {
			mHeaderLayout.setTitleAndLeftImageButton("账单", R.drawable.order_back,
					leftButtonClickListener);
		}
		emptyView = getLayoutInflater().inflate(R.layout.empty_view_accountlog, null);
		accountMoneyComparator = new AccountMoneyComparator();
		init();
	}
	
	/***
	 * 初始化
	 */
	private void init() {
		param = new AccountLogRequest();
		accountAdapter = new AccountLogAdapter_V2(mContext,list);
		pullRefreshListView.setAdapter(accountAdapter);
		// The ListView shows emptyView whenever the adapter has no items, for example after a
		// refresh that returns nothing.
		pullRefreshListView.getRefreshableView().setEmptyView(emptyView);
		pullRefreshListView.getRefreshableView().setFooterDividersEnabled(false);
		pullRefreshListView.setOnRefreshListener(this);
		startProgressDialog();
		loadData(true);
	}
	
	/**
	 * The action depends on the clicked entry's type code. Code 6 opens the waybill detail screen
	 * with the entry's orderId, codes 8, 10 and 12 open the transfer bill detail screen with that
	 * same code, and an empty or other code does nothing.
	 */
	@OnItemClick(R.id.listView)
	void itemClick(AdapterView<?> parent,
			View view, int position,
			long id) {
		AccountLogBean bean = (AccountLogBean) parent.getAdapter().getItem(position);
		String type = bean.getType();
		
		if(!StringUtils.isEmpty(type) && type.equals("6")){
			Intent mIntent = new Intent(this,WaybillDetailActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("orderId", bean.getOrderId());
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}else if(!StringUtils.isEmpty(type) && "8".equals(type)){
			TransferBillDetailActivity.launch(mContext, bean, "8");
		}else if(!StringUtils.isEmpty(type) && "10".equals(type)){
			TransferBillDetailActivity.launch(mContext, bean, "10");
		}else if(!StringUtils.isEmpty(type) && "12".equals(type)){
			TransferBillDetailActivity.launch(mContext, bean, "12");
		}

	}
	
	@Override
	public void initPresenter() {
		mPresenter = new AccountLogPresenterImpl();
		mPresenter.init(this);
	}
	
	/**
	 * loadData needs mPresenter, which initPresenter sets. For example, a refresh gives page 1,
	 * two pull-ups give page 3, and if that third load fails, page returns to 2. The request then
	 * carries "3" and "15".
	 */
	private void loadData(boolean isReset) {
		if (isReset) {
			Reset = true;
			// 从第一页重新开始
			page = 1;
		} else {
			Reset = false;
			page++;
		}
		param.setPage(String.valueOf(page));
		param.setPageSize(String.valueOf(pageSize));
		if (ACCOUNT.equals(type)) {
			mPresenter.loadAccountLog(param);
		} else if (BILL.equals(type)) {
			mPresenter.getBill(param);
		} 
		// Each of the four presenter callbacks dismisses this dialog.
		startProgressDialog();
	}

	private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {

		@Override
		public void onClick() {
			finish();
		}
	};

	public static void launch(Context context, String type) {
		Intent intent = new Intent(context, AccountLogActivity_V2.class);
		intent.putExtra(TYPE, type);
		context.startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(false);
	}

	@Override
	public void showAccountLogList(List<AccountLogBean> datas) {
		stopProgressDialog();
		// A refresh empties the list before the new page is added, so it replaces the old content;
		// a load-more keeps the old entries.
		if (Reset) {
			list.clear();
		}
		// end(true) is passed when the result is null or shorter than a full page, for example 9
		// entries against pageSize 15. end(false) is passed only when a full page of 15 or more
		// arrived, meaning another page may exist.
		if (datas == null) {
			pullRefreshListView.end(true);
		} else if (datas.size() < pageSize) {
			pullRefreshListView.end(true);
		} else {
			pullRefreshListView.end(false);
		}
		List<AccountLogBean> tempList = new ArrayList<AccountLogBean>();
		List<AccountLogBean> accountMoneys = new ArrayList<AccountLogBean>();
		if (datas != null) {
			for (AccountLogBean bean : datas) {
				// Entries with an empty type never reach the list. Every other entry gets its
				// sortLetter before sorting, because the comparator is applied right after.
				if (StringUtils.isEmpty(bean.getType())) {
					tempList.add(bean);
				} else {
					String sortLetters = getSortLetter(bean);
					bean.sortLetter = sortLetters;
					accountMoneys.add(bean);
				}
			}
		}
		if (tempList != null && tempList.size() != 0) {
			// This removes the untyped entries from the presenter's own list; the displayed list
			// only receives accountMoneys.
			datas.removeAll(tempList);
		}
		// Only this page's entries are sorted. Earlier pages already in the list are not
		// re-sorted, so order across pages follows the order in which the pages arrived.
		Collections.sort(accountMoneys, accountMoneyComparator);
		list.addAll(accountMoneys);
		accountAdapter.notifyDataSetChanged();
		pullRefreshListView.onRefreshComplete();
	}

	@Override
	public void getResultFailure() {
		errorDialog("服务访问异常，请稍后再试");
		stopProgressDialog();
		// Only a failed load-more rolls page back. A failed refresh leaves page at 1.
		if (!Reset) {
			page--;
		}
		pullRefreshListView.onRefreshComplete();
	}

	@Override
	public void getResultNetErrMsg(String failCode, String failMsg) {
		errorDialog(failMsg);
		stopProgressDialog();
		if (!Reset) {
			page--;
		}
		pullRefreshListView.onRefreshComplete();
	}

	@Override
	public void showBillList(List<AccountLogBean> datas) {
		stopProgressDialog();
		if (Reset) {
			list.clear();
		}
		if (datas == null) {
			pullRefreshListView.end(true);
		} else if (datas.size() < pageSize) {
			pullRefreshListView.end(true);
		} else {
			pullRefreshListView.end(false);
		}

		List<AccountLogBean> tempList = new ArrayList<AccountLogBean>();
		List<AccountLogBean> accountMoneys = new ArrayList<AccountLogBean>();
		if (datas != null) {
			for (AccountLogBean bean : datas) {
				if (StringUtils.isEmpty(bean.getType())) {
					tempList.add(bean);
				} else {
					String sortLetters = getSortLetter(bean);
					bean.sortLetter = sortLetters;
					accountMoneys.add(bean);
				}
			}
		}
		if (tempList != null && tempList.size() != 0) {
			datas.removeAll(tempList);
		}

		Collections.sort(accountMoneys, accountMoneyComparator);
		list.addAll(accountMoneys);
		accountAdapter.notifyDataSetChanged();
		pullRefreshListView.onRefreshComplete();
	}

	/**
	 * 按记录类型取用于分组排序的日期
	 */
	private String getSortLetter(AccountLogBean accountMoneyBean) {
		// "0" is returned for an unknown type or an empty date.
		String letter = "0";
		// The date field depends on the type code. Type 1 uses rewardDate, 3 freezeDate, 4
		// unfreezeDate, 5 deductDate, 9 and 11 rechargeTime, and 6, 7, 8, 10 and 12 payTime. Each
		// value is formatted by TimeUtile.parseAccountMoneyDate.
		String type = accountMoneyBean.getType();
		if ("1".equals(type)) {
			String rewardDate = accountMoneyBean.getRewardDate();
			if (!StringUtils.isEmpty(rewardDate)) {
				letter = TimeUtile.parseAccountMoneyDate(rewardDate);
			}
		} else if ("2".equals(type)) {
			// For type 2 the date follows the status. The transfer-success status uses
			// receiveDate, and every other status, including the pending one, uses applyDate. So
			// only the receiveDate branch gives a different result.
			String status = accountMoneyBean.getStatus();
			if ("待处理".equals(status)) {
				String applyDate = accountMoneyBean.getApplyDate();
				if (!StringUtils.isEmpty(applyDate)) {
					letter = TimeUtile.parseAccountMoneyDate(applyDate);
				}
			} else if ("转账成功".equals(status)) {
				String receiveDate = accountMoneyBean.getReceiveDate();
				if (!StringUtils.isEmpty(receiveDate)) {
					letter = TimeUtile.parseAccountMoneyDate(receiveDate);
				}
			} else {
				String applyDate = accountMoneyBean.getApplyDate();
				if (!StringUtils.isEmpty(applyDate)) {
					letter = TimeUtile.parseAccountMoneyDate(applyDate);
				}
			}
		} else if ("3".equals(type)) {
			String freezeDate = accountMoneyBean.getFreezeDate();
			if (!StringUtils.isEmpty(freezeDate)) {
				letter = TimeUtile.parseAccountMoneyDate(freezeDate);
			}
		} else if ("4".equals(type)) {
			String unfreezeDate = accountMoneyBean.getUnfreezeDate();
			if (!StringUtils.isEmpty(unfreezeDate)) {
				letter = TimeUtile.parseAccountMoneyDate(unfreezeDate);
			}
		} else if ("5".equals(type)) {
			String deductDate = accountMoneyBean.getDeductDate();
			if (!StringUtils.isEmpty(deductDate)) {
				letter = TimeUtile.parseAccountMoneyDate(deductDate);
			}
		} else if ("6".equals(type)) {
			String payTime = accountMoneyBean.getPayTime();
			if (!StringUtils.isEmpty(payTime)) {
				letter = TimeUtile.parseAccountMoneyDate(payTime);
			}
		}  else if ("7".equals(type)) {
			String payTime = accountMoneyBean.getPayTime();
			if (!StringUtils.isEmpty(payTime)) {
				letter = TimeUtile.parseAccountMoneyDate(payTime);
			}
		}  else if ("8".equals(type)) { 
			String payTime = accountMoneyBean.getPayTime();
			if (!StringUtils.isEmpty(payTime)) {
				letter = TimeUtile.parseAccountMoneyDate(payTime);
			}
		}else if ("9".equals(type)) { 
			String rechargeTime = accountMoneyBean.getRechargeTime();
			if (!StringUtils.isEmpty(rechargeTime)) {
				letter = TimeUtile.parseAccountMoneyDate(rechargeTime);
			}
		}else if ("10".equals(type)) { 
			String payTime = accountMoneyBean.getPayTime();
			if (!StringUtils.isEmpty(payTime)) {
				letter = TimeUtile.parseAccountMoneyDate(payTime);
			}
		}else if ("11".equals(type)) { 
			String rechargeTime = accountMoneyBean.getRechargeTime();
			if (!StringUtils.isEmpty(rechargeTime)) {
				letter = TimeUtile.parseAccountMoneyDate(rechargeTime);
			}
		} else if("12".equals(type)){
			String payTime = accountMoneyBean.getPayTime();
			if (!StringUtils.isEmpty(payTime)) {
				letter = TimeUtile.parseAccountMoneyDate(payTime);
			}
		}

		return letter;
	}

}
