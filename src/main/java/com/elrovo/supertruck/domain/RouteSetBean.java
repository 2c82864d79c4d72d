/*
 * Holds a route's id and its start and end areas, each area given as a name and an id, with plain
 * getters and setters.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

/**
 * A configured route: the start and end area with their ids.
 */
public class RouteSetBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized routes readable as long as the class stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String routeId;
    private String firstArea;
    /**
     * Each area has a name field and an id field that are set separately, so a caller changing one
     * must also set the other.
     */
    private String firstAreaId;
    private String secondArea;
    private String secondAreaId;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getFirstArea() {
        return firstArea;
    }

    public void setFirstArea(String firstArea) {
        this.firstArea = firstArea;
    }

    public String getFirstAreaId() {
        return firstAreaId;
    }

    public void setFirstAreaId(String firstAreaId) {
        this.firstAreaId = firstAreaId;
    }

    public String getSecondArea() {
        return secondArea;
    }

    public void setSecondArea(String secondArea) {
        this.secondArea = secondArea;
    }

    public String getSecondAreaId() {
        return secondAreaId;
    }

    public void setSecondAreaId(String secondAreaId) {
        this.secondAreaId = secondAreaId;
    }
}
