/*
 * Exercises the first-generation screens end to end under Robolectric: each test starts one
 * activity from an Intent built by screen, drives it through AppDriver by view name or button
 * text, and checks which activity ends up in front and which strings were stored. The preference
 * helpers keep each value in a preferences file named after its own key, so they read and write
 * the same store the app uses. The service tests fake the running task list, start a lock service,
 * poll the queue of started activities and set "state" back to "off" afterwards.
 */
package mig.app.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Section H: the first-generation screens, each started as its own activity as the manifest declares them. */
@RunWith(RobolectricTestRunner.class)
public class FirstGenerationTest {

	/**
	 * JUnit 4 builds a new test instance for each test method, so every test gets its own driver
	 * and no activity carries over between tests.
	 */
	private final AppDriver app = new AppDriver();
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * A null data leaves the "data" extra out; "1" and "0" select the two unlock modes the tests
	 * below compare, such as recovery being offered for "1" but not for "0".
	 */
	private Intent screen(Class<? extends Activity> c, String data) {
		Intent i = new Intent(ctx, c);
		return data == null ? i : i.putExtra("data", data);
	}

	/**
	 * Gives null when nothing was saved under the key, which the PIN rule test uses to show that
	 * no PIN was stored.
	 */
	private String pref(String name) {
		return ctx.getSharedPreferences(name, Context.MODE_PRIVATE).getString(name, null);
	}

	/**
	 * commit writes synchronously, so the value is already stored when the next screen starts and
	 * reads it.
	 */
	private void put(String name, String value) {
		ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(name, value).commit();
	}

	/**
	 * One keypad tap per character, in order: "125" clicks pd_1, pd_2, then pd_5.
	 */
	private void keys(String digits) {
		for (char c : digits.toCharArray()) {
			app.click("pd_" + c);
		}
	}

	@Test
	public void pinAndHintAreSetThenTheMenuOpens() {
		// With no stored password, the login screen takes a new PIN, then the same PIN again to
		// confirm, and only then moves on to the hint screen.
		app.start(screen(UserLogin.class, null));
		keys("12345");
		app.click("pd_ok");
		keys("12345");
		app.click("pd_ok");
		assertEquals(EnterHint.class, app.current().getClass());
		app.type("hint_question", "My pet");
		app.type("hint_answer", "rex");
		app.click("hint_ok");
		assertEquals(MainMenu.class, app.current().getClass());
		assertEquals("12345", pref("password"));
		assertEquals("My pet", pref("hitquestion"));
		assertEquals("rex", pref("hintanswer"));
	}

	@Test
	public void pinRuleAsksForFiveToTenDigitsTypedTwiceAlike() {
		app.start(screen(UserLogin.class, null));
		keys("1234");
		app.click("pd_ok");
		assertTrue(app.screen().contains("between 5-10"));
		app.click("OK");
		// The digits typed before the message are kept, so pressing 5 completes 12345 as the first
		// entry; the confirmation 12346 then differs only in its last digit.
		keys("5");
		app.click("pd_ok");
		keys("12346");
		app.click("pd_ok");
		assertTrue(app.screen().contains("doesn't match"));
		app.click("OK");
		assertEquals(UserLogin.class, app.current().getClass());
		// Neither the short PIN nor the mismatch may store anything.
		assertEquals(null, pref("password"));
	}

	@Test
	public void pinUnlocksOnlyWhenRight() {
		put("password", "1234");
		// Mode "1" with no pattern enabled shows the PIN field pin_1.
		app.start(screen(EnterPassword3.class, "1"));
		app.type("pin_1", "9999");
		app.click("new_submit_ok");
		assertTrue(app.screen().contains("PIN is incorrect"));
		app.click("Ok");
		assertEquals(EnterPassword3.class, app.current().getClass());
		app.type("pin_1", "1234");
		app.click("new_submit_ok");
		assertEquals(MainMenu.class, app.current().getClass());
	}

