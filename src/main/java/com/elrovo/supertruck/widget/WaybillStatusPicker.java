/*
 * Lists waybill statuses in a single scrolling picker and reports each finished selection. Both
 * constructors parse the JSON string resource into province_list. onFinishInflate inflates the
 * layout, fills the picker with what PickCodeUtil derives from that list, and listens for a
 * selection to end. Each ended, non-empty selection updates the stored status code and posts
 * REFRESH_VIEW to handler, which calls OnSelectingListener.selected(true). getCity_string reads
 * provincePicker, so it needs onFinishInflate to have run first.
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
import com.elrovo.supertruck.domain.WaybillStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单状态选择器
 * 
 */
public class WaybillStatusPicker extends LinearLayout {

	/**
	 * The single picker. It is null until onFinishInflate has run.
	 */
	private ScrollerNumberPicker provincePicker;

	private OnSelectingListener onSelectingListener;

	private static ArrayList<String> province_list_code = new ArrayList<String>();
	private static final int REFRESH_VIEW = 1;
	/**
	 * Last index handled by endSelect. It starts at -1, so the first ended selection at index 0 or
	 * above counts as a change.
	 */
	private int tempProvinceIndex = -1;
	private List<WaybillStatusBean> province_list = new ArrayList<WaybillStatusBean>();
	private PickCodeUtil citycodeUtil;
	private Context context;
	private String province_code_string;
	private String city_string;

	public WaybillStatusPicker(Context context) {
		super(context);
		this.context = context;
		Gson gson = new Gson();
		try {
			context.getString(R.string.json_status);

			 // If parsing throws, the assignment is skipped and province_list stays the empty list
			 // made at the field.
			 province_list = gson.fromJson(context.getString(R.string.json_status),
					new TypeToken<List<WaybillStatusBean>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public WaybillStatusPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		Gson gson = new Gson();
		try {
			 province_list = gson.fromJson(context.getString(R.string.json_status),
					new TypeToken<List<WaybillStatusBean>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getaddressinfo() {
	}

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

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.truck_picker, this);
		citycodeUtil = PickCodeUtil.getSingleton();

		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		provincePicker.setData(citycodeUtil.getStatus(province_list));
		// Index 1 is also the fallback used by getCity_code_string before any selection has been
		// made.
		provincePicker.setDefault(1);
		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				System.out.println("id-->" + id + "text----->" + text);
				// A blank entry ends the callback early, so the listener is not notified.
				if (text == null || text.equals(""))
					return;
				if (tempProvinceIndex != id) {
					System.out.println("endselect");

					// The picker index is reused as an index into PickCodeUtil's code list, so
					// that list has to line up with the picker data.
					province_code_string = citycodeUtil.getProvince_list_code().get(id);
					int lastDay = Integer.valueOf(provincePicker.getListSize());

					if (id > lastDay) {
						provincePicker.setDefault(lastDay - 1);
					}
				}
				// The message is sent even when the index is unchanged, so the listener hears
				// every non-empty ended selection.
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
		// With no selection yet, the code of entry 1 is returned. This needs province_list to hold
		// at least two entries.
		if (province_code_string == null) {
			WaybillStatusBean mCityinfo = province_list.get(1);
			province_code_string = mCityinfo.getStatusId();
		}
		return province_code_string;
	}

	public String getCity_string() {

		city_string = provincePicker.getSelectedText();
		return city_string;
	}

	public interface OnSelectingListener {

		void selected(boolean selected);
	}
}
