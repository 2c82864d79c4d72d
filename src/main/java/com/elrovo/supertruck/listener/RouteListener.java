/*
 * Callback delivering a list of RouteSetBean on success, or failure and two error variants.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.RouteSetBean;

import java.util.List;

/**
 * 获取配置路线数据
 */
public interface RouteListener {
    void onSuccess(List<RouteSetBean> routeSetBeen);
    void onFailure();
    void onError();
    void onError(String code,String msg);


}
