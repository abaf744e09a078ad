/*
 * Robolectric tests that drive the gallery hider from MainMenu through AppDriver. Each test
 * creates media on external storage with app.put, hides it in normal mode (the tests look for it
 * as .mig files under .SystemDataPlus/.NormalHidden/<type>) or in encrypted mode (.Data3 for
 * video, .Data2 for audio), and then unhides it. The checks cover file bytes, the success text on
 * screen and DBHandler2 rows. app.settle waits a given number of milliseconds so background work
 * can finish before the asserts run. The last two tests cover the private camera and the
 * DesEncrypter that encrypted mode uses.
 */
package mig.gallerloder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import mig.Utility.Utility;
import mig.app.gallery.AppDriver;
import mig.app.gallery_pro.R;
import mig.app.galleryv2.MainMenu;
import mig.app.galleryv2.TrailModeExpired;
import mig.datahandler.DBHandler2;
import mig.myprogress.Row;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The gallery hider from the main menu as a user drives it: hide in normal and in
 * encrypted mode, the hidden-files list, unhide, last unhidden, the private camera; and the
 * encryption the encrypted mode rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryHiderTest {

	private final AppDriver app = new AppDriver();
	/**
	 * Every path the tests build through file() is relative to this external storage root.
	 */
	private final File sd = Environment.getExternalStorageDirectory();

	private void toMainMenu() {
		app.firstRun("1234");
		assertEquals(MainMenu.class, app.current().getClass());
	}

	private void openGalleryHider() {
		app.click("mm_layout_gallery_hidder");
		app.click("ok_button");
		// The pause lets the hider finish opening before the current activity is checked.
		app.settle(2500);
		assertEquals(GalleryLoderActivity.class, app.current().getClass());
	}

	private int items(int listId) {
		// Works for both grids and lists, since it counts the adapter items of any AdapterView id.
		return ((AdapterView<?>) app.current().findViewById(listId)).getCount();
	}

	private File file(String path) {
		return new File(sd, path);
	}

	private static byte[] bytes(File f) throws Exception {
		return Files.readAllBytes(f.toPath());
	}

	@Test
	public void normalModeHidesListsAndUnhidesRenamingOnClashes() throws Exception {
		toMainMenu();
		byte[] photo = bytes(app.put("DCIM/a.jpg"));
		// This makes DCIM/a.jpg the older of the two a.jpg files. The newer DCIM/Camera/a.jpg is
		// hidden first as a.mig, so the older one becomes a(0).mig, which is why its bytes are
		// checked against a(0).mig.
		file("DCIM/a.jpg").setLastModified(1000000000000L);
		app.put("DCIM/Camera/a.jpg"); // the newer one comes first and keeps the name a.mig
		openGalleryHider();
		app.longclick("imageView1");
		app.click("Button_select_all");
		app.click("hide_unhide_text");
		app.settle(1500);
		assertTrue(app.screen(), app.screen().contains("2 Photos hidden successfully."));
		assertTrue(file(".SystemDataPlus/.NormalHidden/Image/a.mig").exists());
		assertArrayEquals(photo, bytes(file(".SystemDataPlus/.NormalHidden/Image/a(0).mig")));
		assertFalse(file("DCIM/a.jpg").exists() || file("DCIM/Camera/a.jpg").exists());
		// b.jpg appears only after the hide; continue reloads the grid so it can be selected next.
		app.put("DCIM/b.jpg");
		app.click("button_continue");
		app.settle(2500);
		// after a Select-all hide, the encrypted hide works again
		app.click("drawer_button");
		app.longclick("imageView1");
		// The drawer's encryption action hides the one photo left, b.jpg, and after reloading, the
		// grid is empty.
		app.click("unhideencryption");
		app.settle(1500);
		assertTrue(app.screen(), app.screen().contains("1 Photo hidden successfully."));
		app.click("button_continue");
		app.settle(2500);
		assertEquals(0, items(R.id.gridView1));

		app.click("normal_hidden");
		assertEquals(HideGalleryData.class, app.current().getClass());
		// The normal-hidden list shows only the two normal-mode photos; b.jpg, hidden in encrypted
		// mode, is not among them.
		assertEquals(2, items(R.id.gridView1));
		app.put("DCIM/Camera/a.jpg"); // a new photo took the old place meanwhile
		app.click("Button_select_all");
		app.click("hide_unhide_text");
		app.settle(1500);
		assertTrue(app.screen(), app.screen().contains("2 Photos unhidden successfully."));
		// the clash renamed on hiding comes back under its new name; the taken place gets a free one
		assertArrayEquals(photo, bytes(file("DCIM/a(0).jpg")));
		assertTrue(file("DCIM/Camera/a(0).jpg").exists());
		assertFalse(file(".SystemDataPlus/.NormalHidden/Image/a.mig").exists());
		app.click("button_continue");
		assertEquals(0, items(R.id.gridView1));

		app.click("hide_unhide_button");
		app.settle(1500);
		// On the now-empty list, this button opens LastUnhideGallery, which lists the two photos
		// just unhidden.
		assertEquals(LastUnhideGallery.class, app.current().getClass());
		assertEquals(2, items(R.id.gridView1));
	}

	@Test
	public void encryptedModeHidesAnEncryptedCopyAndUnhidesTheSameBytes() throws Exception {
		toMainMenu();
		byte[] video = bytes(app.put("Movies/v.mp4"));
		openGalleryHider();
		app.click("video_button");
		app.click("drawer_button");
		app.longclick("imageView1");
		app.click("unhideencryption");
		app.settle(1500);
		assertTrue(app.screen(), app.screen().contains("1 Video hidden successfully."));
		// The encrypted copy keeps its original name and extension instead of taking a .mig name.
		File hidden = file(".SystemDataPlus/.Data3/v.mp4");
		assertFalse(file("Movies/v.mp4").exists());
		// "ftyp" is the box type near the start of an MP4 file. Read as ISO-8859-1, each byte maps
		// to one char, so its absence shows the stored bytes are not the plain video.
		assertFalse(new String(bytes(hidden), "ISO-8859-1").contains("ftyp"));
		app.click("button_continue");
		app.settle(2500);

		app.click("encryption_hidden");
		assertEquals(1, items(R.id.gridView1));
		app.click("imageView1");
		app.click("hide_unhide_text");
		app.settle(1500);
		assertTrue(app.screen(), app.screen().contains("1 Video unhidden successfully."));
		assertArrayEquals(video, bytes(file("Movies/v.mp4")));
		assertFalse(hidden.exists());
		// The last-unhide record for video is the restored path followed by ';'.
		assertEquals(file("Movies/v.mp4").getPath() + ";",
				Utility.readText(AppConstent.LAST_UNHIDE_PATH + "unhidepathVideo.txt"));
	}

	@Test
	public void normalAudioIsShiftedToEncryptedMode() throws Exception {
		toMainMenu();
		byte[] song = bytes(app.put("Music/s.mp3"));
		app.put("Music/t.mp3");
		openGalleryHider();
		app.click("audio_button");
		app.type("search_edit", "s");
		// Both songs live under Music/, which itself contains an 's', so a count of 1 shows the
		// search does not match on the full path.
		assertEquals(1, items(R.id.listView1));
		app.click("Select");
		app.click("hide_unhide_text");
		app.settle(1500);
		assertTrue(app.screen(), app.screen().contains("1 Audio hidden successfully."));
		app.click("button_continue");
		app.settle(2500);
		app.click("normal_hidden");
		app.click("Select");
		// The normal-to-encrypted move must remove the .mig file and leave a .Data2 copy that
		// decrypts back to the original bytes, with one "encryption" audio row in the database.
		app.click("nomal_to_insene");
		app.settle(1500);
		assertFalse(file(".SystemDataPlus/.NormalHidden/Audio/s.mig").exists());
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		assertTrue(new DesEncrypter().decryptFile(
				new ByteArrayInputStream(bytes(file(".SystemDataPlus/.Data2/s.mp3"))), plain));
		assertArrayEquals(song, plain.toByteArray());
		List<Row> rows = new DBHandler2(app.current()).fetchAllAudioRows("encryption");
		assertEquals(1, rows.size());
	}

	@Test
	public void anAudioFolderOpensWithItsOwnFilesOnly() {
		toMainMenu();
		app.put("Music/s.mp3");
		app.put("Music/Rock/r.mp3");
		app.put("Music2/t.mp3");
		openGalleryHider();
		app.click("audio_button");
		app.click("folder_button");
		// Three entries, one for each folder that holds audio (Music, Music/Rock and Music2).
		assertEquals(3, items(R.id.listView1));
		app.click("Music");
		assertTrue(app.screen(), app.screen().contains("[TextView audio_text] s.mp3"));
		// Opening Music lists only s.mp3: neither the Music/Rock subfolder's file nor the
		// similarly named Music2 folder's file is included.
		assertEquals(1, items(R.id.listView1));
	}

	@Test
	public void theTrialsUnhideLosesNoFile() throws Exception {
		toMainMenu();
		byte[] photo = bytes(app.put("Pictures/a.jpg"));
		app.put("Movies/Trip/v.mp4");
		openGalleryHider();
		app.longclick("imageView1");
		app.click("hide_unhide_text");
		app.settle(1500);
		assertTrue(app.screen(), app.screen().contains("1 Photo hidden successfully."));
		app.click("button_continue");
		app.settle(2500);
		app.click("video_button");
		app.click("drawer_button");
		app.longclick("imageView1");
		app.click("unhideencryption");
		app.settle(1500);
		assertTrue(app.screen(), app.screen().contains("1 Video hidden successfully."));
		app.click("button_continue");
		app.settle(2500);
		// meanwhile a new photo takes the hidden one's name, and the user deletes the emptied folder
		File taken = app.put("Pictures/a.jpg");
		Files.write(taken.toPath(), "new photo".getBytes());
		assertTrue(file("Movies/Trip").delete());

		// Sixteen days on, the PIN leads to TrailModeExpired instead of MainMenu, and the
		// limited-mode choice unhides what was hidden.
		ShadowSystemClock.advanceBy(Duration.ofDays(16));
		app.launch();
		app.type("v2_pwd_pin_data", "1234");
		app.click("v2_pwd_pin_ok");
		assertEquals(TrailModeExpired.class, app.current().getClass());
		app.click("trail_limited_mode");
		app.settle(1500);
		assertEquals(MainMenu.class, app.current().getClass());
		// nowhere to decrypt the video to: it stays hidden, with its row, for a later unhide
		DBHandler2 dbh = new DBHandler2(app.current());
		assertTrue(file(".SystemDataPlus/.Data3/v.mp4").exists());
		assertEquals(1, dbh.fetchAllVideoRows("encryption").size());
		// the hidden photo comes back beside the new one
		assertEquals("new photo", new String(bytes(taken)));
		assertArrayEquals(photo, bytes(file("Pictures/a(0).jpg")));
		// The unhidden photo leaves no image row behind, while the video that could not be
		// restored keeps its row.
		assertTrue(dbh.fetchAllImageRows().isEmpty());
	}

	@Test
	public void privateCameraHidesThePhotoItTook() throws Exception {
		Activity camera = Robolectric.buildActivity(PrivateCamera.class).setup().get();
		// Setting up the activity immediately starts the system camera with ACTION_IMAGE_CAPTURE,
		// for a result.
		IntentForResult asked = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
		File shot = app.put("DCIM/Camera/c.jpg");
		ContentValues row = new ContentValues();
		row.put(MediaStore.MediaColumns.DATA, shot.getPath());
		// A MediaStore row with the shot's path under DATA lets the uri in the camera's answer
		// resolve to that file.
		Uri uri = camera.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		shadowOf(camera).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
		app.settle(1000);
		assertFalse(shot.exists());
		assertTrue(file(".SystemDataPlus/.NormalHidden/Image/c.mig").exists());
		List<Row> rows = new DBHandler2(camera).fetchAllImageRows("normal");
		assertEquals(1, rows.size());
		// The stored row's Data keeps the photo's original path under the DATA key, read back with
		// Utility.getData.
		assertEquals(shot.getPath(), Utility.getData(rows.get(0).Data, MediaStore.MediaColumns.DATA));
		// the camera is asked again, until the user cancels
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(camera).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void desEncryptionRoundTripsAndRefusesPlainData() throws Exception {
		File src = file("plain.bin");
		byte[] data = new byte[5000];
		for (int i = 0; i < data.length; i++) {
			// A fixed byte pattern; (byte) keeps only the low eight bits of i * 7 as it wraps.
			data[i] = (byte) (i * 7);
		}
		try (FileOutputStream out = new FileOutputStream(src)) {
			out.write(data);
		}
		DesEncrypter des = new DesEncrypter();
		File enc = file("x/enc.bin");
		assertTrue(des.encryptFile(src.getPath(), enc.getPath()));
		assertTrue(src.exists());
		byte[] cipher = bytes(enc);
		// 5000 bytes is exactly 625 DES blocks of 8 bytes, and the output has one more whole block
		// (5008). This is the length a padding scheme gives when it always adds at least one byte.
		assertEquals(5008, cipher.length);
		ByteArrayOutputStream back = new ByteArrayOutputStream();
		assertTrue(des.decryptFile(new ByteArrayInputStream(cipher), back));
		assertArrayEquals(data, back.toByteArray());
		// data that was never encrypted (not a whole number of blocks) is refused
		assertFalse(des.decryptFile(new ByteArrayInputStream(data, 0, 4999), new ByteArrayOutputStream()));
		assertFalse(des.encryptFile(file("missing.bin").getPath(), file("y/out.bin").getPath()));
		// A failed encrypt from a missing source must leave no output file behind.
		assertFalse(file("y/out.bin").exists());
	}
}
