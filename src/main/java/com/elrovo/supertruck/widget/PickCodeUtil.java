/*
 * Turns a list of waybill statuses into the picker's display names and keeps the matching status
 * ids in one shared instance, so a picked row index can be mapped back to its id.
 */
package com.elrovo.supertruck.widget;

import com.elrovo.supertruck.domain.WaybillStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单状态选择器的数据：显示文字列表和同序的状态 id 列表
 */
public class PickCodeUtil {

	private static PickCodeUtil model;

	private ArrayList<String> province_list_code = new ArrayList<String>();

	private PickCodeUtil() {
	}

	public static synchronized PickCodeUtil getSingleton() {
		if (model == null) {
			model = new PickCodeUtil();
		}
		return model;
	}

	/**
	 * 由运单状态列表得到显示文字（状态名称）列表，同时按同一顺序记下各项的状态 id，
	 * 供 getProvince_list_code() 按下标取用。
	 */
	public ArrayList<String> getStatus(List<WaybillStatusBean> statusList) {
		ArrayList<String> status_list = new ArrayList<String>();
		// Replaced, not cleared, on each call, so the ids match the names last returned, index for
		// index.
		province_list_code = new ArrayList<String>();
		for (WaybillStatusBean bean : statusList) {
			status_list.add(bean.getStatusName());
			province_list_code.add(bean.getStatusId());
		}
		return status_list;
	}

	public ArrayList<String> getProvince_list_code() {
		return province_list_code;
	}
}
