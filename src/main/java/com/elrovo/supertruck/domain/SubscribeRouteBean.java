/*
 * Serializable holder for one route subscription: an open flag, a route id, lists of area names
 * and area ids for two sides, and a count, all as Strings or string lists. SubscribeRouteRequest
 * carries a single first and second area id, while this class holds a list for each side.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;
import java.util.List;

public class SubscribeRouteBean implements Serializable{
    /**
     * The flag is text, not a boolean, so checks on it compare strings.
     */
    private String isOpen;
    private String routeId;
    /**
     * Names and ids for each side sit in separate lists. Nothing here keeps a name list and its id
     * list the same length or order, so any index-by-index pairing depends on whoever fills them.
     */
    private List<String> firstAreaList;
    private List<String> firstAreaIdList;
    private List<String> secondAreaList;
    private List<String> secondAreaIdList;
    /**
     * Also a String, so it must be parsed before any numeric comparison.
     */
    private String orderCount;

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public List<String> getFirstAreaIdList() {
        return firstAreaIdList;
    }

    public void setFirstAreaIdList(List<String> firstAreaIdList) {
        this.firstAreaIdList = firstAreaIdList;
    }

    public List<String> getFirstAreaList() {
        return firstAreaList;
    }

    public void setFirstAreaList(List<String> firstAreaList) {
        this.firstAreaList = firstAreaList;
    }

    public List<String> getSecondAreaIdList() {
        return secondAreaIdList;
    }

    public void setSecondAreaIdList(List<String> secondAreaIdList) {
        this.secondAreaIdList = secondAreaIdList;
    }

    public List<String> getSecondAreaList() {
        return secondAreaList;
    }

    public void setSecondAreaList(List<String> secondAreaList) {
        this.secondAreaList = secondAreaList;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }
}
