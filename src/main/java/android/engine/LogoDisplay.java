/*
 * Shows a full-screen splash layout and, from a background Timer, counts one-second ticks until
 * the seventh tick opens SpleshScreen and closes this activity. Resume and pause check static
 * flags on UpdateApplication, and any of them that is set cancels the timer and finishes early,
 * either to exit, to install an update, or because an update dialog is showing. Cancelling the
 * timer on every exit path stops a later tick from starting SpleshScreen.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import mig.app.gallery_pro.R;

public class LogoDisplay extends Activity {
	TextView timeDisplay;
	/**
	 * Number of timer ticks seen so far; it is written by the timer thread and read in gotoNext.
	 */
	int count=0;
	MyCount myCount;
	Intent intent;

	Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		myCount = new MyCount();	
		timer = new Timer();
		// The first tick comes after 100 ms, then one every 1000 ms, each on the Timer's own
		// thread rather than the UI thread.
		timer.schedule(myCount, 100, 1000);
		
		setContentView(R.layout.splash);
System.out.println("going stage 1 ");
		
		try {
			System.out.println("setting is  "+Settings.System.getInt(
					getContentResolver(),
					Settings.System.ALWAYS_FINISH_ACTIVITIES, 0));
			Settings.System.getInt(
					getContentResolver(),
					Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
		} catch (Exception e) {
		}
		
		System.out.println("In to logo display stage");
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		if (UpdateApplication.exitApp) {
			timer.cancel();
			finish();
		}else if(UpdateApplication.installUpdate){
			timer.cancel();
			UpdateApplication.installUpdatedFile(this);
			finish();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();

		System.out.println("SpleshScreen.onPause() = "
				+ UpdateApplication.showingUpdateDialog);
		if (UpdateApplication.showingUpdateDialog) {
			timer.cancel();
			finish();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		timer.cancel();
		
	}

	public void gotoNext() {

		// Moves on once the timer has ticked more than five times
		if (count > 5) {
			timer.cancel();
			intent = new Intent(getApplicationContext(), SpleshScreen.class);
			startActivity(intent);
			finish();
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is reported as not handled here and never reaches super.onKeyDown.
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	public class MyCount extends TimerTask {

		@Override
		public void run() {
			gotoNext();
			// The increment comes after the check, so gotoNext sees 0 through 5 on the first six
			// ticks; the seventh, at about 6.1 s, sees 6 and moves on.
			count++;

		}

	}

}
