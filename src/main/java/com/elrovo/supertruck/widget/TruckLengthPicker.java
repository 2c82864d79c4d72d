/*
 * Wraps one ScrollerNumberPicker that lists truck lengths. The constructors parse a JSON string
 * resource with Gson into TruckLengthBean entries. onFinishInflate, which runs only when the view
 * is inflated from XML, inflates the picker layout, fills it through the TruckCodeUtil singleton
 * and selects index 1. When a scroll ends, the chosen code is stored and a REFRESH_VIEW message
 * goes to the handler, which notifies the OnSelectingListener afterwards on its looper. The
 * getters read the stored code and the picker's selected text.
 */
package com.elrovo.supertruck.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.domain.TruckLengthBean;

import java.util.ArrayList;
import java.util.List;

public class TruckLengthPicker extends LinearLayout {

	private ScrollerNumberPicker provincePicker;

	private static final int REFRESH_VIEW = 0x001;
	private OnSelectingListener onSelectingListener;
	private int tempProvinceIndex = -1;
	private List<TruckLengthBean> province_list = new ArrayList<TruckLengthBean>();
	private static ArrayList<String> province_list_code = new ArrayList<String>();
	private TruckCodeUtil citycodeUtil;
	private String city_string;
	// 选中项id
	private String province_code_string;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null)
					onSelectingListener.selected(true);
				break;
			default:
				break;
			}
		}
	};
	private Context context;

	public TruckLengthPicker(Context context) {
		super(context);
		this.context=context;
		Gson gson = new Gson();
		try {
			context.getString(R.string.truck_length);
			// A parse failure is only printed. province_list then stays the empty list, and the
			// later get(1) call throws.
			province_list = gson.fromJson(context.getString(R.string.truck_length_aoth), new TypeToken<List<TruckLengthBean>>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TruckLengthPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		Gson gson = new Gson();
		try {
			province_list = gson.fromJson(context.getString(R.string.truck_length_aoth), new TypeToken<List<TruckLengthBean>>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	private void getaddressinfo() {
	}

	public interface OnSelectingListener {

		public void selected(boolean selected);
	}
    
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.truck_picker, this);
		citycodeUtil = TruckCodeUtil.getSingleton();
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		provincePicker.setData(citycodeUtil.getProvince(province_list));
		// Index 1 is the initial selection, so the list needs at least two entries;
		// getCity_code_string falls back to the same index.
		provincePicker.setDefault(1);
		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				System.out.println("id-->" + id + "text----->" + text);
				// Empty text is ignored and sends no notification.
				if (text == null || text.equals(""))
					return;
				// The code is looked up only when the index changed, but the listener is notified
				// at the end of every scroll.
				if (tempProvinceIndex != id) {
					System.out.println("endselect");
					province_code_string = citycodeUtil.getProvince_list_code()
							.get(id);
					int lastDay = Integer.valueOf(provincePicker.getListSize());
					// An index beyond the list size snaps the selection back to the last entry.
					if (id > lastDay) {
						provincePicker.setDefault(lastDay - 1);
					}
				}
				tempProvinceIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public String getCity_code_string() {
		if (province_code_string == null) {
			// Before any scroll has ended, this returns the id of the default entry at index 1.
			TruckLengthBean mCityinfo = province_list.get(1);
			province_code_string = mCityinfo.getId();
		}
		return province_code_string;
	}

	public String getCity_string() {
		// Needs onFinishInflate to have run; with the Context-only constructor, provincePicker
		// stays null.
		city_string = provincePicker.getSelectedText();
		return city_string;
	}
}
