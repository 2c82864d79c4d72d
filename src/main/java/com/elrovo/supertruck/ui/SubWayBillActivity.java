/*
 * Shows the cargo supply list for one subscribed route, with three drop-down filters (route
 * direction, truck length and price order) and pull-to-refresh paging. launch passes a
 * SubscribeRouteBean in the intent. initContentView builds the truck-length options and inflates
 * the shared popup view. initView turns the bean into route options and the first request route,
 * then initListView attaches the adapter and runs the first load. Each filter pick rewrites shared
 * filter state (mRouteList, the two truck-length lists, priceSort) and reloads from page 1;
 * loadData needs mPresenter from initPresenter and mAdapter from initListView, and the presenter
 * answers through showSupplyList or the two failure callbacks.
 */
package com.elrovo.supertruck.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.LinksPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.OptionAdapter;
import com.elrovo.supertruck.adapter.PriceAdapter;
import com.elrovo.supertruck.adapter.SubTruckLengthAdapter;
import com.elrovo.supertruck.adapter.SupplyAdapter;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.OptionBean;
import com.elrovo.supertruck.domain.PriceBean;
import com.elrovo.supertruck.domain.RouteWaybillRequest;
import com.elrovo.supertruck.domain.SubTruckLengthBean;
import com.elrovo.supertruck.domain.SubscribeRouteBean;
import com.elrovo.supertruck.domain.SupplyBean;
import com.elrovo.supertruck.presenters.SupplyPresenter;
import com.elrovo.supertruck.presenters.SupplyPresenterImpl;
import com.elrovo.supertruck.ui.view.SupplyView;
import com.elrovo.supertruck.utils.NetWorkUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅路线的货源列表界面
 * 
 */
public class SubWayBillActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, SupplyView {
	@ViewInject(R.id.layout_left_menu)
	private RelativeLayout layout_left_menu;
	@ViewInject(R.id.process_layout)
	private RelativeLayout process_layout;
	@ViewInject(R.id.progressbar)
	private ProgressBar progressbar;

	@ViewInject(R.id.listView)
	private LinksPullToRefreshListView pullRefresh;
	@ViewInject(R.id.root_layout)
	private View root_layout;
	@ViewInject(R.id.tab_route_layout)
	private LinearLayout tabRoute;
	@ViewInject(R.id.tab_trucktype_layout)
	private LinearLayout tabTruck;
	@ViewInject(R.id.tab_price_layout)
	private LinearLayout tabPrice;
	@ViewInject(R.id.iv_tab_route)
	private ImageView iv_tab_route;
	@ViewInject(R.id.truck_length_iv)
	private ImageView iv_tab_trucklength;
	@ViewInject(R.id.iv_tab_price)
	private ImageView iv_tab_price;
	@ViewInject(R.id.tv_tab_route)
	private TextView tv_tab_route;

	@ViewInject(R.id.tv__length_iv)
	private TextView tv__length_iv;
	@ViewInject(R.id.tv_tab_price)
	private TextView tv_tab_price;
	@ViewInject(R.id.tv_startaddress)
	private TextView tv_startaddress;// 路线起点
	@ViewInject(R.id.tv_endaddress)
	private TextView tv_endaddress;// 路线终点

	/**
	 * One popup root view inflated once in initContentView and reused by every PopupWindow that
	 * showPane creates, so all three filters share its listview.
	 */
	private View view = null;// 采用popuwindow项时使用的一个根视图
	/**
	 * Backing list handed to OptionAdapter for the route filter; it is cleared and refilled from
	 * routeList each time that pane opens.
	 */
	private List<OptionBean> list = new ArrayList<OptionBean>();
	private List<OptionBean> routeList;// 路线
	/**
	 * Routes actually sent with each request; it starts as a copy of every routeList entry and is
	 * replaced by an item click in the route pane.
	 */
	List<OptionBean> mRouteList;// 用于提交
	List<SubTruckLengthBean> truckIdList;
	private List<PriceBean> priceList;
	private Gson gson = new Gson();
	private PopupWindow pop = null;
	private String priceSort;
	/**
	 * Truck lengths sent as a range; it starts as ["0","0"], becomes ["0"] for the first option or
	 * a pair such as ["6","9"], and is emptied when the last option is picked.
	 */
	List<String> truckLengthRange;
	private SubscribeRouteBean mRouteBean;
	/**
	 * Filled only by the last truck-length option, with ["3","18"]; loadData sends whichever of
	 * the two length lists is non-empty.
	 */
	List<String> truckLengthOutsideRange;

