/*
 * Reads device and SIM details. The constructor fetches the TelephonyManager that the instance
 * methods use for the line number and carrier name. The static helpers report the build model,
 * release version and brand, or return a fresh random UUID.
 */
package com.elrovo.supertruck.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 
 * ClassName: SIMCardInfo
 * Function:  获取设备相关信息
 */
public class SIMCardInfo {
    private TelephonyManager telephonyManager;
    private String IMSI;

    public SIMCardInfo(Context context) {
	telephonyManager = (TelephonyManager) context
		.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取设备自己的电话号码
     * 
     * @return
     */
    public String getNativePhoneNumber() {
	return telephonyManager.getLine1Number();
    }

    /**
     * 获取手机服务商信息
     * 
     * @return
     */
    public String getProvidersName() {
	String ProvidersName = null;
	// The ID read here stays in the IMSI field after the call. A null ID ends the lookup with a
	// null name.
	IMSI = telephonyManager.getSubscriberId();
	System.out.println(IMSI);
	if (IMSI == null) {
	    return ProvidersName;
	}
//		 IMSI号前面3位460是国家，紧接着后面2位00 是中国移动，01是中国联通，03是中国电信。
	if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
	    ProvidersName = "中国移动";
	} else if (IMSI.startsWith("46001")) {
	    ProvidersName = "中国联通";
	} else if (IMSI.startsWith("46003")) {
	    ProvidersName = "中国电信";
	}
	return ProvidersName;
    }

    /**
     * 返回随机生成的UUID作为设备ID，生成失败时返回null。
     */
    public static String getDeviceId(Context context) {
	String deviceId = null;
	TelephonyManager tm = (TelephonyManager) context
		.getSystemService(Context.TELEPHONY_SERVICE);
	try {
	    // Each call returns a new random value, so the ID is not stable across calls unless the
	    // caller stores it.
	    deviceId = UUID.randomUUID().toString();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	
	return deviceId;
    }

    /**
     * Returns the consumer friendly device name
     */
    public static String getSystemName() {
	return android.os.Build.MODEL;
    }

    /**
     * Returns the android system version
     */
    public static String getSystemVersion() {
	return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Returns the device brand
     */
    public static String getDeviceType() {
	return android.os.Build.BRAND;
    }

}
