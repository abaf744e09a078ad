/*
 * Robolectric tests for Recovery, the screen that finds .mig files on external storage, names each
 * with an extension chosen from the file's leading bytes, and restores the chosen ones into a
 * Recovery folder. mig() writes test files with a given head of bytes, and found() reads back what
 * the list shows. The first test goes through MainMenu and checks the restored bytes; the second
 * builds Recovery directly and checks the image and video tabs.
 */
package mig.recovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import mig.app.gallery.AppDriver;
import mig.app.gallery_pro.R;
import mig.app.galleryv2.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Data recovery of lost ".mig" files, typed by their first bytes. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryTest {

	private final AppDriver app = new AppDriver();
	private final File sd = Environment.getExternalStorageDirectory();

	/**
	 * Each int is written as a single byte (write keeps its low eight bits), followed by the same
	 * fixed tail.
	 */
	private File mig(String path, int... head) throws Exception {
		File f = new File(sd, path);
		// Needed for nested test folders, since FileOutputStream does not create them.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			for (int b : head) {
				out.write(b);
			}
			out.write("rest of the file".getBytes());
		}
		return f;
	}

	/** name found -> extension it will be recovered with, for the list on screen */
	private static Map<String, String> found(Recovery r) {
		ListView list = (ListView) r.findViewById(R.id.listView1);
		Map<String, String> m = new TreeMap<String, String>();
		// A screen with no adapter yet yields an empty map instead of failing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Recovery.RecoverData d = (Recovery.RecoverData) list.getAdapter().getItem(i);
			m.put(d.getDataName(), d.getMimeType());
		}
		return m;
	}

	@Test
	public void recoveryFromTheMainMenuRestoresALostFile() throws Exception {
		app.firstRun("1234");
		assertEquals(MainMenu.class, app.current().getClass());
		File photo = app.put("tmp/lost.jpg");
		byte[] bytes = Files.readAllBytes(photo.toPath());
		File lost = new File(sd, ".SystemDataPlus/.NormalHidden/Image/lost.mig");
		lost.getParentFile().mkdirs();
		// A real photo moved under the hidden image folder as a .mig file is what the recovery
		// screen should find and offer as lost.jpg.
		assertTrue(photo.renameTo(lost));

		app.click("recovery_button2");
		app.click("btn_ok");
		app.settle(1000);
		assertEquals(Recovery.class, app.current().getClass());
		assertTrue(app.screen(), app.screen().contains("lost.jpg"));
		app.click("CheckBox_list_item");
		app.click("button_recover");
		app.settle(1000);
		assertTrue(app.screen(), app.screen().contains("1 Photo recovered successfully."));
		// The restored file lands in Recovery/ under its recovered name, byte for byte the
		// original.
		assertArrayEquals(bytes, Files.readAllBytes(new File(sd, "Recovery/lost.jpg").toPath()));
		assertFalse(lost.exists());
		// Ok reloads the list, now empty: the earlier tick is gone and Recover asks for one
		app.click("button_continue");
		app.settle(1000);
		assertTrue(app.screen(), app.screen().contains("Items:0/0"));
		app.click("button_recover");
		app.settle(1000);
		assertEquals("Please select some data.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void filesAreTypedByTheirMagicBytes() throws Exception {
		// Expected: the full heads map to their types; the upper-case .MIG extension is also
		// scanned; text.mig and pngcut.mig (only the first four PNG bytes) are left out; photo.jpg
		// is skipped because it is not a .mig file.
		mig("a/jpeg.mig", 0xFF, 0xD8, 0xFF, 0xE0);
		mig("a/png.MIG", 137, 80, 78, 71, 13, 10, 26, 10);
		mig("b/bmp.mig", 0x42, 0x4D);
		mig("b/text.mig", 'h', 'e', 'l', 'l', 'o');
		mig("b/pngcut.mig", 137, 80, 78, 71);
		mig("b/photo.jpg", 0xFF, 0xD8, 0xFF, 0xE0); // not a .mig: not looked at
		mig("c/mp4.mig", 0, 0, 0, 24);
		mig("c/3gp.mig", 0, 0, 0, 28);
		mig("c/flv.mig", 0x46, 0x4C, 0x56, 1);
		mig("c/other.mig", 0, 0, 0, 32);
		Recovery r = Robolectric.buildActivity(Recovery.class).setup().get();
		app.settle(1000);
		Map<String, String> images = new TreeMap<String, String>();
		images.put("bmp.mig", ".bmp");
		images.put("jpeg.mig", ".jpg");
		images.put("png.MIG", ".png");
		assertEquals(images, found(r));

		long t = SystemClock.uptimeMillis();
		// A down and an up on button_video switch the list to video recovery.
		r.findViewById(R.id.button_video).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		r.findViewById(R.id.button_video).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		app.settle(1000);
		Map<String, String> videos = new TreeMap<String, String>();
		videos.put("3gp.mig", ".3gp");
		videos.put("flv.mig", ".flv");
		videos.put("mp4.mig", ".Mp4");
		// A video head that matches none of the specific types, as with other.mig, still gets the
		// .Mp4 extension.
		videos.put("other.mig", ".Mp4");
		assertEquals(videos, found(r));
	}
}
