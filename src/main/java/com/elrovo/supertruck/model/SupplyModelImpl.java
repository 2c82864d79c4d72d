/*
 * Loads supply listings from two endpoints and passes each list, together with the result's
 * isRecommend value, to SupplyListener.onSuccess. getSupplyList and loadMyWayBill both post to
 * SUPPLY_V2. The first sends no parameters and uses a typed SupplyQuery callback; the second
 * serialises the WaybillParam to a JSON string. loadRouteWayBill posts a RouteWaybillRequest the
 * same way to ROUTESUPPLY. Every path calls CommonUtils.exit() for fail codes 1000 and 1001 and
 * onError for other codes, but the methods differ in which callback reports parse problems.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.RouteWaybillRequest;
import com.elrovo.supertruck.domain.SupplyBean;
import com.elrovo.supertruck.domain.SupplyQuery;
import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.listener.SupplyListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonUtils;
import com.squareup.okhttp.Request;

import java.util.List;

public class SupplyModelImpl implements SupplyModel {

    @Override
    public void getSupplyList(final SupplyListener listener) {
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP + appConfig.SUPPLY_V2;
        OkHttpClientManager.ResultCallback<SupplyQuery> callback = new OkHttpClientManager.ResultCallback<SupplyQuery>() {


            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }


            @Override
            public void onResponse(SupplyQuery supplyQuery) {
                // datas stays null unless the status is success, and that decides what runs after
                // the try.
                List<SupplyBean> datas = null;
                try {
                    if (supplyQuery.getStatus().equals("success")) {
                        datas = supplyQuery.getResult().getList();
                    } else {
                        if (supplyQuery.getFailCode().equals("1000")
                                || supplyQuery.getFailCode().equals("1001")) {
                            CommonUtils.exit();
                        } else {
                            listener.onError(supplyQuery.getFailCode(), supplyQuery.getFailMessage());
                        }
                    }
                } catch (Exception e) {
                    // Reached when the typed reply lacks a status, a result or a fail code. The
                    // return keeps the code below from dereferencing those fields again.
                    listener.onError();
                    e.printStackTrace();
                    return;
                }
                // A non-success reply falls through to here with datas null, fails the status
                // check, and so gets no onSuccess after its onError or exit. A success reply
                // always reaches onSuccess: with the list when it has items, otherwise with the
                // empty or null list the result held.
                if (datas != null && datas.size() > 0) {
                    listener.onSuccess(datas, supplyQuery.getResult().getIsRecommend());
                } else if (supplyQuery.getStatus().equals("success")) {
                    listener.onSuccess(datas, supplyQuery.getResult().getIsRecommend());
                }
            }
        };
        OkHttpClientManager.postTAndToken(url, null, callback);
    }

    @Override
    public void loadMyWayBill(WaybillParam param, final SupplyListener listener) {
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP + appConfig.SUPPLY_V2;
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {


            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String mString) {
                List<SupplyBean> datas = null;
                SupplyQuery supplyQuery = null;
                try {
                    supplyQuery = JSON.parseObject(mString, SupplyQuery.class);
                    // The result is checked first, so a reply without one takes the fail-code path
                    // even if its status is success. If the fail code is also null, that throws
                    // and ends in onFailure.
                    if (supplyQuery.getResult() != null) {
                        if (supplyQuery.getStatus().equals("success")) {
                            datas = supplyQuery.getResult().getList();
                        } else {
                            if (supplyQuery.getFailCode().equals("1000")
                                    || supplyQuery.getFailCode().equals("1001")) {
                                CommonUtils.exit();
                            } else {
                                listener.onError(supplyQuery.getFailCode(), supplyQuery.getFailMessage());
                            }
                        }
                        // A non-success status leaves datas null and fails the second test, so
                        // only the onError or exit above runs for such a reply.
                        if (datas != null && datas.size() > 0) {
                            listener.onSuccess(datas, supplyQuery.getResult().getIsRecommend());
                        } else if (supplyQuery.getStatus().equals("success")) {
                            listener.onSuccess(datas, supplyQuery.getResult().getIsRecommend());
                        }
                    } else {
                        if (supplyQuery.getFailCode().equals("1000")
                                || supplyQuery.getFailCode().equals("1001")) {
                            CommonUtils.exit();
                        } else {
                            listener.onError(supplyQuery.getFailCode(), supplyQuery.getFailMessage());
                        }
                    }
                } catch (Exception e) {
                    // Parse and null-field errors go to onFailure here, the same callback as
                    // transport errors; getSupplyList uses onError instead.
                    listener.onFailure();
                    e.printStackTrace();
                }

            }
        };
        // With a null param, or if serialisation throws, str stays null and postJosnAsyn receives
        // that null as the body.
        String str = null;
        if (param != null) {
            try {
                str = JSON.toJSONString(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OkHttpClientManager.postJosnAsyn(url, str, callback);

    }


    @Override
    public void loadRouteWayBill(RouteWaybillRequest param, final SupplyListener listener) {
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP + appConfig.ROUTESUPPLY;
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {


            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String mString) {
                List<SupplyBean> datas = null;
                SupplyQuery supplyQuery = null;
                try {
                    supplyQuery = JSON.parseObject(mString, SupplyQuery.class);
                    // Same result-first check as loadMyWayBill, but the branch for a missing
                    // result returns explicitly.
                    if (supplyQuery.getResult() != null) {
                        if (supplyQuery.getStatus().equals("success")) {
                            datas = supplyQuery.getResult().getList();
                        } else {
                            if (supplyQuery.getFailCode().equals("1000")
                                    || supplyQuery.getFailCode().equals("1001")) {
                                CommonUtils.exit();
                            } else {
                                listener.onError(supplyQuery.getFailCode(), supplyQuery.getFailMessage());
                            }
                        }
                    } else {
                        if (supplyQuery.getFailCode().equals("1000")
                                || supplyQuery.getFailCode().equals("1001")) {
                            CommonUtils.exit();
                        } else {
                            listener.onError(supplyQuery.getFailCode(), supplyQuery.getFailMessage());
                        }
                        return;
                    }
                } catch (Exception e) {
                    listener.onFailure();
                    e.printStackTrace();
                    return;
                }
                // response could not be parsed; failure was already reported
                if (supplyQuery == null) {
                    return;
                }
                // A non-success reply that has a result reaches here after its onError or exit,
                // and the status test stops a second callback. For example, a code other than 1000
                // or 1001 produces exactly one onError.
                if (datas != null && datas.size() > 0) {
                    listener.onSuccess(datas, supplyQuery.getResult().getIsRecommend());
                } else if (supplyQuery.getStatus().equals("success")) {
                    listener.onSuccess(datas, supplyQuery.getResult().getIsRecommend());
                }
            }
        };
        // Serialised the same way as in loadMyWayBill; a null request is posted as a null body.
        String str = null;
        if (param != null) {
            try {
                str = JSON.toJSONString(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OkHttpClientManager.postJosnAsyn(url, str, callback);

    }

}
