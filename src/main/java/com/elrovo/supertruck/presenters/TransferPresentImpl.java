/*
 * Runs account transfers by sending each request to TransferModel and forwarding the typed result
 * to a matching TransferView method. The WeChat and Alipay flows each have three steps: fetch the
 * payment parameters, then either cancel or query the final result. Bank-card transfer is a single
 * call. The listener interfaces combine several success callbacks, so each method fills in only
 * the one its request produces and leaves the others empty. Failures and network errors are not
 * tagged, so the view cannot tell which step failed. init must be called before any response
 * arrives.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.AlipayBean;
import com.elrovo.supertruck.domain.PayRequest;
import com.elrovo.supertruck.domain.RealWxBean;
import com.elrovo.supertruck.domain.TransferRequest;
import com.elrovo.supertruck.domain.WxInfo;
import com.elrovo.supertruck.listener.AccountRechargeAlipayListener;
import com.elrovo.supertruck.listener.AccountRechargeListener;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.model.TransferModel;
import com.elrovo.supertruck.model.TransferModelImpl;
import com.elrovo.supertruck.ui.view.TransferView;

/**
 * Every request passes an anonymous listener whose success callback calls one view method. That
 * view method is named after the step, so the view knows which step succeeded.
 */
public class TransferPresentImpl implements TransferPresent {

    /**
     * Shared by every listener below and set only by init.
     */
    private TransferView view;
    /**
     * Created with the presenter; all seven operations use it.
     */
    private TransferModel mModel = new TransferModelImpl();

    /**
     * 初始化
     */
    @Override
    public void init(TransferView callback) {
        view = callback;
    }

    /**
     * 获取微信转帐参数
     */
    @Override
    public void getTansferWXinfo(TransferRequest request) {
        // AccountRechargeListener carries both WxInfo and RealWxBean successes; this step expects
        // WxInfo.
        mModel.getTansferWXinfo(request, new AccountRechargeListener() {
            @Override
            public void onSuccess(WxInfo datas) {
                view.getTransferWxInfo(datas);
            }

            // A result bean is not expected when fetching parameters, so it is dropped.
            @Override
            public void onSuccess(RealWxBean data) {

            }


            @Override
            public void onFailure() {
                view.getResultFailure();
            }

            @Override
            public void onError() {
                // The no-argument error is reported exactly like onFailure.
                view.getResultFailure();
            }

            @Override
            public void onError(String errorCode, String msg) {
                // Only this path forwards the server's code and message.
                view.getResultNetErrMsg(errorCode, msg);

            }
        });
    }

    /**
     * 获取微信转帐取消请求
     */
    @Override
    public void cancelTansferWXRequest(PayRequest request) {
        // Cancellation reports a plain status through BaseListener.
        mModel.cancelTansferWx(request, new BaseListener() {
            @Override
            public void onSuccess(String status) {
                view.getTransferWxCancelResult(status);
            }

            @Override
            public void onFailure() {
                view.getResultFailure();
            }

            @Override
            public void onError() {
                view.getResultFailure();
            }

            @Override
            public void onError(String errorCode, String msg) {
                view.getResultNetErrMsg(errorCode, msg);

            }
        });
    }

    /**
     * 获取微信转帐结果
     */
    @Override
    public void getTansferWXRealinfo(PayRequest request) {
        // Reuses AccountRechargeListener, but this time only the RealWxBean success is forwarded.
        mModel.getTansferRealWXinfo(request, new AccountRechargeListener() {
            @Override
            public void onSuccess(RealWxBean data) {
                view.getTransferWxRealInfo(data);
            }

            // A parameter bean is not expected when querying the result, so it is ignored.
            @Override
            public void onSuccess(WxInfo datas) {

            }


            @Override
            public void onFailure() {
                view.getResultFailure();
            }

            @Override
            public void onError() {
                view.getResultFailure();
            }

            @Override
            public void onError(String errorCode, String msg) {
                view.getResultNetErrMsg(errorCode, msg);

            }
        });
    }

    /**
     * 获取支付宝转帐参数
     */
    @Override
    public void getTansferAlipayInfo(TransferRequest request) {
        // AccountRechargeAlipayListener has three success shapes; the parameter step forwards only
        // AlipayBean.
        mModel.getTansferAlipayinfo(request, new AccountRechargeAlipayListener() {
            // The result-type callback is not used when fetching Alipay parameters.
            @Override
            public void onSuccess(RealWxBean data) {

            }

            @Override
            public void onFailure() {
                view.getResultFailure();
            }

            @Override
            public void onError() {
                view.getResultFailure();
            }

            @Override
            public void onError(String errorCode, String msg) {
                view.getResultNetErrMsg(errorCode, msg);

            }

            @Override
            public void onSuccess(AlipayBean datas) {
                view.getTransferAlipayInfo(datas);
            }


            // A bare status string is also ignored in this step.
            @Override
            public void onSuccess(String status) {

            }
        });
    }

    /**
     * 获取支付宝请求取消
     */
    @Override
    public void cancelTansferAlipayRequest(PayRequest request) {
        // Same shape as the WeChat cancel, forwarding the status to the Alipay-specific view
        // method.
        mModel.cancelTansferAlipayPay(request, new BaseListener() {

            @Override
            public void onFailure() {
                view.getResultFailure();
            }

            @Override
            public void onError() {
                view.getResultFailure();
            }

            @Override
            public void onError(String errorCode, String msg) {
                view.getResultNetErrMsg(errorCode, msg);

            }

            @Override
            public void onSuccess(String status) {
                view.getTransferAlipayCancelResult(status);
            }
        });
    }

    /**
     * 获取支付宝转帐结果
     */
    @Override
    public void getTansferAlipayRealInfo(PayRequest request) {

        // The same Alipay listener type as the parameter step, with the opposite success callback
        // filled in.
        mModel.getTansferRealAlipayinfo(request, new AccountRechargeAlipayListener() {

            @Override
            public void onSuccess(RealWxBean data) {
                // The Alipay result arrives as a RealWxBean, the same type the WeChat result uses.
                view.getTransferAlipayRealInfo(data);
            }

            @Override
            public void onFailure() {
                view.getResultFailure();
            }

            @Override
            public void onError() {
                view.getResultFailure();
            }

            @Override
            public void onError(String errorCode, String msg) {
                view.getResultNetErrMsg(errorCode, msg);

            }

            // Parameter beans are not expected when querying a result.
            @Override
            public void onSuccess(AlipayBean datas) {

            }


            @Override
            public void onSuccess(String status) {

            }
        });

    }

    /**
     * 转帐到银行卡
     */
    @Override
    public void transferByAccount(TransferRequest request) {

        // The bank-card path reuses the WeChat listener type, and only the RealWxBean success is
        // forwarded.
        mModel.tansferByAccount(request, new AccountRechargeListener() {
            @Override
            public void onSuccess(WxInfo datas) {

            }

            // The result bean goes to the view's transferByAccount method, whose name matches this
            // presenter method.
            @Override
            public void onSuccess(RealWxBean data) {
                view.transferByAccount(data);
            }

            @Override
            public void onFailure() {
                view.getResultFailure();
            }

            @Override
            public void onError() {
                view.getResultFailure();
            }

            @Override
            public void onError(String errorCode, String msg) {
                view.getResultNetErrMsg(errorCode, msg);

            }

        });
    }
}
