/*
 * Lets the user set up three primary unlock secrets, a PIN, a pattern and a spoken phrase, from
 * three touchable rows. Each row shows a radio image and a Create or Change label that
 * setRadioIndex derives from what DataHandler holds. The PIN and pattern rows launch V2EnterPIN
 * and V2LoginPattern, while the voice row starts the platform speech recognizer and
 * onActivityResult stores its first match through DataHandler. The static MainMenu.ask_password
 * flag is cleared on create, on back and before the recognizer, and is set in onResume only after
 * checkPasswordPage has read it. onResume and onPause also report the activity state to
 * AddManager.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.engine.AddManager;
import android.engine.UpdateApplication;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import mig.app.gallery_pro.R;

public class SingleDoor extends Activity {

	LinearLayout touch_pin, touch_pattern, touch_gv;
	RelativeLayout login_layout_pin, login_layout_pattern, login_layout_gv;
	ImageView radio_pin, radio_pattern, radio_gv;
	Button v2_text_pin, v2_text_pattern, v2_login_continue, go_pin,
			go_pattern, go_google_voice;
	TextView v2_gv_data, v2_text_gv;
	TextView gvdata;
	File primary_file, secondary_file, other_file;
	AddManager addManager;
	DataHandler dataHandler;
	Lockservice lockservice;
	String data2 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.v2_singledoor2);

		// AddManager gets this activity; onResume calls its init and both lifecycle methods update
		// its static activityState.
		addManager = new AddManager(SingleDoor.this);
		// Instantiate new Data Handler
		dataHandler = new DataHandler(getApplicationContext());
		// Instantiate new Lockservice

		lockservice = new Lockservice();

		MainMenu.ask_password = false;

		System.out.println("My Md5 "+mymd5("929292"));

		login_layout_pin = (RelativeLayout) findViewById(R.id.v2_login_pin_layout);
		login_layout_pattern = (RelativeLayout) findViewById(R.id.v2_login_pattern_layout);
		login_layout_gv = (RelativeLayout) findViewById(R.id.v2_login_gv_layout);

		// radio
		radio_pin = (ImageView) findViewById(R.id.v2_login_radio_pin);
		radio_pattern = (ImageView) findViewById(R.id.v2_login_radio_pattern);
		radio_gv = (ImageView) findViewById(R.id.v2_login_radio_gv);

		touch_pin = (LinearLayout) findViewById(R.id.v2_touch_pin);
		touch_pattern = (LinearLayout) findViewById(R.id.v2_touch_pattern);
		touch_gv = (LinearLayout) findViewById(R.id.v2_touch_gv);

		v2_gv_data = (TextView) findViewById(R.id.v2_gv_data);

		v2_text_pin = (Button)findViewById(R.id.v2_text_pin);
		v2_text_pattern = (Button)findViewById(R.id.v2_text_pattern);
		v2_text_gv = (TextView) findViewById(R.id.login_gv_text);

		touch_pin.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressing shows the alternate row background; releasing restores it and opens the
				// PIN editor; ACTION_OUTSIDE only restores the background.
				int act = event.getAction();

				switch (act) {
				case MotionEvent.ACTION_DOWN:
					login_layout_pin.setBackgroundResource(R.drawable.v2_login_bg2);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					login_layout_pin.setBackgroundResource(R.drawable.v2_login_bg1);
					break;

				case MotionEvent.ACTION_UP:
					V2EnterPIN.set_primary_pin = true;
					login_layout_pin.setBackgroundResource(R.drawable.v2_login_bg1);
					Intent intent = new Intent(SingleDoor.this,
							V2EnterPIN.class);
					startActivity(intent);
					break;
				}

				// Returning true keeps the gesture with this listener, so ACTION_UP arrives after
				// ACTION_DOWN; the other two rows rely on the same.
				return true;
			}
		});

		touch_pattern.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int act = event.getAction();

				switch (act) {
				case MotionEvent.ACTION_DOWN:
					login_layout_pattern.setBackgroundResource(R.drawable.v2_login_bg2);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					login_layout_pattern.setBackgroundResource(R.drawable.v2_login_bg1);
					break;

				case MotionEvent.ACTION_UP:
					V2LoginPattern.set_primary_pattern = true;
					login_layout_pattern.setBackgroundResource(R.drawable.v2_login_bg1);
					Intent inte = new Intent(getApplicationContext(),
							V2LoginPattern.class);
					startActivity(inte);
					break;
				}
				return true;
			}
		});

		touch_gv.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int act = event.getAction();
				switch (act) {
				case MotionEvent.ACTION_DOWN:
					login_layout_gv.setBackgroundResource(R.drawable.v2_login_bg2);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					login_layout_gv.setBackgroundResource(R.drawable.v2_login_bg1);
					break;

				case MotionEvent.ACTION_UP:
					login_layout_gv.setBackgroundResource(R.drawable.v2_login_bg1);
					// Cleared before launching the recognizer so the onResume that follows its
					// return does not open the password page through checkPasswordPage.
					MainMenu.ask_password = false;
					// The recognizer is started only when isModeBundleEnable returns false;
					// otherwise a feature dialog from ShowDialogs is shown instead.
					if (!dataHandler.isModeBundleEnable(SingleDoor.this)) {
						startVoiceRecognitionActivity();

					}
					else {
						new ShowDialogs().ShowFeatureDialog(SingleDoor.this);
					}
					break;
				}
				return true;
			}
		});

		v2_login_continue = (Button) findViewById(R.id.v2_login_coninue);

		v2_login_continue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish runs before SingleDoorSetting is started, so this screen leaves the back
				// stack and back from the settings screen does not return here.
				finish();
				Intent in = new Intent(getApplicationContext(),
						SingleDoorSetting.class);
				startActivity(in);

			}

		});

	}

	/** Start voice recognition */
	private void startVoiceRecognitionActivity() {
		try {
			// Free-form language model; request code 1 ties the reply to onActivityResult. If no
			// activity handles the intent, the exception is caught and a prompt is shown.
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			showPrompt("Please try again.");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed recognition changes nothing. The recognizer lists candidate
		// phrases best first, and only the first one is displayed and stored as the primary voice
		// phrase; setRadioIndex then turns the voice row to Change.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			v2_gv_data.setText(matches.get(0) + "");

			dataHandler.setPrimaryGV(SingleDoor.this, matches.get(0) + "");
			setRadioIndex();
		}
	}

	/**
	 * Each secret counts as unset when DataHandler returns the sentinel string "no data": the row
	 * then gets the inactive radio and the Create label, otherwise the active radio and Change.
	 * Runs on every resume and after a voice result, so the labels follow changes made in the
	 * editor activities.
	 */
	public void setRadioIndex() {
		System.out.println("pin value = "
				+ dataHandler.getPrimaryPIN(SingleDoor.this)
						.equals("no data"));

		// pin
		if (dataHandler.getPrimaryPIN(SingleDoor.this).equals(
				"no data")) {
			radio_pin.setBackgroundResource(R.drawable.v2_radiodeactive);
			v2_text_pin.setText(" Create");
		} else {
			System.out.println("In to elase part");
			radio_pin.setBackgroundResource(R.drawable.v2_radioactive);
			v2_text_pin.setText("  Change");
		}

		// pattern
		if (dataHandler.getPrimaryPattern(SingleDoor.this).equals(
				"no data")) {
			radio_pattern.setBackgroundResource(R.drawable.v2_radiodeactive);
			v2_text_pattern.setText(" Create");
		} else {
			radio_pattern.setBackgroundResource(R.drawable.v2_radioactive);
			v2_text_pattern.setText("  Change");
		}

		// google voice
		if (dataHandler.getPrimaryGV(SingleDoor.this).equals("no data")) {
			radio_gv.setBackgroundResource(R.drawable.v2_radiodeactive);
			v2_text_gv.setText(" Create");
		} else {
			radio_gv.setBackgroundResource(R.drawable.v2_radioactive);
			v2_text_gv.setText("  Change");
		}
	}

	/**
	 * Single-button AlertDialog whose OK button only dismisses it.
	 */
	public void showPrompt(String msg) {
		AlertDialog prompt = new AlertDialog.Builder(SingleDoor.this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		prompt.show();
	}

	/**
	 * Returns true only when the external storage state equals MEDIA_MOUNTED; a read-only mount or
	 * any other state gives false.
	 */
	public static boolean isSdCardPresent() {
		boolean isSdCard = false;
		String state = Environment.getExternalStorageState();
		if (state != null) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				isSdCard = true;
			} else {
				return isSdCard = false;
			}
		}
		return isSdCard;
	}

	/**
	 * mkdir creates only the last path element and its result is ignored, so a missing parent
	 * leaves the folder uncreated without any error.
	 */
	public void createFolder(String myfolderpath) {
		File newFile = new File(myfolderpath);
		if (!newFile.exists()) {
			newFile.mkdir();
		}
	}

	/**
	 * Creates or overwrites the file at path with a fixed four-character content; any I/O failure
	 * is swallowed, so callers cannot tell whether the file was written.
	 */
	public void createExtenalFile(String path) {
		try {
			File t = new File(path);
			FileOutputStream fos = new FileOutputStream(t);
			fos.write("a//a".getBytes());
			fos.close();
		} catch (Exception e) {
		}
	}

	public void createFileAndFolder() {
		createFolder(DataHandler.passfolderpath);
		createFolder(DataHandler.passfolder_primary);
		createFolder(DataHandler.passfolder_secondary);
		createFolder(DataHandler.passfolder_other);
	}

	/**
	 * Hashes the string's bytes in the platform default encoding with MD5 and appends each of the
	 * 16 digest bytes through Integer.toHexString after masking with 0xFF, so negative bytes give
	 * values 0..255 instead of sign-extended ones. Returns the empty string only if MD5 is
	 * unavailable.
	 */
	public String mymd5(String pass_word) {
		String s = pass_word;
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++)
				hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Opens V2_Password_Page only when the shared ask_password flag is set and
	 * Lockservice.show_password_dialog also returns true; onResume calls this before setting the
	 * flag, so the flag still holds the value left by earlier code.
	 */
	public void checkPasswordPage() {
		if (MainMenu.ask_password) {
			if (lockservice.show_password_dialog(getApplicationContext())) {
				Intent intent = new Intent(getApplicationContext(),
						V2_Password_Page.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the flag and finishes directly; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainMenu.ask_password = false;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posts a notification under the fixed id 115, so a second call replaces the first instead of
	 * adding another; its PendingIntent wraps an empty Intent.
	 */
	public void triggerNotification(Context con) {
		// Get NotificationManager reference
		NotificationManager notificationManager = (NotificationManager) con
				.getSystemService(Service.NOTIFICATION_SERVICE);

		// Define the Notification's expanded message and Intent

		CharSequence contentTitle = "Gallery Lock";

		Intent notificationIntent = new Intent();

		PendingIntent contentIntent = PendingIntent.getActivity(con, 0,
				notificationIntent, 0);

		Notification notif = new Notification(R.drawable.icon,
				"Notification Test...", System.currentTimeMillis());

		notif.setLatestEventInfo(con, contentTitle, "adfsdfs", contentIntent);
		int notifDeleteID = 115;
		// Pass the Notification to the NotificationManager:
		notificationManager.notify(notifDeleteID, notif);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Labels are refreshed before the password check, and ask_password is set to true only
		// afterwards, so this resume is judged by the flag's earlier value.
		setRadioIndex();
		checkPasswordPage();
		MainMenu.ask_password = true;

		AddManager.activityState = "Resumed";
		// finish does not end this method, so addManager.init still runs when the app is exiting
		// or installing an update.
		if (UpdateApplication.exitApp || UpdateApplication.installUpdate) {
			finish();
		}
		addManager.init(27);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the "Resumed" value set in onResume, so AddManager.activityState follows
		// this screen's foreground state.
		AddManager.activityState = "Paused";
	}

}
