/*
 * Reacts to outgoing-call broadcasts: when the dialed number equals the order mobile saved in the
 * userInfo settings, it passes the mobile and order id to TelephoneCtrler and clears both saved
 * values, so one stored order triggers only once.
 */
package com.elrovo.supertruck.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.TelephoneCtrler;
import com.elrovo.supertruck.utils.StringUtils;

public class PhoneReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 如果是去电（拨出）
		if (intent.getAction().equals(
				Intent.ACTION_NEW_OUTGOING_CALL)) {
			String orgNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			Setting mSetting=new Setting(context, "userInfo");
			String mobile = mSetting.loadString(
					"order_mobile");
			String orderId = mSetting.loadString(
					"order_id");
			if(StringUtils.isEmpty(orgNumber) ||
					StringUtils.isEmpty(mobile) ||
					StringUtils.isEmpty(orderId)){
				return;
			}
			// The comparison is exact, so a dialed number in a different format does not match.
			if (orgNumber.equals(mobile)) {
				TelephoneCtrler.getInstance(context)
						.CallModel(context, mobile, orderId);
				mSetting.saveString("order_mobile", "");
				mSetting.saveString("order_id", "");
			}
		}
	}

}
