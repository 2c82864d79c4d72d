/*
 * A small working stand-in for xUtils' ViewInject annotation (com.lidroid.xutils is not served):
 * ViewUtils.inject sets the annotated field to the view with this id.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int value();
}
