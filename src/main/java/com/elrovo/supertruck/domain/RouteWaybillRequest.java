/*
 * Carries the filter and paging fields of the route supply query; it holds no logic, so the
 * request carries exactly what the caller set.
 */
package com.elrovo.supertruck.domain;

import java.util.List;

/**
 * Request for the supplies on subscribed routes. Only the set filters are sent; the rest
 * stay null.
 */
public class RouteWaybillRequest {
    private String priceSort;
    /**
     * Routes to search, as OptionBean entries; a null list leaves this filter unset.
     */
    private List<OptionBean> routeList;
    /**
     * Truck length filters are lists of text, and neither setter checks how many values a list has
     * or their order.
     */
    private List<String> truckLengthRange;
    private List<String> truckLengthOutsideRange;
    /**
     * Paging values are text, as in KiloRequest, so numbers must become strings before they are
     * set.
     */
    private String page;
    private String pageSize;

    public String getPriceSort() {
        return priceSort;
    }

    public void setPriceSort(String priceSort) {
        this.priceSort = priceSort;
    }

    public List<OptionBean> getRouteList() {
        return routeList;
    }

    public void setRouteList(List<OptionBean> routeList) {
        this.routeList = routeList;
    }

    public List<String> getTruckLengthRange() {
        return truckLengthRange;
    }

    public void setTruckLengthRange(List<String> truckLengthRange) {
        this.truckLengthRange = truckLengthRange;
    }

    public List<String> getTruckLengthOutsideRange() {
        return truckLengthOutsideRange;
    }

    public void setTruckLengthOutsideRange(List<String> truckLengthOutsideRange) {
        this.truckLengthOutsideRange = truckLengthOutsideRange;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
