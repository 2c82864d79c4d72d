/*
 * Walks the app's start-up chain inside one Robolectric test. It resolves the launch intent,
 * builds and sets up the target activity, and polls for the next activity that this activity
 * starts. It then saves a picture of the screen, drains the services started so far, and follows
 * the next intent. main runs the test through JUnitCore and turns the failure count into the
 * process exit status.
 */
package com.elrovo.supertruck;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (mvn -q test-compile exec:exec@start): the backend replacement on loopback, then the app
 * from its launcher intent as Android would start it, each activity that starts another in turn; it prints
 * the name of each activity and service reached and saves a screenshot of each activity under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {

	/**
	 * Exit status is 0 only when no failure was reported; System.exit also ends any threads the
	 * run left behind.
	 */
	public static void main(String[] args) {
		int failures = JUnitCore.runClasses(StartApp.class).getFailureCount();
		System.exit(failures == 0 ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Null when the package has no launcher activity, in which case the loop body never runs.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		new File("target/screens").mkdirs();
		// At most 10 activities are followed, so a chain that loops back on itself still ends; the
		// walk also stops at the first screen that starts nothing.
		for (int i = 0; intent != null && i < 10; i++) {
			// asSubclass throws ClassCastException if the intent names a class that is not an
			// activity, which fails the run.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			System.out.println("activity: " + cls.getName());
			// Each screen gets about 3000 ms of wall time: every pass advances by 100, sleeps 20
			// ms of real time, then checks for a started activity.
			long end = System.currentTimeMillis() + 3000;
			Intent next = null;
			while (next == null && System.currentTimeMillis() < end) {
				advance(100);
				Thread.sleep(20);
				next = Shadows.shadowOf(activity).getNextStartedActivity();
			}
			// The picture is taken after the wait, so it shows the screen as it stood when it
			// handed off or timed out; names are the step index and class, e.g. "0-" plus the
			// launcher screen's simple name.
			screenshot(activity, "target/screens/" + i + "-" + cls.getSimpleName() + ".png");
			ShadowApplication shadowApp = Shadows.shadowOf(app);
			// Drains every service intent started so far; an intent without a component is printed
			// whole.
			for (Intent service; (service = shadowApp.getNextStartedService()) != null;) {
				ComponentName name = service.getComponent();
				System.out.println("service: " + (name == null ? service : name.getClassName()));
			}
			intent = next;
		}
		backend.stop();
	}

	private static void screenshot(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		// Width and height are clamped to at least 1 because createBitmap rejects zero sizes,
		// which a view that has not been laid out would give.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			// The quality of 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
