/*
 * Wraps one SubscribeRouteBean in the field routeBean; its accessors are named getmSubscribeBean
 * and setmSubscribeBean, not after the field itself.
 */
package com.elrovo.supertruck.eventbus;

import com.elrovo.supertruck.domain.SubscribeRouteBean;

/**
 * 订阅事件
 */
public class SubscribeEvent {
    private SubscribeRouteBean routeBean;

    public SubscribeEvent(SubscribeRouteBean mBean) {
        this.routeBean=mBean;
    }

    public SubscribeRouteBean getmSubscribeBean() {
        return routeBean;
    }

    public void setmSubscribeBean(SubscribeRouteBean mRouteBean) {
        this.routeBean = mRouteBean;
    }
}
