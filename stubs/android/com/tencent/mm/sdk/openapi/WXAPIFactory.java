/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not served by any
 * registry). It stands in for the host app, which reports WeChat as not installed: isWXAppInstalled
 * and isWXAppSupportAPI answer false, registerApp records the app id with the host (registeredAppId).
 * sendReq sends nothing and answers false, except a payment (PayReq): that is answered as WeChat
 * answers one, by starting the app's wxapi.WXPayEntryActivity with the result extras (the SDK's
 * "_wxapi_baseresp_*" keys) whose error code is nextPayResult, which is unpaid (user cancelled) unless
 * a test sets it. handleIntent hands the handler a PayResp built from the intent's result extras or,
 * when there are none, with the error code nextPayResult.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

	/** Error code of the payment answer when the intent carries none; only tests change it. */
	public static int nextPayResult = BaseResp.ErrCode.ERR_USER_CANCEL;

	/** The app id last registered with the host, null before any registration. */
	public static String registeredAppId;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new AbsentWXAPI(context, appId);
	}

	private static final class AbsentWXAPI implements IWXAPI {

		private final Context context;
		private String appId;

		AbsentWXAPI(Context context, String appId) {
			this.context = context;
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
			if (!(req instanceof PayReq)) {
				return false;
			}
			Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			answer.putExtra("_wxapi_baseresp_errcode", nextPayResult);
			answer.putExtra("_wxapi_baseresp_transaction", req.transaction);
			context.startActivity(answer);
			return true;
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
