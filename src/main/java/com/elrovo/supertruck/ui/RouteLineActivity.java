/*
 * Shows the driver's frequently run destinations as a list padded to five slots, loaded from the
 * local database in getData and changed through event-bus events. Tapping an empty slot records
 * its index in mPosition and opens BankAddressActivity with mode 3. The DestinationEvent handler
 * writes the chosen city into that slot, and the DeleteCityBeanEvent handler blanks a slot. After
 * either change the non-empty area ids go to the presenter, and getResult then stores the
 * non-empty beans in the database. The submit button toggles the adapter's edit state.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.RouteLineAdapter;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.domain.RouteLineBean;
import com.elrovo.supertruck.eventbus.DeleteCityBeanEvent;
import com.elrovo.supertruck.eventbus.DestinationEvent;
import com.elrovo.supertruck.presenters.RouteLinePresenter;
import com.elrovo.supertruck.presenters.RouteLinePresenterImpl;
import com.elrovo.supertruck.ui.view.RouteLineView;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 常跑路线
 * 
 */
public class RouteLineActivity extends BaseActivity implements
		RouteLineView {

	@ViewInject(R.id.layout_left_menu)
	private RelativeLayout layout_left_menu;

	@ViewInject(R.id.listview)
	private ListView list_routeline;

	@ViewInject(R.id.btn_submit)
	private Button btn_submit;

	/**
	 * Created in initPresenter; both event handlers call sendData on it, so it must exist before
	 * any event arrives.
	 */
	private RouteLinePresenter presenter = null;

	private Context mContext;
	private DBUtils mDbUtils;
	/**
	 * Shared with mAdapter and changed only in place with add and set, so the adapter keeps
	 * showing the same list. A bean with an empty areaId marks an open slot.
	 */
	private List<CityBean> datasList = new ArrayList<CityBean>();
	private RouteLineAdapter mAdapter;

	private boolean isEditable = false;
	/**
	 * Index of the last tapped row; the DestinationEvent handler overwrites this slot with the
	 * chosen city.
	 */
	private int mPosition;

	@OnClick({ R.id.layout_left_menu, R.id.btn_submit })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left_menu:
			finish();
			break;
		case R.id.btn_submit:
			isEditable = !isEditable;

			mAdapter.setState(isEditable);
			mAdapter.notifyDataSetChanged();

			if (isEditable) {

				// The done label appears only when the first slot holds an area, so with an empty
				// list or a blank first slot the button keeps the edit label even in edit mode.
				if (datasList.size() != 0
						&& !StringUtils.isEmpty(datasList.get(0).getAreaId())) {
					btn_submit.setText("完成");
				} else {
					btn_submit.setText("编辑");
				}

			} else {
				btn_submit.setText("编辑");
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void initContentView() {
		setContentView(R.layout.super_routeline_layout);
		mContext = this;

	}

	@Override
	public void initView() {
		// Paired with the unregister call in onDestroy, so events stop reaching a destroyed
		// screen.
		EventBusManager.register(this);
		mDbUtils = new DBUtils(mContext);
		mAdapter = new RouteLineAdapter(this, datasList);
		list_routeline.setAdapter(mAdapter);
		list_routeline.setOnItemClickListener(itemClickListener);

		// Runs after the adapter is attached, so its notifyDataSetChanged refreshes the visible
		// list.
		getData();
	}

	private void getData() {

		List<CityBean> list = mDbUtils.GetlistCity();
		if (null != list && list.size() > 0) {
			datasList.addAll(list);

			// Pads with blank beans up to five rows: for example, 2 saved cities add 3 blanks for
			// 5 rows in total.
			for (int i = 0; i < 5 - list.size(); i++) {
				CityBean bean = new CityBean();
				bean.setArea("");
				bean.setAreaId("");
				bean.setProvience("");
				bean.setProvienceid("");
				datasList.add(bean);
			}

		} else {
			// Nothing saved gives five blank rows.
			for (int i = 0; i < 5; i++) {

				CityBean bean = new CityBean();
				bean.setArea("");
				bean.setAreaId("");
				bean.setProvience("");
				bean.setProvienceid("");
				datasList.add(bean);

			}

		}

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 删除常跑路线event
	 * 
	 * @param event
	 */
	public void onEventMainThread(DeleteCityBeanEvent event) {
		CityBean bean = event.getCityBean();
		if (null != bean) {
			int position = datasList.indexOf(bean);

			// The deleted slot is replaced by a blank bean rather than removed, so the list keeps
			// its length and the other cities keep their positions.
			CityBean cityBeans = new CityBean();
			cityBeans.setArea("");
			cityBeans.setAreaId("");
			cityBeans.setProvience("");
			cityBeans.setProvienceid("");
			datasList.set(position, cityBeans);
			// Blank slots are skipped, so only real area ids reach the presenter.
			List<String> stringList = new ArrayList<String>();
			for (CityBean citys : datasList) {

				if (!StringUtils.isEmpty(citys.getAreaId())) {
					stringList.add(citys.getAreaId());
				}
			}
			presenter.sendData(stringList);
			int count = 5 - datasList.size();
			for (int i = 0; i < count; i++) {
				CityBean cityBean = new CityBean();
				cityBean.setArea("");
				cityBean.setAreaId("");
				cityBean.setProvience("");
				cityBean.setProvienceid("");
				datasList.add(cityBean);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 添加目的地event
	 * 
	 * @param event
	 */
	public void onEventMainThread(DestinationEvent event) {
		CityBean citybean = event.getCityBean();

		boolean canContinue = true;
		// Every slot is checked, so a city whose areaId is already in any slot is refused with a
		// toast and the list is left unchanged.
		for (CityBean bean : datasList) {

			if (bean.getAreaId().equals(citybean.getAreaId())) {

				canContinue = false;
			}
		}

		if (canContinue) {
			datasList.set(mPosition, citybean);
			mAdapter.notifyDataSetChanged();

			List<String> stringList = new ArrayList<String>();

			for (CityBean bean : datasList) {
				if (!StringUtils.isEmpty(bean.getAreaId())) {
					stringList.add(bean.getAreaId());
				}

			}
			presenter.sendData(stringList);
		} else {
			showToast("不能添加相同的常跑地");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.unregister(this);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mPosition = position;

			CityBean cityBean = datasList.get(position);
			// Only an empty slot opens the picker; tapping a filled row just updates mPosition.
			if (StringUtils.isEmpty(cityBean.getAreaId())) {
				BankAddressActivity.launch(mContext, 3, null);
			}

		}
	};

	@Override
	public void showLineList(List<RouteLineBean> list) {

	}

	@Override
	public void initPresenter() {
		presenter = new RouteLinePresenterImpl();
		presenter.init(this);
	}

	@Override
	public void getResultFailure() {

	}

	@Override
	public void getResultNetErrMsg(String failCode, String failMsg) {

	}

	@Override
	public void getResult(String status) {
		// The status is only logged; the save below runs whatever its value.
		Log.e("status", status + "");
		// The saved areas are what getData shows the next time this screen opens.
		List<CityBean> saved = new ArrayList<CityBean>();
		for (CityBean bean : datasList) {
			if (!StringUtils.isEmpty(bean.getAreaId())) {
				saved.add(bean);
			}
		}
		mDbUtils.AddressAdd(saved);
	}

}
