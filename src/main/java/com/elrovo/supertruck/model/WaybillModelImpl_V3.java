/*
 * Second set of waybill requests. The fetch, load, unload and detail calls report through
 * VuCallback, and accept, decline and cancel report through BaseListener. Requests are built as in
 * WaybillModelImpl: a fresh AppConfig supplies HTTP plus an endpoint constant, bodies carry
 * orderId (and, for load and unload, coordinates from the shared ConvertValue.tempLocation), and
 * OkHttpClientManager posts them. Replies use the same split: status "success", fail code "1000"
 * or "1001" calling CommonUtils.exit(), other failures going to onError, and handler exceptions
 * going to onError(). Load and unload here return a WaybillPointBean parsed from a
 * WaybillPointQueryBean rather than a bare status string.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.BaseQuery;
import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.domain.WaybillPointBean;
import com.elrovo.supertruck.domain.WaybillPointQueryBean;
import com.elrovo.supertruck.domain.WaybillQuery;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.VuCallback;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.BeanUtils;
import com.elrovo.supertruck.utils.CommonUtils;
import com.squareup.okhttp.Request;

/**
 * Keeps no fields; each method builds its own request and callback, so calls do not affect one
 * another.
 */
public class WaybillModelImpl_V3 implements WaybillModel_V3{