	@Test
	public void patternSetInSettingsUnlocksThePatternScreen() {
		put("password", "1234");
		app.start(screen(Settings.class, null));
		app.click("go_pattern_lock");
		// Dots are given as a digit string. The pattern must be drawn twice alike, and saving it
		// replaces the stored PIN with the pattern's digits.
		app.pattern("pattern_lock_set2", "1236");
		assertTrue(app.screen().contains("Redraw your lock pattern"));
		app.pattern("pattern_lock_set2", "1236");
		assertEquals("on", pref("pattern_enable"));
		assertEquals("1236", pref("password"));

		// With pattern_enable on, the same unlock Intent ends on PatternLock, which accepts the
		// saved digits.
		app.start(screen(EnterPassword3.class, "1"));
		assertEquals(PatternLock.class, app.current().getClass());
		app.pattern("pattern_view", "1236");
		assertEquals(MainMenu.class, app.current().getClass());
	}

	@Test
	public void fiveWrongPinsOpenRecoveryExceptOnTheGalleryLock() {
		put("password", "1234");
		EnterPassword3 unlock = (EnterPassword3) app.start(screen(EnterPassword3.class, "1"));
		for (int i = 0; i < 5; i++) {
			unlock.pin1.setText("9999");
			unlock.submit.performClick();
		}
		// The front activity is checked only after settle(500), so the switch to recovery may come
		// some time after the fifth click rather than on it.
		app.settle(500);
		assertEquals(PasswordRecovery.class, app.current().getClass());

		// Mode "0" hides the forgot link, and even six failures keep the user on this screen, so
		// the gallery gate never offers recovery.
		EnterPassword3 gate = (EnterPassword3) app.start(screen(EnterPassword3.class, "0"));
		assertEquals(View.GONE, gate.forgot.getVisibility());
		for (int i = 0; i < 6; i++) {
			gate.pin1.setText("9999");
			gate.submit.performClick();
		}
		app.settle(500);
		assertEquals(EnterPassword3.class, app.current().getClass());
	}

	@Test
	public void hintFromEnterHintRecoversThePin() {
		put("password", "12345");
		app.start(screen(EnterHint.class, null));
		app.type("hint_question", "My pet");
		app.type("hint_answer", "rex");
		app.click("hint_ok");
		// Leaves EnterHint so that the next start begins from EnterPassword in mode "1".
		app.back();
		app.start(screen(EnterPassword.class, "1"));
		app.click("pd_forgot");
		assertEquals(PasswordRecovery.class, app.current().getClass());
		assertTrue(app.screen().contains("My pet"));
		app.type("rec_hint_a", "cat");
		app.click("rec_submit");
		assertEquals("Answer is incorrect", ShadowToast.getTextOfLatestToast());
		// The saved answer is "rex", so the check ignores letter case; the recovered PIN is then
		// shown in a dialog.
		app.type("rec_hint_a", "Rex");
		app.click("rec_submit");
		assertTrue(app.screen().contains("Your PIN is 12345"));
		app.click("Ok");
		assertEquals(EnterPassword.class, app.current().getClass());
	}

	@Test
	public void settingsChangePinHintAndAutoLock() throws Exception {
		put("password", "1234");
		put("pattern_enable", "on");
		app.start(screen(Settings.class, null));
		app.click("go_pin_lock");
		// Settings takes a PIN of 4 to 6 digits, unlike the 5 to 10 of the first login screen; 123
		// is one digit too short.
		app.type("st_enter_password", "123");
		app.type("setting_pin2", "123");
		app.click("save");
		assertTrue(app.screen().contains("between 4-6"));
		app.click("OK");
		app.type("st_enter_password", "4321");
		app.type("setting_pin2", "4321");
		app.click("save");
		assertEquals("4321", pref("password"));
		// Saving a PIN from Settings also switches the pattern lock off.
		assertEquals("off", pref("pattern_enable"));

		app.start(screen(Settings.class, null));
		app.click("go_hint");
		app.type("setting_hint_qn", "Town");
		app.type("setting_hint_ans", "Oslo");
		app.click("set_hint_save");
		assertEquals("Town", pref("hitquestion"));
		assertEquals("Oslo", pref("hintanswer"));

		app.start(screen(Settings.class, null));
		app.click("time_out_settings");
		app.click("5 minutes");
		// The chosen option is kept as a count of minutes and read back through geyAutoLockTime.
		assertEquals(5, Settings.geyAutoLockTime(ctx));
	}

