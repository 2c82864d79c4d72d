/*
 * Holds one latitude and longitude pair as strings; it is Serializable, so the point can be passed
 * whole.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

/**
 * One point of a driver's track. Values are text.
 */
public class TrackModel implements Serializable {
    /**
     * Kept fixed at 1 so saved or passed copies still deserialize; change it only when the fields
     * change incompatibly.
     */
    private static final long serialVersionUID = 1L;
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
