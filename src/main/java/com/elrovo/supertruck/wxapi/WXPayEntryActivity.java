/*
 * Receives WeChat payment results and turns them into server calls and an on-screen outcome.
 * onCreate and onNewIntent pass the intent to IWXAPI.handleIntent, which delivers the response to
 * onResp. onResp reads the transaction id and payment kind saved in preferences: "2" goes to the
 * recharge presenter and "4" to the transfer presenter, each asking for confirmation on success or
 * cancellation on user cancel. The results return through this activity's view callbacks. Most of
 * these show a dialog whose button finishes the activity, while a successful transfer opens the
 * transfer detail screen and finishes at once.
 */
package com.elrovo.supertruck.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.domain.AlipayBean;
import com.elrovo.supertruck.domain.PayRequest;
import com.elrovo.supertruck.domain.RealWxBean;
import com.elrovo.supertruck.domain.TruckFriendBean;
import com.elrovo.supertruck.domain.WxInfo;
import com.elrovo.supertruck.eventbus.WXPayCloseEvent;
import com.elrovo.supertruck.presenters.AccountRechargePresent;
import com.elrovo.supertruck.presenters.AccountRechargePresentImpl;
import com.elrovo.supertruck.presenters.TransferPresent;
import com.elrovo.supertruck.presenters.TransferPresentImpl;
import com.elrovo.supertruck.ui.TransferDetailActivity;
import com.elrovo.supertruck.ui.view.AccountRechargeView;
import com.elrovo.supertruck.ui.view.TransferView;
import com.elrovo.supertruck.utils.PreferenceUtil;
import com.elrovo.supertruck.widget.SingleDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, AccountRechargeView, TransferView {
	private SingleDialog mDialog;
	private Context mContext;

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	private String transactionid;
	private String wechat_type;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        mContext = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent consistent with the response now being
		// handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // 5: 微信支付回调
        if(resp.getType() == 5) {        	
        	transactionid = PreferenceUtil.loadData(mContext, "transactionid");
        	wechat_type = PreferenceUtil.loadData(mContext, "wechat_type");
        	
        	// Only user cancel and success send a request; other error codes close the screen.
        	switch(resp.errCode) {
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				// Calling equals on the literal avoids an exception when the saved kind is null. A
				// null or unknown kind finishes the screen without a server call.
				if("2".equals(wechat_type)) { 	// 充值
					AccountRechargePresent wxCancelPresent = new AccountRechargePresentImpl();
					// The presenter gets this activity as its view. Its answer comes back through
					// getWxCancelResult, getResultNetErrMsg and the related callbacks below.
					wxCancelPresent.init(this);
					PayRequest cancelrequest = new PayRequest();
					cancelrequest.setTransactionId(transactionid);
					wxCancelPresent.cancelWXRequest(cancelrequest);
				} else if("4".equals(wechat_type)) {	// 转账
					TransferPresent transferWXCancelPresent = new TransferPresentImpl();
					transferWXCancelPresent.init(this);
					PayRequest cancelrequest = new PayRequest();
					cancelrequest.setTransactionId(transactionid);
					transferWXCancelPresent.cancelTansferWXRequest(cancelrequest);
				} else {
					finish();
				}
				break;
				
			case BaseResp.ErrCode.ERR_OK:
				if("2".equals(wechat_type)) { 	// 充值
					AccountRechargePresent wxRealPresent = new AccountRechargePresentImpl();
					wxRealPresent.init(this);
					PayRequest realrequest = new PayRequest();
					realrequest.setTransactionId(transactionid);
					wxRealPresent.loadWXRealinfo(realrequest);
				} else if("4".equals(wechat_type)) {	// 转账
					TransferPresent transferWXRealPresent = new TransferPresentImpl();
					transferWXRealPresent.init(this);
					PayRequest realrequest = new PayRequest();
					realrequest.setTransactionId(transactionid);
					transferWXRealPresent.getTansferWXRealinfo(realrequest);
				} else {
					finish();
				}
				break;
				
			default:
				finish();
				break;
        	}
        }
    }

	@Override
	public void showProgress(boolean cancelble, String msg) { }

	@Override
	public void hideProgress() { }

	@Override
	public void showToast(int resId) { }

	@Override
	public void showToast(String msg) { }

	@Override
	public void showNetError() { }

	@Override
	public void showParseError() { }

	@Override
	public void getResultFailure() { }

	@Override
	public void getResultNetErrMsg(String param, String errMsg) {
		// The server's error text is shown in the dialog, and closing the dialog ends the screen.
		errorDialog(errMsg);
	}

	@Override
	public void showWxInfo(WxInfo res) { }

	@Override
	public void getWxCancelResult(String res) {
		errorDialog("您取消了充值！");
	}

	@Override
	public void getWxRealInfo(RealWxBean res) {
		errorDialog("恭喜您，充值成功！");
	}

	@Override
	public void showAlipayInfo(AlipayBean res) { }

	@Override
	public void getAlipayCancelResult(String res) { }

	@Override
	public void getAlipayRealInfo(RealWxBean res) { }

	/**
	 * Shows msg in a one-button dialog whose button dismisses it and finishes the activity. A new
	 * dialog is built only when none exists or the current one is hidden. While one is showing,
	 * show() is called on it again, so its old message stays and msg is not displayed. Any
	 * exception is printed and swallowed.
	 */
	public void errorDialog(String msg) {
		try {
			if(mDialog == null || !mDialog.isShowing()) {
				mDialog = new SingleDialog(mContext, "提示", msg, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
							// Clearing the reference lets the next call build a fresh dialog with
							// its own message.
							mDialog = null;
						}

						finish();
					}
				});
			}
			
			mDialog.show();
    	} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back key presses are swallowed. The screen closes through the dialog button, which calls
	 * finish, or by itself when a result brings no dialog or a transfer has succeeded.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void getTransferAlipayInfo(AlipayBean res) { }

	@Override
	public void getTransferAlipayCancelResult(String res) { }

	@Override
	public void getTransferAlipayRealInfo(RealWxBean res) { }

	@Override
	public void getTransferWxInfo(WxInfo res) { }

	@Override
	public void getTransferWxCancelResult(String res) {
		errorDialog("您取消了转账！");
	}

	@Override
	public void getTransferWxRealInfo(RealWxBean res) {
    	errorDialog("转账成功！");
    	
    	// Amount and payee come from preferences. A parse failure leaves hostInfo null and the
    	// amount at 0.0. For example, "12.5" becomes 12.5, and a missing or malformed value stays
    	// 0.0.
    	String moneystring = PreferenceUtil.loadData(mContext, "wxmoney");
    	String driverinfo = PreferenceUtil.loadData(mContext, "truckfriendbean");    		
    	TruckFriendBean hostInfo = null;
    	try {
    		hostInfo = JSON.parseObject(driverinfo, TruckFriendBean.class);
    	} catch (Exception e) {
    	}
    	
    	Double thismoney = 0.0;
    	try {
    		thismoney = Double.parseDouble(moneystring);
    	} catch (Exception e) {
    	}
    	// 跳转到转账反馈页
    	TransferDetailActivity.launch(mContext, hostInfo, res, thismoney, "2");
    	
    	// Posting WXPayCloseEvent tells any subscribers on the event bus that this WeChat payment
    	// has finished.
    	EventBusManager.post(new WXPayCloseEvent());
		// The dialog shown above is dismissed before finish so it is not left attached to a
		// closing window.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		finish();
	}

	@Override
	public void transferByAccount(RealWxBean res) {
		
	}
}
