/*
 * Turns a list of truck lengths into the picker's display values and keeps the matching ids in one
 * shared instance, so a picked row index maps back to its id.
 */
package com.elrovo.supertruck.widget;

import com.elrovo.supertruck.domain.TruckLengthBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 车长选择器的数据：显示文字列表和同序的车长 id 列表
 */
public class TruckCodeUtil {

	private static TruckCodeUtil model;

	private ArrayList<String> province_list_code = new ArrayList<String>();

	private TruckCodeUtil() {
	}

	public static synchronized TruckCodeUtil getSingleton() {
		if (model == null) {
			model = new TruckCodeUtil();
		}
		return model;
	}

	/**
	 * 由车长列表得到显示文字（车长值）列表，同时按同一顺序记下各项的 id，
	 * 供 getProvince_list_code() 按下标取用。
	 */
	public ArrayList<String> getProvince(List<TruckLengthBean> lengthList) {
		ArrayList<String> province_list = new ArrayList<String>();
		// Replaced on each call, so the ids match the values last returned, index for index; empty
		// input gives two empty lists.
		province_list_code = new ArrayList<String>();
		for (TruckLengthBean bean : lengthList) {
			province_list.add(bean.getValue());
			province_list_code.add(bean.getId());
		}
		return province_list;
	}

	public ArrayList<String> getProvince_list_code() {
		return province_list_code;
	}
}
