/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayResp (not served by any registry).
 * The answer to a payment; its type is 5, the SDK's pay command.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	public static final int TYPE = 5;

	@Override
	public int getType() {
		return TYPE;
	}
}
