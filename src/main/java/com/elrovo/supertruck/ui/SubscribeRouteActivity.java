/*
 * Shows the user's list of up to five regular routes and lets them add and delete routes, sending
 * each change to the server through the presenter. initPresenter loads the saved routes with
 * GetRoute, and showRoute refills routeList in place. New rows come from the add button, and the
 * adapter calls the add/delete callbacks registered in addRoute. add rejects a route whose origin
 * and destination lists match another row; otherwise it sends AddRoute, and getAddResult keeps the
 * returned id for deleting that id-less row later. showRoute and the result callbacks use
 * routeAdapter, so initView must have created it first.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.RouteSetAdapter;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.domain.SubscribeRouteBean;
import com.elrovo.supertruck.domain.SubscribeRouteRequest;
import com.elrovo.supertruck.eventbus.RouteSetEvent;
import com.elrovo.supertruck.presenters.SubscribeRoutePresenter;
import com.elrovo.supertruck.presenters.SubscribeRoutePresenterImpl;
import com.elrovo.supertruck.ui.view.SubscribeRouteView;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.PreferenceUtil;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.elrovo.supertruck.widget.MyListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SubscribeRouteActivity extends BaseActivity implements
		SubscribeRouteView {

	@ViewInject(R.id.header_view)
	private HeaderLayout headView;

	@ViewInject(R.id.listview)
	private MyListView 					listview;

	@ViewInject(R.id.add_route_tv)
	private TextView      				addTextView;
	/**
	 * Cleared and refilled in place by showRoute rather than replaced; the add callback scans it
	 * for duplicates.
	 */
	private List<SubscribeRouteBean> 	routeList = new ArrayList<SubscribeRouteBean>();
	private RouteSetAdapter 			routeAdapter;
	private boolean 					isEditable;
	private Context 					mContext;
	private SubscribeRoutePresenter 	mPresenter;
	/**
	 * Id returned by the last successful add; delete falls back to it for savedBean, and
	 * getAddResult looks for it among the loaded rows.
	 */
	String 								routeId;
	/**
	 * Row captured by add just before AddRoute is sent; it becomes savedBean only when that add
	 * succeeds.
	 */
	private SubscribeRouteBean 			pendingBean;
	/**
	 * Compared by identity in delete to decide whether routeId stands in for the row's missing id.
	 */
	private SubscribeRouteBean 			savedBean;
	private CityBean 					cityBean = null; 			// 点击的那项的区域信息
	private String   					whereStr = null; 			// 哪个页面点击的那个城市
	
	

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_subscriberoute);
		mContext = this;
		// Unregistered in onDestroy; while registered, RouteSetEvent reaches onEventMainThread.
		EventBusManager.register(this);
	}

	@Override
	public void initView() {
		headView.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON_TEXTVIEW_NOSTYLE);
		headView.mRightText.setText("编辑");
		headView.mRightText.setTextColor(getResources().getColor(R.color.font2));
		// Unit 2 is scaled pixels, so this is 16sp.
		headView.mRightText.setTextSize(2, 16);
		headView.setTitleAndLeftImageButton("路线设置", R.drawable.order_back,
				new HeaderLayout.onLeftImageButtonClickListener() {
					@Override
					public void onClick() {
						finish();
					}
				});
		headView.setOnRightTextViewClickListener(new HeaderLayout.onRightTextViewClickListener() {
			@Override
			public void onClick() {
				isEditable = !isEditable;
				routeAdapter.setEditable(isEditable);
				if (isEditable) {
					headView.mRightText.setText("完成");
				} else {
					headView.mRightText.setText("编辑");
				}
				routeAdapter.notifyDataSetChanged();
			}
		});
		routeList.clear();
		// cityBean and whereStr start out null; selections made later reach the adapter through
		// setCityBean.
		routeAdapter = new RouteSetAdapter(mContext, cityBean, whereStr);
		routeAdapter.setData(routeList);
		listview.setAdapter(routeAdapter);
		// Registers the callbacks only; the adapter decides when add and delete run.
		addRoute();
	}

	private void addRoute() {
		routeAdapter.startAdd(new RouteSetAdapter.AddData() {
			@Override
			public void delete(SubscribeRouteBean bean, int position) {
				// A row with a server id is deleted by that id. A row without one is deleted only
				// if it is the exact object stored as savedBean, using routeId; any other id-less
				// row sends nothing.
				if (bean != null) {
					String routeid = bean.getRouteId();
					if (!StringUtils.isEmpty(routeid)) {
						SubscribeRouteRequest request = new SubscribeRouteRequest();
						request.setRouteId(bean.getRouteId());
						mPresenter.DeteleRoute(request);
					} else if (bean == savedBean) {
						SubscribeRouteRequest request = new SubscribeRouteRequest();
						request.setRouteId(routeId);
						mPresenter.DeteleRoute(request);
					}
				}
			}
			@Override
			public void add(SubscribeRouteBean newBean) {
				SubscribeRouteRequest request = new SubscribeRouteRequest();
				List<String> firstList = newBean.getFirstAreaIdList();
				List<String> firstArea = newBean.getFirstAreaList();
				// With more than one id the second is sent, else the first; e.g. ids [a, b] send
				// b. A null list leaves that request field unset.
				if (firstList != null) {
					if (firstList.size() > 1) {
						request.setFirstAreaId(firstList.get(1));
					} else {
						request.setFirstAreaId(firstList.get(0));
					}
				}
				List<String> secondList = newBean.getSecondAreaIdList();
				List<String> secondarea = newBean.getSecondAreaList();
				if (secondList != null) {
					if (secondList.size() > 1) {
						request.setSecondAreaId(secondList.get(1));
					} else {
						request.setSecondAreaId(secondList.get(0));
					}
				}
				int index = routeList.indexOf(newBean);//顺序从0开始 
				// Every other row is compared by origin and destination name lists; if newBean is
				// not found, index is -1 and no row is skipped.
				for(int i =0;i<routeList.size();i++){
					SubscribeRouteBean bean = routeList.get(i);
					if(i == index){
						continue;
					}
					List<String> firstList1 = bean.getFirstAreaList();
					List<String> secondList1 = bean.getSecondAreaList();
					if(firstArea!=null&&secondarea!=null){
					if(firstList1!=null&&secondList1!=null){
						if(StringUtils.compare(firstArea, firstList1)
								&&StringUtils.compare(secondarea, secondList1)){  //始发地和目的地都相同，视为重复路线
							CommonToast.showShortToastMessage("不能添加相同的路线");
							// On a duplicate the last row of routeList is dropped and the list
							// redrawn, and no AddRoute is sent.
							if(routeList!=null&&routeList.size()!=0){
							routeList.remove(routeList.size()-1);
							}else{
								return ;
							}
							routeAdapter.setData(routeList);
							routeAdapter.notifyDataSetChanged();
							return;
						}
					}
					}
				}
				// The row being filled, which delete is later given, not the adapter's copy in newBean.
				int row = PreferenceUtil.loadPosition(mContext);
				// A stored position past the end leaves pendingBean null, so a later successful
				// add leaves savedBean null too.
				pendingBean = row < routeList.size() ? routeList.get(row) : null;
				mPresenter.AddRoute(request);
			}
		});
	}

	@OnClick(R.id.add_route_tv)
	void viewClick(View view) {
		// The limit is counted from the adapter: at five rows the button only shows a toast.
		if (routeAdapter.getCount() >= 5) {
			showToast("最多只能添加5条常跑路线");
		} else {
			SubscribeRouteBean bean = new SubscribeRouteBean();
			routeAdapter.addItem(bean);
		}
	}

	@Override
	public void initPresenter() {
		mPresenter = new SubscribeRoutePresenterImpl();
		mPresenter.init(this);
		// Dismissed by whichever callback answers: showRoute, getResult, getResultFailure or
		// getResultNetErrMsg.
		startProgressDialog();
		mPresenter.GetRoute();
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, SubscribeRouteActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void getResultFailure(String mType) {
		stopProgressDialog();
		// Type "1" is reported as a create failure and "3" as a delete failure; any other type
		// only closes the dialog.
		if (mType.equals("1")) {
			showToast("创建失败!");
		} else if (mType.equals("3")) {
			showToast("删除失败!");
		}
	}

	@Override
	public void getResultNetErrMsg(String mType, String failCode, String failMsg) {
		stopProgressDialog();
		// An empty failMsg shows nothing; otherwise the server's message is shown as is for types
		// "1" and "3".
		if (!StringUtils.isEmpty(failMsg)) {
			if (mType.equals("1")) {
				showToast(failMsg);
			} else if (mType.equals("3")) {
				showToast(failMsg);
			}
		}
	}

	@Override
	public void getResult(String mType, String status) {
		stopProgressDialog();
		if (!StringUtils.isEmpty(status)) {
			if (status.equals("success")) {
				if (!StringUtils.isEmpty(mType)) {
					if (mType.equals("1")) {
						showToast("添加成功");
						// After an add succeeds, rows equal to an earlier row (by the bean's
						// equals/hashCode) are collected, and if two or more repeats exist, all
						// but the last are deleted on the server. E.g. rows A, A, A give repeats
						// [A, A] and one delete; A, A gives one repeat and none.
						HashSet<SubscribeRouteBean> set = new HashSet<SubscribeRouteBean>();
						List<SubscribeRouteBean> repeatElements = new ArrayList<SubscribeRouteBean>();
						for (int i = 0; i < routeList.size(); i++) {
							SubscribeRouteBean value = routeList.get(i);
							if (set.contains(value)) {
								repeatElements.add(value);
							} else {
								set.add(value);
							}
						}
						if (repeatElements.size() > 1) {
							for (int i = 0; i < repeatElements.size() - 1; i++) {
								SubscribeRouteRequest request = new SubscribeRouteRequest();
								request.setRouteId(repeatElements.get(i).getRouteId());
								mPresenter.DeteleRoute(request);
							}
						}
					} else if (mType.equals("3")) {
						showToast("删除成功");
					}

					routeAdapter.notifyDataSetChanged();
				}
			}
		}
		// Set on every call, whether or not the status was success.
		ConvertValue.OnResume_RouteLoad = true;
	}

	/**
	 * Both fields are overwritten even by an incomplete event, but the adapter is updated only
	 * when both a where string and a city are present.
	 */
	public void onEventMainThread(RouteSetEvent event) {
		whereStr = event.getWhere();
		cityBean = event.getBean();
		if (!StringUtils.isEmpty(whereStr) && cityBean != null) {
			routeAdapter.setCityBean(cityBean, whereStr);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.unregister(this);
	}

	@Override
	public void showRoute(List<SubscribeRouteBean> data) {
		stopProgressDialog();
		if (data != null) {
			routeList.clear();
			routeList.addAll(data);
			routeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void getAddResult(String status, SubscribeRouteBean data) {
		if (!StringUtils.isEmpty(status)) {
			if (status.equals("success")) {
				// Kept as the fallback id for deleting the just-added row, which has no id of its own.
				routeId = data.getRouteId();
				savedBean = pendingBean;
				routeAdapter.notifyDataSetChanged();
				showToast("添加成功");
				// If the new id already belongs to a loaded row, the route is deleted again by
				// that id; ids are compared only when both are non-empty.
				boolean hasOne = false;
				for (SubscribeRouteBean bean : routeList) {
					String id = bean.getRouteId();
					if (!StringUtils.isEmpty(routeId) 
							&& !StringUtils.isEmpty(id)) {
						if (id.equals(routeId)) {
							hasOne = true;
							break;
						}
					}
				}
				if (hasOne) {
					SubscribeRouteRequest request = new SubscribeRouteRequest();
					request.setRouteId(routeId);
					mPresenter.DeteleRoute(request);
				}
			}
		}
		ConvertValue.OnResume_RouteLoad = true;
	}
}
