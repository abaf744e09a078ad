package android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import mig.app.gallery.AppDriver;
import mig.app.galleryv2.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Section G: the engine screens the main menu's options panel reaches, and a full-screen ad with no ad. */
@RunWith(RobolectricTestRunner.class)
public class EngineScreensTest {

	private final AppDriver app = new AppDriver();

	/** First-run setup with a PIN, as LaunchTest drives it, ending in the main menu. */
	private void toMainMenu() {
		app.firstRun("1234");
		assertEquals(MainMenu.class, app.current().getClass());
		app.click("mm_button_option");
	}

	private static String outbox() throws Exception {
		File f = new File(System.getProperty("hostserver.outbox", "target/outbox.txt"));
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
	}

	@Test
	public void feedbackFromTheMenuIsRecordedByTheFeedbackHost() throws Exception {
		toMainMenu();
		app.click("mm_feedback");
		assertEquals(FeedBackForm.class, app.current().getClass());
		String text = "Feedback " + System.nanoTime();
		app.type("EditText_feedback_email", "me@host.example");
		app.type("EditText_feedback_text", text);
		app.click("Button_submit_feedback");
		app.settle(1500);
		assertTrue(app.screen(), app.screen().contains("Thanks for your valuable feedback"));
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
		Intent mail = app.outside.get(app.outside.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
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
		assertFalse(app.current() instanceof UpdateApplication);
		assertFalse(UpdateApplication.installUpdate);
	}

	/** A full-screen ad opened as the lock screens open it: the ad host has no ad, so it closes. */
	@Test
	public void fullAdWithNoAdClosesItself() throws Exception {
		new AppConstants().initURLs(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullAds.class).putExtra("FROM", "NAVIGATION");
		ActivityController<FullAds> ac = Robolectric.buildActivity(FullAds.class, intent).setup();
		long end = System.currentTimeMillis() + 10000;
		while (!ac.get().isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(ac.get().isFinishing());
		ac.pause().stop().destroy();
	}

	private FeedBackForm feedbackForm() {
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
			if (d instanceof android.app.AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing()) {
				return shadowOf((android.app.AlertDialog) d).getMessage().toString();
			}
		}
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
		assertFalse(outbox().contains(text));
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
		assertEquals("Wrong Password", waitForPrompt());
		assertEquals(null, shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void bootCompletedReachesTheBootReceiverWhichFindsNothingToDo() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(boot, 0).stream()
				.anyMatch(r -> r.activityInfo.name.equals(BootReceiver.class.getName())));
		BootReceiver receiver = new BootReceiver();
		receiver.onReceive(RuntimeEnvironment.getApplication(), boot);
		assertEquals("NoInfo", receiver.readFile(Config.tempConfig));
	}

	/** The first-generation menu asks the sign-in host about the device; the host says no, so it stays unregistered. */
	@Test
	public void firstGenerationMenuChecksTheSignInRegistration() throws Exception {
		Robolectric.buildActivity(mig.app.gallery.MainMenu.class).setup();
		File registration = RuntimeEnvironment.getApplication().getFileStreamPath("IMEIRegistration.txt");
		assertEquals("No", new String(Files.readAllBytes(registration.toPath()), StandardCharsets.UTF_8));
	}
}
