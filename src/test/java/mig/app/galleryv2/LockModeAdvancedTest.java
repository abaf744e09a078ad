/*
 * Launcher-driven tests of lock modes, the double door, advanced options, stealth and help. Each
 * test starts with setUp, which runs the first-run setup with PIN 1234, then clicks through
 * screens by view id and checks the current activity, the screen text, DataHandler and the
 * launcher component's enabled state. Relaunching with app.launch tests what the next unlock asks
 * for after a setting is changed.
 */
package mig.app.galleryv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import mig.app.gallery.AppDriver;
import mig.app.gallery.Help;
import mig.app.gallery_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lock modes and double door, advanced options and stealth, help, driven from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LockModeAdvancedTest {

	private final AppDriver app = new AppDriver();
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The launcher entry whose enabled state stealth and the help buttons switch.
	 */
	private final ComponentName launcher = new ComponentName(ctx, "android.engine.MainActivity");

	/** First-run setup with PIN 1234, as LaunchTest does; ends in the main menu. */
	private void setUp() {
		app.firstRun("1234");
		assertEquals(MainMenu.class, app.current().getClass());
	}

	@Test
	public void aDoubleDoorSwitchedOnInAdvancedOptionsAsksForBothDoorsOnTheNextUnlock() {
		setUp();
		// no door code yet: the switch opens the double door's setup (Lock Mode's while it is on)
		app.click("mm_bt_advanced_opt");
		// With no door code stored, the switch leads first to V2LockMode to set a secondary lock.
		app.click("v2_adv_double_door");
		assertEquals(V2LockMode.class, app.current().getClass());
		app.click("v2_text_pin_secondary");
		// The secondary PIN 5678 is entered twice, as a confirmation.
		app.type("v2loginenterpin", "5678");
		app.type("v2loginenterpin2", "5678");
		app.click("v2enterpinok");
		app.click("v2_login_coninue");
		assertEquals(DoubleDoor.class, app.current().getClass());
		app.click("dd_p_pin");
		app.click("dd_s_pin");
		app.click("dd_ok");
		assertEquals(V2AdvancedOption.class, app.current().getClass());
		// "14" is the primary PIN with the secondary PIN.
		assertEquals("14", new DataHandler(ctx).getDoubleDoor(ctx));

		app.launch();
		assertTrue(app.screen().contains("Enter you Primary Door Lock"));
		app.type("v2_pwd_pin_data", "1234");
		app.click("v2_pwd_pin_ok");
		assertEquals(V2_Password_Page.class, app.current().getClass());
		assertTrue(app.screen().contains("Enter you Secondary Door Lock"));
		// the primary PIN does not open the second door
		app.type("v2_pwd_pin_data", "1234");
		app.click("v2_pwd_pin_ok");
		assertTrue(app.screen().contains("PIN is incorrect"));
		app.click("Ok");
		app.type("v2_pwd_pin_data", "5678");
		app.click("v2_pwd_pin_ok");
		assertEquals(MainMenu.class, app.current().getClass());
	}

	@Test
	public void lockModeWithTheDoubleDoorOffSetsTheDefaultLockTheNextUnlockAsksFor() {
		setUp();
		app.click("mm_bt_lock_mode");
		assertEquals(SingleDoor.class, app.current().getClass());
		app.click("v2_touch_gv");
		// say answers the voice recognizer with this phrase, which becomes the stored voice lock.
		app.say("open sesame");
		app.click("v2_login_coninue");
		assertEquals(SingleDoorSetting.class, app.current().getClass());
		// Ticking the voice row makes voice the default lock, so the next unlock shows the voice
		// layout and hides the PIN pad.
		app.click("dd_p_gv");
		app.click("dd_ok");
		assertEquals(MainMenu.class, app.current().getClass());

		app.launch();
		assertEquals(View.VISIBLE, app.current().findViewById(R.id.v2_pwd_ggv_layout).getVisibility());
		assertEquals(View.GONE, app.current().findViewById(R.id.v2_pwd_pin_layout).getVisibility());
	}

	@Test
	public void lockModeSettingsPairTheTickedDefaultWithTheSecondaryLockTapped() {
		setUp();
		app.click("mm_bt_lock_mode");
		app.click("v2_touch_gv");
		app.say("open sesame");
		app.click("v2_login_coninue");
		assertEquals(SingleDoorSetting.class, app.current().getClass());
		// the default PIN's primary row starts ticked and stays; only a secondary row is tapped
		app.click("dd_s_pattern");
		app.click("dd_ok");
		assertEquals(MainMenu.class, app.current().getClass());
		assertEquals("15", new DataHandler(ctx).getDoubleDoor(ctx));
	}

	@Test
	public void aPatternThroughADotDrawnBeforeIsStoredAndUnlocksAsDrawnAlsoWithAnEmptySecurityFile() throws Exception {
		setUp();
		// the pattern screen's security file is there but empty
		File security = new File(V2LoginPattern.originalpath);
		// An existing but empty security file must not keep the pattern from being set up.
		security.getParentFile().mkdirs();
		new FileOutputStream(security).close();
		app.click("mm_bt_lock_mode");
		app.click("v2_touch_pattern");
		assertEquals(V2LoginPattern.class, app.current().getClass());
		// 1 to 3 runs through 2, drawn already
		app.pattern("login_pt_add", "2513");
		app.pattern("login_pt_add", "2513");
		assertEquals("2513", new DataHandler(ctx).getPrimaryPattern(ctx));
		app.click("v2_login_coninue");
		app.click("dd_p_pattern");
		app.click("dd_ok");

		app.launch();
		// The same four dots on the unlock page's pattern area open the main menu directly.
		app.pattern("v2_pwd_pattern_area", "2513");
		assertEquals(MainMenu.class, app.current().getClass());
	}

	@Test
	public void stealthHidesTheLauncherIconUntilTheDialCodeBringsTheAppBack() {
		setUp();
		app.click("mm_bt_advanced_opt");
		app.click("v2_adv_stealth_mode");
		assertTrue(app.screen().contains("Dial *#007# and"));
		app.click("OK");
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				ctx.getPackageManager().getComponentEnabledSetting(launcher));
		try {
			// With the launcher entry disabled, AppDriver cannot start the app and throws
			// IllegalStateException.
			app.launch();
			fail("the launcher icon is hidden");
		} catch (IllegalStateException expected) {
		}

		// A different number opens nothing, so there is no current screen.
		app.dial("5550100");
		assertEquals(null, app.current());
		// The dial code enables the launcher again, clears the stealth flag and opens the PIN
		// page, and Advanced Options then shows stealth unticked.
		app.dial("*#007#");
		assertEquals(V2_Password_Page.class, app.current().getClass());
		assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				ctx.getPackageManager().getComponentEnabledSetting(launcher));
		assertFalse(new DataHandler(ctx).getIsStealthMode(ctx));
		app.type("v2_pwd_pin_data", "1234");
		app.click("v2_pwd_pin_ok");
		app.click("mm_bt_advanced_opt");
		assertTrue(app.screen().contains("( ) Stealth Mode"));
	}

	@Test
	public void thePasswordManagerChangesTheHint() {
		setUp();
		app.click("mm_bt_advanced_opt");
		app.click("v2_adv_password_manager");
		app.type("p_manager_hint_qn", "First car");
		app.type("p_manager_hint_ans", "beetle");
		app.click("p_manager_oky");
		assertTrue(app.screen().contains("Password recovery details saved."));
		app.click("OK");
		DataHandler data = new DataHandler(ctx);
		assertEquals("First car", data.getHintQuestion(ctx));
		assertEquals("beetle", data.getHintAnswer(ctx));
		assertEquals("me@host.example", data.getMailId(ctx));
		// back goes to the main menu without asking for the PIN
		app.back();
		assertEquals(MainMenu.class, app.current().getClass());
	}

	@Test
	public void helpShowsTheSwipedTutorialAndItsStealthButtons() {
		setUp();
		app.click("mm_button_option");
		app.click("mm_help");
		assertEquals(Help.class, app.current().getClass());
		app.click("go_tutorial");
		assertEquals(SimpleswippingActivity.class, app.current().getClass());
		assertTrue(app.screen().contains("1. Apps Locker"));
		// A right swipe on the first page stays there; left moves on to page 2 and right goes
		// back.
		app.swipe("flip_tut", "right");
		assertTrue(app.screen().contains("1. Apps Locker"));
		app.swipe("flip_tut", "left");
		assertTrue(app.screen().contains("2. Lock your whole Gallery"));
		app.swipe("flip_tut", "right");
		assertTrue(app.screen().contains("1. Apps Locker"));
		app.click("swip_ok");
		assertEquals(Help.class, app.current().getClass());
		// d_app hides the launcher entry and e_app puts it back to its default state.
		app.click("d_app");
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				ctx.getPackageManager().getComponentEnabledSetting(launcher));
		app.click("e_app");
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
				ctx.getPackageManager().getComponentEnabledSetting(launcher));
	}
}
