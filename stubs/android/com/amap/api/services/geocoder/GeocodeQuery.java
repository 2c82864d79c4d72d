/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeQuery (not served by
 * any registry). An address to look up, with an optional city to search in.
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {

	private final String locationName;
	private final String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}

	public String getLocationName() {
		return locationName;
	}

	public String getCity() {
		return city;
	}
}
