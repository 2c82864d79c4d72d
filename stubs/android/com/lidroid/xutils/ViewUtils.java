/*
 * A small working stand-in for xUtils' ViewUtils (com.lidroid.xutils is not served): injects by
 * reflection. Each @ViewInject field of the handler's class and its superclasses is set to the view
 * with that id; each @OnClick / @OnItemClick method becomes the click / item click listener of the
 * views with those ids and is invoked by reflection with the listener's arguments.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {
	private static final String TAG = "ViewUtils";

	private ViewUtils() {
	}

	public static void inject(Activity activity) {
		injectObject(activity, null, activity);
	}

	public static void inject(Object handler, View view) {
		injectObject(handler, view, null);
	}

	private static View findView(View root, Activity activity, int id) {
		return root != null ? root.findViewById(id) : activity.findViewById(id);
	}

	private static void injectObject(final Object handler, View root, Activity activity) {
		// Superclasses first, so that a subclass's annotation for the same id wins.
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			String name = c.getName();
			if (name.startsWith("android.") || name.startsWith("java.")) {
				break;
			}
			classes.add(0, c);
		}
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null) {
					continue;
				}
				View view = findView(root, activity, viewInject.value());
				if (view != null) {
					try {
						field.setAccessible(true);
						field.set(handler, view);
					} catch (Exception e) {
						Log.e(TAG, "cannot inject " + field, e);
					}
				}
			}
			for (final Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick != null) {
					method.setAccessible(true);
					for (int id : onClick.value()) {
						View view = findView(root, activity, id);
						if (view != null) {
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									invoke(handler, method, v);
								}
							});
						}
					}
				}
				OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
				if (onItemClick != null) {
					method.setAccessible(true);
					for (int id : onItemClick.value()) {
						View view = findView(root, activity, id);
						AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
								invoke(handler, method, parent, v, position, rowId);
							}
						};
						// Like xUtils, any view with a setOnItemClickListener (e.g. a pull-to-refresh
						// list, which hands it to its list) gets the listener.
						try {
							if (view != null) {
								view.getClass().getMethod("setOnItemClickListener", AdapterView.OnItemClickListener.class)
										.invoke(view, listener);
							}
						} catch (Exception e) {
							Log.e(TAG, "cannot set the item click listener of " + view, e);
						}
					}
				}
			}
		}
	}

	private static void invoke(Object handler, Method method, Object... args) {
		try {
			method.invoke(handler, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
