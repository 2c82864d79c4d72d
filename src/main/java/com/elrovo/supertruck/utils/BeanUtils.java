package com.elrovo.supertruck.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Bean helpers.
 */
public class BeanUtils {

	/**
	 * True when the bean is null or holds no value: every instance field (its class's and its
	 * superclasses') is null, an empty string, or a primitive at its default (0, false). A reply
	 * whose result is {} parses into such a bean.
	 */
	public static boolean checkFieldValueNull(Object bean) {
		if (bean == null) {
			return true;
		}
		for (Class<?> cls = bean.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				field.setAccessible(true);
				Object value;
				try {
					value = field.get(bean);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (!isEmptyValue(value)) {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean isEmptyValue(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof String) {
			return ((String) value).length() == 0;
		}
		if (value instanceof Boolean) {
			return !((Boolean) value);
		}
		if (value instanceof Character) {
			return ((Character) value) == 0;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue() == 0;
		}
		return false;
	}
}
