/*
 * Robolectric tests drive the gallery lock screens through AppDriver, DataHandler settings and the
 * Robolectric clock: how long an unlock lasts, the wrong-PIN count that opens forgot access,
 * mailing the hint answer to the HostServer outbox file, and break-in photos taken with a shadow
 * camera. The tests share the app's stored settings, the outbox file, HostServer's running state
 * and the static V2_Password_Page.passwrod_stage. Some tests click through the app the way a user
 * would. Others build one activity and call its views directly.
 */
package mig.app.galleryv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import mig.app.gallery.AppDriver;
import mig.breakin.ViewImageGallery;
import mig.stubs.HostServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Re-lock after the auto-lock minutes, forgot access and the password mail, break-in photos. */
@RunWith(RobolectricTestRunner.class)
public class LockRecoveryBreakInTest {

	/**
	 * The host's camera with a picture in front of it: Robolectric's own camera hands the JPEG
	 * callback no bytes, so this one hands it a small real JPEG. As a device's, it takes one only
	 * while its preview runs, and the picture stops the preview.
	 */
	@Implements(Camera.class)
	public static class CameraWithPicture extends ShadowCamera {
		/**
		 * The Camera this shadow stands for, handed back to the JPEG callback with the picture.
		 */
		@RealObject
		Camera camera;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			// As on a device, a picture without a running preview fails, so a lock page that does
			// not restart its preview after a photo fails here too.
			if (!isPreviewing()) {
				throw new RuntimeException("takePicture failed");
			}
			// The preview stops before the callback runs, so each further photo needs the preview
			// started again.
			stopPreview();
			if (jpeg != null) {
				jpeg.onPictureTaken(picture(), camera);
			}
		}

