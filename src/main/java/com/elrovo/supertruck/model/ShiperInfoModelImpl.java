/*
 * Implements ShiperInfoModel with two asynchronous POSTs whose callbacks turn server replies into
 * listener calls. For loadShiperInfo, OkHttpClientManager hands back an already typed
 * WaybillQuery. SaveInform parses a raw string itself. Both call CommonUtils.exit() for fail codes
 * 1000 and 1001 instead of informing the listener.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.domain.WaybillQuery;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.ShiperInfoListenner;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonUtils;
import com.squareup.okhttp.Request;

public class ShiperInfoModelImpl implements ShiperInfoModel {
    @Override
    public void loadShiperInfo(BaseParam param, final ShiperInfoListenner listener) {
        AppConfig deatilConfig = new AppConfig();
        String url = deatilConfig.HTTP + deatilConfig.SHIPERDETAIL;
        OkHttpClientManager.ResultCallback<WaybillQuery> callback = new OkHttpClientManager.ResultCallback<WaybillQuery>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(WaybillQuery query) {
                // datas is read only after the try block, and the early returns mean onSuccess
                // runs only when the status was "success". A successful reply without a result
                // still gives onSuccess(null).
                WaybillBean datas = null;
                try {
                    if (query.getStatus().equals("success")) {
                        datas = query.getResult();
                    } else {
                        // Fail codes "1000" and "1001" end in CommonUtils.exit() with no listener
                        // callback at all; every other code reaches onError.
                        if (query.getFailCode().equals("1000")
                                || query.getFailCode().equals("1001")) {
                            CommonUtils.exit();
                        } else {
                            listener.onError(query.getFailCode(), query.getFailMessage());
                        }
                        return;
                    }
                } catch (Exception e) {
                    // Catches a null status or fail code in the typed reply and reports it through
                    // the no-argument onError. The return skips onSuccess.
                    listener.onError();
                    e.printStackTrace();
                    return;
                }
                listener.onSuccess(datas);

            }
        };
        OkHttpClientManager.postTAndToken(url, param, callback);
    }

    @Override
    public void SaveInform(BaseParam param, final BaseListener listener) {
        // The whole setup sits in a try block, so an exception while building the URL or posting
        // is only printed and the listener is never called.
        try {
            AppConfig routeAddConfig = new AppConfig();
            // The path is a literal appended to AppConfig.HTTP rather than an AppConfig field.
            String url = routeAddConfig.HTTP + "/v011/goods/accusation";
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    listener.onFailure();
                }

                @Override
                public void onResponse(String mString) {
                    try {
                        // The reply is parsed as a WaybillQuery only to read its status and fail
                        // fields. On success the listener receives the status string, not the
                        // result.
                        WaybillQuery query = JSON.parseObject(mString, WaybillQuery.class);
                        if (query.getStatus().equals("success")) {
                            listener.onSuccess(query.getStatus());
                        } else {
                            if (query.getFailCode().equals("1000")
                                    || query.getFailCode().equals("1001")) {
                                CommonUtils.exit();
                            } else {
                                listener.onError(query.getFailCode(), query.getFailMessage());
                            }
                        }
                    } catch (Exception e) {
                        listener.onError();
                        e.printStackTrace();
                    }
                }
            };
            OkHttpClientManager.postTAndToken(url, param, callback);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
