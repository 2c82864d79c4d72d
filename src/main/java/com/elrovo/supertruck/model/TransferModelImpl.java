/*
 * Sends each transfer call as an asynchronous POST and turns the JSON reply into listener
 * callbacks. Each method builds its URL from a fresh AppConfig, posts the request through
 * OkHttpClientManager.postTAndToken and parses the raw string with fastjson into an
 * endpoint-specific query class. All seven methods share one outcome rule: a network error calls
 * onFailure, a status of "success" calls onSuccess, failure codes "1000" and "1001" go to
 * CommonUtils.exit() with no listener call, any other failure calls onError with code and message,
 * and any exception while handling the reply calls the no-argument onError.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.AccountRechargeAlipayQuery;
import com.elrovo.supertruck.domain.AccountRechargeQuery;
import com.elrovo.supertruck.domain.AccountRechargeRealInfoQuery;
import com.elrovo.supertruck.domain.BaseQuery;
import com.elrovo.supertruck.domain.PayRequest;
import com.elrovo.supertruck.domain.TransferRequest;
import com.elrovo.supertruck.listener.AccountRechargeAlipayListener;
import com.elrovo.supertruck.listener.AccountRechargeListener;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonUtils;
import com.squareup.okhttp.Request;

/**
 * Holds no fields, so each call is independent of the others; all per-call data lives in the
 * method parameters and the anonymous callback.
 */
