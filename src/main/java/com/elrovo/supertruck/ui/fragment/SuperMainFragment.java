/*
 * Shows a paged, pull-to-refresh list of supply rows and the filters that narrow it: start and
 * destination areas, truck type, truck length and price sort. The filters live in ConvertValue
 * statics and are copied into fields by setParams. Every list request goes out through loadData to
 * the presenter. The presenter answers in showSupplyList, getResultFailure or getResultNetErrMsg,
 * and each of these takes the oldest entry from mPendingLoads to learn whether it should replace
 * the rows or append to them. Resuming the fragment reapplies the filters, refreshes the
 * unread-message badge, stores the waybill state in settings and saves banners to the database,
 * and event-bus events trigger reloads.
 */
package com.elrovo.supertruck.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.elrovo.supertruck.ui.FiltrateActivity;
import com.elrovo.supertruck.ui.SuperMeActivity;
import com.elrovo.supertruck.ui.TransportAddressActivity;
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
 * Receives presenter replies through SupplyView, pull gestures through OnRefreshListener2, and
 * taps on the header controls through OnClickListener.
 */
public class SuperMainFragment extends BaseFragment implements SupplyView, PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener {

	LinksPullToRefreshListView pullRefresh;

	private LayoutInflater inflater;
	private View notWifi;
	private View nullView;
	private SupplyAdapter mAdapter;
	private Context mContext;

	private Button iv_left_menu,btn_choice,btn_message_new;
	private TextView accountment;
	ImageView changeDestinationIv;

	/**
	 * Page number of the most recent request. A reset sets it to 1, and each load that is not a
	 * reset raises it by one before sending. A failed load that is not a reset lowers it again.
	 */
	private int page = 0;
	/**
	 * Sent as the page size. A reply with fewer rows than this marks the end of the list: for
	 * example, 9 rows against 15 calls end(true).
	 */
	private int size = 15;
	
	/**
	 * The rows on screen. Every setData call hands the adapter this same list object, so clearing
	 * or appending here changes what it shows.
	 */
	List<SupplyBean> listall = new ArrayList<SupplyBean>();

	private SupplyPresenterImpl mPresenter;

	private RelativeLayout process_layout;
	private ProgressBar progressbar;
	private TextView  iv_startaddress,iv_endaddress;

	/**
	 * Set by each reply callback from the head of mPendingLoads. When true, the reply replaces the
	 * rows instead of appending to them.
	 */
	boolean mIsReset = false;
	// isReset of each load sent and not yet answered, oldest first.
	private List<Boolean> mPendingLoads = new ArrayList<Boolean>();
	/**
	 * Filter values copied from ConvertValue by setParams. loadData leaves an empty string or an
	 * empty list off the request.
	 */
	private String priceSort;
	private List<String> sendAreaId = new ArrayList<String>();
	private List<String> receiveAreaId = new ArrayList<String>();
	private List<String> truckTypeIdList =  new ArrayList<String>();
	private List<String> truckLengthIdList =  new ArrayList<String>();

	private DBUtils mDbUtils;

	private Setting setting;

