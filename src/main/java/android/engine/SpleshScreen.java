/*
 * Shows a splash layout for a short fixed time, then opens the password page if DataHandler marks
 * the user as logged in, otherwise the login form. A Timer fires every 500 ms on a background
 * thread, posts nextScreen to the UI thread through handler and then raises count; once nextScreen
 * sees count at 5 or more it cancels the timer and starts the next screen. onCreate also stores
 * the first-run installation time, and the screen closes itself whenever UpdateApplication reports
 * its update dialog as showing.
 */
package android.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

import mig.app.gallery_pro.R;
import mig.app.galleryv2.DataHandler;
import mig.app.galleryv2.V2UserLoginForm1;
import mig.app.galleryv2.V2_Password_Page;

public class SpleshScreen extends Activity {

	Handler handler;

	/**
	 * Starts at 2 and rises once per tick; nextScreen acts at 5, so about three 500 ms ticks pass
	 * before the switch.
	 */
	int count = 2;

	boolean check = false;

	Timer timer;

	Context context;

	/**
	 * Reset to 1 on each create and raised when the password page opens; static so other classes
	 * can read it.
	 */
	public static int count_value = 1;

	DataHandler dataHandler;

	Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_spleshscreen);
		count_value = 1;
		System.out.println("going stage 2 ");
		dataHandler = new DataHandler(getApplicationContext());
		setInstallationTime();
		System.out.println("In to splash stage");
		context = this;

		new DataHandler(getApplicationContext());

		handler = new Handler();
		timer = new Timer();
		MyTimer mt = new MyTimer();
		timer.schedule(mt, 0, 500);
	}

	@Override
	protected void onResume() {

		super.onResume();
		System.out.println("SpleshScreen.onResume() = "
				+ UpdateApplication.showingUpdateDialog);
		// Closes the splash whenever the update dialog flag is set, checked both here and in
		// onPause.
		if (UpdateApplication.showingUpdateDialog) {
			this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("SpleshScreen.onPause() = "
				+ UpdateApplication.showingUpdateDialog);
		if (UpdateApplication.showingUpdateDialog) {
			this.finish();
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Stops the ticks so nextScreen is no longer posted after the user leaves.
		timer.cancel();
	};

	public void checkNextScreen() {
		handler.post(nextScreen);
	}

	// Once the timer has ticked enough times, opens the password page or the login form
	Runnable nextScreen = new Runnable() {

		public void run() {

			// Ticks before count reaches 5 do nothing here.
			if (count >= 5) {
				timer.cancel();

				// The login flag picks the next screen; the password page also receives "data" set
				// to "1".
				if (new DataHandler(context)
						.getIsLogined(getApplicationContext())) {
					count_value++;
					System.out.println("starting pwd 1");
					intent = new Intent(SpleshScreen.this,
							V2_Password_Page.class);
					intent.putExtra("data", "1");
					startActivity(intent);
					finish();
				} else {
					intent = new Intent(SpleshScreen.this,
							V2UserLoginForm1.class);
					startActivity(intent);
					finish();

				}

			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Returning false for the back key skips the default key-down handling.
			return false;

		}
		return super.onKeyDown(keyCode, event);
	}

	class MyTimer extends TimerTask {

		public void run() {

			checkNextScreen();
			count++;

		}

	}

	public void setInstallationTime() {
		try {
			System.out.println("setting installation time 1 ");
			
			System.out.println("setting installation time 0 " +
					dataHandler.getAPPinstallationTime(getApplicationContext()));

			// The time is saved only when none is stored yet (0), so later launches keep the first
			// value; any exception is ignored.
			if (dataHandler.getAPPinstallationTime(getApplicationContext()) == 0l)
			{
				System.out.println("setting installation time");
				dataHandler.setAPPinstallationTime(getApplicationContext(),
						System.currentTimeMillis());

			}
		} catch (Exception e) {

		}

	}

}
