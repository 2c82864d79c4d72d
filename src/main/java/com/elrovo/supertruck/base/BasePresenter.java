/*
 * Generic presenter contract: init binds a presenter to its view of type T.
 */
package com.elrovo.supertruck.base;

/**
 * @ClassName: BasePresenter
 */
public interface BasePresenter<T> {
	void init(T view);
}
