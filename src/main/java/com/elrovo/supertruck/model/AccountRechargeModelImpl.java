/*
 * Drives account recharges over two channels, WX and Alipay, each with three server calls: request
 * recharge info, cancel a payment, and query the recharge result. Every method posts the caller's
 * PayRequest through OkHttpClientManager.postTAndToken and parses the reply with fastjson into a
 * call-specific query type. On status success it calls onSuccess, on fail codes 1000 or 1001
 * CommonUtils.exit(), and on any other failure onError(code, message). Parse or null errors go to
 * onError() and transport errors to onFailure(). The class holds no state, so nothing ties a
 * cancel or result call to an earlier request.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.AccountRechargeAlipayQuery;
import com.elrovo.supertruck.domain.AccountRechargeQuery;
import com.elrovo.supertruck.domain.AccountRechargeRealInfoQuery;
import com.elrovo.supertruck.domain.BaseQuery;
import com.elrovo.supertruck.domain.PayRequest;
import com.elrovo.supertruck.listener.AccountRechargeAlipayListener;
import com.elrovo.supertruck.listener.AccountRechargeListener;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonUtils;
import com.squareup.okhttp.Request;

public class AccountRechargeModelImpl implements AccountRechargeModel {

    /**
     * Posts to WX_RECHARGE and hands the parsed AccountRechargeQuery result object straight to
     * onSuccess, even when it is null.
     */
    @Override
    public void loadWXinfo(PayRequest payRequest,final AccountRechargeListener listener) {
        // AppConfig is created per call and read only for its HTTP prefix and endpoint path.
        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.WX_RECHARGE,
                payRequest, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Transport errors go to onFailure() with neither the request nor the
                        // exception passed on.
                        listener.onFailure();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            AccountRechargeQuery query = JSON.parseObject(response, AccountRechargeQuery.class);

                            // Because onSuccess runs inside the try, an exception thrown by the
                            // listener itself is caught and also reported as onError(). A listener
                            // can therefore see both callbacks for one reply.
                            if (query.getStatus().equals("success")) {
                                listener.onSuccess(query.getResult());
                            } else {
                                String failCode = query.getFailCode();
                                String failMsg = query.getFailMessage();

                                // Fail codes 1000 and 1001 are matched as exact strings and skip
                                // the listener entirely. A null fail code throws and ends in the
                                // catch.
                                if (failCode.equals("1000") || failCode.equals("1001")) {

                                    CommonUtils.exit();
                                } else {
                                    listener.onError(failCode, failMsg);
                                }
                            }
                        } catch (Exception e) {
                            // Reached on unparsable JSON, a missing status, or a missing fail code
                            // on a non-success reply.
                            listener.onError();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts to WX_RECHARGE_CANCEL and reads only the common BaseQuery fields. On success the
     * listener receives the status string itself, which by the check is always success.
     */
    @Override
    public void cancelWxPayment(PayRequest payRequest, final BaseListener listener) {
        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.WX_RECHARGE_CANCEL,
                payRequest, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailure();
                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            BaseQuery query = JSON.parseObject(response, BaseQuery.class);

                            if (query.getStatus().equals("success")) {
                                listener.onSuccess(query.getStatus());
                            } else {
                                String failCode = query.getFailCode();
                                String failMsg = query.getFailMessage();

                                if (failCode.equals("1000") || failCode.equals("1001")) {
                                    CommonUtils.exit();
                                } else {
                                    listener.onError(failCode, failMsg);
                                }
                            }
                        } catch (Exception e) {
                            // As in every method here, the exception is printed with
                            // printStackTrace and the request is not retried.
                            listener.onError();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts to WX_RECHARGE_RESULT and parses an AccountRechargeRealInfoQuery, the same reply type
     * that loadRealAlipayinfo uses, passing its result object to the AccountRechargeListener.
     */
    @Override
    public void loadRealWXinfo(PayRequest payRequest, final AccountRechargeListener listener) {
        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.WX_RECHARGE_RESULT,
                payRequest, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // onFailure() carries no detail, so callers cannot tell one kind of
                        // transport error from another.
                        listener.onFailure();
                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            AccountRechargeRealInfoQuery query = JSON.parseObject(response, AccountRechargeRealInfoQuery.class);

                            if (query.getStatus().equals("success")) {
                                // The result is passed on without a null check, so a success reply
                                // with no result still counts as success.
                                listener.onSuccess(query.getResult());
                            } else {
                                String failCode = query.getFailCode();
                                String failMsg = query.getFailMessage();

                                if (failCode.equals("1000") || failCode.equals("1001")) {

                                    CommonUtils.exit();
                                } else {
                                    listener.onError(failCode, failMsg);
                                }
                            }
                        } catch (Exception e) {
                            listener.onError();
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Posts to ALI_RECHARGE with the PayRequest parameter named rechargeAmount passed to
     * postTAndToken unchanged. The AccountRechargeAlipayQuery result goes to onSuccess as is.
     */
    @Override
    public void loadAlipayinfo(PayRequest rechargeAmount, final AccountRechargeAlipayListener listener) {
        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.ALI_RECHARGE,
                rechargeAmount, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailure();
                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            AccountRechargeAlipayQuery query = JSON.parseObject(response, AccountRechargeAlipayQuery.class);

                            if (query.getStatus().equals("success")) {
                                listener.onSuccess(query.getResult());
                            } else {
                                String failCode = query.getFailCode();
                                String failMsg = query.getFailMessage();

                                if (failCode.equals("1000") || failCode.equals("1001")) {

                                    CommonUtils.exit();
                                } else {
                                    listener.onError(failCode, failMsg);
                                }
                            }
                        } catch (Exception e) {
                            listener.onError();
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Posts to ALI_RECHARGE_CANCEL. Unlike cancelWxPayment, success hands the listener the
     * BaseQuery result rather than the status string, so the two cancel paths deliver different
     * values to the same BaseListener type.
     */
    @Override
    public void cancelAlipayPayment(PayRequest transactionId, final BaseListener listener) {
        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.ALI_RECHARGE_CANCEL,
                transactionId, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailure();
                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            BaseQuery query = JSON.parseObject(response, BaseQuery.class);

                            // Success is judged only by the status text equalling success exactly;
                            // any other spelling, such as SUCCESS, falls to the failure branch.
                            if (query.getStatus().equals("success")) {
                                listener.onSuccess(query.getResult());
                            } else {
                                String failCode = query.getFailCode();
                                String failMsg = query.getFailMessage();

                                if (failCode.equals("1000") || failCode.equals("1001")) {

                                    CommonUtils.exit();
                                } else {
                                    listener.onError(failCode, failMsg);
                                }
                            }
                        } catch (Exception e) {
                            listener.onError();
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Posts to ALI_RECHARGE_RESULT and delivers the AccountRechargeRealInfoQuery result to an
     * AccountRechargeAlipayListener.
     */
    @Override
    public void loadRealAlipayinfo(PayRequest transactionId, final AccountRechargeAlipayListener listener) {
        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.ALI_RECHARGE_RESULT,
                transactionId, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailure();
                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            AccountRechargeRealInfoQuery query = JSON.parseObject(response, AccountRechargeRealInfoQuery.class);

                            if (query.getStatus().equals("success")) {
                                listener.onSuccess(query.getResult());
                            } else {
                                final String failCode = query.getFailCode();
                                String failMsg = query.getFailMessage();

                                // For example, a non-success reply with fail code 1000 calls
                                // CommonUtils.exit(), while one with code 1002 calls
                                // onError("1002", message) instead.
                                if (failCode.equals("1000") || failCode.equals("1001")) {

                                    CommonUtils.exit();
                                } else {
                                    listener.onError(failCode, failMsg);
                                }
                            }
                        } catch (Exception e) {
                            listener.onError();
                            e.printStackTrace();
                        }

                    }
                });
    }
}
