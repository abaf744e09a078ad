/*
 * Runs the main menu of a gallery-locking app and decides when to send the user back through the
 * password screen. onCreate builds a full-screen menu and shows a tutorial overlay unless it was
 * turned off before. It ties the activate checkbox to the "state" preference, starts
 * Galleryservice and wires touch listeners that tint a label on press and act on release. onPause
 * and onResume stamp the static start_count and end_count in whole minutes, and the static
 * showPasswordDialog methods compare the gap with the auto-lock time. The static ads_clicked flag
 * is set before each in-app navigation so the next onResume skips the password screen; onResume
 * then clears it.
 */
package mig.app.gallery;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.engine.AboutUsMenu;
import android.engine.AddManager;
import android.engine.AppConstants;
import android.engine.Config;
import android.engine.EngineIO;
import android.engine.FacebookHandler;
import android.engine.FullAds;
import android.engine.FullAds2;
import android.engine.UpdateApplication;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mig.app.gallery_pro.R;

public class MainMenu extends Activity {

	TextView share, explorecolor, helpcolor, removecolor, morecolor,
			hiddencolor, settingcolor, aboutcolor;
	LinearLayout removelayout;
	FrameLayout removesel;
	FrameLayout mess_select;
	FrameLayout imag_select;
	FrameLayout audi_select;
	FrameLayout vid_select;
	FrameLayout con_select;
	FrameLayout call_select;
	SharedPreferences user_details;
	SharedPreferences tutorial_sp;
	CheckBox chk_tutorial;
	LinearLayout tutorial_ly;
	/**
	 * The mm_ labels and share are the ones the touch listeners tint orange on ACTION_DOWN;
	 * make_unselect turns them back to brown.
	 */
	TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, mm_remove_ads, mm_settings,
			mm_free_aps, mm_help, mm_about;
	Button moreApps, setting, share_bt, about, help, tutorial_ok, app;
	SharedPreferences pasword, hint_q, hint_a;
	CheckBox activate_deactivate;
	/**
	 * Holds the raw "state" preference. Any value other than "on" (compared case-insensitively),
	 * including the default "onnn" when nothing is stored, shows the checkbox unchecked.
	 */
	String current_state;
	Button settings;
	SharedPreferences state;
	SharedPreferences.Editor editor;
	/**
	 * All three hold whole minutes since the epoch, not milliseconds. They are static, so every
	 * instance of this activity and every caller of showPasswordDialog share one pair of stamps.
	 */
	public static long start_count = 0, end_count = 0, time_diifrence = 0;
	/**
	 * Application context captured in onCreate so the static showPasswordDialog can read the
	 * auto-lock time; it stays null until some instance has run onCreate.
	 */
	static Context ctx;
	public static boolean masterAdsPageShown;
	public static boolean check_three_day_ads = true;
	public static boolean master_ads_shown = false;

	private AddManager addManager;
	private EngineIO engineIO;
	private Button buyApp;
	private Drawable freeAppButtonImg;

	/**
	 * True means the next onResume must not open the password screen. Each in-app navigation sets
	 * it, and onResume clears it after checking.
	 */
	public static boolean ads_clicked = false;
	Galleryservice galleryservice;
	public static boolean mainMenuStarted = false;

	String data = "5";

	boolean force_kill = false;
	/**
	 * Checked and reset by onResume; when it is true there, the activity finishes instead of
	 * showing the menu.
	 */
	public static boolean kill_app = false;
	
