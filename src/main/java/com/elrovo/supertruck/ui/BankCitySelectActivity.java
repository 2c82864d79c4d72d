/*
 * Shows the cities of one province, which is passed in as a CityBean, and reports the chosen city
 * through EventBus to the screen that asked for it. launch() packs the province under "data", a
 * caller code under "data1" and an optional "where" tag. initView reads these, opens the database
 * from AssetsDatabaseDao and then builds the list, because initAdapter needs both cityBean and db.
 * A tap stamps the chosen city with the province name and id, then posts a close event and a
 * result event chosen by the caller code, and finishes.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.BankCitySelectAdapter;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.eventbus.BankAddressEvent;
import com.elrovo.supertruck.eventbus.CloseBankCardEvent;
import com.elrovo.supertruck.eventbus.CloseBankViewEvent;
import com.elrovo.supertruck.eventbus.CloseEvent;
import com.elrovo.supertruck.eventbus.DestinationEvent;
import com.elrovo.supertruck.eventbus.RouteSetEvent;
import com.elrovo.supertruck.eventbus.StartEndEvent;
import com.elrovo.supertruck.utils.AssetsDatabaseDao;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class BankCitySelectActivity extends BaseActivity {

	@ViewInject(R.id.city_list)
	private ListView listView;
	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	@ViewInject(R.id.current_city_tv)
	TextView currentTv;

	private Context mContext;
	private BankCitySelectAdapter adapter = null;
	private CityBean cityBean = null;
	private SQLiteDatabase db = null;
	/**
	 * 1 comes from the cargo page, 2 from bank card editing, 3 posts a DestinationEvent and 4
	 * comes from route setting. It is 0 when the extra is absent; a tap then posts nothing and
	 * only finishes.
	 */
	private int from;// 上一个界面的区分码
	private String where;// 区分路线设置页面中的起点或终点

	// 事件监听
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row's province fields are overwritten from the province passed in, so each
			// posted CityBean carries that province.
			CityBean cityBeans = (CityBean) parent.getAdapter().getItem(
					position);
			String provienceId = cityBean.getProvienceid();
			String provience = cityBean.getProvience();
			cityBeans.setProvience(provience);
			cityBeans.setProvienceid(provienceId);
			// For caller 1 the StartEndEvent is posted before CloseEvent. For callers 2, 3 and 4
			// the close event goes first and the result second.
			if (from == 1) {// 货源页面过来
				EventBusManager.post(new StartEndEvent(cityBeans));//起始地和目的地事件
				EventBusManager.post(new CloseEvent());
			} else if (from == 2) {// 银行卡编辑页面城市设置界面过来
				EventBusManager.post(new CloseBankCardEvent());
				EventBusManager.post(new BankAddressEvent(cityBeans));
			} else if (from == 3) {
				EventBusManager.post(new CloseBankViewEvent());
				EventBusManager.post(new DestinationEvent(cityBeans));
			} else if (from == 4) {// 从设置常跑路线过来
				EventBusManager.post(new CloseBankViewEvent());
				// where is the tag given to launch. It is null when launch got an empty tag,
				// because launch then leaves the extra out.
				EventBusManager.post(new RouteSetEvent(where, cityBeans));
			}
			finish();
		}
	};

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_bankcard_cityselect);
	}

	@Override
	public void initView() {
		mContext = this;
		db = AssetsDatabaseDao.getDb();// 初始化数据库
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton("选择城市", R.drawable.order_back,
				new HeaderLayout.onLeftImageButtonClickListener() {

					@Override
					public void onClick() {
						finish();
					}
				});
		Intent intent = getIntent();
		if (intent != null) {
			cityBean = (CityBean) intent.getSerializableExtra("data");
			if (cityBean != null) {
				currentTv.setText(cityBean.getProvience());
			}
			// A missing "data1" extra yields the default 0.
			from = intent.getIntExtra("data1", 0);
			where = intent.getStringExtra("where");
		}
		initAdapter();
	}

	private void initAdapter() {
		List<CityBean> cityList = new ArrayList<CityBean>();
		String provienceId = cityBean.getProvienceid();
		// 非直辖市时添加"不限"选项
		if (!provienceId.equals("11") && !provienceId.equals("12")
				&& !provienceId.equals("31") && !provienceId.equals("50")) {
			if (from == 1) {// 从货源页面过来
				CityBean bean = new CityBean();
				bean.setProvience(cityBean.getProvience());
				bean.setProvienceid(cityBean.getProvienceid());
				bean.setArea("不限");
				bean.setAreaId(cityBean.getProvienceid());
				cityList.add(bean);
			}
		}
		// This builds the same row as for caller 1; callers 2 and 4 get only the database cities.
		if (from == 3) {
			if (!provienceId.equals("11") && !provienceId.equals("12")
					&& !provienceId.equals("31") && !provienceId.equals("50")) {
				CityBean bean = new CityBean();
				bean.setProvience(cityBean.getProvience());
				bean.setProvienceid(cityBean.getProvienceid());
				bean.setArea("不限");
				bean.setAreaId(cityBean.getProvienceid());
				cityList.add(bean);
			}
		}
		List<CityBean> list = AssetsDatabaseDao.getCityList(db, provienceId);
		// If the database returns no cities, no adapter or click listener is set, so the list
		// stays empty even when a "不限" row was built.
		if (list != null && list.size() > 0) {
			cityList.addAll(AssetsDatabaseDao.getCityList(db, provienceId));
			// where is also handed to the adapter along with the combined list.
			adapter = new BankCitySelectAdapter(mContext, cityList, where);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
		}
	}

	@Override
	public void initPresenter() {

	}

	public static void launch(Context context, CityBean data, int from, String where) {
		Intent intent = new Intent(context, BankCitySelectActivity.class);

		if (data != null) {
			intent.putExtra("data", data);
		}
		intent.putExtra("data1", from);
		// A null or empty where is left out of the Intent, so the receiving side reads null.
		if (!StringUtils.isEmpty(where)) {
			intent.putExtra("where", where);
		}
		context.startActivity(intent);
	}

}
