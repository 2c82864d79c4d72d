/*
 * Lets the user pick one truck length and one truck type from grids backed by the bundled assets
 * database, then posts the choice on the event bus. initView fills the length grid with the usual
 * lengths and the type grid with all types, and the toggle swaps the length grid between all
 * lengths (showData) and the usual ones (collapase), tracked by isShowing. Every length read gets
 * "米" appended and the row with id "106" is dropped. saveData reads isChecked on the listed beans
 * and, only when both a length and a type are found, posts a TruckEvent and finishes.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.AuthTruckLengthGridViewAdapter;
import com.elrovo.supertruck.adapter.AuthTruckTypeGridViewAdapter;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.TruckInfo;
import com.elrovo.supertruck.domain.TruckLengthBean;
import com.elrovo.supertruck.domain.TruckTypesBean;
import com.elrovo.supertruck.eventbus.TruckEvent;
import com.elrovo.supertruck.utils.AssetsDatabaseDao;
import com.elrovo.supertruck.widget.NoScrollGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AuthTruckTypeChooseActivity extends BaseActivity {

	@ViewInject(R.id.back_layout)
	private LinearLayout backLayout;
	@ViewInject(R.id.ensure)
	private TextView ensureTv;

	@ViewInject(R.id.length_gridView)
	private NoScrollGridView truckLenghtGridView;
	@ViewInject(R.id.truck_type_gridView)
	private NoScrollGridView truckTypeGridView;

	@ViewInject(R.id.layout_show)
	private RelativeLayout showRel;

	@ViewInject(R.id.subffix_tv)
	private TextView extendTv;

	private AuthTruckLengthGridViewAdapter truckLenghtAdapter;
	private AuthTruckTypeGridViewAdapter truckTypeAdapter;

	private Context mContext;

	/**
	 * True while the grid lists all lengths; decides whether the toggle expands or collapses.
	 */
	private boolean isShowing;

	private TruckLengthBean lengthModel;
	private TruckTypesBean typeModel;

	private List<TruckLengthBean> truckLenghtList = new ArrayList<TruckLengthBean>();
	private List<TruckTypesBean> trucksList = new ArrayList<TruckTypesBean>();

	/**
	 * Taken from AssetsDatabaseDao in initContentView and reused by every query here.
	 */
	private SQLiteDatabase db = null;

	public static void launch(Context activity) {
		Intent intent = new Intent(activity, AuthTruckTypeChooseActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.auth_trucktype_choose_activity);
		mContext = this;
		db = AssetsDatabaseDao.getDb();

	}

	@Override
	public void initView() {
		try {
			List<TruckLengthBean> lengthList = AssetsDatabaseDao
					.getUsualTruckLength(db);
			if (lengthList != null && lengthList.size() > 0) {
				String value;
				Iterator<TruckLengthBean> iterator = lengthList.iterator();
				while (iterator.hasNext()) {
					TruckLengthBean l = iterator.next();
					value = l.getValue();
					// Removing through the iterator drops id "106" without breaking the loop;
					// every other value gets the "米" suffix, e.g. "9.6" becomes "9.6米".
					if (!l.getId().equals("106")) {
						value = value + "米";
						l.setValue(value);
					} else {
						iterator.remove();
					}
				}
				truckLenghtList.addAll(lengthList);
			}
			// The length adapter is set even when the query returned nothing, leaving an empty
			// grid.
			truckLenghtAdapter = new AuthTruckLengthGridViewAdapter(mContext,
					truckLenghtList);
			truckLenghtGridView.setAdapter(truckLenghtAdapter);
			List<TruckTypesBean> typesList = AssetsDatabaseDao
					.getTruckType(db);
			// The type grid gets an adapter only when at least one type was read.
			if (typesList != null && typesList.size() > 0) {
				trucksList.addAll(typesList);
				truckTypeAdapter = new AuthTruckTypeGridViewAdapter(mContext,
						trucksList);
				truckTypeGridView.setAdapter(truckTypeAdapter);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initPresenter() {

	}

	@OnClick({ R.id.back_layout, R.id.ensure, R.id.layout_show })
	void onClickView(View view) {
		switch (view.getId()) {
		case R.id.back_layout:// finish
			finish();
			break;
		case R.id.ensure:// ensure
			saveData();
			break;
		case R.id.layout_show:// extend
			if (isShowing) {
				collapase();
			} else {
				showData();
			}
			break;
		}
	}

	/**
	 * If several beans are checked, the last in list order is taken; length is validated before
	 * type, so with neither chosen only the length prompt shows.
	 */
	private void saveData() {
		lengthModel = null;
		for (TruckLengthBean length : truckLenghtList) {
			if (length.isChecked()) {
				lengthModel = length;
			}
		}
		typeModel = null;
		for (TruckTypesBean type : trucksList) {
			if (type.isChecked()) {
				typeModel = type;
			}
		}
		TruckInfo truckInfo = new TruckInfo();
		if (lengthModel != null) {
			truckInfo.setLengthModel(lengthModel);
			if (typeModel != null) {
				truckInfo.setTypeModel(typeModel);
				EventBusManager.post(new TruckEvent(truckInfo));
				finish();
			} else {
				showToast("请选择车型");
			}
		} else {
			showToast("请选择车长");
		}

	}

	private void showData() {
		try {
			List<TruckLengthBean> allLengths = AssetsDatabaseDao
					.getAllTruckLength(db);
			if (allLengths != null && allLengths.size() > 0) {
				String value;
				Iterator<TruckLengthBean> iterator = allLengths.iterator();
				while (iterator.hasNext()) {
					TruckLengthBean l = iterator.next();
					value = l.getValue();
					if (!l.getId().equals("106")) {
						value = value + "米";
						l.setValue(value);
					} else {
						iterator.remove();
					}
				}
				// The list is refilled with the beans just read, so isChecked flags on the
				// previous beans are no longer in truckLenghtList.
				truckLenghtList.clear();
				truckLenghtList.addAll(allLengths);
				truckLenghtAdapter = new AuthTruckLengthGridViewAdapter(
						mContext, truckLenghtList);
				truckLenghtGridView.setAdapter(truckLenghtAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The flag and label change even if the query failed and the grid kept its old lengths.
		isShowing = true;
		extendTv.setText("收起全部车长");
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first.
		Drawable drawable = getResources().getDrawable(
				R.drawable.goods_sequence_truck_up);
		drawable
				.setBounds(0, 0, drawable.getMinimumWidth(), drawable
						.getMinimumHeight());
		extendTv.setCompoundDrawables(null, null, null, drawable);
	}

	/**
	 * Mirror of showData: restores the usual lengths with the same suffix and "106" filtering, and
	 * resets the label and arrow.
	 */
	void collapase() {
		List<TruckLengthBean> lengthList = AssetsDatabaseDao
				.getUsualTruckLength(db);
		if (lengthList != null && lengthList.size() > 0) {
			String value;
			Iterator<TruckLengthBean> iterator = lengthList.iterator();
			while (iterator.hasNext()) {
				TruckLengthBean l = iterator.next();
				value = l.getValue();
				if (!l.getId().equals("106")) {
					value = value + "米";
					l.setValue(value);
				} else {
					iterator.remove();
				}
			}
			truckLenghtList.clear();
			truckLenghtList.addAll(lengthList);
			truckLenghtAdapter = new AuthTruckLengthGridViewAdapter(mContext,
					truckLenghtList);
			truckLenghtGridView.setAdapter(truckLenghtAdapter);
		}
		isShowing = false;
		extendTv.setText("显示全部车长");
		Drawable drawable = getResources().getDrawable(
				R.drawable.goods_sequence_truck_down);
		drawable
				.setBounds(0, 0, drawable.getMinimumWidth(), drawable
						.getMinimumHeight());
		extendTv.setCompoundDrawables(null, null, null, drawable);
	}
}
