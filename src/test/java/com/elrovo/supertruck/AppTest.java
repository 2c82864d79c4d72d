package com.elrovo.supertruck;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

/** Base of the app's tests: the backend replacement on loopback, and waiting on the main looper. */
public abstract class AppTest {
	protected static Backend backend;

	/** The backend, started once, and back to its seeded data for each test class. */
	@BeforeClass
	public static synchronized void startBackend() throws Exception {
		if (backend == null) {
			backend = new Backend().start();
		} else {
			backend.reset();
		}
	}

	/** Runs the main looper until the condition holds (replies from the server arrive there). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for a moment, so that replies already on their way have arrived. */
	public static void settle() throws Exception {
		final long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Lets delayed main-thread work run. */
	public static void advance(long millis) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The next activity that the given one started, or null. */
	public static Intent nextStarted(Activity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	/** The intent of the screen of this class that the activity starts (waiting for the server's reply). */
	public static Intent started(final Activity activity, final Class<?> screen) throws Exception {
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent next; found[0] == null && (next = nextStarted(activity)) != null;) {
				found[0] = screen.getName().equals(next.getComponent().getClassName()) ? next : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Waits until the image view shows a picture of this colour (to 4 bits a channel: pictures pass through JPEG). */
	public static void shows(final ImageView view, final int color) throws Exception {
		waitFor(() -> {
			if (!(view.getDrawable() instanceof BitmapDrawable)) {
				return false;
			}
			Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
			return (bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xF0F0F0F0) == (color & 0xF0F0F0F0);
		});
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
