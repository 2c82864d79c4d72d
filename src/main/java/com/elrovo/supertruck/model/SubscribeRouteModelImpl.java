/*
 * Performs route add, update, delete and list over HTTP, one POST per method, with the URL built
 * from AppConfig.HTTP plus a path. Each callback parses the reply from a JSON string. RouteAdd,
 * RouteUpdate and RouteDel send the SubscribeRouteRequest through postTAndToken and pass any
 * non-success fail code straight to onError. GetRoute posts no parameters and lists routes. Unlike
 * the three writes, it calls CommonUtils.exit() on fail codes 1000 and 1001.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.BaseQuery;
import com.elrovo.supertruck.domain.QuerySubscribeBean;
import com.elrovo.supertruck.domain.SubscribeRouteBean;
import com.elrovo.supertruck.domain.SubscribeRouteQueryBean;
import com.elrovo.supertruck.domain.SubscribeRouteRequest;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.SubscribeListener;
import com.elrovo.supertruck.listener.SubscribeRouteListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonUtils;
import com.squareup.okhttp.Request;

import java.util.List;

public class SubscribeRouteModelImpl implements SubscribeRouteModel {

    @Override
    public void RouteAdd(SubscribeRouteRequest param, final SubscribeRouteListener listener) {
        AppConfig routeAddConfig = new AppConfig();
        String url = routeAddConfig.HTTP + routeAddConfig.ROUTEADD;
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String mString) {
                try {
                    // Parsed as a SubscribeRouteQueryBean so the result can travel with the status
                    // to onSuccess. A null status throws and is caught as the no-argument onError.
                    SubscribeRouteQueryBean query = JSON.parseObject(mString, SubscribeRouteQueryBean.class);
                    if (query.getStatus().equals("success")) {
                        listener.onSuccess(query.getStatus(),query.getResult());
                    } else  {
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

    @Override
    public void RouteUpdate(SubscribeRouteRequest param, final BaseListener listener) {
        AppConfig routeAddConfig = new AppConfig();
        // Update parses into the plain BaseQuery because it needs only the status and fail fields.
        String url = routeAddConfig.HTTP + routeAddConfig.ROUTEUPTE;
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String mString) {
                try {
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

    @Override
    public void RouteDel(SubscribeRouteRequest param, final BaseListener listener) {
        AppConfig routeAddConfig = new AppConfig();
        // Uses AppConfig.ROUTEDETELE as the path; the callback matches RouteUpdate's line for
        // line.
        String url = routeAddConfig.HTTP + routeAddConfig.ROUTEDETELE;
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String mString) {
                try {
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

    @Override
    public void GetRoute(final SubscribeListener listener) {
        AppConfig routeAddConfig = new AppConfig();
        // The list path is a literal, not an AppConfig field.
        String url = routeAddConfig.HTTP + "/v011/router/usual/list";
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {


            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String mString) {
                QuerySubscribeBean queryRoute = null;
                List<SubscribeRouteBean> datas = null;
                try {
                    queryRoute = JSON.parseObject(mString, QuerySubscribeBean.class);
                    if (queryRoute.getStatus().equals("success")) {
                        // A success reply without a result throws here and is reported by the
                        // catch as the no-argument onError.
                        datas = queryRoute.getResult().getList();
                    } else {
                        // Fail codes "1000" and "1001" call CommonUtils.exit() with no listener
                        // call; others go to onError, and the return skips the list handling
                        // below.
                        if (queryRoute.getFailCode().equals("1000")
                                || queryRoute.getFailCode().equals("1001")) {
                            CommonUtils.exit();
                        } else {
                            listener.onError(queryRoute.getFailCode(), queryRoute.getFailMessage());
                        }
                        return;
                    }
                } catch (Exception e) {
                    listener.onError();
                    e.printStackTrace();
                    return;
                }
                // Empty lists become onSuccess(null), so the listener only needs a null check. A
                // list of zero routes and a missing list behave the same.
                if (datas != null && datas.size() > 0) {
                    listener.onSuccess(datas);
                } else {
                    listener.onSuccess(null);
                }
            }
        };
        // A null parameter object is posted, so the list request carries no caller fields.
        OkHttpClientManager.postTAndToken(url, null, callback);
    }


}
