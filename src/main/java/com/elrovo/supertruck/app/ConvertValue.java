/*
 * Holds process-wide mutable state that screens share through public static fields, with no
 * accessors or locking. The lists start empty and stay non-null unless reassigned. The booleans
 * start false, and the String fields start null except TRUCKLENGTH, priceSort and truckTypeId,
 * which start empty.
 */
package com.elrovo.supertruck.app;

import com.amap.api.location.AMapLocation;
import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.domain.TruckLengthBean;
import com.elrovo.supertruck.domain.TruckTypesBean;

import java.util.ArrayList;
import java.util.List;

public class ConvertValue {
	public static int SelectStarNum;
	

	
	public static String onlineParams;
	
	
	public static String update_mode;
	
	
	public static String curreProvience;
	public static String curreCity;
	public static String curreAddr;
	public static String curreCounty;
	
	public static String curreCityCode;
	
	
	public static int isStartAddress;
	
	public static String isCityTure;//定位市和选择市是否相等
	
	public static List<CityBean> ADDRESSLIST = new ArrayList<CityBean>();
	public static List<CityBean> ADDRESSLISTSTART = new ArrayList<CityBean>();
	public static List<CityBean> ADDRESSLISTEND = new ArrayList<CityBean>();
	public static List<TruckLengthBean> TRUCKLIST = new ArrayList<TruckLengthBean>();
	/**
	 * Beans of the chosen truck types. TruckTypeGridViewAdapter rebuilds this from its checked
	 * items after each click, and seeds a checked id "0" entry when it finds it empty.
	 */
	public static List<TruckTypesBean> TRUCKTYPELIST = new ArrayList<TruckTypesBean>();

	public static String TRUCKLENGTH = "";
	public static String priceSort = "";
	public static String truckTypeId = "";

	/**
	 * Null until assigned.
	 */
	public static AMapLocation tempLocation;

	public static List<String> sendAreaIdList = new ArrayList<String>();
	public static List<String> receiveAreaIdList = new ArrayList<String>();
	public static List<String> truckLengthList = new ArrayList<String>();
	/**
	 * Ids of the beans in TRUCKTYPELIST, rebuilt together with it in the same order.
	 */
	public static List<String> truckTypethList = new ArrayList<String>();
	public static List<CityBean> selectAddress = new ArrayList<CityBean>();
	public static List<TruckLengthBean> currentLength = new ArrayList<TruckLengthBean>();
	public static List<TruckTypesBean> currentType = new ArrayList<TruckTypesBean>();

	public static boolean OnResume = false;
	public static boolean OnResume_appraise = false;
	public static boolean OnResume_RouteLoad = false;
	public static boolean OnResume_Waybill = false;
	public static boolean OnResume_WaybillDetail = false;

	/**
	 * 菜单弹框中新窗口是否弹出
	 */
	public static boolean isShow = false;
	/**
	 * 奖励金界面的红包是否可点击
	 */
	public static boolean redShow = false;
	/**
	 * 奖励金界面签到后是否显示对话框
	 */
	public static boolean isSignShow = false;
	/**
	 * 当点击超市后支付密码框弹出时，点击提现不弹框
	 */
	public static boolean isShopShow = false;

}
