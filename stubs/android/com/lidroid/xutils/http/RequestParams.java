/*
 * A small working stand-in for xUtils' RequestParams (com.lidroid.xutils is not served): holds the
 * body entity of a request.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

public class RequestParams {
	private HttpEntity bodyEntity;

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}
}
