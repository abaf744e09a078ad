package mig.app.galleryv2;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import mig.applock.smart.StoreList;

/**
 * Watches the app in front and opens V2_Password_Page (data "0") when it is one of the locked
 * apps handed over by the Apps Locker (package names) or the gallery lock (activity names; turning
 * the gallery lock off takes them out of its list). After the right password the page clears password_enable, so the app
 * runs until the user leaves it. The last-unlock time that the auto-lock delay counts from is kept
 * by DataHandler's auto-lock interval.
 */
public class Lockservice extends Service {

	/**
	 * Cleared when the password page is opened and set back only after the user leaves the locked
	 * apps. This keeps the 200 ms poll from opening the page again and again.
	 */
	public static boolean password_enable = true;
	// true while our own screens (gallery hider, recovery) may open a locked viewer
	static boolean app_is_running = false;
	static ArrayList<String> lockList = new ArrayList<String>();
	static ArrayList<String> lockListGallery = new ArrayList<String>();

	Handler handler;
	Runnable watcher;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// lists saved by the Apps Locker survive a restart of the process
		if (lockList.isEmpty()) {
			// The service may be recreated with empty static lists, so the lists saved by the Apps
			// Locker and the gallery lock are loaded again.
			ArrayList<String> saved = StoreList.dSerailizedArrayList(this, "GlobalAppList");
			if (saved != null)
				lockList = saved;
		}
		if (lockListGallery.isEmpty()) {
			ArrayList<String> saved = StoreList.dSerailizedArrayList(this, "GlobalAppListGallery");
			if (saved != null)
				lockListGallery = saved;
		}
		handler = new Handler();
		watchForeground();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	// poll the foreground activity every 200 ms
	public void watchForeground() {
		watcher = new Runnable() {
			public void run() {
				checkForeground();
				// It is posted again on each run, so the check repeats until onDestroy removes the
				// callback.
				handler.postDelayed(this, 200);
			}
		};
		handler.postDelayed(watcher, 100);
	}

	void checkForeground() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Only the top task is asked for; its top activity is the one in front.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo == null || taskInfo.isEmpty() || taskInfo.get(0).topActivity == null)
			return;
		ComponentName top = taskInfo.get(0).topActivity;
		String pkg = top.getPackageName();
		String cls = top.getClassName();

		// our own screens, the password page among them, change nothing
		if (pkg.equals(getPackageName()))
			return;

		if (isLocked(pkg, cls)) {
			if (password_enable && !app_is_running
					&& show_password_dialog(this)) {
				// Cleared before the page starts, so the next poll, 200 ms later, does not start a
				// second page.
				password_enable = false;
				Intent intent = new Intent(this, V2_Password_Page.class);
				intent.putExtra("data", "0");
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
			}
		} else {
			// re-arm the lock once the user has left the locked apps
			app_is_running = false;
			if (!password_enable) {
				password_enable = true;
				// The unlock time is stamped again on leaving, so the auto-lock delay counts from
				// the moment the user left.
				setTimeZero(this);
			}
		}
	}

	static boolean isLocked(String pkg, String cls) {
		for (String name : lockList) {
			// Matching by prefix lets one entry cover every activity whose class name starts with
			// it, while equality with the package name covers package entries.
			if (pkg.equals(name) || cls.startsWith(name))
				return true;
		}
		for (String name : lockListGallery) {
			if (pkg.equals(name) || cls.startsWith(name))
				return true;
		}
		return false;
	}

	// the names currently locked
	public static ArrayList<String> data() {
		// A fresh list each call, so callers cannot change the service's lists through it.
		ArrayList<String> all = new ArrayList<String>(lockList);
		all.addAll(lockListGallery);
		return all;
	}

	public static void updatedArrayList(ArrayList<String> list) {
		if (list == null)
			lockList = new ArrayList<String>();
		else
			lockList = new ArrayList<String>(list);
	}

	public static void updatedArrayListGallery(ArrayList<String> list) {
		if (list == null)
			lockListGallery = new ArrayList<String>();
		else
			lockListGallery = new ArrayList<String>(list);
	}

	public static void setAppIsRunning(boolean running) {
		app_is_running = running;
	}

	// true when the auto-lock delay since the last unlock has passed
	public static boolean show_password_dialog(Context ctx) {
		DataHandler dataHandler = new DataHandler(ctx);
		long last_time = dataHandler.getAutoLockTimeInterval(ctx);
		// Whole minutes, rounded down: 119 s since the last unlock gives 1.
		long diff = (System.currentTimeMillis() - last_time) / 60000;
		// 0 means no unlock was ever stamped, so the password is always asked.
		if (last_time == 0) {
			return true;
		} else if (diff >= dataHandler.getAutoLockTime(ctx)) {
			return true;
		} else {
			// A check within the delay stamps the time again, so the delay counts from the last
			// check, not from the first unlock.
			setTimeZero(ctx);
		}
		return false;
	}

	public static void setTimeZero(Context context) {
		if (context != null) {
			new DataHandler(context).setAutoLockTimeInterval(context,
					System.currentTimeMillis());
		}
	}

	@Override
	public void onDestroy() {
		if (handler != null)
			handler.removeCallbacks(watcher);
		super.onDestroy();
	}

}
