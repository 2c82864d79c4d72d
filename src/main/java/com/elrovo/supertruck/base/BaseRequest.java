package com.elrovo.supertruck.base;

/**
 * Request holder with one string field that starts at a fixed default.
 */
public class BaseRequest {
	private String baseVal = "bac";

	public String getBaseVal() {
		return baseVal;
	}

	public void setBaseVal(String baseVal) {
		this.baseVal = baseVal;
	}
}
