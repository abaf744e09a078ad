package mig.app.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import mig.stubs.HostServer;
import mig.stubs.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Plays the host's part for the app under Robolectric: launches the launcher activity, lets its
 * looper and timers run, follows each activity and service it starts, hands results back, and
 * reads and drives the screen in front as a user would (click, type, back, a spoken phrase).
 */
public class AppDriver {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<IntentForResult> requests = new ArrayList<>();
	/** A started activity or service that is not the app's own (camera, recognizer, browser...). */
	public final List<Intent> outside = new ArrayList<>();
	public final StringBuilder log = new StringBuilder();
	private Activity last;

	/**
	 * One external storage for the whole run: the app keeps its paths in statics, which outlive a
	 * test here (one process for all tests), so each driver empties it as a new device would have it.
	 */
	private static Path sdcard;

	public AppDriver() {
		try {
			if (sdcard == null) {
				sdcard = Files.createTempDirectory("sdcard");
			}
			try (Stream<Path> old = Files.walk(sdcard)) {
				old.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(sdcard)).forEach(p -> p.toFile().delete());
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ShadowEnvironment.setExternalStorageDirectory(sdcard);
		// a device's external storage is mounted and has room
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		try {
			HostServer.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the app from its launcher icon, as after the user left it (the screens open are closed). */
	public Activity launch() {
		while (!stack.isEmpty()) {
			stack.remove(stack.size() - 1).pause().stop().destroy();
			requests.remove(requests.size() - 1);
		}
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			d.dismiss();
		}
		open(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(),
				"android.engine.MainActivity"), -1);
		settle(3000);
		return current();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private Activity open(Intent intent, int requestCode) {
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent);
			stack.add(ac);
			requests.add(new IntentForResult(intent, requestCode));
			last = ac.get();
			ac.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		settle(1000);
		return current();
	}

	/** Runs the looper, real-time timers and what they start, until nothing new happens for quietMs. */
	public void settle(long quietMs) {
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < quietMs) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (step()) {
				quietSince = System.currentTimeMillis();
			}
		}
	}

	/** Follows one thing the app did; true when something changed. */
	private boolean step() {
		IntentForResult next = last == null ? null : shadowOf(last).getNextStartedActivityForResult();
		if (next != null) {
			ComponentName cn = next.intent.getComponent();
			if (cn != null && cn.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				open(next.intent, next.requestCode);
			} else {
				outside.add(next.intent);
				requests.set(requests.size() - 1, next);
				log.append("[outside] ").append(next.intent).append('\n');
			}
			return true;
		}
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (service != null) {
			startService(service);
			return true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i).get();
			if (a.isFinishing()) {
				ActivityController<? extends Activity> ac = stack.remove(i);
				IntentForResult request = requests.remove(i);
				ac.pause().stop().destroy();
				if (i == stack.size() && i > 0) {
					if (request.requestCode >= 0) {
						shadowOf(current()).receiveResult(request.intent, shadowOf(a).getResultCode(),
								shadowOf(a).getResultIntent());
					}
					stack.get(i - 1).restart().resume();
				}
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		if (intent.getComponent() == null) {
			return;
		}
		try {
			Class<? extends Service> c = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(c, intent).create().startCommand(0, 1);
			log.append("[service] ").append(c.getName()).append('\n');
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The outside activity the app asked a result of answers, e.g. the recognizer with a phrase. */
	public void answer(int resultCode, Intent data) {
		IntentForResult request = requests.get(requests.size() - 1);
		shadowOf(current()).receiveResult(request.intent, resultCode, data);
		settle(1000);
	}

	/**
	 * The camera the app asked for takes a photo: the image file at path (under external storage)
	 * gets its media-store row, as a camera app adds it, and its uri is the answer.
	 */
	public Uri camera(String path) {
		ContentValues row = new ContentValues();
		row.put(MediaStore.MediaColumns.DATA, put(path).getPath());
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		answer(Activity.RESULT_OK, new Intent().setData(uri));
		return uri;
	}

	public void say(String phrase) {
		ArrayList<String> results = new ArrayList<>();
		results.add(phrase);
		answer(Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
	}

	private View root() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			return d.getWindow().getDecorView();
		}
		return current().getWindow().getDecorView();
	}

	/** The view whose id name or text is key, in the dialog in front or else the activity. */
	public View find(String key) {
		View v = find(root(), key);
		if (v == null) {
			throw new IllegalArgumentException("no view '" + key + "' on " + screen());
		}
		return v;
	}

	private View find(View v, String key) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() > 0 && v.getId() >>> 24 == 0x7f && v.getResources().getResourceEntryName(v.getId()).equals(key)) {
			return v;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(key)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), key);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** A tap: a touch down and up on the view, as a finger gives it. */
	public void click(String key) {
		View v = find(key);
		// a tap on a list or grid item that has no click of its own goes to the item
		for (View c = v; !v.isClickable() && c.getParent() instanceof View; c = (View) c.getParent()) {
			if (c.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) c.getParent();
				int pos = list.getPositionForView(c);
				list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
				settle(700);
				return;
			}
		}
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		settle(700);
	}

	/** A long press: the finger held down on the view past the long-press time, then lifted. */
	public void longclick(String key) {
		View v = find(key);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		View root = v.getRootView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		settle(700);
	}

	/**
	 * A small media file at path (under external storage), as a camera or a download leaves it: a
	 * real JPEG or PNG for images, else bytes with the format's magic header; returns the file.
	 */
	public File put(String path) {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		try (FileOutputStream out = new FileOutputStream(f)) {
			if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png")) {
				Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
				b.eraseColor(Color.BLUE);
				b.compress(ext.equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				String head = ext.equals("mp4") || ext.equals("3gp") ? "\0\0\0\u0018ftypmp42"
						: ext.equals("mp3") ? "ID3\u0003\0" : ext.equals("wav") ? "RIFF\0\0\0\0WAVE" : "";
				out.write(head.getBytes(StandardCharsets.ISO_8859_1));
				out.write(("media " + path).getBytes(StandardCharsets.ISO_8859_1));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return f;
	}

	public void type(String key, String text) {
		((EditText) find(key)).setText(text);
		settle(300);
	}

	public void back() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			d.onBackPressed();
		} else {
			current().onBackPressed();
		}
		settle(1000);
	}

	/** The screen in front: activity name, then each visible text (id names in brackets). */
	public String screen() {
		StringBuilder sb = new StringBuilder("== ").append(current() == null ? "(none)" : current().getClass().getName());
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			sb.append(" + dialog");
		}
		sb.append('\n');
		if (current() != null) {
			texts(root(), sb);
		}
		return sb.toString();
	}

	private void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
			CharSequence text = t.getText().length() == 0 && v instanceof EditText ? "(" + t.getHint() + ")" : t.getText();
			sb.append("  [").append(v.getClass().getSimpleName()).append(id.isEmpty() ? "" : " " + id).append("] ")
					.append(v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "(x) " : "( ) ") : "")
					.append(text).append('\n');
		}
		if (v instanceof AdapterView) {
			String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? " " + v.getResources().getResourceEntryName(v.getId()) : "";
			sb.append("  [").append(v.getClass().getSimpleName()).append(id).append("] ")
					.append(((AdapterView<?>) v).getCount()).append(" items\n");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb);
			}
		}
	}
}
