/*
 * A small working stand-in for xUtils' Table annotation (com.lidroid.xutils is not served): names the
 * table DbUtils keeps a bean class in (the simple class name when absent).
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	String name() default "";
}
