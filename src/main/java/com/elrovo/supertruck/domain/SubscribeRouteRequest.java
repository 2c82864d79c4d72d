/*
 * Non-serializable carrier for one route subscription change: an open flag, the route id, and one
 * first and one second area id, each a String set through its own setter.
 */
package com.elrovo.supertruck.domain;

public class SubscribeRouteRequest {
    /**
     * Any field left unset stays null.
     */
    private String isOpen;
    private String routeId;
    private String firstAreaId;
    private String secondAreaId;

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

    public String getFirstAreaId() {
        return firstAreaId;
    }

    public void setFirstAreaId(String firstAreaId) {
        this.firstAreaId = firstAreaId;
    }

    public String getSecondAreaId() {
        return secondAreaId;
    }

    public void setSecondAreaId(String secondAreaId) {
        this.secondAreaId = secondAreaId;
    }
}
