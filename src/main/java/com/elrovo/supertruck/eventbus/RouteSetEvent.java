package com.elrovo.supertruck.eventbus;

import com.elrovo.supertruck.domain.CityBean;

/**
 * Carries the city picked on the route setting screen, and which side of the route (start or
 * end) it was picked for.
 */
public class RouteSetEvent {
    private String where;
    private CityBean bean;

    public RouteSetEvent(String where, CityBean bean) {
        this.where = where;
        this.bean = bean;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public CityBean getBean() {
        return bean;
    }

    public void setBean(CityBean bean) {
        this.bean = bean;
    }
}
