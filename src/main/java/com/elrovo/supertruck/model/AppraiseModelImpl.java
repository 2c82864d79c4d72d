/*
 * Submits an appraisal and loads two appraisal lists, one from SHIPEAPPRAISE and one from
 * EVALUATE_V2, each as a single POST of a BaseParam. Replies are parsed with fastjson. Success
 * goes to onSuccess, and any other status goes to onError with the server's code and message.
 * Parse or null errors go to onError() and transport errors to onFailure(). No fail code ends in
 * CommonUtils.exit() here, and the class keeps no state between calls.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.BaseQuery;
import com.elrovo.supertruck.domain.ShiperAppraiseQuery;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.ShiperAppraiseLister;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

public class AppraiseModelImpl implements AppraiseModel {

    /**
     * Posts to APPRAISE and treats the reply as a bare BaseQuery, passing the status string,
     * always success at that point, to onSuccess.
     */
    @Override
    public void appraise(BaseParam baseParam, final BaseListener listener) {
        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.APPRAISE,
                baseParam, new OkHttpClientManager.ResultCallback<String>() {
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

                                // A missing fail code or message is forwarded as null rather than
                                // thrown, so only an absent status or unparsable JSON reaches the
                                // catch.
                                listener.onError(failCode, failMsg);
                            }
                        } catch (Exception e) {
                            listener.onError();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts to SHIPEAPPRAISE and unwraps the result, then its list. A null result throws and ends
     * as onError(), while a null list is passed to onSuccess as is.
     */
    @Override
    public void shiperAppraise(BaseParam baseParam, final ShiperAppraiseLister listener) {
        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.SHIPEAPPRAISE,
                baseParam, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailure();
                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            ShiperAppraiseQuery query = JSON.parseObject(response, ShiperAppraiseQuery.class);

                            if (query.getStatus().equals("success")) {
                                // Because this call is inside the try, an exception thrown by the
                                // listener's onSuccess is also reported back through onError().
                                listener.onSuccess(query.getResult().getList());
                            } else {
                                String failCode = query.getFailCode();
                                String failMsg = query.getFailMessage();

                                listener.onError(failCode, failMsg);
                            }
                        } catch (Exception e) {
                            listener.onError();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Uses the same parsing and unwrapping as shiperAppraise, against EVALUATE_V2, so both methods
     * deliver the same list type from ShiperAppraiseQuery.
     */
    @Override
    public void truckAppraise(BaseParam baseParam, final ShiperAppraiseLister listener) {
        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.EVALUATE_V2,
                baseParam, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailure();
                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            ShiperAppraiseQuery query = JSON.parseObject(response, ShiperAppraiseQuery.class);

                            if (query.getStatus().equals("success")) {
                                // For an empty list the listener still gets onSuccess with zero
                                // items; nothing here tells an empty list from a populated one.
                                listener.onSuccess(query.getResult().getList());
                            } else {
                                String failCode = query.getFailCode();
                                String failMsg = query.getFailMessage();

                                listener.onError(failCode, failMsg);
                            }
                        } catch (Exception e) {
                            listener.onError();
                            e.printStackTrace();
                        }
                    }
                });
    }

}
