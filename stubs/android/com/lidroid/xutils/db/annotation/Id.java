/*
 * A small working stand-in for xUtils' Id annotation (com.lidroid.xutils is not served): marks the
 * primary key field of a bean that DbUtils stores; column names its column (the field name when
 * empty). An int/long id is auto-incremented.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
	String column() default "";
}
