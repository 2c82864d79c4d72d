/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not served by any
 * registry). It stands in for the host app, and WeChat is not installed here: isWXAppInstalled
 * and isWXAppSupportAPI answer false, sendReq sends nothing and answers false, registerApp
 * records the app id with the host (registeredAppId). handleIntent answers a payment: it hands the
 * handler a PayResp built from the intent's result extras (the SDK's "_wxapi_baseresp_*" keys) or,
 * when there are none, with the error code nextPayResult, which is unpaid (user cancelled) unless
 * a test sets it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

	/** Error code of the payment answer when the intent carries none; only tests change it. */
	public static int nextPayResult = BaseResp.ErrCode.ERR_USER_CANCEL;

	/** The app id last registered with the host, null before any registration. */
	public static String registeredAppId;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new AbsentWXAPI(appId);
	}

	private static final class AbsentWXAPI implements IWXAPI {

		private String appId;

		AbsentWXAPI(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			registeredAppId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			PayResp resp = new PayResp();
			Bundle extras = intent == null ? null : intent.getExtras();
			if (extras != null && extras.containsKey("_wxapi_baseresp_errcode")) {
				resp.errCode = extras.getInt("_wxapi_baseresp_errcode");
				resp.errStr = extras.getString("_wxapi_baseresp_errstr");
				resp.transaction = extras.getString("_wxapi_baseresp_transaction");
			} else {
				resp.errCode = nextPayResult;
			}
			handler.onResp(resp);
			return true;
		}
	}
}
