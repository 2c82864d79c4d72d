package com.elrovo.supertruck.domain;

import java.util.List;

/**
 * A truck length choice of the route supply filter: the shown name and the lower and upper
 * length it stands for.
 */
public class SubTruckLengthBean {
    private String truckName;
    private List<String> truckId;

    public String getTruckName() {
        return truckName;
    }

    public void setTruckName(String truckName) {
        this.truckName = truckName;
    }

    public List<String> getTruckId() {
        return truckId;
    }

    public void setTruckId(List<String> truckId) {
        this.truckId = truckId;
    }
}