	@Test
	public void userLogin2SetsAPatternAndHintThenAsksForThePatternNextTime() throws Exception {
		app.start(screen(UserLogin2.class, null));
		app.click("login_pattern");
		// Three dots are refused with a toast; four is the minimum.
		app.pattern("login_pt_add", "123");
		assertEquals("Minimum 4 dots required to set pattern.", ShadowToast.getTextOfLatestToast());
		app.pattern("login_pt_add", "1236");
		assertTrue(app.screen().contains("Redraw your lock pattern"));
		app.pattern("login_pt_add", "1236");
		app.type("new_hint_question", "My pet");
		app.type("new_hint_answer", "rex");
		app.click("login_next");
		assertEquals(MainMenu.class, app.current().getClass());
		assertEquals("1236", pref("password"));
		assertEquals("on", pref("pattern_enable"));
		assertEquals("My pet", pref("hitquestion"));
		// Besides the preferences, the pattern, question and answer are written to the file at
		// originalpath, joined by two slashes.
		assertEquals("1236//My pet//rex", new String(Files.readAllBytes(Paths.get(UserLogin2.originalpath))));

		app.start(screen(UserLogin2.class, null));
		// A second launch finds the saved pattern and asks for it.
		assertEquals(PatternLock.class, app.current().getClass());
	}

	@Test
	public void userLogin2AsksForTheSavedPinWhenTheSecurityFileHoldsNone() throws Exception {
		put("password", "1234");
		File security = new File(UserLogin2.originalpath);
		security.getParentFile().mkdirs();
		Files.write(security.toPath(), "a//a".getBytes()); // the placeholder written just before the PIN
		// None of the three cases gives UserLogin2 a PIN from the file: first it holds only the
		// placeholder, then nothing, then storage is reported unmounted. Each time the PIN saved
		// in preferences is asked for on EnterPassword3.
		app.start(screen(UserLogin2.class, null));
		assertEquals(EnterPassword3.class, app.current().getClass());

		Files.write(security.toPath(), new byte[0]); // a write cut short
		app.start(screen(UserLogin2.class, null));
		assertEquals(EnterPassword3.class, app.current().getClass());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		app.start(screen(UserLogin2.class, null));
		assertEquals(EnterPassword3.class, app.current().getClass());
	}

	@Test
	public void loginUserStoresThePasswordThatTheDialogAsksFor() {
		app.start(screen(LoginUser.class, null));
		// Saving with an empty password only shows the prompt dialog.
		app.click("save");
		assertTrue(app.screen().contains("Please Enter Password"));
		app.click("OK");
		app.type("enter_password", "secret");
		app.type("hint_question", "My pet");
		app.type("hint_answer", "rex");
		app.click("save");
		assertEquals(ApplicationLaunchActivity.class, app.current().getClass());

		// A wrong password keeps the dialog open; the password saved above opens
		// ApplicationLaunchActivity.
		app.start(screen(ShowPassWordDialog.class, null));
		app.type("enter_password", "wrong");
		app.click("submit");
		assertEquals(ShowPassWordDialog.class, app.current().getClass());
		app.type("enter_password", "secret");
		app.click("submit");
		assertEquals(ApplicationLaunchActivity.class, app.current().getClass());
	}

	@Test
	public void menuHelpAndAboutComeBackToTheMenuWithoutThePin() {
		put("password", "1234");
		app.start(screen(MainMenu.class, null));
		// Closes the tutorial shown on the menu before the about and help buttons are used.
		app.click("tutorial_ok");
		app.click("about");
		assertEquals(android.engine.AboutUsMenu.class, app.current().getClass());
		// Back lands on MainMenu directly, with no PIN screen in between.
		app.back();
		assertEquals(MainMenu.class, app.current().getClass());
		app.click("help_button");
		assertEquals(Help.class, app.current().getClass());
		app.back();
		assertEquals(MainMenu.class, app.current().getClass());
	}

