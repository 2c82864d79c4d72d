/*
 * Drives the splash screen under Robolectric and checks where it leads. With nothing saved, it
 * stores guide records in the local database and then starts the sign-in screen. With a saved
 * token and account, it starts the main tab and the location service. Each test waits on the
 * database, or advances by 600, before reading the next started intent, so the hand-off is checked
 * only after the splash's delay. Stopping the splash before that delay starts nothing until it is
 * restarted and resumed, and a stored guide whose image URL differs is reset to unseen.
 */
package com.elrovo.supertruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.GuideBean;
import com.elrovo.supertruck.service.LatLngPickerService;
import com.elrovo.supertruck.ui.LoginActivity_V2;
import com.elrovo.supertruck.ui.SplashActivity;
import com.elrovo.supertruck.ui.SuperMainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTest {

	@Test
	public void withNothingSavedOpensSignInAndStoresTheGuides() throws Exception {
		final SplashActivity splash = launch(SplashActivity.class, null);
		final DBUtils db = new DBUtils(splash);
		// Polls until page 25 exists, which is taken as the sign that the whole guide list is
		// stored; a freshly stored guide carries hasSeen "0".
		waitFor(() -> db.getGuid("25") != null);
		assertEquals("0", db.getGuid("9").getHasSeen());
		// Advancing by 600 lets the splash's delayed hand-off run before the started intent is
		// read.
		advance(600);
		Intent next = nextStarted(splash);
		assertEquals(LoginActivity_V2.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void leftBeforeItsDelayEndsItOpensNothingUntilItComesBack() throws Exception {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// Pausing and stopping before the delay runs out must hold back the hand-off, so the
		// advance that follows finds no started activity.
		splash.pause().stop();
		advance(600);
		assertNull(nextStarted(splash.get()));
		// Coming back starts the wait again, so another 600 is needed before the sign-in screen is
		// started.
		splash.restart().resume();
		advance(600);
		assertEquals(LoginActivity_V2.class.getName(), nextStarted(splash.get()).getComponent().getClassName());
	}

	@Test
	public void aGuideWhosePictureChangedIsShownAgain() throws Exception {
		// Seeds page 9 as already seen, with an image URL that the splash's fresh guide list will
		// not match.
		DBUtils db = new DBUtils(RuntimeEnvironment.getApplication());
		GuideBean seen = new GuideBean();
		seen.setPage("9");
		seen.setImageUrl("old.png");
		db.addlistGuid(Collections.singletonList(seen));
		seen.setHasSeen("1");
		db.updateGuid(seen);
		assertEquals("1", db.getGuid("9").getHasSeen());
		launch(SplashActivity.class, null);
		// Polls until the splash has replaced the stored URL; a changed picture must reset hasSeen
		// to "0" so the guide shows again.
		waitFor(() -> !"old.png".equals(db.getGuid("9").getImageUrl()));
		assertEquals("0", db.getGuid("9").getHasSeen());
	}

	@Test
	public void withASavedTokenOpensTheMainTabAndTheLocationService() throws Exception {
		// A token and account id under the "userInfo" settings are what the splash takes as a
		// signed-in user.
		Setting setting = new Setting(RuntimeEnvironment.getApplication(), "userInfo");
		setting.saveString("token", "t");
		setting.saveString("accountId", "1");
		SplashActivity splash = launch(SplashActivity.class, null);
		advance(600);
		assertEquals(SuperMainTabActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		// The service is started on the application, so its intent is read from the application's
		// shadow rather than the activity's.
		Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(service);
		assertEquals(LatLngPickerService.class.getName(), service.getComponent().getClassName());
	}
}
