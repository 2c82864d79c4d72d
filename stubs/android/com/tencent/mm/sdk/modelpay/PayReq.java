/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq (not served by any registry).
 * A payment request; the stand-in host never pays it (see WXAPIFactory).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;

	@Override
	public int getType() {
		return PayResp.TYPE;
	}
}