	@Test
	public void activatedServiceLocksAGalleryAppInFront() throws Exception {
		put("state", "on");
		ActivityManager.RunningTaskInfo gallery = new ActivityManager.RunningTaskInfo();
		gallery.topActivity = new ComponentName("com.sec.android.gallery3d", "com.sec.android.gallery3d.app.Gallery");
		shadowOf(ctx.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(gallery));
		// Only create is called, and that is enough for the gallery service to start checking the
		// task in front.
		Robolectric.buildService(Galleryservice.class).create();
		Intent started = null;
		// Polls up to 40 times at 50 ms, about 2 seconds, for the first activity the service
		// starts.
		for (int i = 0; i < 40 && started == null; i++) {
			Thread.sleep(50);
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		put("state", "off"); // the service's timer outlives the test
		// The gate opens in mode "0", the gallery lock that offers no recovery.
		assertEquals(EnterPassword3.class.getName(), started.getComponent().getClassName());
		assertEquals("0", started.getStringExtra("data"));
	}

	@Test
	public void contactsInFrontOpenTheListServicePasswordDialog() throws Exception {
		put("state", "on");
		ActivityManager.RunningTaskInfo contacts = new ActivityManager.RunningTaskInfo();
		// Only baseActivity is set here, where the gallery test sets topActivity.
		contacts.baseActivity = new ComponentName("com.android.contacts", "com.android.contacts.Main");
		shadowOf(ctx.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(contacts));
		// The list service gets a start command after create; the poll allows up to 160 × 50 ms,
		// about 8 seconds, four times the gallery wait.
		Robolectric.buildService(Listservice2.class).create().startCommand(0, 1);
		Intent started = null;
		for (int i = 0; i < 160 && started == null; i++) {
			Thread.sleep(50);
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		put("state", "off"); // the service's timer outlives the test
		assertEquals(ShowPassWordDialog.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void lockServicesAskOncePerLookAndStopWhenDestroyed() throws Exception {
		put("state", "on");
		// password_enable is a static field on Galleryservice, set to true before the services
		// run.
		Galleryservice.password_enable = true;
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.sec.android.gallery3d", "com.sec.android.gallery3d.app.Gallery");
		// One task matches both the gallery check and the contacts check.
		task.baseActivity = new ComponentName("com.android.contacts", "com.android.contacts.Main");
		shadowOf(ctx.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
		// Two start commands on one service must still yield a single dialog within the 5.5 s
		// wait, as the null check after the first Intent shows.
		ServiceController<Listservice2> list = Robolectric.buildService(Listservice2.class).create().startCommand(0, 1)
				.startCommand(0, 2);
		Thread.sleep(5500);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ShowPassWordDialog.class.getName(), started.getComponent().getClassName());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// After both services are destroyed, 6.5 s pass with no activity started, so their timers
		// no longer launch anything.
		list.destroy();
		Robolectric.buildService(Galleryservice.class).create().destroy();
		Thread.sleep(6500);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void autoLockAsksAgainOnlyAfterTheDelay() {
		// auto_time is 5 minutes. With no ltime stored, the dialog is due. An ltime 60000 ms in
		// the past is 1 minute ago, under 5, so no dialog is due. An ltime 6 × 60000 ms in the
		// past is 6 minutes ago, past 5, so the dialog is due again.
		SharedPreferences ltime = ctx.getSharedPreferences("ltime", Context.MODE_PRIVATE);
		ctx.getSharedPreferences("auto_time", Context.MODE_PRIVATE).edit().putInt("auto_time", 5).commit();
		Galleryservice service = new Galleryservice();
		assertTrue(service.show_password_dialog(ctx));
		ltime.edit().putLong("ltime", System.currentTimeMillis() - 60000).commit();
		assertFalse(service.show_password_dialog(ctx));
		ltime.edit().putLong("ltime", System.currentTimeMillis() - 6 * 60000).commit();
		assertTrue(service.show_password_dialog(ctx));
	}
}
