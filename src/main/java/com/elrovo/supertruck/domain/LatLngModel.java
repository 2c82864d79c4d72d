/*
 * Holds a latitude and longitude pair for upload; it has no logic beyond getters and setters.
 */
package com.elrovo.supertruck.domain;

/**
 * Position uploaded by the location service. Values are text.
 */
public class LatLngModel {
    /**
     * Both coordinates are strings, and nothing here checks their format or range.
     */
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