		/**
		 * Builds a black 64x48 RGB image and encodes it as JPEG with ImageIO, so the saved
		 * break-in file has a length above zero. The write goes to memory, so an IOException is
		 * only wrapped.
		 */
		static byte[] picture() {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
				return out.toByteArray();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private final Application context = RuntimeEnvironment.getApplication();

	/**
	 * Runs the first-run setup with PIN 1234 and expects it to end on the main menu.
	 */
	private void setUp(AppDriver app) {
		app.firstRun("1234");
		assertEquals(MainMenu.class, app.current().getClass());
	}

	/**
	 * Only types the PIN and presses OK; any dialog the wrong entry raises is left for the caller
	 * to dismiss with "Ok".
	 */
	private void wrongPin(AppDriver app, String pin) {
		app.type("v2_pwd_pin_data", pin);
		app.click("v2_pwd_pin_ok");
	}

	/** The PIN lock page, opened from the launcher, with break-in alerts on at the given count. */
	private ActivityController<V2_Password_Page> lockPageWithBreakInCount(int count) {
		// The AppDriver is built before any settings are written, and its instance is not kept.
		new AppDriver();
		DataHandler data = new DataHandler(context);
		data.setPrimaryPIN(context, "1234");
		data.setDefaultLock(context, "pin");
		data.setBreakInAlert(context, true);
		data.setBreakInAlertCount(context, count);
		// setup() runs create, start and resume, so the page is live before a test touches its
		// views.
		return Robolectric.buildActivity(V2_Password_Page.class,
				new Intent(context, V2_Password_Page.class).putExtra("data", "1")).setup();
	}

	private static void advanceClock(Duration d) {
		// Idling the main looper for the duration also moves Robolectric's clock forward, which is
		// the time Lockservice reads.
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	// Lockservice reads the time from Robolectric's clock (robolectric.properties), which the test advances
	@Test
	public void theLockReturnsOnlyAfterTheAutoLockMinutesSetInTheMenu() {
		AppDriver app = new AppDriver();
		setUp(app);
		app.click("mm_bt_auto_lock");
		// Slider position 2 is stored as 2 auto-lock minutes, as the assertion below checks.
		app.slide("v2_seek_bar", 2);
		app.back();
		assertEquals(MainMenu.class, app.current().getClass());
		assertEquals(2, new DataHandler(context).getAutoLockTime(context));

		app.home();
		app.reopen();
		// no unlock yet since the setup: the lock is asked for
		assertEquals(V2_Password_Page.class, app.current().getClass());
		app.type("v2_pwd_pin_data", "1234");
		app.click("v2_pwd_pin_ok");
		assertEquals(MainMenu.class, app.current().getClass());

		app.home();
		// 70 seconds is under the 2 minutes, so the menu opens without the lock.
		advanceClock(Duration.ofSeconds(70));
		app.reopen();
		assertEquals(MainMenu.class, app.current().getClass());

		app.home();
		// Two more minutes pass since the last check, so the lock is due again.
		advanceClock(Duration.ofMinutes(2));
		app.reopen();
		assertEquals(V2_Password_Page.class, app.current().getClass());
		app.type("v2_pwd_pin_data", "1234");
		app.click("v2_pwd_pin_ok");
		assertEquals(MainMenu.class, app.current().getClass());
	}

	@Test
	public void withNoAutoLockMinutesTheLockAskedOnReturnFromAScreenOpensTheMenuOnce() {
		AppDriver app = new AppDriver();
		setUp(app);
		app.click("break_in_button");
		app.back();
		// the lock asked for on return closes before the menu comes back, so it is not asked again
		assertEquals(V2_Password_Page.class, app.current().getClass());
		app.type("v2_pwd_pin_data", "1234");
		app.click("v2_pwd_pin_ok");
		assertEquals(MainMenu.class, app.current().getClass());
	}

	@Test
	public void theFourthWrongEntryOpensForgotAccessWhichMailsTheHintAnswerAndLetsTheRightAnswerIn() throws Exception {
		AppDriver app = new AppDriver();
		setUp(app);
		app.launch();
		// The first three wrong entries each raise a dialog closed with "Ok". The fourth opens
		// forgot access directly, showing the hint question.
		for (int i = 0; i < 3; i++) {
			wrongPin(app, "9999");
			app.click("Ok");
		}
		wrongPin(app, "9999");
		assertEquals(V2_ForgotPassword.class, app.current().getClass());
		assertTrue(app.screen().contains("My pet"));

		// The outbox length is read before sending, so only what this send appends is checked.
		File outbox = new File(System.getProperty("hostserver.outbox", "target/outbox.txt"));
		long before = outbox.length();
		app.type("v2_fa_email", "me@host.example");
		app.click("v2_fa_email_ok");
		// "Processing..." until the mail host answers; then the screen closes
		for (int i = 0; i < 60 && app.current() instanceof V2_ForgotPassword; i++) {
			app.settle(500);
		}
		String mail = new String(Files.readAllBytes(outbox.toPath()), StandardCharsets.UTF_8).substring((int) before);
		// Each outbox entry starts with the mailer address, followed by tab-separated fields.
		assertTrue(mail, mail.startsWith("www.mailer-host.example/pwdmail.php\t"));
		assertTrue(mail, mail.contains("\tpwd=rex\t") && mail.contains("\temail=me@host.example"));
		assertEquals(V2_Password_Page.class, app.current().getClass());

		app.click("v2_pwd_pin_fg");
		// "REX" against the stored "rex" shows that the answer check ignores case.
		app.type("v2_fa_hint_ans", "REX");
		app.click("v2_fa_hint_ok");
		app.click("OK");
		assertEquals(MainMenu.class, app.current().getClass());
	}

	@Test
	@Config(shadows = CameraWithPicture.class)
	public void aWrongEntryTakesABreakInPhotoThatTheMenuListsEnlargesAndDeletes() {
		AppDriver app = new AppDriver();
		setUp(app);
		app.click("mm_bt_advanced_opt");
		app.click("v2_adv_break_in_check");
		app.click("v2_break_in_touch");
		// Sets break-in alerts to the "1 wrong attempt" choice before leaving the advanced
		// options.
		app.click("1 wrong attempt");
		app.back();
		app.launch();
		wrongPin(app, "9999");
		app.click("Ok");
		// The stored image path is a '#'-separated list, and the first entry is the new photo.
		String path = new DataHandler(context).get_image_path(context).split("#")[0];
		assertTrue(path, path.startsWith(ViewImageGallery.imagepath + "/") && new File(path).length() > 0);
		app.type("v2_pwd_pin_data", "1234");
		app.click("v2_pwd_pin_ok");

		app.click("break_in_button");
		assertEquals(ViewImageGallery.class, app.current().getClass());
		assertEquals(1, ((android.widget.ListView) app.current().findViewById(mig.app.gallery_pro.R.id.listView1)).getCount());
		app.click("thumbnail");
		View frame = app.current().findViewById(mig.app.gallery_pro.R.id.user_frame);
		assertEquals(View.VISIBLE, frame.getVisibility());
		// getDate2 gives several lines, and only the first is expected on screen.
		assertTrue(app.screen().contains(ViewImageGallery.getDate2(new File(path).lastModified()).split("\n")[0]));
		app.click("frame_delete");
		app.click("OK");
		assertFalse(new File(path).exists());
		assertEquals(View.GONE, frame.getVisibility());
		// After the only photo is deleted, the page shows the empty message or an empty list.
		assertTrue(app.screen().contains("No break-in alerts") || ((android.widget.ListView) app.current()
				.findViewById(mig.app.gallery_pro.R.id.listView1)).getCount() == 0);
	}

	@Test
	@Config(shadows = CameraWithPicture.class)
	public void theLockInTheBackgroundLeavesTheCameraToOtherAppsAndTakesItBackForTheNextPhoto() {
		ActivityController<V2_Password_Page> lock = lockPageWithBreakInCount(0);
		DataHandler data = new DataHandler(context);
		// The page's private camera field is read by reflection, so the test can check its
		// release.
		Camera camera = ReflectionHelpers.getField(lock.get(), "camera");
		// Pausing and stopping the page releases the camera. Restarting reopens it, and with a
		// count of 0 the first wrong entry takes a photo.
		lock.pause().stop();
		assertTrue(shadowOf(camera).isReleased());
		lock.restart().start().resume();
		lock.get().pin_data.setText("9999");
		lock.get().pin_ok.performClick();
		assertTrue(new File(data.get_image_path(context).split("#")[0]).length() > 0);
	}

	@Test
	public void theLockIsDueWhenNoUnlockIsStoredOrTheMinutesHavePassedSinceTheLastCheck() {
		DataHandler data = new DataHandler(context);
		// With no unlock time stored, the lock is due.
		assertTrue(Lockservice.show_password_dialog(context));
		data.setAutoLockTime(context, 2);
		Lockservice.setTimeZero(context);
		// 90 seconds is under 2 minutes, so the lock is not due.
		advanceClock(Duration.ofSeconds(90));
		assertFalse(Lockservice.show_password_dialog(context));
		// a check within the minutes starts them again
		advanceClock(Duration.ofSeconds(90));
		assertFalse(Lockservice.show_password_dialog(context));
		advanceClock(Duration.ofMinutes(2));
		assertTrue(Lockservice.show_password_dialog(context));
		// With 0 minutes the lock is due at once, even straight after setTimeZero.
		data.setAutoLockTime(context, 0);
		Lockservice.setTimeZero(context);
		assertTrue(Lockservice.show_password_dialog(context));
	}

	@Test
	public void everySecondWrongEntryTakesAPhotoWhenTheCountIsOneAndTheFourthOpensForgotAccess() {
		V2_Password_Page page = lockPageWithBreakInCount(1).get();
		DataHandler data = new DataHandler(context);
		// Counts the stored photo paths after each of the four wrong entries.
		int[] photos = new int[4];
		for (int i = 0; i < 4; i++) {
			page.pin_data.setText("9999");
			page.pin_ok.performClick();
			String paths = data.get_image_path(context);
			photos[i] = paths == null ? 0 : paths.split("#").length;
		}
		// With a count of 1, the second entry takes a photo, the third adds none, and the fourth
		// opens forgot access.
		assertEquals("[0, 1, 1, 1]", java.util.Arrays.toString(photos));
		assertEquals(V2_ForgotPassword.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// Forgot access is the only activity started.
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void theHintAnswerMatchesWhateverItsCaseAndOnlyTheStoredMailAddressIsMailed() {
		new AppDriver();
		DataHandler data = new DataHandler(context);
		data.setHintQuestion(context, "My pet");
		data.setHintAnswer(context, "rex");
		data.setMailId(context, "me@host.example");
		// A static on the password page, so its value carries over into later tests in the same
		// process.
		V2_Password_Page.passwrod_stage = 1;
		V2_ForgotPassword forgot = Robolectric.buildActivity(V2_ForgotPassword.class).setup().get();

		forgot.hint_answer.setText("dog");
		forgot.button_ok.performClick();
		assertTrue(dialogText().contains("Incorrect answer"));
		// A wrong answer also clears the answer field.
		assertEquals("", forgot.hint_answer.getText().toString());
		ShadowDialog.getLatestDialog().dismiss();

		File outbox = new File(System.getProperty("hostserver.outbox", "target/outbox.txt"));
		long before = outbox.length();
		forgot.email_id.setText("other@host.example");
		forgot.email_ok.performClick();
		assertTrue(dialogText().contains("Please enter correct mail ID."));
		// An address other than the stored one is refused, and the outbox does not grow.
		assertEquals(before, outbox.length());
		ShadowDialog.getLatestDialog().dismiss();

		forgot.hint_answer.setText("Rex");
		forgot.button_ok.performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Pressing the dialog's positive button posts work to the main looper, so it is idled
		// before the started activity is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainMenu.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
		assertTrue(forgot.isFinishing());
	}

	@Test
	public void theHintAnswerMailSaysItWasNotSentWhenTheMailHostCannotBeReached() throws Exception {
		new AppDriver();
		DataHandler data = new DataHandler(context);
		data.setHintQuestion(context, "My pet");
		data.setHintAnswer(context, "rex");
		data.setMailId(context, "me@host.example");
		V2_ForgotPassword forgot = Robolectric.buildActivity(V2_ForgotPassword.class).setup().get();
		// Stopping HostServer makes the mail host unreachable. The finally block starts it again
		// for later tests even if the loop throws.
		HostServer.stop();
		try {
			forgot.email_id.setText("me@host.example");
			forgot.email_ok.performClick();
			// Polls up to 100 times at 100 ms, about 10 seconds, while the progress dialog shows.
			// Each pass idles the main looper so results posted back to it can run.
			for (int i = 0; i < 100 && forgot.process.isShowing(); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} finally {
			HostServer.start();
		}
		assertTrue(dialogText().contains("not sent"));
		assertFalse(forgot.isFinishing());
	}

	/**
	 * Idles the main looper, then returns the latest AlertDialog's message. String.valueOf turns a
	 * missing message into "null" instead of throwing.
	 */
	private static String dialogText() {
		shadowOf(Looper.getMainLooper()).idle();
		return String.valueOf(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}
}
