/*
 * Lets the user pick a region from a local SQLite database: a fully expanded list of groups and
 * their rows, a search box, and a current-location row built from ConvertValue's stored province
 * and city. The "type" launch extra, kept in from, decides which event a direct pick posts: 3
 * gives DestinationEvent, 2 gives BankAddressEvent, 4 gives RouteSetEvent. Rows from the grouped
 * list and province-only search rows are handed to BankCitySelectActivity along with from and
 * where. The screen also closes itself when a CloseBankViewEvent or CloseBankCardEvent arrives.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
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
import com.elrovo.supertruck.eventbus.BankAddressEvent;
import com.elrovo.supertruck.eventbus.CloseBankCardEvent;
import com.elrovo.supertruck.eventbus.CloseBankViewEvent;
import com.elrovo.supertruck.eventbus.DestinationEvent;
import com.elrovo.supertruck.eventbus.RouteSetEvent;
import com.elrovo.supertruck.utils.AssetsDatabaseDao;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.ClearEditText;
import com.elrovo.supertruck.widget.CustomExpandableListView;
import com.elrovo.supertruck.widget.CustomerScrollView;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.elrovo.supertruck.widget.MyListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class BankAddressActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;

	@ViewInject(R.id.search_rel)
	private RelativeLayout searchRel;

	@ViewInject(R.id.location_tv)
	private TextView locationTv;

	@ViewInject(R.id.clear_et)
	private ClearEditText searchEt;

	@ViewInject(R.id.normal_view)
	private LinearLayout normalView;

	@ViewInject(R.id.search_listview)
	private MyListView searchListView;

	@ViewInject(R.id.expandableListView)
	private CustomExpandableListView expandableListView;

	@ViewInject(R.id.search_tv)
	private TextView search_tv;

	@ViewInject(R.id.parentlayout)
	private LinearLayout parentlayout;

	@ViewInject(R.id.scrollview)
	private CustomerScrollView customScrollView;

	private Context mContext;
	private ExpandableAdapter adapter = null;
	private SearchAdapter searchAdapter = null;
	/**
	 * Rows from the latest search; cleared and refilled on each change of the search text.
	 */
	private List<CityBean> searchList = new ArrayList<CityBean>();
	/**
	 * groupArray and childArray are parallel: childArray.get(i) holds the rows under
	 * groupArray.get(i), and both are filled once in initList.
	 */
	private List<String> groupArray = new ArrayList<String>();
	private List<List<CityBean>> childArray = new ArrayList<List<CityBean>>();
	/**
	 * Current-location pick, filled in initList; its fields stay unset when no location is known.
	 */
	private CityBean cityBean = new CityBean();
	private SQLiteDatabase db = null;
	/**
	 * Defaults to 0 when the extra is missing, in which case a full search pick posts no event but
	 * still closes the screen.
	 */
	private int from;
	private String where;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_select_bankcard_address);
	}

	@Override
	public void initView() {
		mContext = this;
		// Runs after layout, so the scroll view starts at the top even though every group is
		// expanded.
		expandableListView.post(new Runnable() {
			@Override
			public void run() {
				customScrollView.smoothScrollTo(0, 0);
			}
		});
		// Must be set before initList and the search watcher run their queries.
		db = AssetsDatabaseDao.getDb();
		EventBusManager.register(this);
		if (getIntent() != null) {
			from = getIntent().getIntExtra("type", 0);
			where = getIntent().getStringExtra("where");
		}
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton("选择省份",
				R.drawable.order_back,
				new HeaderLayout.onLeftImageButtonClickListener() {

					@Override
					public void onClick() {
						finish();
					}
				});
		// Empty text shows the grouped view; any other text queries the database and rebuilds the
		// adapter, which is also given the trimmed text.
		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String text = s.toString();
				if (StringUtils.isEmpty(text)) {
					normalView.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.GONE);
				} else {
					normalView.setVisibility(View.GONE);
					searchListView.setVisibility(View.VISIBLE);
					List<CityBean> list = AssetsDatabaseDao.getSearchCity(db,
							text);
					searchList.clear();
					if (list != null) {
						searchList.addAll(list);
						String txt = searchEt.getText().toString().trim();
						searchAdapter = new SearchAdapter(mContext, searchList,
								txt);
						searchListView.setAdapter(searchAdapter);
						searchListView.setOnItemClickListener(BankAddressActivity.this);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		initList();
	}

	private void initList() {
		// Fills the location label and cityBean in one of three cases. Example: province "A" and
		// city "B" show "A  B", with ids looked up at level 1 for A and level 2 for B. A province
		// with no city uses the province name for both levels.
		String provience = ConvertValue.curreProvience;
		String city = ConvertValue.curreCity;
		if (!StringUtils.isEmpty(provience) && !StringUtils.isEmpty(city)
				&& !provience.equals(city)) {
			locationTv.setText(provience + "  " + city);
			cityBean.setArea(city);
			cityBean.setProvience(provience);
			cityBean.setProvienceid(AssetsDatabaseDao.getregionId(db,
					provience, 1));
			cityBean.setAreaId(AssetsDatabaseDao.getregionId(db, city, 2));
		} else if (!StringUtils.isEmpty(provience)
				&& StringUtils.isEmpty(city)) {
			locationTv.setText(provience);
			cityBean.setArea(provience);
			cityBean.setProvience(provience);
			cityBean.setAreaId(AssetsDatabaseDao.getregionId(db, provience, 2));
			cityBean.setProvienceid(AssetsDatabaseDao.getregionId(db,
					provience, 1));
		} else if (!StringUtils.isEmpty(provience)
				&& !StringUtils.isEmpty(city) && provience.equals(city)) {
			// When province and city are equal, the character 市 is removed from both before
			// display and both id lookups.
			if (provience.contains("市")) {
				provience = provience.replace("市", "");
			}
			if (city.contains("市")) {
				city = city.replace("市", "");
			}
			locationTv.setText(provience);
			cityBean.setArea(city);
			cityBean.setProvience(provience);
			cityBean.setAreaId(AssetsDatabaseDao.getregionId(db, city, 2));
			cityBean.setProvienceid(AssetsDatabaseDao.getregionId(db,
					provience, 1));
		} else {
			// In this case cityBean keeps unset fields, but tapping the label still posts it.
			locationTv.setText("获取位置信息失败");
		}

		List<TotalAddressBean> list = AssetsDatabaseDao.getGroupList(db);
		if (list != null && list.size() > 0) {
			List<String> arrayList = new ArrayList<String>();
			for (TotalAddressBean bean : list) {
				arrayList.add(bean.getArea());
			}
			// Group names are de-duplicated before they become list headers.
			CommonUtils.removeDuplicate(arrayList);
			groupArray.addAll(arrayList);
		}

		// Adds exactly one child list per group, so a group's index in groupArray is also its
		// index in childArray.
		for (int i = 0; i < groupArray.size(); i++) {
			String indexStr = groupArray.get(i);
			List<CityBean> listBean = AssetsDatabaseDao.getProvience(db,
					indexStr);
			// A group whose province query returns no rows gets an empty child list.
			if (listBean != null && listBean.size() > 0) {
				childArray.add(listBean);
			} else {
				childArray.add(new ArrayList<CityBean>());
			}
		}
		adapter = new ExpandableAdapter(this, groupArray, childArray);
		expandableListView.setGroupIndicator(null);
		expandableListView.setAdapter(adapter);
		expandableListView.setOnGroupClickListener(groupClickListener);
		// Read before any group is expanded, so getCount equals the number of groups; counting
		// inside the loop would include child rows as they appear.
		int groupCount = expandableListView.getCount();
		for (int i = 0; i < groupCount; i++) {
			expandableListView.expandGroup(i);
		}
		expandableListView.setOnChildClickListener(childClickListener);
	}

	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// Returning true consumes the click, so groups stay expanded and cannot be collapsed.
			return true;
		}
	};

	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// Positions line up with the parallel lists built in initList.
			CityBean bean = childArray.get(groupPosition).get(childPosition);
			BankCitySelectActivity.launch(mContext, bean, from, where);
			return true;
		}

	};

	@OnClick(value = { R.id.search_rel, R.id.location_tv })
	private void clickView(View view) {
		switch (view.getId()) {
		case R.id.search_rel:
			search_tv.setVisibility(View.GONE);
			searchEt.setVisibility(View.VISIBLE);
			searchEt.requestFocus();
			CommonUtils.enableSoftKeybord(this, searchEt);
			break;
		case R.id.location_tv:
			// Unlike search picks, the location row posts all three events whatever from is, then
			// closes.
			EventBusManager.post(new DestinationEvent(cityBean));
			EventBusManager.post(new BankAddressEvent(cityBean));
			EventBusManager.post(new RouteSetEvent(where, cityBean));
			finish();
			break;
		}
	}

	/**
	 * Both close events only finish this screen, letting another screen dismiss it through the
	 * bus.
	 */
	public void onEventMainThread(CloseBankViewEvent event) {
		finish();
	}

	public void onEventMainThread(CloseBankCardEvent event) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.unregister(this);
	}

	@Override
	public void initPresenter() {

	}

	/**
	 * The "where" extra is left out when empty, and initView then reads it back as null.
	 */
	public static void launch(Context context, int type, String where) {
		Intent intent = new Intent(context, BankAddressActivity.class);
		intent.putExtra("type", type);
		if (!StringUtils.isEmpty(where)) {
			intent.putExtra("where", where);
		}
		context.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CityBean cityBean = (CityBean) parent.getAdapter().getItem(position);
		String provience = cityBean.getProvience();
		String area = cityBean.getArea();
		String areaid = cityBean.getAreaId();
		// A row with both province and area is a finished pick: the event chosen by from is posted
		// and the screen closes.
		if (!StringUtils.isEmpty(provience) && !StringUtils.isEmpty(area)) {
			if (from == 3) {
				EventBusManager.post(new DestinationEvent(cityBean));
			} else if (from == 2) {
				EventBusManager.post(new BankAddressEvent(cityBean));
			} else if (from == 4) {
				EventBusManager.post(new RouteSetEvent(where, cityBean));
			}
			finish();
		} else if (StringUtils.isEmpty(provience)
				&& !StringUtils.isEmpty(areaid) && areaid.length() == 2) {
			CityBean city = new CityBean();
			city.setProvience(cityBean.getArea());
			city.setProvienceid(cityBean.getAreaId());
			city.setArea("");
			city.setAreaId("");
			BankCitySelectActivity.launch(mContext, city, from, where);
		}
	}

}
