/*
 * Drives the app under Robolectric to check the engine screens reached from the main menu's
 * options panel, plus a few screens built alone from an intent. Most tests go through the shared
 * AppDriver, which runs first-run setup with a PIN and then taps views by their id names; the
 * others build one activity and act on its views directly. Results are read from the screen text,
 * from the intents that left the app, from the dialogs shown, and from the outbox file whose lines
 * record what the app sent. Several tests set static fields of AppConstants, EngineIO,
 * UpdateApplication or CustomizedPrompts and restore them in finally blocks, because statics
 * outlive a test in the single test process.
 */
package android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;

import mig.app.gallery.AppDriver;
import mig.app.galleryv2.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The engine screens the main menu's options panel reaches, and a full-screen ad with no ad. */
@RunWith(RobolectricTestRunner.class)
public class EngineScreensTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets a new driver, which empties the
	 * shared external storage and starts the stub host before any step runs.
	 */
	private final AppDriver app = new AppDriver();

	/** First-run setup with a PIN, as LaunchTest drives it, ending in the main menu. */
	private void toMainMenu() {
		app.firstRun("1234");
		assertEquals(MainMenu.class, app.current().getClass());
		// Opens the options panel, so each caller's next click lands on an item of that panel.
		app.click("mm_button_option");
	}

	/**
	 * The file location comes from the hostserver.outbox system property, with a default under
	 * target. A missing file yields no text, so a search for a line finds nothing instead of
	 * throwing.
	 */
	private static String outbox() throws Exception {
		File f = new File(System.getProperty("hostserver.outbox", "target/outbox.txt"));
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
	}

	@Test
	public void feedbackFromTheMenuIsRecordedByTheFeedbackHost() throws Exception {
		toMainMenu();
		app.click("mm_feedback");
		assertEquals(FeedBackForm.class, app.current().getClass());
		// nanoTime makes the text unique, so the outbox match finds this run's request and not one
		// left by an earlier test.
		String text = "Feedback " + System.nanoTime();
		app.type("EditText_feedback_email", "me@host.example");
		app.type("EditText_feedback_text", text);
		app.click("Button_submit_feedback");
		// settle runs the looper and follows started screens until 1.5 s pass with no change,
		// which gives the request time to return and its prompt time to appear.
		app.settle(1500);
		assertTrue(app.screen(), app.screen().contains("Thanks for your valuable feedback"));
		// When no line matches, the blank result makes the next assertion fail with that line as
		// its message.
		String line = outbox().lines().filter(l -> l.contains("Desc=" + text)).findFirst().orElse("");
		assertTrue(line, line.startsWith("feedback.example/engine/android/WriteFeedBack.php"));
		assertTrue(line, line.contains("email=me@host.example") && line.contains("sub=Suggest a feature"));
		app.click("Ok");
		assertEquals(MainMenu.class, app.current().getClass());
	}

	@Test
	public void aboutScreensFromTheMenuOpenTheirTargetsAndGoBackToTheMenu() {
		toMainMenu();
		app.click("mm_about_comp");
		assertEquals(AboutCompany.class, app.current().getClass());
		app.click("salesEmail");
		// outside collects, in order, the intents for activities outside the app, so its last
		// entry is the one the tap just started.
		Intent mail = app.outside.get(app.outside.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		// The mail tap wraps a send intent in a chooser, and the inner intent is read back from
		// the chooser's extra.
		assertEquals(Intent.ACTION_SEND, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		app.click("webAddress");
		assertEquals("http", app.outside.get(app.outside.size() - 1).getData().getScheme());
		app.click("facebook_btn");
		assertEquals("www.facebook.com", app.outside.get(app.outside.size() - 1).getData().getHost());
		app.click("twitter_btn");
		assertEquals("twitter.com", app.outside.get(app.outside.size() - 1).getData().getHost());
		app.click("google_btn");
		assertEquals("plus.google.com", app.outside.get(app.outside.size() - 1).getData().getHost());
		app.click("feedback");
		assertEquals(FeedBackForm.class, app.current().getClass());
		app.click("Button_cancel_feedback");
		assertEquals(AboutCompany.class, app.current().getClass());
		// the back key leaves the about screens without a new password check
		app.back();
		assertEquals(MainMenu.class, app.current().getClass());
		// Opens the options panel again before choosing the next item.
		app.click("mm_button_option");
		app.click("mm_about_product");
		assertEquals(AboutProduct.class, app.current().getClass());
		app.back();
		assertEquals(MainMenu.class, app.current().getClass());
	}

	@Test
	public void updateFromTheMenuFindsNoUpdateToDownload() {
		toMainMenu();
		app.click("mm_update_app");
		assertEquals(UpdateApplication.class, app.current().getClass());
		app.click("postBtn");
		app.settle(1500);
		assertTrue(app.screen(), app.screen().contains("Error in downloading. Please try later"));
		app.click("OK");
		// After OK the update screen must be gone and the static install flag must still be false.
		assertFalse(app.current() instanceof UpdateApplication);
		assertFalse(UpdateApplication.installUpdate);
	}

	/** The engine host names its own update link: the download fetches that file, not the fixed one. */
	@Test
	public void updateFromTheMenuDownloadsTheLinkTheHostNames() throws Exception {
		String path = "updates.example/Android/ProductFile/Gallery_Lock/GalleryLock.apk";
		// The file goes where the stub host serves files from (the hostserver.files property,
		// default under target), at a path that mirrors the link the app will request.
		File served = new File(System.getProperty("hostserver.files", "target/test-hostfiles"), path);
		served.getParentFile().mkdirs();
		Files.write(served.toPath(), "the update".getBytes(StandardCharsets.UTF_8));
		try {
			toMainMenu();
			// Points the update link at the served file. The finally block puts back the value NA,
			// so later tests see the usual link.
			AppConstants.VERSION_URL = "http://" + path;
			app.click("mm_update_app");
			app.click("postBtn");
			app.settle(1500);
			assertTrue(app.screen(), app.screen().contains("Download Complete. Install Now"));
			// The download is saved on external storage as the app name from Config plus an apk
			// extension, and its bytes must match the served file.
			File apk = new File(android.os.Environment.getExternalStorageDirectory(),
					new Config(RuntimeEnvironment.getApplication()).getAppName() + ".apk");
			assertEquals("the update", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		} finally {
			AppConstants.VERSION_URL = "NA";
			served.delete();
		}
	}

	/** The buy prompt when the host gives the buy link but no review or more-apps link. */
	@Test
	public void buyPromptOptionsOpenOnlyTheLinksTheHostGives() {
		new AppConstants().initURLs(RuntimeEnvironment.getApplication());
		// ADS_BUY gets the app's current usage count, and the review and more-apps entries get
		// -100; this is the setting where the host gives only the buy link.
		AppConstants.ADS_BUY = String.valueOf(new EngineIO(RuntimeEnvironment.getApplication()).getAppUsageCount());
		AppConstants.ADS_REVIEW = "-100";
		AppConstants.ADS_MORE = "-100";
		AppConstants.BUY_TXT = "Get the full app";
		AppConstants.BUY_URL = "http://host.example/buy";
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomizedPrompts.class)
					.putExtra("fromWhere", "NAVIGATION");
			CustomizedPrompts prompt = Robolectric.buildActivity(CustomizedPrompts.class, intent).setup().get();
			assertEquals("Write a Review",
					((TextView) prompt.findViewById(mig.app.gallery_pro.R.id.firstOption)).getText().toString());
			// Tapping the review entry and then the second option, while no more-apps link exists,
			// must start no activity.
			click(prompt, mig.app.gallery_pro.R.id.firstOption);
			click(prompt, mig.app.gallery_pro.R.id.secondOption);
			assertEquals(null, shadowOf(prompt).getNextStartedActivity());
			// Once a more-apps link exists, the same tap opens it, which ties the earlier silence
			// to the missing link.
			AppConstants.MORE_URL = "http://host.example/more";
			click(prompt, mig.app.gallery_pro.R.id.secondOption);
			assertEquals(AppConstants.MORE_URL, shadowOf(prompt).getNextStartedActivity().getDataString());
		} finally {
			// Resets the engine statics and the prompt's static flag for later tests.
			AppConstants.reInitializeDetails();
			CustomizedPrompts.adsShowncurntEntry = false;
		}
	}

	/** The upgraded-apps list with an app the host gives no price and no rating: the app still has its row. */
	@Test
	public void upgradedAppWithNoPriceOrRatingKeepsItsRow() {
		// Fills one upgraded-app entry across the parallel vectors, with an empty price and a
		// rating of NA.
		AppConstants.totalUpgradedApp = 1;
		AppConstants.AppName = new Vector<String>(Arrays.asList("Notes Pro"));
		AppConstants.AppIcon = new Vector<String>(Arrays.asList("NA"));
		AppConstants.SmallDesc = new Vector<String>(Arrays.asList("Notes behind a lock"));
		EngineIO.upgradedAppPrice.add("");
		EngineIO.upgradedAppRating.add("NA");
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradedApps.class).putExtra("AppState", "Entry");
			UpgradedApps apps = Robolectric.buildActivity(UpgradedApps.class, intent).setup().get();
			// Lets posted work run for half a second so the expandable list gets its rows.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			ExpandableListView list = apps.findViewById(mig.app.gallery_pro.R.id.ExpandableListView_upgraded_apps);
			assertEquals(1, list.getChildCount());
			assertEquals("Notes Pro", ((TextView) list.getChildAt(0).findViewById(2)).getText().toString());
		} finally {
			// Empties every upgraded-app static, including the price and rating lists that the
			// test added to.
			AppConstants.totalUpgradedApp = 0;
			AppConstants.AppName = new Vector<String>();
			AppConstants.AppIcon = new Vector<String>();
			AppConstants.SmallDesc = new Vector<String>();
			EngineIO.upgradedAppPrice.clear();
			EngineIO.upgradedAppRating.clear();
		}
	}

	/** The splash opened while an update's exit is pending closes, and its countdown opens no next screen. */
	@Test
	public void splashClosedForAPendingExitOpensNoNextScreen() throws Exception {
		// exitApp is set before the splash is built, so the splash finishes during setup.
		UpdateApplication.exitApp = true;
		try {
			LogoDisplay splash = Robolectric.buildActivity(LogoDisplay.class).setup().get();
			assertTrue(splash.isFinishing());
			// 7.5 s of real time lets the splash's timer fire, and draining the main looper then
			// runs anything it posted before the check.
			Thread.sleep(7500);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(null, shadowOf(splash).getNextStartedActivity());
		} finally {
			UpdateApplication.exitApp = false;
		}
	}

	/** A full-screen ad opened as the lock screens open it: the ad host has no ad, so it closes. */
	@Test
	public void fullAdWithNoAdClosesItself() throws Exception {
		new AppConstants().initURLs(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullAds.class).putExtra("FROM", "NAVIGATION");
		ActivityController<FullAds> ac = Robolectric.buildActivity(FullAds.class, intent).setup();
		// Polls for up to 10 s of real time, running the looper 50 ms at a time, until the ad
		// screen finishes after the ad host answers.
		long end = System.currentTimeMillis() + 10000;
		while (!ac.get().isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(ac.get().isFinishing());
		// Takes the screen through the rest of its lifecycle so that no open activity is left
		// behind.
		ac.pause().stop().destroy();
	}

	private FeedBackForm feedbackForm() {
		// Fills the engine's URLs before building the form, as each feedback test needs.
		new AppConstants().initURLs(RuntimeEnvironment.getApplication());
		return Robolectric.buildActivity(FeedBackForm.class).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String waitForPrompt() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			android.app.Dialog d = ShadowDialog.getLatestDialog();
			// Only a showing AlertDialog counts, and ProgressDialog, itself an AlertDialog
			// subclass, is skipped, so the method returns the prompt's message and not a progress
			// spinner.
			if (d instanceof android.app.AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing()) {
				return shadowOf((android.app.AlertDialog) d).getMessage().toString();
			}
		}
		// If no prompt appears within 10 s, the result is blank and the caller's equality check
		// fails.
		return "";
	}

	@Test
	public void feedbackWithABadAddressIsRefusedAndNotSent() throws Exception {
		FeedBackForm form = feedbackForm();
		String text = "Bad address " + System.nanoTime();
		((EditText) form.findViewById(mig.app.gallery_pro.R.id.EditText_feedback_email)).setText("me@.example");
		((EditText) form.findViewById(mig.app.gallery_pro.R.id.EditText_feedback_text)).setText(text);
		click(form, mig.app.gallery_pro.R.id.Button_submit_feedback);
		assertEquals("Please enter valid email id", waitForPrompt());
		// The refused request must never reach the outbox.
		assertFalse(outbox().contains(text));
	}

	/** The feedback screen closed while its request runs: the host's answer opens no prompt on it. */
	@Test
	public void feedbackScreenClosedBeforeTheAnswerShowsNoPrompt() throws Exception {
		new AppConstants().initURLs(RuntimeEnvironment.getApplication());
		ActivityController<FeedBackForm> ac = Robolectric.buildActivity(FeedBackForm.class).setup();
		FeedBackForm form = ac.get();
		String text = "Closed early " + System.nanoTime();
		((EditText) form.findViewById(mig.app.gallery_pro.R.id.EditText_feedback_email)).setText("me@host.example");
		((EditText) form.findViewById(mig.app.gallery_pro.R.id.EditText_feedback_text)).setText(text);
		click(form, mig.app.gallery_pro.R.id.Button_submit_feedback);
		// The form is destroyed right after the submit, while its request is still pending.
		ac.pause().stop().destroy();
		long end = System.currentTimeMillis() + 10000;
		// Waits up to 10 s for the request to appear in the outbox, which shows it went out even
		// though the screen is closed.
		while (!outbox().contains(text) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(outbox().contains(text));
		// Then 2 s of looper time gives the answer's callback a chance to show a prompt on the
		// destroyed form.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertFalse(d != null && d.isShowing());
	}

	@Test
	public void testerCodeAsksForThePasswordWhichTheHostRefuses() throws Exception {
		FeedBackForm form = feedbackForm();
		((EditText) form.findViewById(mig.app.gallery_pro.R.id.EditText_feedback_text)).setText("123");
		click(form, mig.app.gallery_pro.R.id.Button_submit_feedback);
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		((EditText) d.findViewById(mig.app.gallery_pro.R.id.EditText_pass)).setText("secret");
		d.findViewById(mig.app.gallery_pro.R.id.Button_login).performClick();
		// The stub host rejects the password, and no screen may open after the rejection.
		assertEquals("Wrong Password", waitForPrompt());
		assertEquals(null, shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void bootCompletedReachesTheBootReceiverWhichFindsNothingToDo() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// Checks that the manifest registers BootReceiver for boot completed, then calls the
		// receiver directly.
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(boot, 0).stream()
				.anyMatch(r -> r.activityInfo.name.equals(BootReceiver.class.getName())));
		BootReceiver receiver = new BootReceiver();
		receiver.onReceive(RuntimeEnvironment.getApplication(), boot);
		// The temporary config that the receiver reads back must hold NoInfo.
		assertEquals("NoInfo", receiver.readFile(Config.tempConfig));
	}

	/** The first-generation menu asks the sign-in host about the device; the host says no, so it stays unregistered. */
	@Test
	public void firstGenerationMenuChecksTheSignInRegistration() throws Exception {
		// Building the first-generation menu runs its registration check, whose answer is written
		// to IMEIRegistration.txt among the app's files.
		Robolectric.buildActivity(mig.app.gallery.MainMenu.class).setup();
		File registration = RuntimeEnvironment.getApplication().getFileStreamPath("IMEIRegistration.txt");
		assertEquals("No", new String(Files.readAllBytes(registration.toPath()), StandardCharsets.UTF_8));
	}
}
