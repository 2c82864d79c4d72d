/*
 * Holds a single SubscribeRouteBean reference with the same shape as the other route-bean events
 * here, so only the class tells receivers which case applies.
 */
package com.elrovo.supertruck.eventbus;

import com.elrovo.supertruck.domain.SubscribeRouteBean;

/**
 * 添加订阅事件
 */
public class SubscribeRouteAddEvent {
    private SubscribeRouteBean routeBean;

    public SubscribeRouteAddEvent(SubscribeRouteBean mBean) {
        this.routeBean=mBean;
    }

    public SubscribeRouteBean getmSubscribeBean() {
        return routeBean;
    }

    public void setmSubscribeBean(SubscribeRouteBean mRouteBean) {
        this.routeBean = mRouteBean;
    }
}
