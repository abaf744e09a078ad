/*
 * Tests Lockservice's choice of when to open V2_Password_Page over the app in front, which is set
 * as the host's only running task. Before each test the service's static lists and flags are reset
 * and a service is created so that its periodic check runs while the main looper is idled. inFront
 * sets the top activity, lets 500 ms pass and returns the one lock screen started, if any. The
 * last tests cover StoreList's saved lists and a restarted service loading them.
 */
package mig.app.galleryv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import mig.applock.smart.StoreList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lock decision of Lockservice, the app in front being the host's running task. */
@RunWith(RobolectricTestRunner.class)
public class LockserviceTest {

	private final Application ctx = RuntimeEnvironment.getApplication();

	@Before
	public void reset() {
		// the service's statics outlive a test
		Lockservice.updatedArrayList(null);
		Lockservice.updatedArrayListGallery(null);
		Lockservice.password_enable = true;
		Lockservice.setAppIsRunning(false);
		Robolectric.buildService(Lockservice.class).create();
	}

	/** The app in front for the next ticks; returns the activity the service opened, if any. */
	private Intent inFront(String pkg, String cls) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, cls);
		// Only one task is set, so its top activity is the app in front.
		shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// Idling 500 ms gives the service's check time to run at least once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent opened = shadowOf(ctx).getNextStartedActivity();
		// A second started activity fails the test, so one tick may open at most one lock screen.
		assertNull("one lock screen at a time", shadowOf(ctx).getNextStartedActivity());
		return opened;
	}

	@Test
	public void lockedAppInFrontOpensTheLockScreenOthersAndTheAppItselfDoNot() {
		Lockservice.updatedArrayList(new ArrayList<>(Arrays.asList("com.example.chat")));
		assertNull(inFront("com.example.notes", "com.example.notes.Main"));
		assertNull(inFront(ctx.getPackageName(), MainMenu.class.getName()));
		Intent lock = inFront("com.example.chat", "com.example.chat.Main");
		assertEquals(V2_Password_Page.class.getName(), lock.getComponent().getClassName());
		// The lock screen opened for a locked app gets the extra "data" = "0".
		assertEquals("0", lock.getStringExtra("data"));
		// the gallery lock names activities: a gallery screen is locked, the app's other screens not
		Lockservice.updatedArrayListGallery(new ArrayList<>(Arrays.asList("com.android.gallery3d.app.Gallery")));
		// The gallery list holds activity names, so another activity of the same package is not
		// locked.
		assertNull(inFront("com.android.gallery3d", "com.android.camera.CameraActivity"));
		assertEquals(V2_Password_Page.class.getName(),
				inFront("com.android.gallery3d", "com.android.gallery3d.app.Gallery").getComponent().getClassName());
	}

	@Test
	public void rightEntryLetsTheAppRunUntilItLeaves() {
		Lockservice.updatedArrayList(new ArrayList<>(Arrays.asList("com.example.chat")));
		assertTrue(inFront("com.example.chat", "com.example.chat.Main") != null);
		// the lock screen over it, then the right entry (the page clears password_enable)
		assertNull(inFront(ctx.getPackageName(), V2_Password_Page.class.getName()));
		// Clearing password_enable stands for a right entry; after it the app runs unlocked, in
		// any of its activities.
		Lockservice.password_enable = false;
		assertNull(inFront("com.example.chat", "com.example.chat.Main"));
		assertNull(inFront("com.example.chat", "com.example.chat.Settings"));
		// leaving it re-arms the lock and restarts the auto-lock delay
		assertNull(inFront("com.android.launcher", "com.android.launcher.Launcher"));
		assertTrue(Lockservice.password_enable);
		assertTrue(new DataHandler(ctx).getAutoLockTimeInterval(ctx) > 0);
		assertTrue(inFront("com.example.chat", "com.example.chat.Main") != null);
	}

	@Test
	public void theAutoLockDelayAfterAnUnlockKeepsTheLockScreenAway() {
		DataHandler data = new DataHandler(ctx);
		Lockservice.updatedArrayList(new ArrayList<>(Arrays.asList("com.example.chat")));
		// Without an unlock time stored, the dialog is due.
		assertTrue("no unlock stored yet", Lockservice.show_password_dialog(ctx));
		data.setAutoLockTime(ctx, 5);
		// With a 5-minute delay starting now, no lock screen opens.
		Lockservice.setTimeZero(ctx);
		assertFalse(Lockservice.show_password_dialog(ctx));
		assertNull(inFront("com.example.chat", "com.example.chat.Main"));
		// An unlock 6 × 60000 ms = 6 minutes ago is past the 5-minute delay, so the lock screen
		// opens again.
		data.setAutoLockTimeInterval(ctx, System.currentTimeMillis() - 6 * 60000);
		assertTrue(inFront("com.example.chat", "com.example.chat.Main") != null);
	}

	@Test
	public void ownScreensMayOpenALockedViewerWhileTheAppRuns() {
		Lockservice.updatedArrayList(new ArrayList<>(Arrays.asList("com.example.viewer")));
		// While the app's own screens run, a locked app opened from them is not covered.
		Lockservice.setAppIsRunning(true);
		assertNull(inFront("com.example.viewer", "com.example.viewer.Main"));
	}

	@Test
	public void storeListSavesLoadsAndNullClears() {
		assertNull(StoreList.dSerailizedArrayList(ctx, "GlobalAppList"));
		StoreList.SerailizedArrayList(new ArrayList<>(Arrays.asList("a.b", "c.d")), ctx, "GlobalAppList");
		StoreList.SerailizedArrayList(new ArrayList<>(Arrays.asList("e.f")), ctx, "SystemAppList");
		assertEquals(Arrays.asList("a.b", "c.d"), StoreList.dSerailizedArrayList(ctx, "GlobalAppList"));
		// Saving null clears only that name; "SystemAppList" keeps its list.
		StoreList.SerailizedArrayList(null, ctx, "GlobalAppList");
		assertNull(StoreList.dSerailizedArrayList(ctx, "GlobalAppList"));
		assertEquals(Arrays.asList("e.f"), StoreList.dSerailizedArrayList(ctx, "SystemAppList"));
	}

	@Test
	public void aRestartedServiceTakesTheSavedLists() {
		StoreList.SerailizedArrayList(new ArrayList<>(Arrays.asList("com.example.chat")), ctx, "GlobalAppList");
		// A newly created service reads the saved "GlobalAppList" into its locked list.
		Robolectric.buildService(Lockservice.class).create();
		assertEquals(Arrays.asList("com.example.chat"), Lockservice.data());
	}
}
