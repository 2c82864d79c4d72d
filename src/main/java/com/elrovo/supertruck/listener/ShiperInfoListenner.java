/*
 * Callback receiving one WaybillBean on success, or failure and error notifications.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.WaybillBean;

public interface ShiperInfoListenner {
    void onSuccess(WaybillBean waybillBean);
    void onFailure();
    void onError();
    void onError(String code,String msg);
}
