/*
 * Runs as an unbound background service that locks gallery, video, settings and file-manager apps
 * behind the PIN screen. A timer, every 200 ms after a first delay of 100 ms, reads the class name
 * of the top activity in the foremost task. When that name matches a fixed list of fragments, it
 * opens EnterPassword3 with code "0". It locks only while the static password_enable flag is true,
 * the "state" preference is "on", and show_password_dialog finds that the auto-lock delay since
 * the last unlock has run out. Opening the lock clears the flag. The timer sets it again, and
 * refreshes the "ltime" preference, once the top activity is the launcher or no longer matches the
 * list. EnterPassword3.onPause also sets the flag again unless a code "0" unlock succeeded.
 */
package mig.app.gallery;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Galleryservice extends Service {

	ComponentName s;
	String top_activity;
	/**
	 * This static flag is shared with EnterPassword3, which sets it back to true in its onPause.
	 */
	public static boolean password_enable = true;
	SharedPreferences state;
	ArrayList<String> stalkList = new ArrayList<String>();
	Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// The "state" preference must be "on" before any app is locked.
		state = getSharedPreferences("state", Context.MODE_PRIVATE);
		try {
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
		} catch (Exception e) {
			// Do nothing.
		}
		startService();
		super.onCreate();
	}

	public void startService() {

		timer = new Timer();
		// poll the foreground activity and lock gallery / file manager apps
		timer.scheduleAtFixedRate(new TimerTask() {
			

			// Runs on the Timer's own background thread, not on the main thread.
			public void run() {
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

				List<ActivityManager.RunningTaskInfo> taskInfo = am
						.getRunningTasks(Integer.MAX_VALUE);

				// Index 0 of getRunningTasks is the most recent task. This line needs at least one
				// task in the list.
				top_activity = (taskInfo.get(0).topActivity.getClassName());

				// Matching uses contains, so each fragment matches any class name that includes
				// it.
				if ((top_activity.contains("com.htc.album.AlbumTabSwitc")
						|| top_activity.contains("com.htc.album.MainActivity")
						|| top_activity.contains("com.android.settings")
						|| top_activity.contains("com.android.settings")
						|| top_activity.contains("com.sonyericsson.video.br")
						|| top_activity.contains("com.sonyericsson.album")
						|| top_activity.contains("com.rhmsoft.fm.FileManage")
						|| top_activity.contains("com.sec.android.app.video")
						|| top_activity.contains("org.openintents.filemanager")
						|| top_activity.contains("com.estrongs.android.pop.view.FileExplorerAc")
						|| top_activity.contains("com.sonyericsson.gall")
						|| top_activity.contains("com.arcsoft.quickview.QuickViewActivity")
						|| top_activity.contains("com.sec.android.app.camera.ReviewImage")
						|| top_activity.contains("com.sec.android.app.myfiles.")
						|| top_activity.contains("com.cooliris.media.Gallery")
						|| top_activity.contains("com.sec.android.gallery3d"))
						&& password_enable
						&& state.getString("state", "off").equalsIgnoreCase("on")) {

					if (show_password_dialog(getApplicationContext())) {
						// Cleared before the launch, so that the next tick 200 ms later does not
						// open a second lock screen while the first is still starting.
						password_enable = false;
						Intent intent = new Intent(Galleryservice.this,
								EnterPassword3.class);
						intent.putExtra("data", "0");
						// NEW_TASK is needed to start an activity from a service context.
						// NO_HISTORY drops the screen from the task once the user leaves it.
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
								| Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						startActivity(intent);

					}
				}
				// re-arm the lock once the user has left the protected apps
				if (!password_enable
						&& (top_activity.contains("home.HomeActivity") || top_activity
								.contains("Launcher")
								|| !(top_activity.contains("com.android.settings")
										|| top_activity.contains("com.android.settings")
										|| top_activity.contains("com.htc.album.AlbumTabSwitchActivity")
										|| top_activity.contains("com.htc.album.MainActivity")
										|| top_activity.contains("com.sonyericsson.video.br")
										|| top_activity.contains("com.sonyericsson.album")
										|| top_activity.contains("com.rhmsoft.fm.FileManage")
										|| top_activity.contains("org.openintents.filemanager")
										|| top_activity.contains("com.estrongs.android.pop.view.FileExpl")
										|| top_activity.contains("com.sonyericsson.gall")
										|| top_activity.contains("com.sec.android.app.video")
										|| top_activity.contains("com.arcsoft.quickview.QuickViewActivity")
										|| top_activity.contains("com.sec.android.app.camera.ReviewImage")
										|| top_activity.contains("com.sec.android.app.myfiles")
										|| top_activity.contains("com.sec.android.gallery3d")
										|| top_activity.contains("com.cooliris.media.Gallery") || top_activity
											.contains("mig.app.gallery"))

						)) {
					password_enable = true;
					setTimeZero(getApplicationContext());
					System.out.println("Setting True 2");
				}

				List<ActivityManager.RunningAppProcessInfo> rs = am
						.getRunningAppProcesses();
				for (int i = 0; i < rs.size(); i++) {
					ActivityManager.RunningAppProcessInfo procInfo = rs.get(i);

					List<String> activitysString = new ArrayList<String>(
							Arrays.asList(procInfo.pkgList));

				}

			}

		}, 100, 200);
	}

	/**
	 * Shows a dialog: Save dismisses it and shows a short toast, and Cancel only dismisses it. The
	 * handler below is what calls it.
	 */
	public void showPrompt(String text) {
		System.out.println("show prompt");
		AlertDialog prompt = new AlertDialog.Builder(Galleryservice.this)
				.create();
		System.out.println("setting title");
		prompt.setTitle("Note:");
		prompt.setMessage(text);
		prompt.setButton("Save", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "Settings saved",
						Toast.LENGTH_SHORT).show();
			}
		});
		prompt.setButton2("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		prompt.show();
	}

	/**
	 * Handler() binds to the looper of the thread that creates the service. Any message shows the
	 * prompt.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showPrompt("Force Closed");

		}
	};

	public void setPasswordEnable(boolean enable) {
		password_enable = enable;

	}

	// true when the auto-lock delay since the last unlock has passed
	public boolean show_password_dialog(Context ctx) {
		SharedPreferences getLastTime = ctx.getSharedPreferences("ltime",
				Context.MODE_PRIVATE);
		long last_time = getLastTime.getLong("ltime", 0);
		// Integer division truncates to whole minutes. For example, 299,999 ms gives 4, which is
		// then compared with the value from Settings.geyAutoLockTime.
		long diff = (System.currentTimeMillis() - last_time) / 60000;
		System.out.println("last_time = " + last_time);
		System.out.println(" current diff = " + diff + " real diff = "
				+ Settings.geyAutoLockTime(ctx) + "and LastTime = " + last_time);

		// A stored time of 0 means no unlock has been recorded yet, so the screen always locks.
		if (last_time == 0) {
			return true;
		} else if (diff >= Settings.geyAutoLockTime(ctx)) {

			return true;
		} else {
			// Inside the delay, ltime is moved to now, so the delay keeps restarting while the
			// user stays in a protected app. For example, with a 5-minute delay and a check at 3
			// minutes, the next lock can come only 5 minutes after that check.
			setTimeZero(ctx);
		}
		return false;
	}

	public void setTimeZero(Context context) {
		// A null context is ignored and nothing is written.
		if (context != null) {
			System.out.println("setting time zero");
			SharedPreferences last_time = context.getSharedPreferences("ltime",
					Context.MODE_PRIVATE);
			Editor editor = last_time.edit();
			editor.putLong("ltime", System.currentTimeMillis());
			editor.commit();
		}
	}

	@Override
	public void onDestroy() {
		// Stops the polling thread, so no further checks run after the service is destroyed.
		timer.cancel();
		Toast.makeText(getApplicationContext(), "servcie is stoped",
				Toast.LENGTH_LONG).show();
		super.onDestroy();
	}

}
