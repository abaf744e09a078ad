/*
 * A settings screen that picks which credential is the default lock (pin, pattern or gv) and sets
 * an auto-lock time of 0 to 30 minutes. Tapping a row checks it, clears the other two, and saves
 * that default right away. OK saves the default again along with the time and the logged-in flag,
 * then returns to MainMenu. Rows whose primary value is "no data" are disabled. The slider value
 * is also saved in every onPause.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import mig.app.gallery_pro.R;

public class V2LoginSettings extends Activity {
	LinearLayout pin_bg, pattern_bg, gv_bg; // Background layout of particular
											// view
	ImageView pin_ck, pattern_ck, gv_ck; // Check box of particular view
	Button ok, back;
	boolean pin_enabled = false;
	boolean pattern_enabled = false;
	boolean gv_enabled = false;
	TextView seek_bar_position;
	SeekBar seekBar;
	DataHandler dataHandler;
	/**
	 * Kept in step with the slider by onProgressChanged, so it stays within 0 to the max of 30 set
	 * below.
	 */
	int seek_value = 0; // auto lock time in minutes

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.v2loginsettings);
		seekBar = (SeekBar) findViewById(R.id.v2_seek_bar);
		// A max of 30 gives 31 positions, 0 through 30 minutes.
		seekBar.setMax(30);
		dataHandler = new DataHandler(getApplicationContext());
		seekBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.progress));
		seek_bar_position = (TextView) findViewById(R.id.seekbar_position);
		pin_bg = (LinearLayout) findViewById(R.id.login_set_pin_bg);
		pattern_bg = (LinearLayout) findViewById(R.id.login_set_patt_bg);
		gv_bg = (LinearLayout) findViewById(R.id.login_set_gv_bg);
		pin_ck = (ImageView) findViewById(R.id.login_set_pin_ck);
		pattern_ck = (ImageView) findViewById(R.id.login_set_patt_ck);
		gv_ck = (ImageView) findViewById(R.id.login_set_gv_ck);
		ok = (Button) findViewById(R.id.login_set_ok);
		back = (Button) findViewById(R.id.login_set_back);
		dataHandler = new DataHandler(getApplicationContext());
		// A disabled view does not fire its click listener, so tapping a row with no stored
		// primary value does nothing.
		if (dataHandler.getPrimaryPIN(this).equalsIgnoreCase("no data"))
			pin_bg.setEnabled(false);

		if (dataHandler.getPrimaryPattern(this).equalsIgnoreCase("no data"))
			pattern_bg.setEnabled(false);

		if (dataHandler.getPrimaryGV(this).equalsIgnoreCase("no data"))
			gv_bg.setEnabled(false);
		// All checks start hidden and all three flags start false, whatever default is stored. OK
		// therefore shows the prompt until a row is tapped during this visit.
		pin_ck.setVisibility(View.INVISIBLE);
		pattern_ck.setVisibility(View.INVISIBLE);
		gv_ck.setVisibility(View.INVISIBLE);
		//When user select pin on account of double door security
		pin_bg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Acts only when this row is not already checked. It keeps exactly one flag true
				// and one check visible.
				if ((pin_ck.getVisibility() != View.VISIBLE)) {
					pin_enabled = true;
					pattern_enabled = false;
					gv_enabled=false;
					pin_ck.setVisibility(View.VISIBLE);
					pattern_ck.setVisibility(View.INVISIBLE);
					gv_ck.setVisibility(View.INVISIBLE);
					dataHandler.setDefaultLock(V2LoginSettings.this, "pin");
				}
			}
		});
		//When user select gv on account of double door security
				gv_bg.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						if ((gv_ck.getVisibility() != View.VISIBLE)) {
							pin_enabled = false;
							pattern_enabled = false;
							gv_enabled=true;
							gv_ck.setVisibility(View.VISIBLE);
							pattern_ck.setVisibility(View.INVISIBLE);
							pin_ck.setVisibility(View.INVISIBLE);
							dataHandler.setDefaultLock(V2LoginSettings.this,"gv");
						}
					}
				});
		//When user select pattern on account of double door security
				pattern_bg.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// Unlike the other rows, the flags are set even when this row is already
						// checked. The save still runs only on a change.
						pin_enabled = false;
						pattern_enabled = true;
						gv_enabled=false;
						if ((pattern_ck.getVisibility() != View.VISIBLE)) {
							pattern_ck.setVisibility(View.VISIBLE);
							pin_ck.setVisibility(View.INVISIBLE);
							gv_ck.setVisibility(View.INVISIBLE);
							dataHandler.setDefaultLock(V2LoginSettings.this, "pattern");
						}
					}
				});
		//when user press ok button will decide which lock mode will work
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// True only when no row was tapped since the screen opened.
				if (!pin_enabled && !pattern_enabled && !gv_enabled)
					showPrompt("Please select one lock mode");
				else {
					// The listeners leave at most one flag true, so this order only chooses the
					// key string saved.
					if (gv_enabled)
						dataHandler.setDefaultLock(getApplicationContext(),
								"gv");									
			        else if (pattern_enabled)
						dataHandler.setDefaultLock(getApplicationContext(),
								"pattern");
					else
						dataHandler.setDefaultLock(getApplicationContext(),
								"pin");
					dataHandler.setAutoLockTime(V2LoginSettings.this, seek_value);   
					dataHandler.setIsLogined(V2LoginSettings.this, true);
					finish();
					Intent intent = new Intent(getApplicationContext(),
							MainMenu.class);
					// CLEAR_TOP closes any activities stacked above an existing MainMenu, so the
					// login and settings screens leave the back stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});

		//When user press back button in setting activity .User will redirect to password recovery screen
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Finishes before going to the recovery screen, so back from there does not return
				// to these settings.
				finish();
				Intent intent = new Intent(getApplicationContext(),
						V2_PasswordRecovery.class);
				startActivity(intent);
			}
		});
		//Change the time value to lock the mode if user minimize the app
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Also runs for the setProgress call at the end of onCreate, where fromUser is
				// false, so the stored time fills seek_value and the label.
				seek_value = progress;
				seek_bar_position.setText("     " + String.valueOf(progress)
						+ " Minutes");
			}
		});
		// Set after the listener is attached so the callback sees it. The SeekBar clamps to its
		// max, so a stored 45 becomes 30, and seek_value then reads 30.
		seekBar.setProgress(dataHandler.getAutoLockTime(this));
	}

	// show notification prompt
	public void showPrompt(String msg) {
		AlertDialog prompt = new AlertDialog.Builder(
				V2LoginSettings.this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		prompt.show();

	}

	@Override
	protected void onPause() {
		// Saves the slider on any pause, including back, the recovery button and after OK, which
		// has already saved the same value.
		dataHandler.setAutoLockTime(getApplicationContext(), seek_value);
		super.onPause();
	}
}
