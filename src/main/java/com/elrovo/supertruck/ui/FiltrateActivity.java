/*
 * Filter screen for truck type, truck length and price sort, backed by a database from
 * AssetsDatabaseDao. The price choice is kept in the static ConvertValue.priceSort, so it outlives
 * this activity. It is written as the radio selection changes and read back to pre-check a button
 * on open. The length grid toggles between usual and all lengths, and each time it rebuilds the
 * shared lists with a leading "不限" entry and a new adapter. Submit posts a FilterTruckEvent and
 * closes the screen.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.TruckLengthGridViewAdapter;
import com.elrovo.supertruck.adapter.TruckTypeGridViewAdapter;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.TruckLengthBean;
import com.elrovo.supertruck.domain.TruckTypesBean;
import com.elrovo.supertruck.eventbus.FilterTruckEvent;
import com.elrovo.supertruck.utils.AssetsDatabaseDao;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.NoScrollGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选
 */
public class FiltrateActivity extends BaseActivity {
	 @ViewInject(R.id.truck_type_gridView)
	 private NoScrollGridView truck_type_gridView;
	 @ViewInject(R.id.length_gridView)
	 private NoScrollGridView length_gridView;
	 private TruckLengthGridViewAdapter mGridView;
	
	 @ViewInject(R.id.subffix_tv)
	 private TextView subffixTv;
	 private TruckTypeGridViewAdapter truckTypeAdapter;
	 @ViewInject(R.id.radioGroup)
	 private RadioGroup group;
	 @ViewInject(R.id.btn_submit)
	 private Button btn_submit;
	 private Context mContext;
	 
	 @ViewInject(R.id.layout_left_menu)
	 private RelativeLayout layout_left_menu;
	 /**
	  * Backing list of the length grid; showData and collapase clear and refill it, while initView
	  * only appends to it.
	  */
	 private List<TruckLengthBean> lists = new ArrayList<TruckLengthBean>();
	 private List<TruckTypesBean> typelist = new ArrayList<TruckTypesBean>();
	 /**
	  * True while all lengths are listed; layout_show clicks use it to pick showData or collapase.
	  */
	 private boolean isShowing;
	 private SQLiteDatabase db = null;
	
	 public static void launch(Context conText) {
		  Intent intent = new Intent(conText, FiltrateActivity.class);
		  conText.startActivity(intent);
	 }
	
	@Override
	public void initContentView() {
		setContentView(R.layout.filtrate_layout);
		mContext=this;
		// The database handle is taken here and reused by every later DAO call, so initContentView
		// must run before initView.
		db=AssetsDatabaseDao.getDb();
	}

