/*
 * Tests the in-app purchase screen, card billing and the 15-day trial against state in
 * DataHandler, BillingHelper and AppConstants. Purchases go through BillingHelper's static
 * latestPurchase, which a test sets to a paid one and then resets so later tests start unpaid.
 * Trial time is measured from the install time the splash screen stores; TimeAlarm.getLeftTime2
 * turns it into the days-left text and ends the trial, and advancing the system clock makes the
 * next unlock open TrailModeExpired. The expiry test hides a photo and a video first and then
 * checks that they are restored and that their database rows are gone.
 */
package mig.app.galleryv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.engine.AppConstants;
import android.engine.EngineIO;
import android.engine.PurchasingActivity;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import mig.Utility.Utility;
import mig.app.gallery.AppDriver;
import mig.app.gallery.TimeAlarm;
import mig.app.gallery_pro.R;
import mig.applock.smart.StoreList;
import mig.datahandler.DBHandler2;
import mig.gallerloder.AppConstent;
import mig.gallerloder.DesEncrypter;
import mig.testinapp.BillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The unlock-features screen's prices and an unpaid purchase, card billing refused, and
 * the 15-day trial (days left on the main menu; once over, TrailModeExpired restores hidden files).
 * The trial's time passes on the host's own clock.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTrialTest {

	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000.
	 */
	private static final long DAY = 86400000L;

	private final AppDriver app = new AppDriver();
	private final Application ctx = RuntimeEnvironment.getApplication();
	private final DataHandler data = new DataHandler(ctx);

	private void setUp(String pin) {
		app.firstRun(pin);
		assertEquals(MainMenu.class, app.current().getClass());
	}

	/**
	 * True when any of the three bundles is recorded as bought.
	 */
	private boolean anythingBought() {
		return data.getGalleryBundlePurched(ctx) || data.getLockBundlePurched(ctx) || data.getModeBundlePurched(ctx);
	}

	@Test
	public void unlockFeaturesShowsThePriceListAndABuyLeavesTheAppUnpaid() {
		setUp("1234");
		app.click("mm_bt_unf");
		assertEquals(V2_InApp.class, app.current().getClass());
		String screen = app.screen();
		assertTrue(screen, screen.contains("[TextView feature_text] 3.99"));
		assertTrue(screen, screen.contains("All Gallery 1.99$"));
		assertTrue(screen, screen.contains("All Lockers  1.99$"));
		app.click("feature_buy");
		// The buy with all_g leaves the latest purchase unpaid, so no bundle is recorded and the
		// screen stays open.
		app.click("all_g");
		assertFalse(BillingHelper.latestPurchase.isPurchased());
		assertFalse(anythingBought());
		assertEquals(V2_InApp.class, app.current().getClass());
	}

	@Test
	public void onlyARecordedPurchaseUnlocksAndShareIsNotConfirmedByTheHost() throws Exception {
		ActivityController<V2_InApp> ac = Robolectric.buildActivity(V2_InApp.class).setup();
		V2_InApp inApp = ac.get();
		// share-to-unlock: back from the share page, the confirm host answers not shared
		inApp.clicked = true;
		ac.pause().resume();
		assertFalse(inApp.fb_is_shared);
		assertFalse(data.getappshare(ctx));
		// the full version, bought: the test's own purchase is the only one that completes paid
		BillingHelper.setTestPurchase(new BillingHelper.Purchase("upgrade.lp", BillingHelper.Purchase.PURCHASED, 1));
		inApp.findViewById(R.id.feature_buy).performClick();
		// Idling the main looper delivers the purchase result before the bundles are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(data.getGalleryBundlePurched(ctx) && data.getLockBundlePurched(ctx) && data.getModeBundlePurched(ctx));
		// latestPurchase is static, so it is reset to a canceled one to keep the paid state out of
		// other tests.
		BillingHelper.latestPurchase = new BillingHelper.Purchase(null, BillingHelper.Purchase.CANCELED, 0);
		ac.pause().stop().destroy();
	}

	@Test
	public void cardBillingIsRefusedAndTheAppStaysUnlicensed() {
		app.launch();
		new EngineIO(app.current()).handleBuyApp(app.current());
		// Waits 1.5 s for the buy flow to reach the card form.
		app.settle(1500);
		assertEquals(PurchasingActivity.class, app.current().getClass());
		app.type("EditText_card_name", "Me");
		app.type("EditText_card_no", "4111111111111111");
		app.type("EditText_exp_month", "12");
		app.type("EditText_exp_year", "99");
		app.type("EditText_cvv_code", "123");
		app.type("EditText_email", "me@host.example");
		app.type("EditText_phone", "004912345678");
		app.click("Button_submit");
		app.settle(1500);
		assertTrue(app.screen(), app.screen().contains("Card billing is not available."));
		assertFalse(AppConstants.appPurchased);
		// The refusal leaves both the purchase flag and the authorization status off.
		assertFalse(new EngineIO(ctx).getAuthorizationStatus());
	}

	@Test
	public void trialDaysLeftCountFromTheInstallTimeAndExpiryClearsTheLocks() {
		app.launch(); // the splash screen stores the install time at first start
		long installed = data.getAPPinstallationTime(ctx);
		TimeAlarm alarm = new TimeAlarm();
		assertEquals("15 days trial remaining", alarm.getLeftTime2(ctx, installed));
		assertEquals("14 days trial remaining", alarm.getLeftTime2(ctx, installed + DAY));
		// 15 days less 1 ms after install still reads 1 day; at 1 day it reads 14, at 0 it reads
		// 15.
		assertEquals("1 days trial remaining", alarm.getLeftTime2(ctx, installed + 15 * DAY - 1));
		assertFalse(data.get_is_trail_expired(ctx));
		StoreList.SerailizedArrayList(new ArrayList<String>(Arrays.asList("com.example.mail")), ctx, "GlobalAppList");
		// At exactly 15 days the text is empty, the trial is marked expired and the saved
		// locked-app list is cleared.
		assertEquals("", alarm.getLeftTime2(ctx, installed + 15 * DAY));
		assertTrue(data.get_is_trail_expired(ctx));
		assertNull(StoreList.dSerailizedArrayList(ctx, "GlobalAppList"));
		// once expired it stays so, whatever the time
		assertEquals("", alarm.getLeftTime2(ctx, installed));
	}

	@Test
	public void aTrialSixteenDaysBackEndsInTrailModeExpiredRestoringHiddenFiles() throws Exception {
		setUp("1234");
		assertTrue(app.screen().contains("[TextView trialtextview] 15 days trial remaining"));
		// a photo hidden in normal mode and a video hidden encrypted, as the gallery hider leaves them
		File dcim = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM");
		dcim.mkdirs();
		File photo = new File(dcim, "cat.jpg");
		File video = new File(dcim, "dog.mp4");
		Files.write(photo.toPath(), "photo bytes".getBytes());
		Files.write(video.toPath(), "video bytes".getBytes());
		Utility.createFolders();
		DBHandler2 dbh = new DBHandler2(ctx);
		// The photo is moved to the hidden image folder with the ".mig" extension, so cat.jpg
		// becomes cat.mig.
		assertTrue(Utility.renameFile1(photo.getPath(), "cat.jpg", ".mig", AppConstent.NORMAL_IMAGE_FILE_PATH));
		dbh.createImageRow(row("cat.jpg", photo, "image/jpeg"), "normal", new byte[1]);
		// The video is encrypted into the video folder and the original removed, so neither file
		// is left in DCIM.
		assertTrue(new DesEncrypter().encryptFile(video.getPath(), AppConstent.VIDEO_PATH + "dog.mp4"));
		video.delete();
		dbh.createVideoRow(row("dog.mp4", video, "video/mp4"), "encryption", new byte[1]);
		assertFalse(photo.exists() || video.exists());

		// Sixteen days on the host clock is past the 15-day trial, so the next unlock goes to
		// TrailModeExpired.
		ShadowSystemClock.advanceBy(Duration.ofDays(16));
		app.launch();
		app.type("v2_pwd_pin_data", "1234");
		app.click("v2_pwd_pin_ok");
		assertEquals(TrailModeExpired.class, app.current().getClass());
		assertTrue(data.get_is_trail_expired(ctx));
		// Limited mode restores both files with their bytes, removes the hidden copies and the
		// database rows, and leaves nothing bought.
		app.click("trail_limited_mode");
		app.settle(1500);
		assertEquals(MainMenu.class, app.current().getClass());
		assertEquals("", ((TextView) app.current().findViewById(R.id.trialtextview)).getText().toString());
		assertEquals("photo bytes", new String(Files.readAllBytes(photo.toPath())));
		assertEquals("video bytes", new String(Files.readAllBytes(video.toPath())));
		assertFalse(new File(AppConstent.NORMAL_IMAGE_FILE_PATH + "cat.mig").exists());
		assertFalse(new File(AppConstent.VIDEO_PATH + "dog.mp4").exists());
		assertTrue(dbh.fetchAllImageRows().isEmpty() && dbh.fetchAllVideoRows().isEmpty());
		assertTrue(data.get_tc_accepted(ctx));
		assertFalse(anythingBought());
	}

	/**
	 * Builds a row as "column=value" pairs joined by ';', with DATE_TAKEN fixed at 1.
	 */
	private static String row(String name, File original, String mime) {
		return MediaStore.MediaColumns.DISPLAY_NAME + "=" + name + ";" + MediaStore.MediaColumns.DATA + "="
				+ original.getPath() + ";" + MediaStore.Images.ImageColumns.DATE_TAKEN + "=1;"
				+ MediaStore.MediaColumns.MIME_TYPE + "=" + mime;
	}
}
