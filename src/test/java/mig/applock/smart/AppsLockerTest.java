/*
 * Robolectric tests that drive the app's locking screens through AppDriver as a user would, then
 * read which package names ended up locked, both from Lockservice.data() and from the files the
 * lists are saved in. device() runs before each test: it resets Lockservice's static members,
 * which would otherwise carry over between tests in one JVM, and installs three apps. firstRun and
 * toggleDownloaded walk the v2 Apps Locker from MainMenu. tapLock, touchLocks and labels work
 * directly on the row views of the older AppsLock and ApplicationList screens, finding each row by
 * its label text.
 */
package mig.applock.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mig.app.gallery.AppDriver;
import mig.app.gallery_pro.R;
import mig.app.galleryv2.AppsLock;
import mig.app.galleryv2.ApplicationList;
import mig.app.galleryv2.Lockservice;
import mig.app.galleryv2.MainMenu;
import mig.app.galleryv2.V2_Password_Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Apps Locker from the v2 main menu and the lock screen over a locked app, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class AppsLockerTest {

	/**
	 * The Robolectric application, used to read and delete the app's private files (GlobalAppList,
	 * serialdata) and to look up declared receivers.
	 */
	private final Application ctx = RuntimeEnvironment.getApplication();
	private final AppDriver app = new AppDriver();

	@Before
	public void device() {
		// Lockservice keeps its state in static members, so these calls put it back before every
		// test; otherwise locks from one test would leak into the next.
		Lockservice.updatedArrayList(null);
		Lockservice.updatedArrayListGallery(null);
		Lockservice.password_enable = true;
		Lockservice.setAppIsRunning(false);
		// The app installed with true is the one that shows under the native tab and not among the
		// downloaded apps, as the first test checks: Camera here, while Chat and Notes are
		// downloaded.
		app.install("com.android.camera", "Camera", true);
		app.install("com.example.chat", "Chat", false);
		app.install("com.example.notes", "Notes", false);
	}

	private void firstRun() {
		// Sets the PIN to 1234. Later tests type the same PIN on the lock screen, and every flow
		// starts from the MainMenu this must reach.
		app.firstRun("1234");
		assertEquals(MainMenu.class, app.current().getClass());
	}

	/** In the Apps Locker: the downloaded apps, searched, the one found ticked, then back to the menu. */
	private void toggleDownloaded(String search) {
		app.click("mm_layout_applocker");
		app.click("v2_appslock_downloaded");
		app.type("searchtext", search);
		// This clicks the Lock control on screen, so the search must leave only the row meant to
		// be toggled.
		app.click("Lock");
		// Leaving with back is the step after which the first test finds the choice saved, so the
		// check that MainMenu is back in front closes each toggle.
		app.back();
		assertEquals(MainMenu.class, app.current().getClass());
	}

	@Test
	public void appsLockerListsSearchesAndLocksTheAppFound() {
		firstRun();
		app.click("mm_layout_applocker");
		assertEquals(AppLockActivity.class, app.current().getClass());
		// The locker opens on the native apps: the flagged Camera is listed, the downloaded Chat
		// is not.
		String nativeApps = app.screen();
		assertTrue(nativeApps, nativeApps.contains("Camera"));
		assertFalse(nativeApps, nativeApps.contains("Chat"));
		app.click("v2_appslock_downloaded");
		assertTrue(app.screen().contains("Chat"));
		assertTrue(app.screen().contains("Notes"));
		assertFalse(app.screen().contains("Gallery"));
		// "no" keeps Notes and drops Chat, so exactly one row is left for the Lock click below.
		app.type("searchtext", "no");
		assertFalse(app.screen().contains("Chat"));
		app.click("Lock");
		app.back();
		assertEquals(MainMenu.class, app.current().getClass());
		// Both the saved GlobalAppList and the list handed to Lockservice hold package names, not
		// the labels shown on screen.
		assertEquals(Arrays.asList("com.example.notes"), StoreList.dSerailizedArrayList(ctx, "GlobalAppList"));
		assertEquals(Arrays.asList("com.example.notes"), Lockservice.data());
	}

	@Test
	public void lockedAppOpensTheLockScreenARightEntryLetsItRunAndUnlockingEndsIt() {
		firstRun();
		toggleDownloaded("Chat");
		// Notes was never locked, so it opens straight to its own main activity with no lock
		// screen.
		app.openApp("com.example.notes");
		assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), app.front());
		app.openApp("com.example.chat");
		assertEquals(V2_Password_Page.class, app.current().getClass());
		// Opening the locked Chat brings up V2_Password_Page in front, carrying the "data" extra
		// "0" in its intent.
		assertEquals("0", app.current().getIntent().getStringExtra("data"));
		app.type("v2_pwd_pin_data", "1234");
		app.click("v2_pwd_pin_ok");
		assertEquals("com.example.chat", app.front().getPackageName());
		// The one-second wait checks that the lock screen does not come back over Chat once the
		// right PIN was entered.
		app.settle(1000);
		assertEquals("com.example.chat", app.front().getPackageName());
		// unlocked in the Apps Locker: no lock screen any more
		app.launch();
		app.type("v2_pwd_pin_data", "1234");
		app.click("v2_pwd_pin_ok");
		// A second toggle on the same app removes the lock, so Chat now opens directly.
		toggleDownloaded("Chat");
		app.openApp("com.example.chat");
		assertEquals("com.example.chat", app.front().getPackageName());
	}

	/** A tap on the lock overlay of the row of that app, in AppsLock or ApplicationList. */
	private static void tapLock(android.app.Activity screen, String label) {
		ViewGroup rows = screen.findViewById(R.id.app_list_parent);
		// Rows are the direct children of app_list_parent, and the row index i doubles as the lock
		// overlay's view id, which is how the overlay is told apart from the row's other
		// ImageViews.
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			if (((TextView) row.findViewById(R.id.app_list_name)).getText().toString().equals(label)) {
				// the overlay carries its row index as id
				View overlay = null;
				for (int c = 0; c < row.getChildCount(); c++) {
					if (row.getChildAt(c) instanceof ImageView && row.getChildAt(c).getId() == i) {
						overlay = row.getChildAt(c);
					}
				}
				long t = SystemClock.uptimeMillis();
				// A DOWN and an UP 50 ms later, sharing the same down time at point (1,1), make
				// one tap on the overlay.
				overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
				overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
				// Only the first row with a matching label is tapped; touchLocks is the helper
				// that touches every match.
				return;
			}
		}
		// An unknown label fails the test here instead of passing silently with nothing tapped.
		throw new IllegalArgumentException("no row " + label);
	}

	/** A touch on the lock overlay of every row with that label: down, then up (a tap) or cancel (the list's scroll took it). */
	private static void touchLocks(android.app.Activity screen, String label, int end) {
		ViewGroup rows = screen.findViewById(R.id.app_list_parent);
		// With no return after a match, every row with a duplicate label gets its own down/end
		// pair, each on the overlay whose id equals that row's index.
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			if (((TextView) row.findViewById(R.id.app_list_name)).getText().toString().equals(label)) {
				for (int c = 0; c < row.getChildCount(); c++) {
					if (row.getChildAt(c) instanceof ImageView && row.getChildAt(c).getId() == i) {
						long t = SystemClock.uptimeMillis();
						row.getChildAt(c).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
						// end is ACTION_UP for a tap, or ACTION_CANCEL for a touch taken over by
						// the list's scroll.
						row.getChildAt(c).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, end, 1, 1, 0));
					}
				}
			}
		}
	}

	/**
	 * Reads the labels in row order, one per child; each child must contain an app_list_name
	 * TextView.
	 */
	private static List<String> labels(android.app.Activity screen) {
		ViewGroup rows = screen.findViewById(R.id.app_list_parent);
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			labels.add(((TextView) rows.getChildAt(i).findViewById(R.id.app_list_name)).getText().toString());
		}
		return labels;
	}

	@Test
	public void olderListsToggleLocksKeepThemInSerialdataAndHandThemOn() {
		for (Class<? extends android.app.Activity> list : Arrays.asList(AppsLock.class, ApplicationList.class)) {
			// both keep their list in the same file
			ctx.deleteFile("serialdata");
			Lockservice.updatedArrayList(null);
			// setup() takes the activity through create, start and resume, so the rows exist
			// before they are read.
			org.robolectric.android.controller.ActivityController<? extends android.app.Activity> ac = Robolectric.buildActivity(list).setup();
			List<String> shown = labels(ac.get());
			assertTrue(list + " " + shown, shown.containsAll(Arrays.asList("Chat", "Notes")));
			assertFalse(shown.contains("Camera"));
			tapLock(ac.get(), "Notes");
			// The locked list is checked right after pause, which the test expects to hand the
			// toggled list to Lockservice.
			ac.pause();
			assertEquals(Arrays.asList("com.example.notes"), Lockservice.data());
			ac.resume();
			tapLock(ac.get(), "Chat");
			// A second tap on Notes unlocks it again, so only Chat remains: tapping flips each
			// app's lock state.
			tapLock(ac.get(), "Notes");
			ac.pause().stop().destroy();
			assertEquals(Arrays.asList("com.example.chat"), Lockservice.data());
			// opened again, the list kept in serialdata shows
			Lockservice.updatedArrayList(null);
			// Lockservice was just cleared and nothing is tapped, so Chat can come back only from
			// the list the screen reloads out of serialdata.
			Robolectric.buildActivity(list).setup().pause();
			assertEquals(Arrays.asList("com.example.chat"), Lockservice.data());
		}
	}

	@Test
	public void olderListsLockEachRowTappedAndNothingOnAScroll() {
		// a second app with the same label as Notes
		app.install("com.example.notes2", "Notes", false);
		for (Class<? extends android.app.Activity> list : Arrays.asList(AppsLock.class, ApplicationList.class)) {
			ctx.deleteFile("serialdata");
			Lockservice.updatedArrayList(null);
			org.robolectric.android.controller.ActivityController<? extends android.app.Activity> ac = Robolectric.buildActivity(list).setup();
			// a scroll of the list that starts on Chat's lock: the scroll takes the touch and the row gets a cancel
			touchLocks(ac.get(), "Chat", MotionEvent.ACTION_CANCEL);
			ac.pause();
			assertEquals(list.toString(), new ArrayList<String>(), Lockservice.data());
			ac.resume();
			touchLocks(ac.get(), "Notes", MotionEvent.ACTION_UP);
			ac.pause().stop().destroy();
			List<String> locked = Lockservice.data();
			// Two rows share the label Notes; both must be locked once and only once, by package
			// name, so checking by label alone would not prove this.
			assertEquals(list + " " + locked, 2, locked.size());
			assertTrue(list + " " + locked, locked.containsAll(Arrays.asList("com.example.notes", "com.example.notes2")));
		}
	}

	@Test
	public void watcherIsDeclaredForItsAction() {
		Intent startstop = new Intent("mig.applock.smart.startstop");
		// The first receiver Robolectric resolves for the startstop action must be a Watcher,
		// which shows it is declared for that action.
		assertTrue(shadowOf(ctx).getReceiversForIntent(startstop).get(0) instanceof Watcher);
	}
}
