/*
 * Robolectric tests of sign-in, registration and password reset against the fake backend in
 * backend.store, which holds the users, sent codes and tokens. Most tests start at the splash
 * screen, advance the clock so it starts LoginActivity_V2, and launch that screen from the started
 * intent. sendCode types the number, taps the code button and waits for the countdown before
 * reading the code the backend kept for that number. signedIn then checks that the main tab was
 * started and that the "userInfo" settings hold the token, the matching accountId and an empty
 * password. Refusals are read from the latest toast or from the text of a showing SingleDialog.
 */
package com.elrovo.supertruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.service.LatLngPickerService;
import com.elrovo.supertruck.ui.AlertRecomActivity;
import com.elrovo.supertruck.ui.ForgetPwdActivity;
import com.elrovo.supertruck.ui.LoginActivity;
import com.elrovo.supertruck.ui.LoginActivity_V2;
import com.elrovo.supertruck.ui.RegisterActivity;
import com.elrovo.supertruck.ui.RegisterActivity_V2;
import com.elrovo.supertruck.ui.SplashActivity;
import com.elrovo.supertruck.ui.SuperMainTabActivity;
import com.elrovo.supertruck.utils.AssetsDatabaseDao;
import com.elrovo.supertruck.utils.MD5Util;
import com.elrovo.supertruck.widget.SingleDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.AppApi;

