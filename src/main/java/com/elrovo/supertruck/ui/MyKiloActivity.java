/*
 * Shows the driver's total distance and time plus a paged, pull-to-refresh list of waybills,
 * requested through KiloPresenter and returned through the KiloView callbacks. loadData sets the
 * page and the Reset flag, and the callbacks read that flag to decide whether a response replaces
 * the list or is appended to it. waybillBeans is the list handed to KiloAdapter, so it is cleared
 * and filled in place and the adapter is notified after each successful response. Tapping a row
 * opens the waybill detail screen with that row's orderId.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LinksPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.KiloAdapter;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.KiloBean;
import com.elrovo.supertruck.domain.KiloRequest;
import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.presenters.KiloPresenter;
import com.elrovo.supertruck.presenters.KiloPresenterImpl;
import com.elrovo.supertruck.ui.view.KiloView;
import com.elrovo.supertruck.utils.KiloComparator;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.utils.TimeUtile;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyKiloActivity extends BaseActivity implements KiloView,PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private static final String TAG = "MyKiloActivity";
	
	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout; 
	@ViewInject(R.id.listView)
	private LinksPullToRefreshListView pullRefreshListView;
	@ViewInject(R.id.rl_no_data)
	private RelativeLayout no_data_layout;
	@ViewInject(R.id.iv_no_data)
	private ImageView no_data_imageView;
	@ViewInject(R.id.tv_no_data)
	private TextView no_data_textView;
	@ViewInject(R.id.tv_kilo)
	private TextView kilo;//总公里数
	@ViewInject(R.id.tv_time)
	private TextView time;//总时长
	@ViewInject(R.id.ll_top)
	private LinearLayout ll_top;
	
	private KiloAdapter kiloAdapter;
	private KiloComparator kiloComparator;
	
	private KiloPresenter presenter;
	/**
	 * Whether the request in flight is a first-page reload; loadData sets it and the result
	 * callbacks read it to clear the list or undo the page increment.
	 */
	private boolean Reset = true;
	/**
	 * Current page number, starting at 1; raised for each pull-up and lowered again when that
	 * request fails.
	 */
	private int page;
	/**
	 * Sent with every request and compared with the returned list size to decide whether more
	 * pages can be loaded.
	 */
	private int pageSize = 15;
	private KiloRequest param = null;
	
	/**
	 * Passed to KiloAdapter in init; the callbacks clear it and append to it, then call
	 * notifyDataSetChanged.
	 */
	private List<WaybillBean> waybillBeans = new ArrayList<WaybillBean>();
	private Context mContext;
	
	public static void launch(Context context){
		Intent intent = new Intent(context,MyKiloActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void initContentView() {
		setContentView(R.layout.my_kilo_layout);
		mContext = this;
		ViewUtils.inject(this);
	}

	@Override
	public void initPresenter() {
		presenter = new KiloPresenterImpl();
		presenter.init(this);

	}

	@Override
	public void initView() {
		// 设置导航topbar
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON_TEXTVIEW_NOSTYLE);
		mHeaderLayout.setTitleAndLeftImageButton(getString(R.string.mykilometer),R.drawable.order_back, leftButtonClickListener);
		mHeaderLayout.setTitleAndRightTextView(getString(R.string.mykilometer), R.string.ranking, rightTextViewClickListener);
		init();
	}
	
	/**
	 * Builds the comparator, request and adapter, then triggers the first page load; presenter
	 * must already be set by initPresenter, because loadData calls it.
	 */
	private void init() {
		kiloComparator = new KiloComparator();
		param = new KiloRequest();
		
		kiloAdapter = new KiloAdapter(mContext,waybillBeans);
		pullRefreshListView.setAdapter(kiloAdapter);
		pullRefreshListView.getRefreshableView().setFooterDividersEnabled(false);
		pullRefreshListView.setOnRefreshListener(this);
		loadData(true);
	}
	
	/**
	 * Example: the first load sends page 1 and two pull-ups send pages 2 and 3. If the page-3
	 * request fails, the failure callback drops page back to 2, so the next pull-up asks for 3
	 * again. A pull-down always restarts from page 1.
	 */
	private void loadData(boolean isReset){
		startProgressDialog();
		if (isReset == true) {
			Reset = true;
			page = 1;
		}else{
			Reset = false;
			page++;
		}
		// Both values are sent as strings, e.g. "1" and "15".
		param.setPage(page+"");
		param.setPageSize(pageSize+"");
		presenter.getMyKilo(param);
	}
	
	@OnItemClick(R.id.listView)
	void itemClick(AdapterView<?> parent, View view, int position, long id){
		WaybillBean waybillBean = (WaybillBean) ((Adapter)parent.getAdapter()).getItem(position);
		Intent mIntent = new Intent(this, WaybillDatilActivity_V3_1.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("orderId", waybillBean.getOrderId());
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}
	
	@Override
	public void getMyKilo(KiloBean kiloBean) {
		stopProgressDialog();
		if (kiloBean != null) {
			ll_top.setVisibility(View.VISIBLE);
			
			String totalDriveDistance = kiloBean.getTotalDriveDistance();
			String totalDriveTime = kiloBean.getTotalDriveTime();
			List<WaybillBean> list = kiloBean.getList();
			if (!StringUtils.isEmpty(totalDriveDistance)) {
				kilo.setText(totalDriveDistance+"公里");
			}else{
				kilo.setText("");
			}
			if (!StringUtils.isEmpty(totalDriveTime)) {
				time.setText(totalDriveTime+"小时");
			}else{
				time.setText("");
			}
			
			// The list is cleared only once a response arrives, so a failed reload leaves the
			// previous rows on screen.
			if (Reset) {
				waybillBeans.clear();
			}
			// A null list is treated like a short page and ends further loading.
			if (list==null) {
				pullRefreshListView.end(true);
			}else {
				if (list.size() < pageSize) {//不足一页则禁用上拉加载
					pullRefreshListView.end(true);
				}else {
					pullRefreshListView.end(false);
				}
			}
			
			if (list != null && list.size() > 0) {
				no_data_layout.setVisibility(View.GONE);
				
				List<WaybillBean> wBeans = new ArrayList<WaybillBean>();
				// Rows without a submit time are dropped, and each kept row gets a sortLetter
				// derived from that time before sorting.
				for (WaybillBean bean : list) {
					if (!StringUtils.isEmpty(bean.getSubmitOrderTime())) {
						String sortLetters = getSortLetter(bean);
						bean.sortLetter = sortLetters;
						wBeans.add(bean);
					}
				}
				// Sorting covers only this page's rows, which are appended after earlier pages, so
				// rows are never re-sorted across pages.
				Collections.sort(wBeans, kiloComparator);
				waybillBeans.addAll(wBeans);
				
			}else{
				// An empty later page leaves the existing rows and header as they are; only an
				// empty first page switches to the no-data view, which reloads page 1 on tap.
				if (Reset) {
					ll_top.setVisibility(View.GONE);
					no_data_layout.setVisibility(View.VISIBLE);
					no_data_layout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							loadData(true);
						}
					});
				}
			}			
		} else {
			// With no response body, the no-data view is shown and the totals header is left as it
			// was; a tap retries from page 1.
			no_data_layout.setVisibility(View.VISIBLE);
			no_data_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					loadData(true);
				}
			});
		}
		
		// Runs after both branches so the list redraws and the pull indicator is dismissed.
		kiloAdapter.notifyDataSetChanged();
		pullRefreshListView.onRefreshComplete();
	}

	@Override
	public void getResultFailure() {
		stopProgressDialog();
		// Undoes the increment loadData made for a failed pull-up, so page again matches the last
		// page actually received.
		if (!Reset) {
			page--;
		}
		pullRefreshListView.onRefreshComplete();
		errorDialog("服务访问异常，请稍后再试");
	}

	@Override
	public void getResultNetErrMsg(String failCode, String failMsg) {
		stopProgressDialog();
		// Same page rollback as getResultFailure, but the dialog shows the message supplied with
		// the error.
		if (!Reset) {
			page--;
		}
		pullRefreshListView.onRefreshComplete();
		errorDialog(failMsg);
	}
	
	private HeaderLayout.onRightTextViewClickListener rightTextViewClickListener = new HeaderLayout.onRightTextViewClickListener() {

		@Override
		public void onClick() {
			SuperRankActivity.launch(mContext);
		}
	};
	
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
	
	/**
	 * Returns what TimeUtile.parseAccountMoneyDate gives for the submit time, or "0" when the time
	 * is empty.
	 */
	private String getSortLetter(WaybillBean waybillBean) {
		String letter = "0";
		String submitOrderTime = waybillBean.getSubmitOrderTime();
		if (!StringUtils.isEmpty(submitOrderTime)) {
			letter = TimeUtile.parseAccountMoneyDate(submitOrderTime);
		}
		return letter;
	}

}
