/*
 * Sends the driver's waybill requests to the server and turns each reply into listener callbacks.
 * Each method builds its URL from a fresh AppConfig as HTTP plus an endpoint constant. It posts an
 * empty body, a BaseParam or the caller's WaybillParam through OkHttpClientManager and reads the
 * reply inside an anonymous ResultCallback. Most handlers split the reply the same way: status
 * "success" goes to onSuccess, fail code "1000" or "1001" calls CommonUtils.exit(), any other
 * failure goes to onError(code, message), an exception in the handler goes to onError(), and a
 * transport error goes to onFailure. Only loadfinish and unloadfinish read the shared static
 * ConvertValue.tempLocation and isCityTure to attach coordinates.
 */
package com.elrovo.supertruck.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.BaseQuery;
import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.domain.WaybillMeQuery;
import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.domain.WaybillQuery;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.WaybillListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.BeanUtils;
import com.elrovo.supertruck.utils.CommonUtils;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * Has no fields, so one instance keeps no state between calls; every request builds its own
 * AppConfig, parameters and callback.
 */
public class WaybillModelImpl implements WaybillModel{
    /**
     * Fetches the current waybill by posting an empty JSON body. The reply arrives already typed
     * as WaybillQuery, and the listener receives a WaybillBean or null.
     */
    @Override
    public void getOrder(final WaybillListener listener) {
        // AppConfig is created only to read HTTP and WAYBILL, and the URL is their plain
        // concatenation.
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP + appConfig.WAYBILL;
        OkHttpClientManager.postJosnAsyn(url, "", new OkHttpClientManager.ResultCallback<WaybillQuery>() {

            @Override
            public void onError(Request request, Exception e) {
                // No reply object exists on this path, so the listener hears onFailure instead of
                // one of its onError variants.
                listener.onFailure();
            }

            @Override
            public void onResponse(WaybillQuery result) {
                // Starts as null so that any path reaching the final onSuccess without a kept bean
                // passes null.
                WaybillBean value = null;
                try {
                    // The result is checked before the status, so a reply with no result never
                    // reaches the status branch, whatever its status says. The return skips the
                    // onSuccess call at the end.
                    if(result.getResult() == null){
                        // equals is called on the fail code, so a null fail code throws here
                        // before the return. The catch then calls onError(), and control still
                        // reaches onSuccess(null).
                        if(result.getFailCode().equals("1000") || result.getFailCode().equals("1001")){
                            CommonUtils.exit();
                        }else{
                            listener.onError(result.getFailCode(), result.getFailMessage());
                        }
                        return;
                    }
                    // A result is present at this point, so the status decides. A null status
                    // throws, which ends in onError() followed by onSuccess(null).
                    if(result.getStatus().equals("success")){
                        value = result.getResult();
                        // A bean without an orderId or companyInfo counts as no current waybill.
                        // It is reset to null, so the listener gets onSuccess(null) rather than an
                        // error.
                        if(value.getOrderId() == null || value.getCompanyInfo() == null){
                            value = null;
                        }
                    }else{
                        // This non-success branch has no return, so after exit() or onError the
                        // method still reaches the final onSuccess with value still null.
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
                // Runs on every path except the early return above, passing the kept bean only
                // when the success branch kept it.
                listener.onSuccess(value);
            }
        });
    }

    /**
     * Reports that loading is finished for orderId and attaches the device location when one is
     * known. On success the listener receives the reply's status string.
     */
    @Override
    public void loadfinish(String orderId, final BaseListener value) {
        try {
            BaseParam param = new BaseParam();
            param.setOrderId(orderId);
            // tempLocation is shared static state. When it is null, the request carries only
            // orderId and leaves latitude, longitude and isCityTrue unset. Otherwise each
            // coordinate is sent as String.valueOf of the double, e.g. 31.2 becomes "31.2".
            if(ConvertValue.tempLocation != null){
                param.setLatitude(String.valueOf(ConvertValue.tempLocation.getLatitude()));
                param.setLongitude(String.valueOf(ConvertValue.tempLocation.getLongitude()));
                param.setIsCityTrue(ConvertValue.isCityTure);
            }


            AppConfig appConfig = new AppConfig();
            // The reply is requested as a raw String and parsed here. A malformed body therefore
            // throws inside onResponse, where the catch turns it into onError().
            OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.LOADFINISH, param, new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    value.onFailure();
                }

                @Override
                public void onResponse(String result) {
                    try {
                        // Parsed as WaybillQuery, but only the status, fail code and fail message
                        // are read.
                        WaybillQuery result1 = JSON.parseObject(result, WaybillQuery.class);
                        if(result1.getStatus().equals("success")){
                            // Success forwards the status text itself, "success", rather than any
                            // bean.
                            value.onSuccess(result1.getStatus());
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
                }
            });

        } catch (Exception e) {
            // Catches failures while building the param or submitting the request. These are only
            // printed, so the listener gets no callback in that case.
            e.printStackTrace();
        }
    }

    /**
     * Mirrors loadfinish step for step, with the same optional location fields and the same reply
     * handling, but posts to UNLOADFINISH.
     */
    @Override
    public void unloadfinish(String orderId, final BaseListener value) {

        try {
            BaseParam param = new BaseParam();
            param.setOrderId(orderId);
            // As in loadfinish, the coordinates and isCityTrue are added only while
            // ConvertValue.tempLocation is non-null.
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
                    try {
                        WaybillQuery result1 = JSON.parseObject(result, WaybillQuery.class);
                        if(result1.getStatus().equals("success")){
                            value.onSuccess(result1.getStatus());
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
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Accepts the waybill by orderId, sending no location. There is no outer try here, so an
     * exception while building or posting the request propagates to the caller.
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
                    // Only the status and failure fields are read, so the reply is parsed as a
                    // BaseQuery.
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
     * Declines the waybill, sending the caller's reason alongside orderId. Reply handling is the
     * same as in deal.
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
     * Posts only orderId to CONTACT; the context argument is not used. The reply arrives already
     * typed as BaseQuery, so there is no parsing step.
     */
    @Override
    public void contact(Context context, String orderId, final BaseListener listener) {
        BaseParam param = new BaseParam();
        param.setOrderId(orderId);
        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.CONTACT, param, new OkHttpClientManager.ResultCallback<BaseQuery>() {

            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(BaseQuery result) {
                try {
                    if (result.getStatus().equals("success")) {
                        // On success this passes a fixed text literal rather than the reply's
                        // status.
                        listener.onSuccess("完成接货");
                    } else {
                        if(result.getFailCode().equals("1000") || result.getFailCode().equals("1001")){
                            CommonUtils.exit();
                        }else {
                            listener.onError(result.getFailCode(), result.getFailMessage());
                        }
                    }
                } catch (Exception e) {
                    // This catch only prints, so an exception while reading the reply, such as a
                    // null status or fail code, produces no listener callback at all.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancels the waybill by orderId. Request and reply handling are the same as in deal.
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
     * Posts the caller's WaybillParam unchanged and delivers the list held inside the reply's
     * result.
     */
    @Override
    public void loadMyWayBill(WaybillParam param, final WaybillListener listener) {

        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.MYWAIBILL, param, new OkHttpClientManager.ResultCallback<WaybillMeQuery>() {

            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(WaybillMeQuery result) {
                List<WaybillBean> value = null;
                try {
                    // A reply without a result object ends here after exit() or onError, so the
                    // listener gets no onSuccess. When a result is present, the status decides.
                    if(result.getResult() == null){
                        if(result.getFailCode().equals("1000") || result.getFailCode().equals("1001")){
                            CommonUtils.exit();
                        }else{
                            listener.onError(result.getFailCode(), result.getFailMessage());
                        }
                        return;
                    }
                    if(result.getStatus().equals("success")){
                        // Whatever getList() returns, including null, is what the listener
                        // receives.
                        value = result.getResult().getList();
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
                // Both branches make the same call, so every path that reaches this point ends
                // with onSuccess(value), which is null after a non-success status or a caught
                // exception.
                if(value!=null){
                    listener.onSuccess(value);
                }else{
                    listener.onSuccess(value);
                }
            }
        });
    }

    /**
     * Loads one waybill by orderId from WAYBILLDETAIL. Unlike getOrder, it parses the raw String
     * itself and has no early return for a missing result.
     */
    @Override
    public void detail(String orderId, final WaybillListener listener) {
        BaseParam param = new BaseParam();
        param.setOrderId(orderId);

        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.WAYBILLDETAIL, param, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String result) {
                WaybillBean value = null;
                try {
                    WaybillQuery queryBean = JSON.parseObject(result, WaybillQuery.class);
                    if(queryBean.getStatus().equals("success")){
                        value = queryBean.getResult();
                        // BeanUtils.checkFieldValueNull decides whether the bean counts as empty.
                        // When it returns true, the listener receives null instead of the bean.
                        if(BeanUtils.checkFieldValueNull(value)){
                            value = null;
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
                listener.onSuccess(value);

            }
        });
    }
}
