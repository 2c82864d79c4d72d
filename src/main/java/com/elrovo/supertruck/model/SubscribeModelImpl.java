/*
 * Fetches banner and subscribed-route lists and saves route subscriptions, each as one
 * asynchronous POST whose callback parses a JSON string with fastjson. getBanner and getSubscribe
 * report to a SubscribeListener in the same way. They call onBannerSuccess or onSuccess with a
 * non-empty list or null, onError with a server fail code, the no-argument onError on parse
 * problems, and onFailure on transport errors. Fail codes 1000 and 1001 call CommonUtils.exit()
 * with no listener callback. saveSubscribe reports only the status string to a BaseListener.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.BannerBean;
import com.elrovo.supertruck.domain.QueryBannerBean;
import com.elrovo.supertruck.domain.QuerySubscribeBean;
import com.elrovo.supertruck.domain.SubscribeRouteBean;
import com.elrovo.supertruck.domain.SubscribeRouteRequest;
import com.elrovo.supertruck.domain.WaybillQuery;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.SubscribeListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonUtils;
import com.squareup.okhttp.Request;

import java.util.List;

public class SubscribeModelImpl implements SubscribeModel {

    @Override
    public void getBanner(final SubscribeListener subscribeListener) {
        AppConfig appConfig = new AppConfig();
        // The banner path is a literal appended to AppConfig.HTTP.
        String url = appConfig.HTTP+"/v011/banner/trucker";
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {


            @Override
            public void onError(Request request, Exception e) {
                subscribeListener.onFailure();
            }

            @Override
            public void onResponse(String mString) {
                QueryBannerBean queryBanner = null;
                List<BannerBean> datas = null;
                try {
                    queryBanner = JSON.parseObject(mString, QueryBannerBean.class);
                    if (queryBanner.getStatus().equals("success")) {
                        // A success reply whose result is null throws here and is caught, giving
                        // the no-argument onError instead of an empty banner list.
                        datas = queryBanner.getResult().getList();
                    } else {
                        if (queryBanner.getFailCode().equals("1000")
                                || queryBanner.getFailCode().equals("1001")) {
                            CommonUtils.exit();
                        } else {
                            subscribeListener.onError(queryBanner.getFailCode(), queryBanner.getFailMessage());
                        }
                        return;
                    }
                } catch (Exception e) {
                    subscribeListener.onError();
                    e.printStackTrace();
                    return;
                }
                // An empty list becomes null, so callers only need a null test. A reply with zero
                // banners and one with no list both give onBannerSuccess(null).
                if (datas != null && datas.size() > 0) {
                    subscribeListener.onBannerSuccess(datas);
                } else {
                    subscribeListener.onBannerSuccess(null);
                }
            }
        };
        OkHttpClientManager.postTAndToken(url, null, callback);
    }

    @Override
    public void getSubscribe(final SubscribeListener subscribeListener) {
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP+"/v011/router/mark/list";
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                subscribeListener.onFailure();
            }

            @Override
            public void onResponse(String mString) {
                QuerySubscribeBean queryBanner = null;
                List<SubscribeRouteBean> datas = null;
                try {
                    queryBanner = JSON.parseObject(mString, QuerySubscribeBean.class);
                    // The result is checked before the status. A reply without a result goes
                    // through the fail-code handling even if its status says success.
                    if (queryBanner.getResult()!=null){
                        if(queryBanner.getStatus().equals("success")) {
                            datas = queryBanner.getResult().getList();
                        } else {
                            if (queryBanner.getFailCode().equals("1000")
                                    || queryBanner.getFailCode().equals("1001")) {
                                CommonUtils.exit();
                            } else {
                                subscribeListener.onError(queryBanner.getFailCode(), queryBanner.getFailMessage());
                            }
                            return;
                        }

                    }else {
                        // If the fail code is null as well, equals throws and the catch below
                        // reports the no-argument onError.
                        if (queryBanner.getFailCode().equals("1000")
                                || queryBanner.getFailCode().equals("1001")) {
                            CommonUtils.exit();
                        } else {
                            subscribeListener.onError(queryBanner.getFailCode(), queryBanner.getFailMessage());
                        }
                        return;
                    }
                } catch (Exception e) {
                    subscribeListener.onError();
                    e.printStackTrace();
                    return;
                }
                // As in getBanner, zero items and a missing list both end as onSuccess(null).
                if (datas != null && datas.size() > 0) {
                    subscribeListener.onSuccess(datas);
                } else {
                    subscribeListener.onSuccess(null);
                }
            }
        };
        try {
            // Unlike the other calls, this one uses postJosnAsyn with an empty string body. It
            // sits in a try block, so an exception while posting is only printed and no listener
            // method runs.
            OkHttpClientManager.postJosnAsyn(url, "", callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveSubscribe(SubscribeRouteRequest param, final BaseListener listener) {
        AppConfig routeOpenConfig = new AppConfig();
        // The URL comes from AppConfig.ROUTEOPEN, and the request object is passed straight to
        // postTAndToken without being serialised here.
        String url = routeOpenConfig.HTTP + routeOpenConfig.ROUTEOPEN;
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String mString) {
                try {
                    // Only the status and fail fields of the WaybillQuery are used. Unlike the
                    // fetch methods, every non-success code, including 1000 and 1001, reaches
                    // onError.
                    WaybillQuery query = JSON.parseObject(mString, WaybillQuery.class);
                    if (query.getStatus().equals("success")) {
                        listener.onSuccess(query.getStatus());
                    } else {
                        listener.onError(query.getFailCode(), query.getFailMessage());
                    }
                } catch (Exception e) {
                    listener.onError();
                    e.printStackTrace();
                }
            }
        };
        OkHttpClientManager.postTAndToken(url,param,callback);
    }
}
