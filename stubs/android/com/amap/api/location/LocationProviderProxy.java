/*
 * Stand-in for the AMap location SDK's com.amap.api.location.LocationProviderProxy (not served by
 * any registry): the provider names.
 */
package com.amap.api.location;

public final class LocationProviderProxy {

	/** AMap's network (cell and Wi-Fi) provider. */
	public static final String AMapNetwork = "lbs";

	private LocationProviderProxy() {
	}
}