	/**
	 * Unread messages read from the local database. The badge handler counts them.
	 */
	private List<MessageBean> listmsg;
	private int messageCount = 0;
	/**
	 * Recommend flag from the latest reply that carried one. A load that is not a reset sends it
	 * back, and a reset clears it.
	 */
	private String recommend = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for the onEvent and onEventMainThread methods below to receive events; onDestroy
		// unregisters.
		EventBusManager.register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.super_main_layout, null, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext = getActivity();
		setting = new Setting(mContext, "userInfo");
		mDbUtils = new DBUtils(mContext);
		initView(view);
		// First load, as a reset. onResume may start another one if ConvertValue.OnResume is set.
		loadData(true);
	}

	private void initView(View contentView) {
		
		process_layout = (RelativeLayout) contentView.findViewById(R.id.process_layout);
		progressbar = (ProgressBar) contentView.findViewById(R.id.progressbar);
		   
		pullRefresh = (LinksPullToRefreshListView) contentView.findViewById(R.id.listView);

		iv_left_menu = (Button) contentView.findViewById(R.id.iv_left_menu);
		iv_left_menu.setOnClickListener(this);

		btn_choice = (Button) contentView.findViewById(R.id.btn_choice);
		btn_choice.setOnClickListener(this);
		
		btn_message_new = (Button) contentView.findViewById(R.id.btn_message_new);
		btn_message_new.setOnClickListener(this);

		iv_startaddress = (TextView) contentView.findViewById(R.id.iv_startaddress);
		iv_startaddress.setOnClickListener(this);
		
		iv_endaddress = (TextView) contentView.findViewById(R.id.iv_endaddress);
		iv_endaddress.setOnClickListener(this);

		changeDestinationIv = (ImageView) contentView.findViewById(R.id.change_destination_iv);
		changeDestinationIv.setOnClickListener(this);

		accountment = (TextView) contentView.findViewById(R.id.accountment);

		mAdapter = new SupplyAdapter(mContext);
		pullRefresh.setAdapter(mAdapter);

		pullRefresh.setOnRefreshListener(this);

		this.mPresenter = new SupplyPresenterImpl();
		// The presenter reports back through this fragment's SupplyView methods.
		mPresenter.init(this);

		// Must run before any loadData call, because the no-network branch of loadData uses
		// notWifi.
		initEmptyView();
		// This listener does nothing, so paging happens only through pull-up.
		pullRefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});
	}

	private void initEmptyView() {
		try {
			inflater = LayoutInflater.from(mContext);
			nullView = inflater.inflate(R.layout.list_empty_view, null, false);
			notWifi = inflater.inflate(R.layout.list_nonet_view, null, false);
			// Tapping either placeholder starts a fresh reset load.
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

		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("数据加载异常");
		}
	}

	public void showToast(String msg) {
		Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Hides the recommend notice until the reply decides whether to show it again.
		accountment.setVisibility(View.GONE);
		loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the next page and appends it.
		loadData(false);
	}

	/**
	 * A reset load fetches page 1 and drops the stored recommend flag. A load that is not a reset
	 * asks for the next page and sends back the recommend flag from the previous response.
	 * mPendingLoads queues each request's isReset, so each reply, taken in the order sent, replaces
	 * the list or appends to it as its own request asked. Empty filter
	 * lists are left off the request, so they do not narrow the query.
	 */
	private void loadData(boolean isReset) {
		try {
			accountment.setVisibility(View.GONE);
			// Without a network, no request is sent and nothing is queued. The rows are cleared
			// and notWifi becomes the empty view.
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
				WaybillParam mParam = new WaybillParam();
				if (!StringUtils.isEmpty(priceSort)) {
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
				// Queued only when a request is actually sent. Every reply or failure callback
				// removes exactly one entry, so the queue stays aligned with requests in flight.
				mPendingLoads.add(isReset);
				if (isReset) {
					recommend = "";
					// For example, after two pull-ups page is 3, and a reset brings it back to 1.
					page = 1;
					pullRefresh.getRefreshableView().setSelection(0);
				} else {
					// For example, page 1 becomes 2, and the recommend flag from the last reply
					// goes with it.
					page++;
					mParam.setIsRecommend(recommend);
				}
				mParam.setPage(page + "");
				mParam.setPageSize(size + "");
				accountment.setVisibility(View.GONE);
				mPresenter.loadMyWayBill(mParam);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("数据加载异常");
		}
	}

	/**
	 * Runs only while ConvertValue.OnResume is set. For each address list, an empty list restores
	 * the placeholder label and removes the area filter. A single entry sets the label and may add
	 * one id. More than one entry clears the ids and leaves the label as it was. It then copies
	 * price sort and truck filters, reloads and clears the flag.
	 */
	private void setParams() {
		try {
			if (ConvertValue.OnResume) {
				if (ConvertValue.ADDRESSLISTSTART.size() == 0) {
					iv_startaddress.setText("出发地");
					sendAreaId.clear();
				}

				else if (ConvertValue.ADDRESSLISTSTART.size() > 0) {
					sendAreaId.clear();
					if (ConvertValue.ADDRESSLISTSTART.size() == 1) {
						CityBean cityBean = ConvertValue.ADDRESSLISTSTART.get(0);
						String cityId = cityBean.getAreaId();
						String provienceid = cityBean.getProvienceid();
						// Area id "0" shows 全国 and adds no id, so the query is not narrowed by
						// area.
						if (cityId.equals("0")) {
							iv_startaddress.setText("全国");
						} else if (!StringUtils.isEmpty(provienceid) && !StringUtils.isEmpty(cityId)
								&& provienceid.equals(cityId)) {
							iv_startaddress.setText(cityBean.getProvience());
							sendAreaId.add(provienceid);
						} else {
							String temp;
							// Long names are shortened to three characters plus an ellipsis; for
							// example, a five-character area name shows as its first three
							// characters and "...".
							if (cityBean.getArea().length() > 3) {
								temp = cityBean.getArea().substring(0, 3) + "...";
							} else {
								temp = cityBean.getArea();
							}
							iv_startaddress.setText(temp);
							sendAreaId.add(cityId);
						}
					} else {
						sendAreaId.clear();
					}
				}
				// Same rules for the destination side, filling receiveAreaId.
				if (ConvertValue.ADDRESSLISTEND.size() == 0) {
					iv_endaddress.setText("目的地");
					receiveAreaId.clear();

				}

				else if (ConvertValue.ADDRESSLISTEND.size() > 0) {
					receiveAreaId.clear();
					if (ConvertValue.ADDRESSLISTEND.size() == 1) {
						CityBean cityBean = ConvertValue.ADDRESSLISTEND.get(0);
						String cityId = cityBean.getAreaId();
						String provienceid = cityBean.getProvienceid();
						if (cityId.equals("0")) {
							iv_endaddress.setText("全国");
						} else if (!StringUtils.isEmpty(provienceid) && !StringUtils.isEmpty(cityId)
								&& provienceid.equals(cityId)) {
							iv_endaddress.setText(cityBean.getProvience());
							receiveAreaId.add(provienceid);
						} else {
							String temp;
							if (cityBean.getArea().length() > 3) {
								temp = cityBean.getArea().substring(0, 3) + "...";
							} else {
								temp = cityBean.getArea();
							}
							iv_endaddress.setText(temp);
							receiveAreaId.add(cityId);
						}
					}
				}

				else {
					receiveAreaId.clear();
					iv_endaddress.setText("目的地");
				}

				if (!StringUtils.isEmpty(ConvertValue.priceSort)) {
					priceSort = ConvertValue.priceSort;
				} else {
					priceSort = "";
				}

				// A truck list whose first entry is "0" counts as no filter. For example, ["0"]
				// clears truckLengthIdList.
				if (ConvertValue.truckLengthList.size() > 0 && !ConvertValue.truckLengthList.get(0).equals("0")) {
					truckLengthIdList.clear();
					truckLengthIdList.addAll(ConvertValue.truckLengthList);
				} else {
					truckLengthIdList.clear();
				}

				if (ConvertValue.truckTypethList.size() > 0 && !ConvertValue.truckTypethList.get(0).equals("0")) {
					truckTypeIdList.clear();
					truckTypeIdList.addAll(ConvertValue.truckTypethList);
				} else {
					truckTypeIdList.clear();
				}
				page = 0;
				loadData(true);
				// Cleared after the reload so that later resumes do not reload again unless
				// something sets the flag.
				ConvertValue.OnResume = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// With both flags set, the start filter becomes the current city. Empty province fields
		// send this bean down the area branch of setParams, unless its area id is "0".
		if(ConvertValue.OnResume  && ConvertValue.OnResume_Waybill) {
			CityBean cityBean = new CityBean();
			cityBean.setArea(ConvertValue.curreCity);
			cityBean.setAreaId(ConvertValue.curreCityCode);
			cityBean.setProvience("");
			cityBean.setProvienceid("");
			ConvertValue.ADDRESSLISTSTART.clear();
			ConvertValue.ADDRESSLISTSTART.add(cityBean);
			ConvertValue.OnResume_Waybill = false;
		}
		// Must follow the start-list replacement above, because setParams reads that list.
		setParams();
		getLocalMessageData();
		getLoadWeybill();
		getBanner();
		if (ConvertValue.OnResume_WaybillDetail) {
			ConvertValue.OnResume_WaybillDetail = false;
		}
	}
	
	/**
	 * Posts an empty body to the waybill endpoint and stores the result as "isrun" in settings. It
	 * stores "0" when checkFieldValueNull holds for the result, when the order status id is "4",
	 * or when the request fails with any other code. Otherwise it stores "1". Fail codes "1000"
	 * and "1001" call CommonUtils.exit(). Transport errors are ignored.
	 */
	private void getLoadWeybill() {
		try {
			AppConfig config = new AppConfig();
			String str = config.HTTP + config.WAYBILL;
			OkHttpClientManager.postJosnAsyn(str, "", new OkHttpClientManager.ResultCallback<String>() {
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
								} else {
									if (datas.getOrderStatusId().equals("4")) {
										setting.saveString("isrun", "0");
									} else {
										setting.saveString("isrun", "1");
									}
								}
							} else {
								if (queryResult.getFailCode().equals("1000") || queryResult.getFailCode().equals("1001")) {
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

	// Shows or hides the unread message badge
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:

					if ((listmsg == null || listmsg.size() == 0)) {
						btn_message_new.setVisibility(View.GONE);
					} else {
						messageCount = listmsg.size();
						btn_message_new.setVisibility(View.VISIBLE);
						btn_message_new.setText(messageCount + "");
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Requests messages with status "2" and types "2" to "9". Each returned message whose type is
	 * not "5", "6" or "7" is saved to the local database and its id collected. The collected ids
	 * are then passed to ReadMSG.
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
			OkHttpClientManager.postTAndToken(config.HTTP + config.MESSAGE, mParam, new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {

				}

				@Override
				public void onResponse(String responseString) {
					try {
						MessageQuery queryResult = JSON.parseObject(responseString, MessageQuery.class);
						if (queryResult.getStatus().equals("success")) {
							boolean isred = false;
							List<MessageBean> datas = queryResult.getResult().getList();
							if (datas != null && datas.size() > 0) {
								for (int i = 0; i < datas.size(); i++) {
									MessageBean bean = datas.get(i);
									// Types "5", "6" and "7" are neither saved nor reported.
									if (!(bean.getMessageType().equals("5"))
											&& !(bean.getMessageType().equals("7"))
											&& !(bean.getMessageType().equals("6"))) {
										listMsg.add(bean.getMessageId());
										mDbUtils.SaveMessage(bean);
									}
								}
								if (!isred) {
									WaybillParam mParam = new WaybillParam();
									mParam.setMessageIdList(listMsg);
									// Called whenever the reply held any message, even if every
									// one was of a skipped type and listMsg is empty.
									TelephoneCtrler.getInstance(mContext).ReadMSG(mContext, mParam);
								}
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

	@Override
	public void showSupplyList(List<SupplyBean> datas, String isRecommend) {
		// Takes the isReset of the oldest request still waiting. If the queue is empty, the reply
		// is treated as an append.
		mIsReset = !mPendingLoads.isEmpty() && mPendingLoads.remove(0);
		
		try {
			// An empty flag leaves both the stored recommend value and the notice as they are. A
			// value of "1" shows the notice, and any other value hides it.
			if(!StringUtils.isEmpty(isRecommend)) {
				recommend = isRecommend;
				if(isRecommend.equals("1")) {
					accountment.setVisibility(View.VISIBLE);
				}else {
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
				// For example, with size 15, a reply of 15 rows keeps pull-up open and 12 rows
				// closes it.
				if (datas.size() < size) {
					pullRefresh.end(true);
				} else {
					pullRefresh.end(false);
				}
				mAdapter.setData(listall);
				mAdapter.notifyDataSetChanged();
				pullRefresh.onRefreshComplete();
				// After a page with data, both pull directions are enabled again.
				pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				// A null page clears the rows and shows nullView only on a reset. After a null
				// page, pull gestures are disabled and the kept rows stay on screen.
				if (mIsReset) {
					pullRefresh.getRefreshableView().setEmptyView(nullView);
					listall.clear();
					mAdapter.setData(listall);
				}
				mAdapter.notifyDataSetChanged();
				pullRefresh.onRefreshComplete();
				pullRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			// If no rows remain after this reply, pulling is disabled, so only the placeholder tap
			// or another reload path can fetch again.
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

	@Override
	public void getResultFailure() {
		// A failed reset clears shown rows so the empty view, which retries on tap, replaces them;
		// a failed page load keeps them and steps page back so the next pull-up asks for it again.
		mIsReset = !mPendingLoads.isEmpty() && mPendingLoads.remove(0);
		try {
			process_layout.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			// The empty view only appears when the list has no rows.
			pullRefresh.getRefreshableView().setEmptyView(nullView);
			// For example, a pull-up that raised page from 2 to 3 and then failed brings it back
			// to 2.
			if (!mIsReset) page--;
			if (mIsReset && this.listall.size() > 0) {
				listall.clear();
				mAdapter.setData(listall);
				mAdapter.notifyDataSetChanged();
			}
			pullRefresh.onRefreshComplete();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void getResultNetErrMsg(String failCode, String failMsg) {
		mIsReset = !mPendingLoads.isEmpty() && mPendingLoads.remove(0);
		try {
			process_layout.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			showToast(failMsg);
			pullRefresh.getRefreshableView().setEmptyView(nullView);
			if (!mIsReset) page--;
			if (mIsReset && this.listall.size() > 0) {
				listall.clear();
				mAdapter.setData(listall);
				mAdapter.notifyDataSetChanged();
			}
			pullRefresh.onRefreshComplete();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onEventMainThread(MessageEvent event) {
		// Reads local messages on a new thread. The badge change still goes through handler.
		new Thread(LocaRunnable).start();
	}

	public void onEventMainThread(MessageAuthEvent event) {
		// Clears the area and truck filters and reloads. priceSort and the ConvertValue lists are
		// kept, so a later setParams run with the flag set can restore those filters.
		page = 0;
		listall.clear();
		if (sendAreaId != null)
			sendAreaId.clear();
		if (receiveAreaId != null)
			receiveAreaId.clear();
		if (truckLengthIdList != null)
			truckLengthIdList.clear();

		if (truckTypeIdList != null)
			truckTypeIdList.clear();
		loadData(true);
		try {
			UserInfoBean infoBean = mDbUtils.getUserInfo(setting.loadString("mobile"));
			// Fetches the user details when the cached user for the stored mobile number is
			// missing or authstatus is not "2".
			if (infoBean == null || !setting.loadString("authstatus").equals("2")) {
				getUserDetail();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onEventMainThread(TabUpdateEvent tabEvent) {
		page = 0;
		loadData(true);
	}

	/**
	 * Starts the server message fetch, then reads unread messages for the current account from the
	 * database: those with messageType above "1" and isRead null. It then posts a what-0 message
	 * to handler to update the badge.
	 */
	private void getLocalMessageData() {
		try {
			getMessageData();
			listmsg = mDbUtils.FindAllMsg(
					Selector.from(MessageBean.class)
							.where("messageType", ">", "1")
							.and(WhereBuilder.b("accountId", "=", AppConfig.ACCOUNTID))
							.and(WhereBuilder.b("isRead", "=", null)));
			// Goes through handler instead of touching the button, because this method also runs
			// on LocaRunnable's worker thread.
			Message msgMessage = new Message();
			msgMessage.what = 0;
			handler.sendMessage(msgMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any message delivered here loads the next page.
	 */
	Handler mHandler = new Handler () {
		@Override
		public void handleMessage(Message msg) {
			loadData(false);
		}
	};

	
	/**
	 * Run by the MessageEvent handler on a new thread.
	 */
	Runnable LocaRunnable = new Runnable() {
		@Override
		public void run() {
			getLocalMessageData();
		}
	};
	
	Runnable waybillRunnable = new Runnable () {
		@Override
		public void run() {
			getLoadWeybill();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBusManager.unregister(this);
		// Drops queued badge updates so that handler does not touch views after the fragment is
		// destroyed.
		handler.removeCallbacksAndMessages(null);

	}

	/**
	 * Saves the returned authentication status to settings and the user to the database. These are
	 * the values the MessageAuthEvent handler checks.
	 */
	private void getUserDetail() {
		try {
			AppConfig config = new AppConfig();
			OkHttpClientManager.postTAndToken(config.HTTP + config.USERDETAIL, null,new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
				}

				@SuppressLint("NewApi")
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

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.iv_left_menu:
					SuperMeActivity.launch(mContext);
				break;
			case R.id.btn_choice:
				FiltrateActivity.launch(mContext);
				break;
			case R.id.iv_startaddress:
				// Tells the StartEndEvent handler which list to fill: 1 for start, 2 for
				// destination.
				ConvertValue.isStartAddress = 1;
				TransportAddressActivity.launch(mContext, "1");
				break;
			case R.id.change_destination_iv:
				// With both lists empty, nothing is swapped and nothing is reloaded. With one side
				// empty, the other side's area moves across (or its province, when the area is
				// "不限" or empty) and the emptied side shows 全国. With both sides set, the labels
				// are swapped and shortened to three characters.
				if (ConvertValue.ADDRESSLISTSTART.size() == 0 && ConvertValue.ADDRESSLISTEND.size() == 0) {
					break;
				} else if (ConvertValue.ADDRESSLISTSTART.size() == 0 && ConvertValue.ADDRESSLISTEND.size() > 0) {
					String provience = ConvertValue.ADDRESSLISTEND.get(0).getProvience();
					String area = ConvertValue.ADDRESSLISTEND.get(0).getArea();
					if ("不限".equals(area)) {
						area = provience;
					}
					if (!StringUtils.isEmpty(area)) {
						iv_startaddress.setText(area);
					} else if (!StringUtils.isEmpty(provience)) {
						iv_startaddress.setText(provience);
					}
					iv_endaddress.setText("全国");
				} else if (ConvertValue.ADDRESSLISTSTART.size() > 0 && ConvertValue.ADDRESSLISTEND.size() == 0) {
					String provience = ConvertValue.ADDRESSLISTSTART.get(0).getProvience();
					String area = ConvertValue.ADDRESSLISTSTART.get(0).getArea();
					if ("不限".equals(area)) {
						area = provience;
					}
					if (!StringUtils.isEmpty(area)) {
						iv_endaddress.setText(area);
					} else if (!StringUtils.isEmpty(provience)) {
						iv_endaddress.setText(provience);
					}
					iv_startaddress.setText("全国");
				} else if (ConvertValue.ADDRESSLISTSTART.size() > 0 && ConvertValue.ADDRESSLISTEND.size() > 0) {
					String startProvience = ConvertValue.ADDRESSLISTSTART.get(0).getProvience();
					String startArea = ConvertValue.ADDRESSLISTSTART.get(0).getArea();
					String endProvience = ConvertValue.ADDRESSLISTEND.get(0).getProvience();
					String endArea = ConvertValue.ADDRESSLISTEND.get(0).getArea();
					if ("不限".equals(startArea)) {
						startArea = startProvience;
					}
					if ("不限".equals(endArea)) {
						endArea = endProvience;
					}
					if (!StringUtils.isEmpty(startArea)) {
						String temp;
						if (startArea.length() > 3) {
							temp = startArea.substring(0, 3) + "...";
						} else {
							temp = startArea;
						}
						iv_endaddress.setText(temp);
					} else if (!StringUtils.isEmpty(startProvience)) {
						iv_endaddress.setText(startProvience);
					}
					if (!StringUtils.isEmpty(endArea)) {
						String temp;
						if (endArea.length() > 3) {
							temp = endArea.substring(0, 3) + "...";
						} else {
							temp = endArea;
						}
						iv_startaddress.setText(temp);
					} else if (!StringUtils.isEmpty(endProvience)) {
						iv_startaddress.setText(endProvience);
					}
				}
				// Swap the start and destination filters
				List<String> temp = new ArrayList<String>();
				// Swaps the id lists and the shared ConvertValue lists by reference. For example,
				// start [A] with an empty end becomes an empty start and end [A], so a later
				// setParams keeps the swap.
				temp = sendAreaId;
				sendAreaId = receiveAreaId;
				receiveAreaId = temp;
				List<CityBean> tempCityList = new ArrayList<CityBean>();
				tempCityList = ConvertValue.ADDRESSLISTSTART;
				ConvertValue.ADDRESSLISTSTART = ConvertValue.ADDRESSLISTEND;
				ConvertValue.ADDRESSLISTEND = tempCityList;

				page = 0;
				// Reloads from page 1 with the swapped areas.
				loadData(true);
				break;
			case R.id.iv_endaddress:
				ConvertValue.isStartAddress = 2;
				TransportAddressActivity.launch(mContext, "1");
				break;

			default:
				break;
		}
	}

	/**
	 * Replaces the chosen side's list with the one picked city. It then sets the OnResume flag so
	 * that setParams applies the change and reloads right away.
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
		ConvertValue.OnResume = true;
		setParams();

	}

	/**
	 * Reapplies the truck and price filters already written to ConvertValue and reloads.
	 */
	public void onEvent(FilterTruckEvent event) {
		ConvertValue.OnResume = true;
		setParams();
	}
	/**
	 * Fetches trucker banners without a token and saves them to the database. Fail codes "1000"
	 * and "1001" call CommonUtils.exit(), and other failures and transport errors are ignored.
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
								} else {
									if (queryResult.getFailCode().equals("1000") || queryResult.getFailCode().equals("1001")) {
										CommonUtils.exit();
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
