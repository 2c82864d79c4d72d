/*
 * Lets the user pick a start or destination region from several sources: a location row built from
 * ConvertValue's current province and city, a nationwide row, a live search over the bundled asset
 * database, and an always-expanded list of groups with their provinces. A complete pick is posted
 * as a StartEndEvent and the screen finishes. A province-level pick opens BankCitySelectActivity
 * instead. The activity registers with EventBusManager in initView and unregisters in onDestroy,
 * and any CloseEvent received in between finishes it. ConvertValue.OnResume is set true by the
 * submit button and false by the back key or the left menu.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.ExpandableAdapter;
import com.elrovo.supertruck.adapter.SearchAdapter;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.domain.TotalAddressBean;
import com.elrovo.supertruck.eventbus.CloseEvent;
import com.elrovo.supertruck.eventbus.StartEndEvent;
import com.elrovo.supertruck.utils.AssetsDatabaseDao;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.ClearEditText;
import com.elrovo.supertruck.widget.CustomExpandableListView;
import com.elrovo.supertruck.widget.CustomerScrollView;
import com.elrovo.supertruck.widget.MyListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class TransportAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.layout_left_menu)
	private RelativeLayout layout_left_menu;
	// 选择已开通区
	@ViewInject(R.id.expandableListView)
	private CustomExpandableListView expandableListView;

	@ViewInject(R.id.scrollview)
	private CustomerScrollView scrollView;

	// 全国
	@ViewInject(R.id.country_tv)
	private TextView countryTv;
	// 定位
	@ViewInject(R.id.location_tv)
	private TextView locationTv;
	@ViewInject(R.id.normal_view)
	private LinearLayout normalView;
	private ExpandableAdapter adapter;




	// 搜索
	@ViewInject(R.id.search_rel)
	private RelativeLayout searchRel;
	@ViewInject(R.id.clear_et)
	private ClearEditText searchEt;
	@ViewInject(R.id.search_listview)
	private MyListView searchListView;
	private SearchAdapter searchAdapter = null;
	private List<CityBean> searchList = new ArrayList<CityBean>();
	// 选择已开通区
	private List<String> groupArray = new ArrayList<String>();
	/**
	 * Holds one child list per groupArray entry at the same index. initExpandList adds an empty
	 * list for a group with no provinces so that the two lists stay aligned and childClickListener
	 * can index childArray by groupPosition.
	 */
	private List<List<CityBean>> childArray = new ArrayList<List<CityBean>>();

	private Context mContext;

	@ViewInject(R.id.iv_plan_title)
	private TextView iv_plan_title;

	@ViewInject(R.id.btn_submit)
	private Button btn_submit;

	/**
	 * Set in initContentView and read by the region-id lookups in initView, by the search watcher
	 * and by initExpandList.
	 */
	private SQLiteDatabase db = null;
	// 定位城市数据
	private CityBean locationBean = new CityBean();
	/**
	 * Binds the same view id as normalView, so both fields refer to one layout, whose clicks reach
	 * the normal_view case of onClick.
	 */
	@ViewInject(R.id.normal_view)
	private LinearLayout locationLayout;
	
	@ViewInject(R.id.search_tv)
	private TextView search_tv;

	@OnClick({ R.id.btn_submit, R.id.search_rel, R.id.normal_view, R.id.layout_left_menu, R.id.country_tv })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			SaveData();
			break;
		case R.id.search_rel:
			// Swaps the placeholder label for the edit field; the TextWatcher swaps them back once
			// the text becomes empty.
			search_tv.setVisibility(View.GONE);
			searchEt.setVisibility(View.VISIBLE);
			searchEt.requestFocus();
			CommonUtils.enableSoftKeybord(TransportAddressActivity.this, searchEt);
			break;
		case R.id.normal_view:

			EventBusManager.post(new StartEndEvent(locationBean));
			finish();

			break;
		case R.id.layout_left_menu:
			// Leaving by the left menu clears OnResume, the same as the back key, while SaveData
			// sets it.
			ConvertValue.OnResume = false;
			finish();
			break;
		case R.id.country_tv:
			CityBean cb = new CityBean();
			// Nationwide is sent as area "全国" with area id "0" and an empty province and province
			// id.
			cb.setArea("全国");
			cb.setAreaId("0");
			cb.setProvience("");
			cb.setProvienceid("");
			EventBusManager.post(new StartEndEvent(cb));
			finish();
			break;
		default:
			break;

		}
	}

	/**
	 * Any CloseEvent delivered through EventBusManager while this activity is registered closes
	 * it.
	 */
	public void onEventMainThread(CloseEvent ev) {
		this.finish();
	}

	/**
	 * 保存数据
	 */
	private void SaveData() {
		// Sets the flag and finishes without posting any StartEndEvent.
		ConvertValue.OnResume = true;
		finish();
	}


	@Override
	public void initContentView() {
		setContentView(R.layout.transport_address_layout);
		mContext = this;
		db = AssetsDatabaseDao.getDb();
	}

	public static void launch(Context context, String bis) {
		Intent mIntent = new Intent(context, TransportAddressActivity.class);
		// Stores bis under the "type" extra of the launching intent.
		mIntent.putExtra("type", bis);
		context.startActivity(mIntent);
	}


	@Override
	public void initView() {
		EventBusManager.register(this);
		// 滚动到顶部
		expandableListView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.smoothScrollTo(0, 0);
			}
		});

		// The title follows ConvertValue.isStartAddress: 1 shows the start label, 2 the
		// destination label, and any other value keeps the layout's own title.
		if (ConvertValue.isStartAddress == 1) {
			iv_plan_title.setText("始发地");
		} else if (ConvertValue.isStartAddress == 2) {
			iv_plan_title.setText("目的地");
		}

		String provience = ConvertValue.curreProvience;
		String city = ConvertValue.curreCity;

		// For province "Guangdong" and city "Shenzhen" this branch shows "Guangdong  Shenzhen" and
		// looks up the province id at level 1 and the city's area id at level 2.
		if (!StringUtils.isEmpty(provience) && !StringUtils.isEmpty(city) && !provience.equals(city)) {
			locationTv.setText(provience + "  " + city);
			locationBean.setArea(city);
			locationBean.setProvience(provience);
			locationBean.setProvienceid(AssetsDatabaseDao.getregionId(db,provience,1));
			locationBean.setAreaId(AssetsDatabaseDao.getregionId(db,city,2));

		} else if (!StringUtils.isEmpty(provience) && StringUtils.isEmpty(city)) {
			locationTv.setText(provience);
			locationBean.setArea(provience);
			locationBean.setProvience(provience);
			locationBean.setAreaId(AssetsDatabaseDao.getregionId(db,provience,2));
			locationBean.setProvienceid(AssetsDatabaseDao.getregionId(db,provience,1));

		} else if (!StringUtils.isEmpty(provience) && !StringUtils.isEmpty(city) && provience.equals(city)) {

			if (provience.toString().equals(city)) {
				locationTv.setText(provience);
			} else {
				locationTv.setText(provience + "  " + city);
			}
			locationBean.setArea(city);
			locationBean.setProvience(provience);
			locationBean.setAreaId(AssetsDatabaseDao.getregionId(db,provience,2));
			locationBean.setProvienceid(AssetsDatabaseDao.getregionId(db,provience,1));

		} else {
			// With no province the bean stays empty, so tapping the location row posts an event
			// with no region.
			locationTv.setText("获取位置信息失败");
		}
		// Both helpers read db, which initContentView has already opened.
		initSearch();
		initExpandList();
	}

	private void initSearch() {
		searchEt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String name = s.toString();
				if (StringUtils.isEmpty(name)) {
					normalView.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.GONE);
					
					search_tv.setVisibility(View.VISIBLE);
					searchEt.setVisibility(View.GONE);
					searchList.clear();
				} else {
					normalView.setVisibility(View.GONE);
					searchListView.setVisibility(View.VISIBLE);
					// Cleared before each query so that the results of a keystroke replace the
					// previous ones instead of adding to them.
					searchList.clear();

					try {
						// Every non-empty text change runs a new query and builds a new adapter,
						// passing the trimmed text to it.
						List<CityBean> listCity = AssetsDatabaseDao.getSearchCity(db, name);
						if (listCity != null) {
							searchList.addAll(listCity);
							String findvalue = searchEt.getText().toString().trim();
							searchAdapter = new SearchAdapter(mContext, searchList, findvalue);
							searchListView.setAdapter(searchAdapter);
							searchListView.setOnItemClickListener(TransportAddressActivity.this);
						}
					} catch (Exception e) {
						// On a failed query the list stays cleared.
						e.printStackTrace();
					}
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		menuSearch();
	}

	private void menuSearch() {
		// Shows the soft keyboard while the field has focus and hides it when focus leaves.
		searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					CommonUtils.enableSoftKeybord(TransportAddressActivity.this, searchEt);
				} else {
					CommonUtils.hideSoftKeybord(TransportAddressActivity.this);
				}
			}
		});
	}

	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// 组始终展开，屏蔽点击折叠
			return true;
		}
	};

	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// Child rows are provinces; tapping one drills into BankCitySelectActivity instead of
			// finishing here.
			CityBean cityBean = childArray.get(groupPosition).get(childPosition);
			BankCitySelectActivity.launch(mContext, cityBean, 1, null);
			// Returning true marks the click as handled.
			return true;
		}
	};

	/**
	 * 选择已开通区
	 */
	private void initExpandList() {
		// 获得组
		List<TotalAddressBean> groupAreaList = AssetsDatabaseDao.getGroupList(db);
		// Group names are de-duplicated before being appended to groupArray. groupArray is only
		// appended to, so this method relies on running once per activity.
		if (groupAreaList != null && groupAreaList.size() > 0) {
			List<String> areaList = new ArrayList<String>();
			for (TotalAddressBean totalAddressBean : groupAreaList) {
				String area = totalAddressBean.getArea();
				areaList.add(area);
			}

			CommonUtils.removeDuplicate(areaList);
			groupArray.addAll(areaList);

		}

		int groupCount = groupArray.size();
		// Runs one province query per group.
		for (int i = 0; i < groupCount; i++) {
			String indexStr = groupArray.get(i);
			List<CityBean> proviencelist = AssetsDatabaseDao.getProvience(db, indexStr);
			// A group whose province lookup returns nothing gets an empty child list.
			if (proviencelist != null && proviencelist.size() > 0) {
				childArray.add(proviencelist);
			} else {
				childArray.add(new ArrayList<CityBean>());
			}
		}
		adapter = new ExpandableAdapter(this, groupArray, childArray);
		expandableListView.setGroupIndicator(null);
		// 设置adapter
		expandableListView.setAdapter(adapter);
		expandableListView.setOnGroupClickListener(groupClickListener);
		// With every group still collapsed, getCount equals the group count; for example, 3 groups
		// give 3, and groups 0 to 2 are expanded.
		int count = expandableListView.getCount();
		for (int i = 0; i < count; i++) {
			expandableListView.expandGroup(i);
		}
		expandableListView.setOnChildClickListener(childClickListener);
	}

	@Override
	public void initPresenter() {
	}

	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared ConvertValue.ADDRESSLIST on every destroy, before unregistering from
		// the event bus.
		ConvertValue.ADDRESSLIST.clear();
		EventBusManager.unregister(this);
	}

	/**
	 * 返回键退出
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here, and it clears OnResume just as the left menu does.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			ConvertValue.OnResume = false;
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Handles taps on search results; each row's item from the adapter is a CityBean.
		CityBean cityBean = (CityBean) ((Adapter) parent.getAdapter()).getItem(position);

		String provience = cityBean.getProvience();
		String area = cityBean.getArea();
		String areaid = cityBean.getAreaId();

		// A row with both province and area is a final choice: it is posted, the keyboard is
		// hidden and the screen finishes.
		if (!StringUtils.isEmpty(provience) && !StringUtils.isEmpty(area)) {
			EventBusManager.post(new StartEndEvent(cityBean));
			CommonUtils.hideSoftKeybord(TransportAddressActivity.this);
			finish();
		} else if (StringUtils.isEmpty(provience) && !StringUtils.isEmpty(areaid) && areaid.length() == 2) {
			CityBean city = new CityBean();
			city.setProvience(cityBean.getArea());
			city.setProvienceid(cityBean.getAreaId());
			city.setArea("");
			city.setAreaId("");

			BankCitySelectActivity.launch(mContext, city, 1, null);
		}

	}

}
