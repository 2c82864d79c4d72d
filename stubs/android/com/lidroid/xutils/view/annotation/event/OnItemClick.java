/*
 * A small working stand-in for xUtils' OnItemClick annotation (com.lidroid.xutils is not served):
 * ViewUtils.inject makes the annotated method, taking (AdapterView, View, int, long), the item click
 * listener of each AdapterView id.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
	int[] value();
}