	private SupplyAdapter mAdapter;
	List<SupplyBean> listall = new ArrayList<SupplyBean>();
	/**
	 * Selected row of each pane (route, truck length, price), passed to its adapter so reopening a
	 * pane shows the current pick.
	 */
	private int position1;
	private int position2;
	private int position3;
	/**
	 * Current page: 1 after a reset, incremented by each pull-up, and decremented again if that
	 * load fails.
	 */
	private int page = 0;
	/**
	 * Page size sent with each request; a reply shorter than this marks the list as ended.
	 */
	private int size = 15;
	private SupplyPresenter mPresenter;
	private Context mContext;
	/**
	 * Records whether the request in flight is a reset, so the callbacks know whether to clear the
	 * list or undo a page increment.
	 */
	boolean mIsReset = false;
	private LayoutInflater inflater = null;

	private View nullView;
	private View notWifi;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_subwaybill);
		mContext = this;
		truckLengthRange = new ArrayList<String>();
		truckLengthOutsideRange = new ArrayList<String>();
		mRouteList = new ArrayList<OptionBean>();
		truckIdList = new ArrayList<SubTruckLengthBean>();
		// Seven truck-length options are built below. Each truckId list holds bounds in metres,
		// except the first, which holds only "0". The row positions matter: the item click treats
		// row 0 and the last row specially.
		SubTruckLengthBean bean = new SubTruckLengthBean();

		List<String> listDataList = new ArrayList<String>();
		bean.setTruckName("不限");
		listDataList.add("0");
		bean.setTruckId(listDataList);
		truckIdList.add(bean);

		bean = new SubTruckLengthBean();
		listDataList = new ArrayList<String>();
		bean.setTruckName("3米~6米");
		listDataList.add("3");
		listDataList.add("6");
		bean.setTruckId(listDataList);
		truckIdList.add(bean);

		bean = new SubTruckLengthBean();
		listDataList = new ArrayList<String>();
		bean.setTruckName("6米~9米");
		listDataList.add("6");
		listDataList.add("9");
		bean.setTruckId(listDataList);
		truckIdList.add(bean);

		bean = new SubTruckLengthBean();
		listDataList = new ArrayList<String>();
		bean.setTruckName("9米~12米");
		listDataList.add("9");
		listDataList.add("12");
		bean.setTruckId(listDataList);
		truckIdList.add(bean);

		bean = new SubTruckLengthBean();
		listDataList = new ArrayList<String>();
		bean.setTruckName("12米~15米");
		listDataList.add("12");
		listDataList.add("15");
		bean.setTruckId(listDataList);
		truckIdList.add(bean);

		bean = new SubTruckLengthBean();
		listDataList = new ArrayList<String>();
		bean.setTruckName("15米~18米");
		listDataList.add("15");
		listDataList.add("18");
		bean.setTruckId(listDataList);
		truckIdList.add(bean);

		bean = new SubTruckLengthBean();
		listDataList = new ArrayList<String>();
		// The last option holds ["3","18"], which the item click stores as truckLengthOutsideRange
		// instead of as a range.
		bean.setTruckName("其他");
		listDataList.add("3");
		listDataList.add("18");
		bean.setTruckId(listDataList);
		truckIdList.add(bean);

		view = LayoutInflater.from(this).inflate(R.layout.view_order_state_popu,
				null, false);
	}

	@Override
	public void initView() {
		// 当前业务为显示路线
		Intent intent = getIntent();
		if (intent != null) {
			// launch adds this extra only when its bean is non-null, so mRouteBean can be null
			// here.
			mRouteBean = (SubscribeRouteBean) intent.getSerializableExtra("data");
			if (mRouteBean != null) {
				List<String> firstAreaList = mRouteBean.getFirstAreaList();
				// 显示最后一个起点
				if (firstAreaList != null) {
					if (firstAreaList.size() != 0) {
						// Only the last entry of each area list is shown; an empty list shows the
						// unknown-address label, and a null list leaves the text unchanged.
						tv_startaddress.setText(firstAreaList.get(firstAreaList
								.size() - 1));
					} else {
						tv_startaddress.setText("地址未知");
					}
				}
				List<String> secondAreaList = mRouteBean.getSecondAreaList();
				// 显示最后一个终点
				if (secondAreaList != null) {
					if (secondAreaList.size() != 0) {
						tv_endaddress.setText(secondAreaList.get(secondAreaList
								.size() - 1));
					} else {
						tv_endaddress.setText("地址未知");
					}
				}
			}
		}
		// Any exception in this block, such as a null mRouteBean or an empty area list, is printed
		// and skipped. routeList and priceList may then be partly built or null, but initListView
		// still runs.
		try {
			routeList = new ArrayList<OptionBean>();
			// 默认的车长范围0是最小车长，0是最大车长
			truckLengthRange = new ArrayList<String>();
			truckLengthRange.add("0");
			truckLengthRange.add("0");

			// 用于显示popu
			List<String> firstAreaIdList = mRouteBean.getFirstAreaIdList();
			List<String> firstAreaList = mRouteBean.getFirstAreaList();
			List<String> secondAreaIdList = mRouteBean.getSecondAreaIdList();
			List<String> secondAreaList = mRouteBean.getSecondAreaList();
			// The first option is always start-to-end. The route pane's item click maps row 1 to
			// forward, row 2 to reverse and any other row to both directions.
			OptionBean mOptionBean = new OptionBean();
			mOptionBean.setSendAreaId(firstAreaIdList.get(firstAreaIdList.size() - 1));
			mOptionBean.setSendAreaList(firstAreaList.get(firstAreaList.size() - 1));
			mOptionBean.setReceiveAreaId(secondAreaIdList.get(secondAreaIdList.size() - 1));
			mOptionBean.setReceiveAreaList(secondAreaList.get(secondAreaList.size() - 1));
			routeList.add(mOptionBean);

			// When start and end ids match, a second identical entry is added, giving two rows.
			// Otherwise forward and reverse entries are added, giving three rows.
			if (firstAreaIdList.get(firstAreaIdList.size() - 1)
					.equals(secondAreaIdList.get(secondAreaIdList.size() - 1))) {
				mOptionBean = new OptionBean();
				mOptionBean.setSendAreaId(firstAreaIdList.get(firstAreaIdList.size() - 1));
				mOptionBean.setSendAreaList(firstAreaList.get(firstAreaList.size() - 1));
				mOptionBean.setReceiveAreaId(secondAreaIdList.get(secondAreaIdList.size() - 1));
				mOptionBean.setReceiveAreaList(secondAreaList.get(secondAreaList.size() - 1));
				routeList.add(mOptionBean);
			} else {
				// 往返两个路线
				mOptionBean = new OptionBean();
				mOptionBean.setSendAreaId(firstAreaIdList.get(firstAreaIdList.size() - 1));
				mOptionBean.setSendAreaList(firstAreaList.get(firstAreaList.size() - 1));
				mOptionBean.setReceiveAreaId(secondAreaIdList.get(secondAreaIdList.size() - 1));
				mOptionBean.setReceiveAreaList(secondAreaList.get(secondAreaList.size() - 1));
				routeList.add(mOptionBean);

				mOptionBean = new OptionBean();
				mOptionBean.setSendAreaId(secondAreaIdList.get(secondAreaIdList.size() - 1));
				mOptionBean.setSendAreaList(secondAreaList.get(secondAreaList.size() - 1));
				mOptionBean.setReceiveAreaId(firstAreaIdList.get(firstAreaIdList.size() - 1));
				mOptionBean.setReceiveAreaList(firstAreaList.get(firstAreaList.size() - 1));
				routeList.add(mOptionBean);
			}
			// Before any pick, the first request carries every routeList entry, including the
			// repeated forward one.
			mRouteList.addAll(routeList);

			// Price-sort options are parsed with Gson from a JSON string resource into a list of
			// PriceBean.
			priceList = gson.fromJson(
					getString(R.string.price_sort_line),
					new TypeToken<List<PriceBean>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		initListView();
	}

	private void initListView() {
		try {
			inflater = LayoutInflater.from(this);
			nullView = inflater.inflate(R.layout.list_empty_view, null, false);
			notWifi = inflater.inflate(R.layout.list_nonet_view, null, false);
			// Tapping the empty view or the no-network view retries with a reset load.
			nullView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					loadData(true);
				}
			});
			notWifi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					loadData(true);
				}
			});

			mAdapter = new SupplyAdapter(this);
			pullRefresh.setAdapter(mAdapter);
			pullRefresh.setOnRefreshListener(this);
			// First load from page 1, run after the adapter exists because loadData writes to
			// mAdapter.
			loadData(true);
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("数据加载异常");
		}
	}

	// 对控件进行监听返回
	@OnClick({ R.id.layout_left_menu, R.id.tab_route_layout,
			R.id.tab_trucktype_layout, R.id.tab_price_layout })
	void viewClick(View view) {
		switch (view.getId()) {
		case R.id.layout_left_menu:// 返回
			finish();
			break;
		case R.id.tab_route_layout:
			showPane(1);
			break;
		case R.id.tab_trucktype_layout:
			showPane(2);
			break;
		case R.id.tab_price_layout:
			showPane(3);
			break;
		default:
			break;
		}
	}

	// 显示Popu界面
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void showPane(final int index) {
		try {
			// A new PopupWindow is built each time around the same view. The listview's item click
			// and the dismiss listener below capture index, so each opening is bound to the pane
			// that was tapped.
			pop = getPopuWindow(view);
			ListView listView = (ListView) view.findViewById(R.id.listview);

			list.clear();
			switch (index) {
			case 1:
				iv_tab_route.setImageResource(R.drawable.attention_list_arrow_up);
				listView.setVisibility(View.VISIBLE);
				list.addAll(routeList);
				OptionAdapter adapter = new OptionAdapter(this, list, position1);
				listView.setAdapter(adapter);
				break;
			case 2:
				iv_tab_trucklength.setImageResource(R.drawable.attention_list_arrow_up);
				listView.setVisibility(View.VISIBLE);
				SubTruckLengthAdapter subAdapter = new SubTruckLengthAdapter(this, truckIdList, position2);
				listView.setAdapter(subAdapter);
				break;
			case 3:
				iv_tab_price.setImageResource(R.drawable.attention_list_arrow_up);
				listView.setVisibility(View.VISIBLE);
				PriceAdapter mAdapter = new PriceAdapter(this, priceList, position3);
				listView.setAdapter(mAdapter);
				break;
			default:
				break;
			}
			// The popup drops down under root_layout. Its arrow icon was just flipped up and is
			// restored in onDismiss.
			pop.showAsDropDown(root_layout);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// arg2 is the clicked row. Each branch rewrites the filter state for its pane,
					// and the shared tail then reloads from page 1 and closes the popup.
					if (index == 1) {
						position1 = arg2;
						List<String> firstAreaIdList = mRouteBean.getFirstAreaIdList();
						List<String> firstAreaList = mRouteBean.getFirstAreaList();
						List<String> secondAreaIdList = mRouteBean.getSecondAreaIdList();
						List<String> secondAreaList = mRouteBean.getSecondAreaList();
						// The two labels join the last start and end names in both orders for the
						// tab text.
						String temp = firstAreaList.get(firstAreaList.size() - 1) + "到" + secondAreaList.get(secondAreaList.size() - 1);
						String tempStr = secondAreaList.get(secondAreaList.size() - 1) + "到" + firstAreaList.get(firstAreaList.size() - 1);
						mRouteList.clear();
						// arg2下标从0开始
						if (arg2 == 1) {
							OptionBean mOptionBean = new OptionBean();
							mOptionBean.setSendAreaId(firstAreaIdList.get(firstAreaIdList.size() - 1));
							mOptionBean.setReceiveAreaId(secondAreaIdList.get(secondAreaIdList.size() - 1));
							mRouteList.add(mOptionBean);
							tv_tab_route.setText(temp);
						} else if (arg2 == 2) {
							OptionBean mOptionBean = new OptionBean();
							mOptionBean.setReceiveAreaId(firstAreaIdList.get(firstAreaIdList.size() - 1));
							mOptionBean.setSendAreaId(secondAreaIdList.get(secondAreaIdList.size() - 1));
							mRouteList.add(mOptionBean);
							tv_tab_route.setText(tempStr);
						} else { // 两地往返
							OptionBean mOptionBean = new OptionBean();
							mOptionBean.setSendAreaId(firstAreaIdList.get(firstAreaIdList.size() - 1));
							mOptionBean.setReceiveAreaId(secondAreaIdList.get(secondAreaIdList.size() - 1));
							mRouteList.add(mOptionBean);

							mOptionBean = new OptionBean();
							mOptionBean.setReceiveAreaId(firstAreaIdList.get(firstAreaIdList.size() - 1));
							mOptionBean.setSendAreaId(secondAreaIdList.get(secondAreaIdList.size() - 1));
							mRouteList.add(mOptionBean);
							tv_tab_route.setText("往返路线");
						}
					} else if (index == 2) {
						position2 = arg2;
						// The clicked truck-length bean is read back from the adapter by position,
						// so the adapter's order must match truckIdList.
						SubTruckLengthBean bean = (SubTruckLengthBean) ((Adapter) arg0.getAdapter())
								.getItem(arg2);

						// Row 0 resets the length filter to ["0"] and the tab label. The last row
						// moves its bounds to the outside list. Any other row, e.g. row 2, sets
						// truckLengthRange to ["6","9"].
						if (arg2 == 0) {// 不限
							truckLengthOutsideRange.clear();
							truckLengthRange.clear();
							tv__length_iv.setText("车长");
							truckLengthRange.add("0");
						} else if (arg2 == (truckIdList.size() - 1)) {
							truckLengthOutsideRange.clear();
							truckLengthRange.clear();
							truckLengthOutsideRange.addAll(bean.getTruckId());
							tv__length_iv.setText(bean.getTruckName());
						} else {
							truckLengthOutsideRange.clear();
							truckLengthRange.clear();
							truckLengthRange.addAll(bean.getTruckId());
							tv__length_iv.setText(bean.getTruckName());
						}
					} else if (index == 3) {
						position3 = arg2;
						// Row 0 clears priceSort so loadData omits it; row 1 sends "1" and any
						// later row sends "2".
						if (arg2 == 0) {
							priceSort = "";
							tv_tab_price.setText("出价排序");
						} else if (arg2 == 1) {
							priceSort = "1";
							tv_tab_price.setText("从低到高");
						} else {
							priceSort = "2";
							tv_tab_price.setText("从高到低");
						}
					}
					loadData(true);
					pop.dismiss();
				}
			});

			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					switch (index) {
					case 1:
						iv_tab_route.setImageResource(R.drawable.attention_list_arrow_down);
						break;
					case 2:
						iv_tab_trucklength.setImageResource(R.drawable.attention_list_arrow_down);
						break;
					case 3:
						iv_tab_price.setImageResource(R.drawable.attention_list_arrow_down);
						break;

					default:
						break;
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private PopupWindow getPopuWindow(final View view) {
		final PopupWindow pop = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.popwin_anim_style);
		// Taps below the listview's bottom edge close the popup on ACTION_UP. Returning true
		// consumes every touch on the popup root.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = view.findViewById(R.id.listview).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						pop.dismiss();
					}
				}
				return true;
			}
		});
		return pop;
	}

	@Override
	public void initPresenter() {
		mPresenter = new SupplyPresenterImpl();
		mPresenter.init(this);
	}

	public static void launch(Context context, SubscribeRouteBean wayBill) {
		Intent intent = new Intent(context, SubWayBillActivity.class);
		// With a null wayBill there is no "data" extra, and initView then finds no route bean.
		if (wayBill != null) {
			intent.putExtra("data", wayBill);
		}
		context.startActivity(intent);
	}

	@Override
	public void getResultNetErrMsg(String failCode, String failMsg) {
		// A failed pull-up undoes its page increment, e.g. page 2 goes back to 1, so the next
		// pull-up asks for page 2 again. A reset keeps page at 1.
		if (!mIsReset) {
			page--;
		}
		pullRefresh.onRefreshComplete();
	}

	@Override
	public void getResultFailure() {
		if (!mIsReset) {
			page--;
		}
		pullRefresh.onRefreshComplete();
	}

	@Override
	public void showSupplyList(List<SupplyBean> datas,
			String isRecommend) {
		try {
			process_layout.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			// A reset reply replaces the list; a load-more reply is appended to what is already
			// shown.
			if (mIsReset) {
				listall.clear();
			}
			if (datas != null) {
				listall.addAll(datas);
				// A reply with fewer rows than size, e.g. 10 < 15, calls end(true) to mark the
				// last page; a full page calls end(false).
				if (datas.size() < size) {
					pullRefresh.end(true);
				} else {
					pullRefresh.end(false);
				}
				mAdapter.setData(listall);
				mAdapter.notifyDataSetChanged();
				pullRefresh.onRefreshComplete();
				pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				// A null reply turns pulling off. On a reset it also empties the list and shows
				// nullView.
				if (mIsReset) {
					pullRefresh.getRefreshableView().setEmptyView(nullView);
					listall.clear();
					mAdapter.setData(listall);
				}
				mAdapter.notifyDataSetChanged();
				pullRefresh.onRefreshComplete();
				pullRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			// Also runs after a non-null but empty reply, so a list that is still empty ends with
			// pulling disabled and, on a reset, the empty view shown.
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
			showToast("数据加载异常");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(false);
	}

	private void loadData(boolean isReset) {
		try {
			// Without a network there is no request. The list is cleared and notWifi becomes the
			// empty view, and page and mIsReset are left as they were.
			if (!NetWorkUtils.isAvaliable(mContext)) {
				notWifi.setVisibility(View.VISIBLE);
				pullRefresh.getRefreshableView().setEmptyView(notWifi);
				listall.clear();
				mAdapter.setData(listall);
				mAdapter.notifyDataSetChanged();
				pullRefresh.onRefreshComplete();
			} else {
				notWifi.setVisibility(View.GONE);
				RouteWaybillRequest mParam = new RouteWaybillRequest();
				// Each optional field is set only when its filter has a value, so an empty filter
				// is left out of the request.
				if (!StringUtils.isEmpty(priceSort)) {
					mParam.setPriceSort(priceSort);
				}
				if (mRouteList.size() > 0) {
					mParam.setRouteList(mRouteList);
				}
				if (truckLengthOutsideRange.size() > 0) {
					mParam.setTruckLengthOutsideRange(truckLengthOutsideRange);
				}
				if (truckLengthRange.size() > 0) {
					mParam.setTruckLengthRange(truckLengthRange);
				}

				// Must be stored before the request goes out, because the presenter callbacks read
				// it to decide between clearing the list and undoing the page.
				mIsReset = isReset;
				if (isReset) {
					page = 1;
					// A reset starts at page 1 and scrolls to the top; otherwise the next page is
					// asked for, e.g. 1 becomes 2.
					pullRefresh.getRefreshableView().setSelection(0);
				} else {
					page++;
				}

				mParam.setPage(String.valueOf(page));
				mParam.setPageSize(String.valueOf(size));
				mPresenter.loadRouteWayBill(mParam);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("数据加载异常");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes the activity, and the key event is still passed on to the superclass.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 点击列表项后关闭弹窗
	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (pop.isShowing()) {
				pop.dismiss();
			}
		}
	};

}
