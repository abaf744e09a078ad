package mig.app.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.hardware.Camera;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import mig.stubs.HostServer;
import mig.stubs.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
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
	/** Another app in front (one the user opened, or the home screen), above the app's first otherAt screens. */
	private ComponentName otherApp;
	private int otherAt;
	private final List<Activity> createdOnly = new ArrayList<>();
	private static final ComponentName LAUNCHER = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");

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
		// a phone with a back and a front camera
		ShadowCamera.clearCameraInfo();
		for (int facing : new int[] { Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT }) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = facing;
			ShadowCamera.addCameraInfo(facing, info);
		}
		try {
			HostServer.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the app from its launcher icon, as after the user left it (the screens open are closed). */
	public Activity launch() {
		ComponentName launcher = new ComponentName(RuntimeEnvironment.getApplication(), "android.engine.MainActivity");
		if (RuntimeEnvironment.getApplication().getPackageManager().getComponentEnabledSetting(launcher)
				== PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
			throw new IllegalStateException("no launcher icon: " + launcher.getClassName() + " is disabled");
		}
		leave();
		open(new Intent(Intent.ACTION_MAIN).setComponent(launcher), -1);
		settle(3000);
		return current();
	}

	/** The user leaves the app and dials a number: the phone's outgoing-call broadcast goes out. */
	public Activity dial(String number) {
		leave();
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(
				new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number), null);
		settle(3000);
		return current();
	}

	private void leave() {
		while (!stack.isEmpty()) {
			stack.remove(stack.size() - 1).pause().stop().destroy();
			requests.remove(requests.size() - 1);
		}
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			d.dismiss();
		}
		otherApp = null;
	}

	/** Opens an activity of the app by its intent, as another app or the launcher would. */
	public Activity start(Intent intent) {
		return open(intent, -1);
	}

	/**
	 * First-run setup as a user goes through it from the launcher: the policy, the tutorial, a PIN
	 * typed twice, the recovery hint (My pet / rex / me@host.example) and the PIN lock; it ends in
	 * the main menu.
	 */
	public void firstRun(String pin) {
		launch();
		click("btn_ok");
		click("btn_skip");
		click("v2_touch_pin");
		type("v2loginenterpin", pin);
		type("v2loginenterpin2", pin);
		click("v2enterpinok");
		click("v2_login_coninue");
		type("v2loginhintqn", "My pet");
		type("v2loginhintans", "rex");
		type("v2loginemail", "me@host.example");
		click("v2passrecok");
		click("login_set_pin_bg");
		click("login_set_ok");
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private Activity open(Intent intent, int requestCode) {
		if (!stack.isEmpty() && !(otherApp != null && otherAt == stack.size()) && !createdOnly.contains(current())) {
			stack.get(stack.size() - 1).pause().stop();
		}
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent);
			stack.add(ac);
			requests.add(new IntentForResult(intent, requestCode));
			last = ac.get();
			// an activity that finishes in onCreate is not started or resumed, as on a device
			if (ac.create().get().isFinishing()) {
				createdOnly.add(ac.get());
			} else {
				ac.start().postCreate(null).resume().visible().topActivityResumed(true);
			}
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
			showFront();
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
				if (next.intent.hasCategory(Intent.CATEGORY_HOME)) {
					// the home screen comes to the front, over the app's screens
					if (!current().isFinishing()) {
						stack.get(stack.size() - 1).pause().stop();
					}
					otherAt = current().isFinishing() ? stack.size() - 1 : stack.size();
					otherApp = LAUNCHER;
				}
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
				boolean started = !createdOnly.remove(a);
				// as Android closes a screen: it pauses, the screen below comes back, then it stops and goes
				if (started) {
					ac.pause();
				}
				if (otherApp != null && i <= otherAt) {
					// a screen opened over the other app in front closes: that app is in front again
					if (i < otherAt) {
						otherAt--;
					}
				} else if (i == stack.size() && i > 0) {
					if (request.requestCode >= 0) {
						shadowOf(current()).receiveResult(request.intent, shadowOf(a).getResultCode(),
								shadowOf(a).getResultIntent());
					}
					stack.get(i - 1).restart().resume();
				}
				if (started) {
					ac.stop();
				}
				ac.destroy();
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

	/** Installs an app on the device, with a launcher entry (system: one that came with the device). */
	public void install(String pkg, String label, boolean system) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.applicationInfo.nonLocalizedLabel = label;
		p.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		ResolveInfo r = new ResolveInfo();
		r.activityInfo = new ActivityInfo();
		r.activityInfo.packageName = pkg;
		r.activityInfo.name = pkg + ".Main";
		r.activityInfo.applicationInfo = p.applicationInfo;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), r);
	}

	/** The user leaves the app (home) and opens an installed app from the device's launcher. */
	public void openApp(String pkg) {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		if (launch == null) {
			throw new IllegalArgumentException("no app " + pkg);
		}
		if (!stack.isEmpty() && !(otherApp != null && otherAt == stack.size())) {
			stack.get(stack.size() - 1).pause().stop();
		}
		// the user goes through the home screen: the launcher is in front for a moment
		otherApp = LAUNCHER;
		otherAt = stack.size();
		settle(500);
		otherApp = launch.getComponent();
		settle(1000);
	}

	/** The activity in front as the host's ActivityManager reports it (getRunningTasks). */
	public ComponentName front() {
		return otherApp != null && otherAt == stack.size() ? otherApp
				: stack.isEmpty() ? null : current().getComponentName();
	}

	private void showFront() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = front();
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Activity.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(task.topActivity == null ? Collections.emptyList() : Collections.singletonList(task));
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

	/** The dialog in front: the last one showing of the screen in front (a dialog goes with its activity's window). */
	private Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Context c = shown.get(i).getContext();
			while (!(c instanceof Activity) && c instanceof ContextWrapper) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			if (shown.get(i).isShowing() && (!(c instanceof Activity) || c == current())) {
				return shown.get(i);
			}
		}
		return null;
	}

	private View root() {
		Dialog d = dialog();
		if (d != null) {
			return d.getWindow().getDecorView();
		}
		return current().getWindow().getDecorView();
	}

	/** The view whose id name or text is key, in the dialog in front or else the activity. */
	public View find(String key) {
		View v = find(root(), key, false);
		if (v == null) {
			throw new IllegalArgumentException("no view '" + key + "' on " + screen());
		}
		return v;
	}

	/** The first visible view whose id name, text or image description is key; with taps, the first one that a tap acts on (see taker). */
	private View find(View v, String key, boolean taps) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		boolean named = v.getId() > 0 && v.getId() >>> 24 == 0x7f && v.getResources().getResourceEntryName(v.getId()).equals(key)
				|| v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(key)
				|| v.getContentDescription() != null && v.getContentDescription().toString().equalsIgnoreCase(key);
		if (named && (!taps || taker(v) != null)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), key, taps);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** A tap: a touch down and up on the view, as a finger gives it. */
	public void click(String key) {
		View v = find(root(), key, true);
		if (v == null) {
			v = find(key);
		}
		// a tap on a list row (on a part of it that takes no tap itself) is the list's item click
		View row = v;
		while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		if (!v.isClickable() && row.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
			settle(700);
			return;
		}
		if (taker(v) != null) {
			v = taker(v);
		}
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		settle(700);
	}

	/** The view a tap on v reaches: v, or else the nearest enclosing view that takes taps (a row holding its label). */
	private static View taker(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.isClickable() || p.isLongClickable() || shadowOf(p).getOnTouchListener() != null) {
				return p;
			}
		}
		return null;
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

	/**
	 * A finger drawn across the view through the points (x, y pairs in the view's coordinates):
	 * down at the first, a move to each next, up at the last; the screen redraws after each.
	 */
	public void drag(String key, float... xy) {
		View v = find(key);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xy[i], xy[i + 1], 0));
			frame(v);
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length * 20, MotionEvent.ACTION_UP, xy[xy.length - 2],
				xy[xy.length - 1], 0));
		frame(v);
		settle(700);
	}

	/**
	 * A finger drawn through the dots (1..9, row by row) of the pattern grid that the view key holds,
	 * at the places where the screen draws them.
	 */
	public void pattern(String key, String dots) {
		View grid = ((ViewGroup) find(key)).getChildAt(0);
		float[] vx = (float[]) drawn(grid, "vertex_xaxis"), vy = (float[]) drawn(grid, "vertex_yaxis");
		float half = ((Number) drawn(grid, "vertexWidth")).floatValue();
		float[] xy = new float[dots.length() * 2];
		for (int i = 0; i < dots.length(); i++) {
			int d = dots.charAt(i) - '1';
			xy[2 * i] = grid.getLeft() + vx[d] + half;
			xy[2 * i + 1] = grid.getTop() + vy[d] + half;
		}
		drag(key, xy);
	}

	/** A field of the pattern grid, or else of its screen (some screens keep the dots' places there). */
	private Object drawn(View grid, String name) {
		for (Object o : new Object[] { grid, current() }) {
			try {
				Field f = o.getClass().getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// not kept here
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException("no pattern grid in " + grid);
	}

	/** The host draws a frame of the view (Robolectric itself never calls onDraw). */
	private void frame(View v) {
		v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
				Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void type(String key, String text) {
		((EditText) find(key)).setText(text);
		settle(300);
	}

	/** The back key; an activity gets it as a key event (its onKeyDown first), as on a device. */
	public void back() {
		Dialog d = dialog();
		if (d != null) {
			d.onBackPressed();
		} else {
			// the back key as the device sends it: down then up, so an activity's onKeyDown sees it
			long t = SystemClock.uptimeMillis();
			current().dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
			current().dispatchKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
		}
		settle(1000);
	}

	/** The home key: the app's screen in front goes to the background, its screens stay open. */
	public void home() {
		stack.get(stack.size() - 1).pause().stop();
		settle(300);
	}

	/** Back to the app after home (its launcher icon): the screen that was in front comes back. */
	public void reopen() {
		stack.get(stack.size() - 1).restart().resume();
		settle(1000);
	}

	/** A drag along a slider (SeekBar) to the given value. */
	public void slide(String key, int value) {
		SeekBar bar = (SeekBar) find(key);
		int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		float x = bar.getPaddingLeft() + width * value / (float) bar.getMax();
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), 1, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 1, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 1, 0));
		settle(300);
	}

	/** A horizontal swipe across the view: "left" moves the finger right to left. */
	public void swipe(String key, String direction) {
		View v = find(key);
		float from = direction.equals("left") ? 200 : 10, to = direction.equals("left") ? 10 : 200;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 1, 0));
		settle(700);
	}

	/** The screen in front: activity name, then each visible text (id names in brackets). */
	public String screen() {
		if (otherApp != null && otherAt == stack.size()) {
			return "== (other app) " + otherApp.flattenToShortString() + "\n";
		}
		StringBuilder sb = new StringBuilder("== ").append(current() == null ? "(none)" : current().getClass().getName());
		if (current() != null && dialog() != null) {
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
		if (v instanceof ImageView && v.getContentDescription() != null && v.getContentDescription().length() > 0) {
			String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? " " + v.getResources().getResourceEntryName(v.getId()) : "";
			sb.append("  [").append(v.getClass().getSimpleName()).append(id).append("] ").append(v.getContentDescription()).append('\n');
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
