/*
 * Sends a route-line save request and reports the outcome to a BaseListener. saveData builds the
 * URL from AppConfig's HTTP and ROUTELINE values and posts the RouteParam through
 * OkHttpClientManager.postTAndToken. The anonymous callback parses the raw reply as a BaseQuery
 * and picks the listener method from its status.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.BaseQuery;
import com.elrovo.supertruck.domain.RouteParam;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

public class RouteLineModelImpl implements RouteLineModel {
    @Override
    public void saveData(RouteParam param, final BaseListener listener) {
        AppConfig routeAddConfig = new AppConfig();
        String url = routeAddConfig.HTTP + routeAddConfig.ROUTELINE;
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Transport failures go to onFailure, which is kept apart from onError; onError
                // covers replies that arrived but were not successes.
                listener.onFailure();
            }

            @Override
            public void onResponse(String mString) {
                try {
                    // A status of exactly "success" yields onSuccess with that same status string.
                    // Any other status passes the server's fail code and message to onError. A
                    // parse failure or a null status is caught and calls the no-argument onError.
                    BaseQuery query = JSON.parseObject(mString, BaseQuery.class);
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
        OkHttpClientManager.postTAndToken(url, param, callback);
    }
}