	/**
	 * clickable stays false while the tutorial overlay is showing. The touch listeners ignore
	 * every event until the overlay is dismissed or was turned off earlier.
	 */
	boolean clickable = false;
	public int draw_width = 40;
	FacebookHandler facebookHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the framework throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.menu2);
		triggerNotification(getApplicationContext());
		setStealthdisable();
		facebookHandler = new FacebookHandler(this);

		// Cleared here so a true value left over in the static field does not finish this new
		// instance on its first onResume.
		kill_app = false;
		tutorial_sp = getSharedPreferences("tutorial", MODE_PRIVATE);

		ImageView title = (ImageView) findViewById(R.id.title_bar);
		Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// The title bar is forced to 150 px only on displays taller than 900 px. For example, a
		// height of 1280 gives 150, while 800 keeps the layout's own height.
		int size = d.getHeight();
		draw_width = d.getHeight() * 0;
		if (size > 900) {
			title.getLayoutParams().height = 150;
		}

		// tutorial work

		tutorial_ok = (Button) findViewById(R.id.tutorial_ok);
		chk_tutorial = (CheckBox) findViewById(R.id.checkBox2);

		tutorial_ly = (LinearLayout) findViewById(R.id.tutorail_ly);

		// "yes" is stored only when the checkbox was ticked at the moment OK was pressed, so the
		// default "no" shows the overlay again on every launch.
		String tutorial_status = tutorial_sp.getString("tutorial", "no");
		if (tutorial_status.equalsIgnoreCase("yes")) {
			tutorial_ly.setVisibility(View.GONE);
			clickable = true;
		}
		chk_tutorial.setButtonDrawable(R.drawable.ch_un);
		chk_tutorial.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					chk_tutorial.setButtonDrawable(R.drawable.ck_ck);
				} else {
					chk_tutorial.setButtonDrawable(R.drawable.ch_un);
				}
			}
		});

		// Hides the overlay and unlocks the touch listeners for this session. The choice is
		// written with commit only when the box is checked, so an unchecked OK never clears an
		// earlier "yes".
		tutorial_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tutorial_ly.setVisibility(View.GONE);
				if (chk_tutorial.isChecked()) {
					SharedPreferences.Editor editor = tutorial_sp.edit();
					editor.putString("tutorial", "yes");
					editor.commit();
				}

				clickable = true;
			}
		});

		ctx = getApplicationContext();

		share = (TextView) findViewById(R.id.share);
		share_bt = (Button) findViewById(R.id.share_bt);
		// Set before the first onResume so that opening the menu does not immediately redirect to
		// the password screen.
		ads_clicked = true;

		mm_remove_ads = (TextView) findViewById(R.id.mm_remove);
		mm_settings = (TextView) findViewById(R.id.mm_settings);
		mm_free_aps = (TextView) findViewById(R.id.mm_freeaps);
		mm_help = (TextView) findViewById(R.id.mm_help);
		mm_about = (TextView) findViewById(R.id.mm_about);

		addManager = new AddManager(this);
		engineIO = new EngineIO(this);

		addManager.displayAdds("yes");

		help = (Button) findViewById(R.id.help_button);
		about = (Button) findViewById(R.id.about);

		user_details = getSharedPreferences("user_details",
				MODE_PRIVATE);

		pasword = getSharedPreferences("password", MODE_PRIVATE);
		hint_q = getSharedPreferences("hint_question", MODE_PRIVATE);
		hint_a = getSharedPreferences("hint_answer", MODE_PRIVATE);

		activate_deactivate = (CheckBox) findViewById(R.id.checkBox1);

		state = getSharedPreferences("state", MODE_PRIVATE);
		current_state = state.getString("state", "onnn");

		System.out.println("current state = " + current_state);

		if (current_state.equalsIgnoreCase("on")) {
			activate_deactivate.setChecked(true);
			activate_deactivate.setButtonDrawable(R.drawable.ck_ck);
			activate_deactivate.setText("Activated");
		} else {
			activate_deactivate.setChecked(false);
			activate_deactivate.setButtonDrawable(R.drawable.ch_un);
			activate_deactivate.setText("Activate");
		}
		user_details = getSharedPreferences("user_details",
				MODE_PRIVATE);

		// The service is started on every onCreate. A start request to a service that is already
		// running only delivers another start command to it.
		Intent intent = new Intent(this, Galleryservice.class);
		startService(intent);

		// The listener is registered after the initial setChecked above, so restoring the saved
		// state does not write the preference back. Each user toggle stores "on" or "off" with
		// commit, which writes synchronously.
		activate_deactivate
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							activate_deactivate
									.setButtonDrawable(R.drawable.ck_ck);
							editor = state.edit();
							editor.putString("state", "on");
							editor.commit();
							activate_deactivate.setText("Activated");
						} else {
							activate_deactivate
									.setButtonDrawable(R.drawable.ch_un);
							editor = state.edit();
							editor.putString("state", "off");
							editor.commit();
							activate_deactivate.setText("Activate");
						}

					}
				});

		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv6 = (TextView) findViewById(R.id.tv6);
		tv7 = (TextView) findViewById(R.id.tv7);
		tv1.setText("'Activate' or 'Deactivate' the application from the main menu. Once activated it will lock your phone's gallery & the SD card.\n");
		tv2.setText("To access files in the gallery & the SD card, you will need to enter the password.\n");
		tv3.setText("You can change the password and the hint question from the 'Settings' menu in the application.\n");
		tv4.setText("You can set the time interval for which the app will not ask for the password when opened. You can change the time from 'Auto-Lock' tab in the 'Settings' menu.\n");
		tv5.setText("The lite version of the application will not show any Ads for the first three days, after that promotional Ads will appear in the application.");
		tv6.setText("");

		// This last assignment is the one the field keeps, so user_details ends up pointing at
		// this activity's own preferences file.
		user_details = getPreferences(MODE_PRIVATE);

		removelayout = (LinearLayout) findViewById(R.id.removelayout);
		explorecolor = (TextView) findViewById(R.id.TextView01);
		helpcolor = (TextView) findViewById(R.id.TextView02);

		removesel = (FrameLayout) findViewById(R.id.removeselect);
		mess_select = (FrameLayout) findViewById(R.id.message_select);
		imag_select = (FrameLayout) findViewById(R.id.image_select);
		audi_select = (FrameLayout) findViewById(R.id.audio_select);

		setting = (Button) findViewById(R.id.settings_button);
		help = (Button) findViewById(R.id.help_button);
		moreApps = (Button) findViewById(R.id.freeapps_button);
		buyApp = (Button) findViewById(R.id.removeAds);

		// Every menu button follows this pattern: ACTION_DOWN tints its label, ACTION_UP acts and
		// then resets all labels, and ACTION_CANCEL only resets. Returning false lets the view
		// handle the event as well, so the click listener that doEngineWork sets on this button
		// also runs.
		buyApp.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (clickable) {
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						mm_remove_ads.setTextColor(getResources().getColor(
								R.color.ornage));
						break;
					case MotionEvent.ACTION_UP:
						make_unselect();
						// Set before leaving for the purchase flow so that coming back does not
						// open the password screen.
						ads_clicked = true;
						engineIO.handleBuyApp(MainMenu.this);
						break;
					case MotionEvent.ACTION_CANCEL:
						make_unselect();
						break;
					}
				}
				return false;
			}
		});

		setting.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (clickable) {
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						mm_settings.setTextColor(getResources().getColor(
								R.color.ornage));
						break;
					case MotionEvent.ACTION_UP:
						// Settings are reached through EnterPassword3 with "2" in the "data"
						// extra; onResume sends the same screen "3" when ads_clicked is false.
						Intent setting_menu = new Intent(getApplicationContext(), EnterPassword3.class);
						setting_menu.putExtra("data", "2");
						startActivity(setting_menu);
						
						make_unselect();
						break;
					case MotionEvent.ACTION_CANCEL:
						make_unselect();
						break;
					}
				}
				return false;
			}
		});

		share_bt.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (clickable) {
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						share.setTextColor(getResources().getColor(
								R.color.ornage));
						break;
					case MotionEvent.ACTION_UP:
						showShareOption();
						make_unselect();
						break;
					case MotionEvent.ACTION_CANCEL:
						make_unselect();
						break;
					}
				}
				return false;
			}
		});

		help.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (clickable) {
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						mm_help.setTextColor(getResources().getColor(
								R.color.ornage));
						break;
					case MotionEvent.ACTION_UP:
						ads_clicked = true;
						Intent i1 = new Intent(getApplicationContext(), Help.class);
						startActivity(i1);

						make_unselect();
						break;
					case MotionEvent.ACTION_CANCEL:
						make_unselect();
						break;
					}
				}
				return false;
			}
		});

		about.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (clickable) {
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						mm_about.setTextColor(getResources().getColor(
								R.color.ornage));
						break;
					case MotionEvent.ACTION_UP:
						ads_clicked = true;
						Intent i = new Intent(getApplicationContext(),
								AboutUsMenu.class);
						startActivity(i);
						make_unselect();
						break;
					case MotionEvent.ACTION_CANCEL:
						make_unselect();
						break;
					}
				}
				return false;
			}
		});

		moreApps.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (clickable) {
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						mm_free_aps.setTextColor(getResources().getColor(
								R.color.ornage));
						break;
					case MotionEvent.ACTION_UP:
						ads_clicked = true;
						// The target address comes from AppConstants.free_apps_url and is opened
						// with ACTION_VIEW, so whichever app handles that URI takes over.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(AppConstants.free_apps_url));
						startActivity(intent);

						make_unselect();
						break;
					case MotionEvent.ACTION_CANCEL:
						make_unselect();
						break;
					}
				}
				return false;
			}
		});
		// Launches FullAds2 when a network is available; startFullAds also sets ads_clicked, so
		// returning from the ad skips the password screen.
		startFullAds();
	}

	/**
	 * Runs on every onResume. It replaces the EngineIO made in onCreate with a fresh one, then
	 * shows or hides the remove-ads row and the free-apps button from its flags and rebinds the
	 * buy click listener.
	 */
	public void doEngineWork() {

		engineIO = new EngineIO(this);
		freeAppButtonImg = engineIO.getFreeAppButtonImage();

		long InstalledTime = engineIO.getInstallationTime();
		long CurrentTime = System.currentTimeMillis();
		// Divides by 86,400,000 ms per day with integer division, so partial days are dropped; the
		// result is only logged.
		long no_of_days = (InstalledTime - CurrentTime) / (1000 * 60 * 60 * 24);
		System.out.println("Time Diffrence = " + no_of_days);

		// The remove-ads row is visible only when buying is enabled and AddManager.show_exit_ads
		// is also true.
		if (engineIO.getBuyAppEnableStatus() && AddManager.show_exit_ads) {
			removelayout.setVisibility(View.VISIBLE);
		} else {
			removelayout.setVisibility(View.GONE);
		}

		buyApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.out.println("Clicked on buy app");
				// The click path checks clickable too, so the tutorial overlay blocks buying
				// through both touch and click.
				if (clickable) {
					engineIO.handleBuyApp(MainMenu.this);
				}
			}
		});

		if (engineIO.getFreeAppEnableStatus()) {
			moreApps.setVisibility(View.VISIBLE);
		} else {
			moreApps.setVisibility(View.GONE);
		}

		engineIO.showUpgradedAppList(this);
	}

	@Override
	protected void onResume() {
		
		System.out.println("in to onres " + kill_app);
		
		super.onResume();
		
		setEnd(System.currentTimeMillis());
		
		if (kill_app == true) {
			kill_app = false;
			finish();
		}
		else if(!ads_clicked){
			Intent intent =new Intent(getApplicationContext(), EnterPassword3.class);
			intent.putExtra("data", "3");
			startActivity(intent);
		}
		
		ads_clicked = false;
		mainMenuStarted = true;
		// "Resumed" is published only when ads are enabled or authorization failed, while onPause
		// always writes "Paused".
		if (engineIO.isAddEnable() || !engineIO.getAuthorizationStatus()) {
			AddManager.activityState = "Resumed";
		}
		// UpdateApplication flags end this screen. exitApp just finishes; installUpdate first
		// starts installing the downloaded file and then finishes.
		if (UpdateApplication.exitApp) {
			finish();
		} else if (UpdateApplication.installUpdate) {
			UpdateApplication.installUpdatedFile(this);
			finish();
		}

		// The purchase flag is consumed once: it is reset, the buy button is hidden and ads are
		// removed, so later resumes skip this block.
		if (AppConstants.appPurchased) {
			AppConstants.appPurchased = false;
			buyApp.setVisibility(View.GONE);
			addManager.removeAdds();
		}

		doEngineWork();
		// Ads are reinitialized on every resume, after doEngineWork has refreshed the button
		// visibility.
		addManager.init(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// The pause time becomes the start of the away period that the next onResume and
		// showPasswordDialog measure.
		setStart(System.currentTimeMillis());

		AddManager.activityState = "Paused";
	}

	@Override
	protected void onDestroy() {
		// Clears the static menu flags so other code no longer sees the menu as started, then
		// releases EngineIO and pauses ads. The log shows only whether a password exists, never
		// its value.
		super.onDestroy();
		masterAdsPageShown = false;
		mainMenuStarted = false;
		engineIO.close();
		addManager.pauseAdds();

		SharedPreferences orignal_password = getSharedPreferences("password",
				MODE_PRIVATE);
		System.out.println("setting getting password "
				+ (orignal_password.contains("password") ? "set" : "empty"));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For Back, the EngineIO dialog is shown and super is not called, so the default back
		// handling does not run here; every other key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			engineIO.showBackPressedDialog(this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Resets every label, the activate checkbox included, no matter which button was pressed, so
	 * one call clears any tint left by an earlier press.
	 */
	public void make_unselect() {
		activate_deactivate.setTextColor(getResources().getColor(R.color.brown));
		share.setTextColor(getResources().getColor(R.color.brown));
		mm_remove_ads.setTextColor(getResources().getColor(R.color.brown));
		mm_settings.setTextColor(getResources().getColor(R.color.brown));
		mm_free_aps.setTextColor(getResources().getColor(R.color.brown));
		mm_help.setTextColor(getResources().getColor(R.color.brown));
		mm_about.setTextColor(getResources().getColor(R.color.brown));

	}
	
	/**
	 * Builds a plain-text invite. When Config's DUC equals "A610", ignoring case, the link comes
	 * from engineIO.getBillingMode(); otherwise a fixed store link for package mig.app.gallery is
	 * appended.
	 */
	public void showShareOption(){

		String mailBody = "";
		mailBody = mailBody + "Hey," + "\n";
		mailBody = mailBody
				+ "Checkout this cool app for Android phones!! It is quite useful and so easy to use! You can download it from this link - ";

		if (new Config(getApplicationContext()).getDUC().equalsIgnoreCase(
				"A610")) {
			mailBody = mailBody + engineIO.getBillingMode();
		} else {
			mailBody = mailBody
					+ "https://play.google.com/store/apps/details?id=";
			mailBody = mailBody + "mig.app.gallery";
			mailBody = mailBody + "&feature=search_result";
		}

		// ACTION_SEND with text/plain is wrapped in a chooser, so the user picks the target app
		// every time.
		Intent sharingIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailBody);
		startActivity(Intent.createChooser(sharingIntent, "Share using"));
	}
	
	/**
	 * Integer division truncates to whole minutes, e.g. 125,000 ms gives 2. Because both stamps
	 * are truncated, the gap counts minute boundaries crossed: pausing at 10:00:59 and resuming at
	 * 10:01:01 gives 1.
	 */
	public static void setStart(long start_time) {
		start_count = start_time / (1000 * 60);
	}

	public static void setEnd(long end_time) {
		end_count = end_time / (1000 * 60);
	}

	// True when the minutes spent away reach the auto-lock time
	public static boolean showPasswordDialog() {
		// Relies on ctx from onCreate. Example: with start_count 100, end_count 104 and an
		// auto-lock time of 5, the gap 4 is below 5, so this returns false; at 105 it returns
		// true.
		time_diifrence = end_count - start_count;
		System.out.println("settings 2 = " + Settings.geyAutoLockTime(ctx)
				+ "Real Time dif = " + time_diifrence);

		if (time_diifrence >= Settings.geyAutoLockTime(ctx)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same comparison as showPasswordDialog, but it reads the auto-lock time through the caller's
	 * context, so it does not depend on ctx having been set.
	 */
	public static boolean showPasswordDialog2(Context c) {
		time_diifrence = end_count - start_count;
		System.out.println("settings 2 = " + Settings.geyAutoLockTime(c)
				+ "Real Time dif = " + time_diifrence);

		if (time_diifrence >= Settings.geyAutoLockTime(c)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		System.out.println("114 value is " + hasFocus);
	}

	/**
	 * Does nothing offline. Each online call counts up, and when the count reaches FULL_ADS_COUNT
	 * it resets to 0, TEMP_FULL_ADS_TIMES goes up by one and an ad is launched. For example, if
	 * FULL_ADS_COUNT were 3 and FULL_ADS_TIMES 2, ads would open on the 3rd and 6th calls and
	 * never after.
	 */
	public void showFullAds() {
		if (isOnline()) {
			if (FullAds.TEMP_FULL_ADS_TIMES < FullAds.FULL_ADS_TIMES) {
				FullAds.TEMP_FULL_ADS_COUNT++;
				if (FullAds.TEMP_FULL_ADS_COUNT >= FullAds.FULL_ADS_COUNT) {
					FullAds.TEMP_FULL_ADS_TIMES++;
					FullAds.TEMP_FULL_ADS_COUNT = 0;
					startFullAds();
				}
			}
		}
	}

	/**
	 * Both connected and still-connecting networks count as online; no active network (null)
	 * counts as offline.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	public void startFullAds() {
		ads_clicked = true;
		if (isOnline()) {
			Intent intent = new Intent(getApplicationContext(), FullAds2.class);
			startActivity(intent);
		}
	}

	/**
	 * Posts with the fixed id 115, so repeated calls replace the same notification instead of
	 * stacking new ones. The PendingIntent wraps an empty Intent.
	 */
	public void triggerNotification(Context con) {
		NotificationManager nm = (NotificationManager) con
				.getSystemService(Context.NOTIFICATION_SERVICE);

		final CharSequence tickerText = "Gallery Lock";

		CharSequence from = tickerText;
		CharSequence message = "";
		PendingIntent contentIntent = PendingIntent.getActivity(con, 0,
				new Intent(), 0);

		Notification notif = new Notification(R.drawable.icon,
				"Notification Test...", System.currentTimeMillis());

		notif.setLatestEventInfo(con, from, message, contentIntent);
		nm.notify(115, notif);
	}
	
	public void setStealthdisable(){
	}
	
}
