/*
 * End-to-end launch tests that drive the app through AppDriver: first-run setup, PIN unlock and a
 * menu row opened by its label, with results checked on the current activity and in DataHandler.
 * One test builds V2LoginSettings alone to check that leaving it keeps the auto-lock minutes.
 */
package mig.app.galleryv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.engine.FeedBackForm;

import mig.app.gallery.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start, first-run setup and unlock, driven from the launcher as a user would. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private final AppDriver app = new AppDriver();

	@Test
	public void firstRunSetupEndsInTheMainMenuWithThePinStored() {
		// firstRun goes through the whole setup with PIN 1234 and ends on the main menu.
		app.firstRun("1234");
		assertEquals(MainMenu.class, app.current().getClass());
		DataHandler data = new DataHandler(RuntimeEnvironment.getApplication());
		assertEquals("1234", data.getPrimaryPIN(RuntimeEnvironment.getApplication()));
		assertTrue(data.getIsLogined(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void theLoginSettingsScreenLeftWithoutMovingTheSliderKeepsTheAutoLockMinutes() {
		DataHandler data = new DataHandler(RuntimeEnvironment.getApplication());
		data.setAutoLockTime(RuntimeEnvironment.getApplication(), 5);
		// The screen is paused without touching its slider; the stored 5 minutes must survive
		// whatever the pause saves.
		Robolectric.buildActivity(V2LoginSettings.class).setup().pause();
		assertEquals(5, data.getAutoLockTime(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void unlockOpensTheMainMenuOnlyForTheRightPin() {
		app.firstRun("1234");
		app.launch();
		assertEquals(V2_Password_Page.class, app.current().getClass());
		// A wrong PIN shows an alert; "Ok" closes it and the page stays open for another try.
		app.type("v2_pwd_pin_data", "9999");
		app.click("v2_pwd_pin_ok");
		assertTrue(app.screen().contains("PIN is incorrect"));
		app.click("Ok");
		assertEquals(V2_Password_Page.class, app.current().getClass());
		app.type("v2_pwd_pin_data", "1234");
		app.click("v2_pwd_pin_ok");
		assertEquals(MainMenu.class, app.current().getClass());
	}

	@Test
	public void aTapOnARowsLabelOpensWhatTheRowOpens() {
		app.firstRun("1234");
		// The clicks use the visible labels "Options" and "Feedback" rather than view ids.
		app.click("Options");
		app.click("Feedback");
		assertEquals(FeedBackForm.class, app.current().getClass());
	}
}