public class TransferModelImpl implements TransferModel {
    @Override
    public void getTansferWXinfo(TransferRequest param, final AccountRechargeListener listener) {
        // A new AppConfig is made per call only to read the base address HTTP and an endpoint
        // suffix; the URL is the two strings joined, here with WX_TRANS.
        AppConfig config = new AppConfig();
        OkHttpClientManager.postTAndToken(config.HTTP + config.WX_TRANS, param, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Transport-level failures land here and are reported as onFailure, kept apart
                // from onError so the caller can tell a request without a usable reply from one
                // the server marked as failed.
                listener.onFailure();
            }


            @Override
            public void onResponse(String responseString) {
                AccountRechargeQuery queryResult = null;
                try {
                    // fastjson maps the reply onto AccountRechargeQuery; if the body is empty or
                    // not JSON, the resulting exception or null object ends in the catch below.
                    queryResult = JSON.parseObject(responseString, AccountRechargeQuery.class);
                    // The literal is compared against the status, so a missing status throws and
                    // is reported as onError() rather than as a failure code. Because onSuccess
                    // runs inside the try, an exception thrown by the listener itself is also
                    // caught and followed by onError().
                    if (queryResult.getStatus().equals("success")) {
                        listener.onSuccess(queryResult.getResult());
                    } else {
                        String failCode = queryResult.getFailCode();
                        String failMsg = queryResult.getFailMessage();
                        // Codes "1000" and "1001" are singled out: failCode "1001" leads to
                        // CommonUtils.exit() and the listener hears nothing, while failCode "2001"
                        // reaches onError("2001", failMsg). A null failCode throws here and ends
                        // as onError().
                        if (failCode.equals("1000") || failCode.equals("1001")) {
                            CommonUtils.exit();
                        } else {
                            listener.onError(failCode, failMsg);
                        }
                    }
                } catch (Exception e) {
                    // The no-argument onError carries no code or message, so callers learn only
                    // that the reply could not be handled.
                    listener.onError();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void cancelTansferWx(PayRequest param, final BaseListener listener) {
        AppConfig config = new AppConfig();
        // Cancelling a WeChat transfer takes a PayRequest instead of a TransferRequest and reads
        // the reply as the generic BaseQuery.
        OkHttpClientManager.postTAndToken(config.HTTP + config.WX_TRANS_CANCEL, param, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String responseString) {
                try {
                    BaseQuery queryResult = JSON.parseObject(responseString, BaseQuery.class);
                    if (queryResult.getStatus().equals("success")) {
                        // The listener receives the status string itself, which in this branch is
                        // always "success", not a result payload.
                        listener.onSuccess(queryResult.getStatus());
                    } else {
                        if (queryResult.getFailCode().equals("1000")||queryResult.getFailCode().equals("1001")){
                            CommonUtils.exit();
                        }else {
                            listener.onError(queryResult.getFailCode(), queryResult.getFailMessage());
                        }
                    }
                } catch (Exception e) {
                    listener.onError();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getTansferRealWXinfo(PayRequest param, final AccountRechargeListener listener) {
        AppConfig config = new AppConfig();
        // Posts the PayRequest to WX_TRANS_RESULT and reads the reply as
        // AccountRechargeRealInfoQuery, whose result goes to the same AccountRechargeListener type
        // used by getTansferWXinfo.
        OkHttpClientManager.postTAndToken(config.HTTP + config.WX_TRANS_RESULT, param, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }


            @Override
            public void onResponse(String responseString) {
                try {
                    AccountRechargeRealInfoQuery queryResult = JSON.parseObject(responseString, AccountRechargeRealInfoQuery.class);
                    if (queryResult.getStatus().equals("success")) {
                        listener.onSuccess(queryResult.getResult());
                    } else {
                        if (queryResult.getFailCode().equals("1000")||queryResult.getFailCode().equals("1001")){
                            CommonUtils.exit();
                        }else {
                            listener.onError(queryResult.getFailCode(), queryResult.getFailMessage());
                        }
                    }
                } catch (Exception e) {
                    listener.onError();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getTansferAlipayinfo(TransferRequest param, final AccountRechargeAlipayListener listener) {
        AppConfig config = new AppConfig();
        // The Alipay start mirrors the WeChat one, but replies are parsed as
        // AccountRechargeAlipayQuery and delivered to an AccountRechargeAlipayListener.
        OkHttpClientManager.postTAndToken(config.HTTP + config.ALI_TRANS, param, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }


            @Override
            public void onResponse(String responseString) {
                try {
                    AccountRechargeAlipayQuery queryResult = JSON.parseObject(responseString, AccountRechargeAlipayQuery.class);
                    if (queryResult.getStatus().equals("success")) {
                        listener.onSuccess(queryResult.getResult());
                    } else {
                        if (queryResult.getFailCode().equals("1000")||queryResult.getFailCode().equals("1001")){
                            CommonUtils.exit();
                        }else {
                            listener.onError(queryResult.getFailCode(), queryResult.getFailMessage());
                        }
                    }
                } catch (Exception e) {
                    listener.onError();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void cancelTansferAlipayPay(PayRequest param, final BaseListener listener) {
        AppConfig config = new AppConfig();
        OkHttpClientManager.postTAndToken(config.HTTP + config.ALI_TRANS_CANCEL, param, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String responseString) {
                BaseQuery queryResult = null;
                try {
                    queryResult = JSON.parseObject(responseString, BaseQuery.class);
                    if (queryResult.getStatus().equals("success")) {
                        // Unlike the WeChat cancel, which passes the status string, this hands the
                        // listener the result field of BaseQuery.
                        listener.onSuccess(queryResult.getResult());
                    } else {
                        if (queryResult.getFailCode().equals("1000")||queryResult.getFailCode().equals("1001")){
                            CommonUtils.exit();
                        }else {
                            listener.onError(queryResult.getFailCode(), queryResult.getFailMessage());
                        }
                    }
                } catch (Exception e) {
                    listener.onError();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getTansferRealAlipayinfo(PayRequest param, final AccountRechargeAlipayListener listener) {
        AppConfig config = new AppConfig();
        // Reads the reply with the same AccountRechargeRealInfoQuery class as
        // getTansferRealWXinfo, although the listener here is the Alipay one.
        OkHttpClientManager.postTAndToken(config.HTTP + config.ALI_TRANS_RESULT, param, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }


            @Override
            public void onResponse(String responseString) {
                try {
                    AccountRechargeRealInfoQuery queryResult = JSON.parseObject(responseString, AccountRechargeRealInfoQuery.class);
                    if (queryResult.getStatus().equals("success")) {
                        listener.onSuccess(queryResult.getResult());
                    } else {
                        if (queryResult.getFailCode().equals("1000")||queryResult.getFailCode().equals("1001")){
                            CommonUtils.exit();
                        }else {
                            listener.onError(queryResult.getFailCode(), queryResult.getFailMessage());
                        }
                    }
                } catch (Exception e) {
                    listener.onError();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void tansferByAccount(TransferRequest param, final AccountRechargeListener listener) {
        AppConfig config = new AppConfig();
        // Account transfers take a TransferRequest like the two start calls but parse the reply as
        // AccountRechargeRealInfoQuery, like the result calls.
        OkHttpClientManager.postTAndToken(config.HTTP + config.TRANS_BY_ACCOUNT, param, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }


            @Override
            public void onResponse(String responseString) {
                try {
                    AccountRechargeRealInfoQuery queryResult = JSON.parseObject(responseString, AccountRechargeRealInfoQuery.class);
                    if (queryResult.getStatus().equals("success")) {
                        listener.onSuccess(queryResult.getResult());
                    } else {
                        if (queryResult.getFailCode().equals("1000")||queryResult.getFailCode().equals("1001")){
                            CommonUtils.exit();
                        }else {
                            listener.onError(queryResult.getFailCode(), queryResult.getFailMessage());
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
