package com.elrovo.supertruck.app;

import de.greenrobot.event.EventBus;

/**
 * Hands events to the default greenrobot EventBus (2.x): subscribers receive them in their
 * public onEvent / onEventMainThread / onEventBackgroundThread / onEventAsync methods.
 */
public class EventBusManager {

	/**
	 * The subscriber must have at least one public onEvent* method, and may be registered once.
	 */
	public static void register(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	public static void unregister(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	public static void post(Object event) {
		EventBus.getDefault().post(event);
	}
}