/** Sign-in, registration and forgotten password, from the splash screen with nothing saved. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

	/** The sign-in screen as a new user reaches it: the splash screen opens it when nothing is saved. */
	private static LoginActivity_V2 signInScreen() {
		SplashActivity splash = launch(SplashActivity.class, null);
		// Moves the clock 600 ms so the splash screen's delayed start of the sign-in screen has
		// run.
		advance(600);
		// Launching from the intent the splash screen started makes the test take the same route a
		// new user takes.
		return launch(LoginActivity_V2.class, opened(splash, LoginActivity_V2.class));
	}

	/** The intent of the next activity that the screen started, checked to be of the given class. */
	private static Intent opened(Activity screen, Class<?> cls) {
		Intent next = nextStarted(screen);
		// Matching the component's class name makes a wrong next screen fail here.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Types the number, taps the code button, waits for its countdown: the code the server sent there. */
	private static String sendCode(View screen, int button, String mobile) throws Exception {
		((EditText) screen.findViewById(R.id.et_phone)).setText(mobile);
		final TextView codeButton = (TextView) screen.findViewById(button);
		codeButton.performClick();
		// The countdown text ending in "秒" appears only once the request has been answered, so the
		// code is read after the backend has stored it.
		waitFor(() -> codeButton.getText().toString().endsWith("秒"));
		// Codes are kept per mobile number, so this is the latest code sent to that number.
		return backend.store.codes.get(mobile);
	}

	private static void type(View screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String saved(String key) {
		// The tests expect an empty string for a key that was never saved (see the token checks
		// after refused sign-ins).
		return new Setting(RuntimeEnvironment.getApplication(), "userInfo").loadString(key);
	}

	/** Waits until the screen has started the main tab screen; the signed-in user's token is saved. */
	private static JSONObject signedIn(Activity screen, String mobile) throws Exception {
		// peek leaves the intent in place, so opened() can still read and check it.
		waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
		opened(screen, SuperMainTabActivity.class);
		JSONObject user = backend.store.byToken.get(saved("token"));
		assertEquals(mobile, user.getString("mobile"));
		assertEquals(user.getString("accountId"), saved("accountId"));
		// After any successful sign-in the password entry is expected to be empty.
		assertEquals("", saved("password"));
		return user;
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null unless the latest dialog is a SingleDialog that is still showing, so
		// waitFor keeps polling until the expected message appears.
		return dialog instanceof SingleDialog && dialog.isShowing()
				? ((TextView) dialog.findViewById(R.id.dialogText)).getText().toString() : null;
	}

	@Test
	public void gettingACodeMakesOneForThatNumberAndCountsDown() throws Exception {
		LoginActivity_V2 login = signInScreen();
		TextView button = login.findViewById(R.id.tv_getcode);
		String code = sendCode(login.getWindow().getDecorView(), R.id.tv_getcode, "13800000001");
		// The code is six digits; the countdown starts at 60 seconds, so advancing 60000 ms
		// restores the label and re-enables the button.
		assertTrue(code.matches("\\d{6}"));
		assertEquals("还剩60秒", button.getText().toString());
		assertFalse(button.isEnabled());
		advance(60000);
		assertEquals("获取验证码", button.getText().toString());
		assertTrue(button.isEnabled());
	}

	@Test
	public void signingInWithTheCodeOpensTheMainTabAndStoresTheUsersDetails() throws Exception {
		AppConfig.INVITATION_CODE = null;
		// the phone synced the dictionary on an earlier start, so the main tab opens the pop-up at once
		AssetsDatabaseDao.updateDbVersion(AppApi.dictionary.getString("version"));
		LoginActivity_V2 login = signInScreen();
		View screen = login.getWindow().getDecorView();
		type(screen, R.id.et_code, sendCode(screen, R.id.tv_getcode, "13800000001"));
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
		// The intent is taken before signedIn reads the started activity, so it is still available
		// below to launch the main tab.
		Intent main = Shadows.shadowOf(login).peekNextStartedActivity();
		signedIn(login, "13800000001");
		// A successful sign-in also starts LatLngPickerService.
		assertEquals(LatLngPickerService.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// The invite code is saved after the sign-in reply, so the test waits for it rather than
		// reading it at once.
		waitFor(() -> "A1001".equals(saved("InviteCode")));
		assertEquals("2", saved("authstatus"));
		assertTrue(login.isFinishing());
		// the main tab's invitation pop-up shows the signed-in driver's own code
		SuperMainTabActivity tab = launch(SuperMainTabActivity.class, main);
		AlertRecomActivity pop = launch(AlertRecomActivity.class, started(tab, AlertRecomActivity.class));
		assertEquals("A1001", ((TextView) pop.findViewById(R.id.tv_invitation)).getText().toString());
	}

	@Test
	public void anEmptyNumberOrCodeIsRefusedBeforeAnythingIsSent() throws Exception {
		LoginActivity_V2 login = signInScreen();
		login.findViewById(R.id.tv_getcode).performClick();
		// The code button's message ends in a half-width "!", the sign-in button's in a full-width
		// "！"; each assertion matches its button's exact string.
		assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
		type(login.getWindow().getDecorView(), R.id.et_phone, "13800000001");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
		// Advancing a second lets any delayed work run before checking that no screen was started
		// and no token was saved.
		advance(1000);
		assertNull(nextStarted(login));
		assertEquals("", saved("token"));
	}

	@Test
	public void aCodeSentToAnotherNumberShowsTheServersMessage() throws Exception {
		LoginActivity_V2 login = signInScreen();
		View screen = login.getWindow().getDecorView();
		// The code is sent to 13800000002 but used with 13800000001, so the backend rejects it and
		// its message is shown in a dialog.
		String code = sendCode(screen, R.id.tv_getcode, "13800000002");
		type(screen, R.id.et_phone, "13800000001");
		type(screen, R.id.et_code, code);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "验证码错误".equals(dialogText()));
		assertNull(nextStarted(login));
		assertEquals("", saved("token"));
	}

	@Test
	public void anUnregisteredNumberIsSentToRegisterAndSignsInWithItsPassword() throws Exception {
		LoginActivity_V2 login = signInScreen();
		View screen = login.getWindow().getDecorView();
		// 13900000001 is not a registered driver, so signing in with a valid code opens
		// RegisterActivity, where a second code is sent from the tv_tips button.
		type(screen, R.id.et_code, sendCode(screen, R.id.tv_getcode, "13900000001"));
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
		RegisterActivity register = launch(RegisterActivity.class, opened(login, RegisterActivity.class));
		View form = register.getWindow().getDecorView();
		type(form, R.id.et_verifycode, sendCode(form, R.id.tv_tips, "13900000001"));
		type(form, R.id.et_passwd, "truck2024");
		register.findViewById(R.id.btn_submit).performClick();
		signedIn(register, "13900000001");
	}

	@Test
	public void aPasswordTypedWithSpacesAroundItRegistersAndSignsIn() throws Exception {
		LoginActivity_V2 login = signInScreen();
		View screen = login.getWindow().getDecorView();
		type(screen, R.id.et_code, sendCode(screen, R.id.tv_getcode, "13900000004"));
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
		RegisterActivity register = launch(RegisterActivity.class, opened(login, RegisterActivity.class));
		View form = register.getWindow().getDecorView();
		type(form, R.id.et_verifycode, sendCode(form, R.id.tv_tips, "13900000004"));
		// The same password as the earlier registration test but with spaces on both sides; it
		// must still register and sign in.
		type(form, R.id.et_passwd, " truck2024 ");
		register.findViewById(R.id.btn_submit).performClick();
		signedIn(register, "13900000004");
	}

	@Test
	public void registeringWithACodeChecksTheInviteCodeAndSignsTheNewDriverIn() throws Exception {
		LoginActivity_V2 login = signInScreen();
		login.findViewById(R.id.btn_register).performClick();
		// The register button opens RegisterActivity_V2, which takes an invite code instead of a
		// password.
		RegisterActivity_V2 register = launch(RegisterActivity_V2.class, opened(login, RegisterActivity_V2.class));
		View form = register.getWindow().getDecorView();
		type(form, R.id.et_verifycode, sendCode(form, R.id.tv_tips, "13900000002"));
		type(form, R.id.et_invitecode, "B9999");
		register.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "邀请码不存在".equals(dialogText()));
		// The dialog is dismissed so that dialogText() returns null again until a new dialog
		// shows.
		ShadowDialog.getLatestDialog().dismiss();
		// A1001 is the invite code that the sign-in test sees saved for driver 13800000001.
		type(form, R.id.et_invitecode, "A1001");
		register.findViewById(R.id.btn_submit).performClick();
		JSONObject user = signedIn(register, "13900000002");
		// The backend record of the newly registered driver must have showInviteCodePop set to
		// "0".
		assertEquals("0", user.getString("showInviteCodePop"));
		waitFor(() -> "3".equals(saved("authstatus")));
	}

	/**
	 * LoginActivity, the older sign-in screen with a password tab and a dynamic-code tab, on the given tab.
	 * Nothing in the app starts it now; it is started as its own launch(Activity) would.
	 */
	private static LoginActivity tabbedSignIn(int tab) throws Exception {
		final LoginActivity login = launch(LoginActivity.class, null);
		((ViewPager) login.findViewById(R.id.pager)).setCurrentItem(tab);
		// The short clock advance lets the pager attach the chosen tab's fragment before its views
		// are looked up.
		advance(100);
		return login;
	}

	private static View tab(FragmentActivity login, int tab) {
		// The tag follows the fragment pager's "android:switcher:<pager id>:<position>" naming,
		// which finds the fragment for the given tab.
		return login.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
	}

	@Test
	public void thePasswordTabChecksThePassword() throws Exception {
		LoginActivity login = tabbedSignIn(0);
		View form = tab(login, 0);
		type(form, R.id.et_phone, "13800000001");
		// The backend answers "密码错误" for 654321; after that, 123456 signs driver 13800000001 in.
		type(form, R.id.et_passwd, "654321");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "密码错误".equals(dialogText()));
		ShadowDialog.getLatestDialog().dismiss();
		type(form, R.id.et_passwd, "123456");
		login.findViewById(R.id.btn_login).performClick();
		signedIn(login, "13800000001");
		waitFor(() -> "2".equals(saved("authstatus")));
	}

	@Test
	public void theDynamicTabSignsInWithACode() throws Exception {
		LoginActivity login = tabbedSignIn(1);
		View form = tab(login, 1);
		// On the dynamic tab the received code is typed into the et_passwd field.
		type(form, R.id.et_passwd, sendCode(form, R.id.tv_tips, "13800000002"));
		login.findViewById(R.id.btn_login).performClick();
		signedIn(login, "13800000002");
	}

	@Test
	public void aForgottenPasswordIsResetWithACodeAndSignsIn() throws Exception {
		JSONObject driver = new JSONObject();
		driver.put("mobile", "13900000003");
		// The driver is added straight to the backend store with an MD5 hash of the old password,
		// so only the reset flow can sign it in with the new one.
		driver.put("password", MD5Util.StringMd5("oldpass1"));
		backend.store.add(driver);
		LoginActivity login = tabbedSignIn(0);
		// The forgotten-password link on the password tab opens ForgetPwdActivity, where a new
		// code and password are entered.
		login.findViewById(R.id.tv_forget_passwd).performClick();
		ForgetPwdActivity forget = launch(ForgetPwdActivity.class, opened(login, ForgetPwdActivity.class));
		View form = forget.getWindow().getDecorView();
		type(form, R.id.et_verifycode, sendCode(form, R.id.tv_tips, "13900000003"));
		type(form, R.id.et_passwd, "newpass2");
		forget.findViewById(R.id.btn_submit).performClick();
		signedIn(forget, "13900000003");
	}
}