    /**
     * Follows the same flow as getOrder but against WAYBILL_V3. It posts an empty body, returns
     * early when the reply has no result, and sends onSuccess(null) when the bean lacks an orderId
     * or companyInfo.
     */
    @Override
    public void getWaybill(final VuCallback<WaybillBean> listener) {
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP + appConfig.WAYBILL_V3;
        OkHttpClientManager.postJosnAsyn(url, "", new OkHttpClientManager.ResultCallback<WaybillQuery>() {

            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(WaybillQuery result) {
                WaybillBean value = null;
                try {
                    // With no result, the method calls exit() or onError and then returns,
                    // skipping onSuccess. A null fail code throws instead, which leads to
                    // onError() and then onSuccess(null).
                    if(result.getResult() == null){
                        if(result.getFailCode().equals("1000") || result.getFailCode().equals("1001")){
                            CommonUtils.exit();
                        }else{
                            listener.onError(result.getFailCode(), result.getFailMessage());
                        }
                        return;
                    }
                    if(result.getStatus().equals("success")){
                        value = result.getResult();
                        if(value.getOrderId() == null || value.getCompanyInfo() == null){
                            value = null;
                        }
                    }else{
                        if(result.getFailCode().equals("1000") || result.getFailCode().equals("1001")){
                            CommonUtils.exit();
                        }else {
                            listener.onError(result.getFailCode(), result.getFailMessage());
                        }
                    }
                } catch (Exception e) {
                    listener.onError();
                    e.printStackTrace();
                }
                // Passes the bean only when the success branch kept it. After a non-success status
                // or a caught exception it passes null.
                listener.onSuccess(value);
            }
        });
    }
    /**
     * Marks loading finished and hands back the WaybillPointBean from the reply. Location fields
     * are added only when tempLocation is set.
     */
    @Override
    public void loadfinish(String orderId, final VuCallback<WaybillPointBean> value) {
        try {
            BaseParam param = new BaseParam();
            param.setOrderId(orderId);
            if(ConvertValue.tempLocation != null){
                param.setLatitude(String.valueOf(ConvertValue.tempLocation.getLatitude()));
                param.setLongitude(String.valueOf(ConvertValue.tempLocation.getLongitude()));
                param.setIsCityTrue(ConvertValue.isCityTure);
            }


            AppConfig appConfig = new AppConfig();
            // Posts to LOADFINISH_V3 and parses the raw String reply itself as a
            // WaybillPointQueryBean.
            OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.LOADFINISH_V3, param, new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    value.onFailure();
                }

                @Override
                public void onResponse(String result) {
                    WaybillPointBean obj = null;
                    try {
                        WaybillPointQueryBean result1 = JSON.parseObject(result, WaybillPointQueryBean.class);
                        // The result is checked before the status, so a null result ends in exit()
                        // or onError with no onSuccess.
                        if(result1.getResult() == null){
                            if(result1.getFailCode().equals("1000") || result1.getFailCode().equals("1001")){
                                CommonUtils.exit();
                            }else{
                                value.onError(result1.getFailCode(), result1.getFailMessage());
                            }
                            return;
                        }
                        if(result1.getStatus().equals("success")){
                            obj = result1.getResult();
                        }else{
                            if(result1.getFailCode().equals("1000") || result1.getFailCode().equals("1001")){
                                CommonUtils.exit();
                            }else {
                                value.onError(result1.getFailCode(), result1.getFailMessage());
                            }
                        }
                    } catch (Exception e) {
                        value.onError();
                        e.printStackTrace();
                    }
                    // obj is set only in the success branch, so a non-success status or a caught
                    // exception ends with onSuccess(null).
                    value.onSuccess(obj);
                }
            });
        } catch (Exception e) {
            // Failures while building or posting the request are only printed, and the callback
            // receives nothing.
            e.printStackTrace();
        }
    }

    /**
     * Uses the same request shape as loadfinish but posts to UNLOADFINISH, and reads the reply as
     * a WaybillPointQueryBean.
     */
    @Override
    public void unloadfinish(String orderId, final VuCallback<WaybillPointBean> value) {
        try {
            BaseParam param = new BaseParam();
            param.setOrderId(orderId);
            if(ConvertValue.tempLocation != null){
                param.setLatitude(String.valueOf(ConvertValue.tempLocation.getLatitude()));
                param.setLongitude(String.valueOf(ConvertValue.tempLocation.getLongitude()));
                param.setIsCityTrue(ConvertValue.isCityTure);
            }
            AppConfig appConfig = new AppConfig();
            OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.UNLOADFINISH, param, new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                   value.onFailure();
                }

                @Override
                public void onResponse(String result) {
                    WaybillPointBean obj = null;
                    try {
                        WaybillPointQueryBean result1 = JSON.parseObject(result, WaybillPointQueryBean.class);
                        // obj is filled before any check. A reply that has a result but a
                        // non-success status therefore still hands that result to onSuccess after
                        // onError or exit(), whereas loadfinish passes null in that case.
                        obj = result1.getResult();
                        if(result1.getResult() == null){
                            if(result1.getFailCode().equals("1000") || result1.getFailCode().equals("1001")){
                                CommonUtils.exit();
                            }else{
                                value.onError(result1.getFailCode(), result1.getFailMessage());
                            }
                            return;
                        }
                        if(result1.getStatus().equals("success")){
                            obj = result1.getResult();
                        } else {
                            if(result1.getFailCode().equals("1000") || result1.getFailCode().equals("1001")){
                                CommonUtils.exit();
                            }else {
                                value.onError(result1.getFailCode(), result1.getFailMessage());
                            }
                        }
                    } catch (Exception e) {
                        value.onError();
                        e.printStackTrace();
                    }
                    // Reached after success and after a non-success status, carrying the reply's
                    // result. It is skipped only by the early return.
                    value.onSuccess(obj);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Accepts the waybill by orderId. There is no outer try, so an exception while posting reaches
     * the caller. On success the listener receives the status string.
     */
    @Override
    public void deal(String orderId, final BaseListener listener) {
        BaseParam param = new BaseParam();
        param.setOrderId(orderId);
        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.DEAL, param, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String result) {
                try {
                    // Parsed as BaseQuery because only the status and failure fields are needed.
                    BaseQuery result1 = JSON.parseObject(result, BaseQuery.class);
                    if (result1.getStatus().equals("success")) {
                        listener.onSuccess(result1.getStatus());
                    } else {
                        if(result1.getFailCode().equals("1000") || result1.getFailCode().equals("1001")){
                            CommonUtils.exit();
                        }else {
                            listener.onError(result1.getFailCode(), result1.getFailMessage());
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
     * Declines the waybill with the caller's reason. Reply handling matches deal.
     */
    @Override
    public void nodeal(String orderId, String reason, final BaseListener listener) {
        BaseParam param = new BaseParam();
        param.setOrderId(orderId);
        param.setReason(reason);
        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.NODEAL, param, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String result) {
                try {
                    BaseQuery result1 = JSON.parseObject(result, BaseQuery.class);
                    if (result1.getStatus().equals("success")) {
                        listener.onSuccess(result1.getStatus());
                    } else {
                        if(result1.getFailCode().equals("1000") || result1.getFailCode().equals("1001")){
                            CommonUtils.exit();
                        }else {
                            listener.onError(result1.getFailCode(), result1.getFailMessage());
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
     * Cancels the waybill by orderId. Reply handling matches deal.
     */
    @Override
    public void cancelWaybill(String orderId, final BaseListener listener) {
        BaseParam param = new BaseParam();
        param.setOrderId(orderId);
        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.CANCELWAYVILL, param, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String result) {
                try {
                    BaseQuery result1 = JSON.parseObject(result, BaseQuery.class);
                    if (result1.getStatus().equals("success")) {
                        listener.onSuccess(result1.getStatus());
                    } else {
                        if(result1.getFailCode().equals("1000") || result1.getFailCode().equals("1001")){
                            CommonUtils.exit();
                        }else {
                            listener.onError(result1.getFailCode(), result1.getFailMessage());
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
     * Loads one waybill from WAYBILLDETAIL_V3. A success bean that BeanUtils.checkFieldValueNull
     * flags is turned into null, and there is no early return for a missing result.
     */
    @Override
    public void detail(String orderId, final VuCallback<WaybillBean> listener) {
        BaseParam param = new BaseParam();
        param.setOrderId(orderId);

        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.WAYBILLDETAIL_V3, param, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String result) {
                WaybillBean obj = null;
                try {
                    WaybillQuery queryBean = JSON.parseObject(result, WaybillQuery.class);
                    if(queryBean.getStatus().equals("success")){
                        obj = queryBean.getResult();
                        if(BeanUtils.checkFieldValueNull(obj)){
                            obj = null;
                        }
                    }else{
                        if(queryBean.getFailCode().equals("1000") || queryBean.getFailCode().equals("1001")){
                            CommonUtils.exit();
                        }else{
                            listener.onError(queryBean.getFailCode(), queryBean.getFailMessage());
                        }
                    }
                } catch (Exception e) {
                    listener.onError();
                    e.printStackTrace();
                }

                // Runs after every path, including after onError, exit() or a caught exception. It
                // passes null unless the success branch kept the bean.
                listener.onSuccess(obj);

            }
        });
    }
}
