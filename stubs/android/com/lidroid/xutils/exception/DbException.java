/*
 * A small working stand-in for xUtils' DbException (com.lidroid.xutils is not served): thrown by
 * DbUtils when a database operation fails.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(String detailMessage) {
		super(detailMessage);
	}

	public DbException(Throwable throwable) {
		super(throwable);
	}
}
