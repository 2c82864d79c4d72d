package com.elrovo.supertruck.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A group of cities under one category, shown as one row of the route line list.
 */
public class RouteLineBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String category;
    private List<CityBean> listcity;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<CityBean> getListcity() {
        return listcity;
    }

    public void setListcity(List<CityBean> listcity) {
        this.listcity = listcity;
    }
}
