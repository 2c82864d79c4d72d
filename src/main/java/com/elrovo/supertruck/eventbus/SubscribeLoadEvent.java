/*
 * Carries one SubscribeRouteBean, assigned directly without checks; callers must use the
 * getmSubscribeBean and setmSubscribeBean accessors, which are not named after the field.
 */
package com.elrovo.supertruck.eventbus;

import com.elrovo.supertruck.domain.SubscribeRouteBean;

/**
 * 定位事件，更新热点路线
 */
public class SubscribeLoadEvent {
    private SubscribeRouteBean routeBean;

    public SubscribeLoadEvent(SubscribeRouteBean mBean) {
        this.routeBean=mBean;
    }

    public SubscribeRouteBean getmSubscribeBean() {
        return routeBean;
    }

    public void setmSubscribeBean(SubscribeRouteBean mRouteBean) {
        this.routeBean = mRouteBean;
    }
}
