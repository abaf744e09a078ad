/*
 * Shows a PIN entry screen whose behaviour depends on the "data" string extra, which must be
 * present because onCreate, onKeyDown and onPause all read it. If the pattern_enable preference is
 * "on", it passes that extra on to PatternLock and closes. On a correct PIN it acts by code: code
 * "0" records the unlock time and closes, code "1" opens MainMenu, code "2" opens Settings, and
 * code "3" closes with ads flagged. Wrong PINs are counted, and outside code "0" repeated failures
 * open PasswordRecovery. The screen shares static flags with MainMenu, Galleryservice and
 * AddManager, and its lifecycle methods close it on leaving unless a recovery, purchase or ad step
 * set a guard flag first.
 */
package mig.app.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.engine.AddManager;
import android.engine.EngineIO;
import android.engine.FullAds;
import android.engine.UpdateApplication;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import mig.app.gallery_pro.R;

public class EnterPassword3 extends Activity {
	EditText pin1;
	Button submit, forgot, pd_reset, remove_ads;
	SharedPreferences orignal_password, pattern_prf;
	Galleryservice galleryservice;
	String data;

	/**
	 * Set to true only after a correct PIN with code "0". While it is false, onPause sets
	 * Galleryservice.password_enable back to true, so the service can lock again.
	 */
	public boolean extra_protection = false;
	/**
	 * These guard flags are set just before the purchase flow or PasswordRecovery is started, so
	 * that onPause does not finish this screen behind it. onResume clears both.
	 */
	boolean remove_click = false, ok_press = false;
	TextView forgot_password;
	/**
	 * Starts at 1 and goes up on each wrong PIN. It lives only in this instance and is not saved.
	 */
	int count = 1;
	SharedPreferences sp_count, sp_times, sp_old_count, sp_old_times;
	int old_times, old_count, new_times, new_count;
	/**
	 * Keeps onPause from finishing the screen for codes "1" and "2". It is set when recovery opens
	 * automatically or when Back is pressed with code "2", and onResume never clears it.
	 */
	boolean fg_click = false;
	EngineIO engineIO;
	AddManager addManager;
	/**
	 * While it is true, onPause does not finish a code "0" screen. onResume clears it each time
	 * the screen returns.
	 */
	public static boolean ads_c = false;
	boolean is_intent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		pattern_prf = getSharedPreferences("pattern_enable", Context.MODE_PRIVATE);

		// check for pattern lock
		if (pattern_prf.getString("pattern_enable", "off").equals("on")) {
			Intent intent = new Intent(getApplicationContext(), PatternLock.class);
			// getExtras() must return a bundle here, or this call throws. The same holds for the
			// later read of "data".
			intent.putExtra("data", getIntent().getExtras().getString("data"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivity(intent);
			// Finishes at once so that only the pattern screen stays, with no PIN screen under it.
			finish();
		} else {
			setContentView(R.layout.newappenter2);

			ImageView title = (ImageView) findViewById(R.id.title_bar);
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();

			// Displays taller than 900 pixels get a title bar 150 pixels high.
			if (display.getHeight() > 900) {
				title.getLayoutParams().height = 150;
			}

			engineIO = new EngineIO(EnterPassword3.this);
			remove_ads = (Button) findViewById(R.id.pd_remove_ads);
			remove_ads.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					remove_click = true;
					engineIO.handleBuyApp(EnterPassword3.this);
				}
			});

			addManager = new AddManager(EnterPassword3.this);
			MainMenu.ads_clicked = true;
			// kill_app must start out false, because onResume finishes the screen whenever it is
			// true.
			MainMenu.kill_app = false;
			galleryservice = new Galleryservice();
			forgot = (Button) findViewById(R.id.forgot_pwd);
			data = getIntent().getExtras().getString("data");
			pd_reset = (Button) findViewById(R.id.pd_reset);
			System.out.println("getting data == " + data);
			pin1 = (EditText) findViewById(R.id.pin_1);
			submit = (Button) findViewById(R.id.new_submit_ok);

			orignal_password = getSharedPreferences("password",
					Context.MODE_PRIVATE);
			System.out.println("setting getting password");

			submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Compares the entered text with the stored "password" value, ignoring case.
					if (pin1.getText().toString()
							.equalsIgnoreCase(orignal_password.getString("password", "empty"))) {

						if (data.equalsIgnoreCase("0")) {
							System.out.println(" ##**** 2 ");
							is_intent = true;
							// From here on, every later onResume of this class finishes at once.
							MainMenu.kill_app = true;
							MainMenu.ads_clicked = false;

							// remember the unlock time for the auto-lock delay
							SharedPreferences l_time = getSharedPreferences(
									"ltime", Context.MODE_PRIVATE);
							Editor editor = l_time.edit();
							// Galleryservice.show_password_dialog reads this timestamp to hold off
							// locking again until the auto-lock delay has passed.
							editor.putLong("ltime", System.currentTimeMillis());
							editor.commit();
							// Leaves Galleryservice.password_enable false when onPause runs, so
							// the service does not lock straight away.
							extra_protection = true;
							finish();
						} else if (data.equalsIgnoreCase("1")) {
							Intent intent = new Intent(getApplicationContext(), MainMenu.class);
							startActivity(intent);
							finish();
						} else if (data.equalsIgnoreCase("2")) {
							Intent intent = new Intent(getApplicationContext(), Settings.class);
							startActivity(intent);
							finish();
						} else if (data.equalsIgnoreCase("3")) {
							MainMenu.ads_clicked = true;
							finish();
						}
					} else {
						count++;
						// A code "0" screen never escalates to recovery. It only clears the field
						// and shows the prompt.
						if (!data.equalsIgnoreCase("0")) {

							// too many wrong attempts: offer password recovery
							if (count > 5) {
								Intent intent = new Intent(getApplicationContext(), PasswordRecovery.class);
								startActivity(intent);
								count = 1;
								fg_click = true;
							} else {
								pin1.setText("");
								showPrompt("PIN is incorrect, please try again.");
							}
						} else {

							pin1.setText("");
							showPrompt("PIN is incorrect, please try again.");
						}
					}

				}
			});
			forgot.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ok_press = true;
					Intent intent = new Intent(getApplicationContext(), PasswordRecovery.class);
					startActivity(intent);

				}
			});
			pd_reset.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pin1.setText("");

				}
			});
			// Recovery is not offered on the code "0" screen, matching the rule that wrong PINs
			// there never escalate.
			if (data.equalsIgnoreCase("0")) {
				forgot.setVisibility(View.GONE);
			}

			sp_count = getSharedPreferences("count", Context.MODE_PRIVATE);
			sp_times = getSharedPreferences("times", Context.MODE_PRIVATE);
			sp_old_count = getSharedPreferences("old_count", Context.MODE_PRIVATE);
			sp_old_times = getSharedPreferences("old_times", Context.MODE_PRIVATE);

			old_count = sp_old_count.getInt("old_count", 0);
			old_times = sp_old_times.getInt("old_times", 0);
			new_count = sp_count.getInt("count", 0);
			new_times = sp_times.getInt("times", 0);
			System.out.println("pwd data " + data);
			// show a full screen ad every new_count lock screens, at most new_times times
			if (data.equalsIgnoreCase("0") && old_times < new_times) {

				if (old_count >= new_count) {
					old_times++;
					Editor editor = sp_old_count.edit();
					editor.putInt("old_count", 0);
					editor.commit();
					editor = sp_old_times.edit();
					editor.putInt("old_times", old_times);
					editor.commit();
					Intent intent = new Intent(getApplicationContext(), FullAds.class);
					intent.putExtra("FROM", "NAVIGATION");
					startActivity(intent);

				} else {
					old_count++;
					Editor editor = sp_old_count.edit();
					editor.putInt("old_count", old_count);
					editor.commit();
				}

			}

		}
	}

	/**
	 * Shows a dialog with a single Ok button that dismisses it. It is used after a wrong PIN.
	 */
	public void showPrompt(String text) {
		System.out.println("show prompt");
		AlertDialog prompt = new AlertDialog.Builder(EnterPassword3.this)
				.create();
		System.out.println("setting title");
		prompt.setTitle("Note:");
		prompt.setMessage(text);
		prompt.setButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		prompt.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (data.equals("3")) {
				MainMenu.kill_app = true;
				MainMenu.ads_clicked = false;
				finish();
			} else if (data.equals("2")) {
				MainMenu.ads_clicked = true;
				fg_click = true;
				finish();
			} else {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				getApplicationContext().startActivity(intent);
				finish();
			}

		} else {
			if (keyCode == KeyEvent.KEYCODE_HOME) {
				System.out.println("onhome called");
				if (data.equalsIgnoreCase("0") || data.equalsIgnoreCase("1")) {
					finish();
				}
			}
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		System.out.println("get data = " + data);
		System.out.println("get remove_click " + remove_click);
		System.out.println("get click = " + MainMenu.ads_clicked);
		if (!ok_press && data.equalsIgnoreCase("1") && !remove_click
				&& !fg_click) {
			finish();
		}

		pin1.setText("");
		System.out.println(" Calling On Pause");
		// Unless a code "0" unlock succeeded, this arms the service's shared static flag again.
		if (!extra_protection) {
			Galleryservice.password_enable = true;
		}

		AddManager.activityState = "Paused";
		if (data.equalsIgnoreCase("2") && !fg_click) {
			System.out.println("Data geting = " + data);
			finish();
			MainMenu.ads_clicked = false;
		}
		if (data.equalsIgnoreCase("0") && !remove_click && !ads_c) {
			finish();
			MainMenu.ads_clicked = false;

		}

		super.onPause();
	}

	@Override
	protected void onStop() {
		System.out.println(" Calling On Stop");
		super.onStop();
	}

	@Override
	protected void onResume() {
		// Clears the guard flags each time the screen comes to the front, so the next pause
		// finishes it again unless a new action sets them.
		ok_press = false;
		remove_click = false;
		ads_c = false;
		System.out.println(" Calling On Resume");
		// Set after a code "0" unlock or a code "3" Back press. Once set, the screen finishes as
		// soon as it resumes.
		if (MainMenu.kill_app) {
			finish();
		}
		remove_click = false;
		AddManager.activityState = "Paused";

		if (UpdateApplication.exitApp || UpdateApplication.installUpdate)
			finish();

		addManager.init(16);
		addManager.displayAdds("no");
		if (AddManager.BackGround_Ads_Referesh >= AddManager.BackGround_Ads_Referesh_Max)
			AddManager.BackGround_Ads_Referesh = 0;

		long diff = (engineIO.getInstallationTime() - System
				.currentTimeMillis()) / 86400000;
		System.out.println("Time Diffrence = " + diff);

		// The remove-ads button stays visible only when purchase is enabled and
		// AddManager.show_exit_ads is true.
		if (!engineIO.getBuyAppEnableStatus() || !AddManager.show_exit_ads) {
			remove_ads.setVisibility(View.GONE);
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println(" Calling On Dest");
	}

}
