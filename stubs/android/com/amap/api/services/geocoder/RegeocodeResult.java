/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeResult (not served by
 * any registry). The code only names it in its listeners and never asks for a reverse lookup, so
 * the stand-in geocoder never makes one.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {

	RegeocodeResult() {
	}
}