	@Override
	public void initView() {
		String priceSort = ConvertValue.priceSort;
		if (!StringUtils.isEmpty(priceSort)) {
			// "1" checks the low button, "2" the high button and "3" the undated one; any other
			// number leaves the group unchecked.
			int price = Integer.valueOf(priceSort);
			switch (price) {
				case 1:
					group.check(R.id.radiolow);
					break;
				case 2:
					group.check(R.id.radiohight);
					break;
				case 3:
					group.check(R.id.undated);
					break;
	
				default:
					break;
			}
		}
		// Attached after the pre-check so restoring the saved value does not write back. Selecting
		// undated stores "" rather than "3", so on the next open no button is pre-checked.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				int radioButtonId = arg0.getCheckedRadioButtonId();
				if(radioButtonId==R.id.radiohight) {
					ConvertValue.priceSort="2";
				} else if(radioButtonId==R.id.radiolow) {
					ConvertValue.priceSort="1";
				} else if (radioButtonId==R.id.undated) {
					ConvertValue.priceSort="";
				}
			}
		});
		List<TruckLengthBean> list = AssetsDatabaseDao.getUsualTruckLength(db);
		if (list != null && list.size() > 0) {
			// Iterates a copy because the body moves items within list. For example [A(id 101),
			// B(id 106), C(id 102)] becomes [B, A米, C米]: every id other than "106" gets the 米
			// suffix, and the id "106" entry moves to the front unchanged.
			for (TruckLengthBean length : new ArrayList<TruckLengthBean>(list)) {
				String value=length.getValue();
				if(!length.getId().equals("106")) {
					value+="米";
					length.setValue(value);
				} else {
					int index = list.indexOf(length);
					if(index!=-1) {
						TruckLengthBean temp = list.get(index);
						list.remove(index);
						list.add(0, temp);
					}
				}
			}
			// The "不限" entry with id "0" is always first, so the final order is 不限, the id "106"
			// entry, then the rest.
			TruckLengthBean lengthBean1=new TruckLengthBean();
			lengthBean1.setId("0");
			lengthBean1.setValue("不限");
			lengthBean1.setChecked(false);
			lists.add(lengthBean1);
			lists.addAll(list);
		}
	
		mGridView = new TruckLengthGridViewAdapter(mContext, lists);
		length_gridView.setAdapter(mGridView);
		// The type grid only gets an adapter when the database returns at least one type.
		List<TruckTypesBean> typeList = AssetsDatabaseDao.getTruckType(db);
		if (typeList != null && typeList.size() > 0) {
			typelist.addAll(typeList);
			truckTypeAdapter = new TruckTypeGridViewAdapter(mContext, typelist);
			truck_type_gridView.setAdapter(truckTypeAdapter);
		}
	}
	
	@Override
	public void initPresenter() {
		
	}
	
	@OnClick({R.id.layout_left_menu,R.id.layout_show,R.id.btn_submit})
	void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_left_menu :
				this.finish();
				break;

			case R.id.btn_submit :
				// The event is created here with no fields set; the price choice already sits in
				// ConvertValue.priceSort when it is posted.
				EventBusManager.post(new FilterTruckEvent());
				this.finish();
						
				break;

			case R.id.layout_show :
				if (isShowing) {
					collapase();
				} else {
					showData();
				}
				break;

			default :
				break;
		}
	}
	/**
	  * 展示全部车长
	  */
	 private void showData() {
		try {
			// Same reordering and suffix rules as initView, applied to all lengths; any exception
			// is printed, and the toggle state below still switches to expanded.
			List<TruckLengthBean> typeList = AssetsDatabaseDao.getAllTruckLength(db);
			if (typeList != null && typeList.size() > 0) {
				for (TruckLengthBean length : new ArrayList<TruckLengthBean>(typeList)) {
					String value=length.getValue();
					if(!length.getId().equals("106")) {
						value+="米";
						length.setValue(value);
					} else {
						int index = typeList.indexOf(length);
						if(index!=-1) {
							TruckLengthBean temp = typeList.get(index);
							typeList.remove(index);
							typeList.add(0, temp);
						}
					}
				}
				
				lists.clear();
				TruckLengthBean lengthBean1=new TruckLengthBean();
				lengthBean1.setId("0");
				lengthBean1.setValue("不限");
				lengthBean1.setChecked(false);
				lists.add(lengthBean1);
				lists.addAll(typeList);
				
				mGridView = new TruckLengthGridViewAdapter(mContext, lists);
				length_gridView.setAdapter(mGridView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		isShowing = true;
		subffixTv.setText("收起全部车长");
		Drawable bottomDrawable = getResources().getDrawable(R.drawable.goods_sequence_truck_up);
		// Compound drawables need explicit bounds; here they are the drawable's own minimum size.
		bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
		subffixTv.setCompoundDrawables(null, null, null,	bottomDrawable);
	}
	
	/**
	 * 收起全部车长，只显示常用车长
	 */
	void collapase() {
		// Repeats the usual-length build from initView, but clears lists first so entries are not
		// duplicated; unlike showData, exceptions are not caught here.
		List<TruckLengthBean> typeList = AssetsDatabaseDao.getUsualTruckLength(db);
		if (typeList != null && typeList.size() > 0) {
			for (TruckLengthBean length : new ArrayList<TruckLengthBean>(typeList)) {
				String value=length.getValue();
				if(!length.getId().equals("106")) {
					value+="米";
					length.setValue(value);
				} else {
					int index = typeList.indexOf(length);
					if(index!=-1) {
						TruckLengthBean temp = typeList.get(index);
						typeList.remove(index);
						typeList.add(0, temp);
					}
				}
			}
			
			lists.clear();
			TruckLengthBean lengthBean1=new TruckLengthBean();
			lengthBean1.setId("0");
			lengthBean1.setValue("不限");
			lengthBean1.setChecked(false);
			lists.add(lengthBean1);
			lists.addAll(typeList);
			
			mGridView = new TruckLengthGridViewAdapter(mContext, lists);
			length_gridView.setAdapter(mGridView);
		}

		isShowing = false;
		subffixTv.setText("显示全部车长");
		Drawable bottomDrawable = getResources().getDrawable(R.drawable.goods_sequence_truck_down);
		bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(),
				bottomDrawable.getMinimumHeight());
		subffixTv.setCompoundDrawables(null, null, null, bottomDrawable);
	}
}
