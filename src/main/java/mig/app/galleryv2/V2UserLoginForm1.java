/*
 * Lets the user set up three kinds of lock: a PIN, a pattern and a spoken phrase. Each has a touch
 * area that darkens while pressed and, on release, opens the PIN or pattern setup screen or the
 * speech recognizer. DataHandler holds the three stored values, and the string "no data" marks one
 * that is unset. setRadioIndex reads all three to set each radio icon and its Create/Change label,
 * both on every resume and after a voice result. Continue moves on to password recovery only once
 * a PIN or a pattern exists.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.engine.SpleshScreen;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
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

import mig.Utility.Utility;
import mig.app.gallery_pro.R;

public class V2UserLoginForm1 extends Activity {
	RelativeLayout login_layout_pin, login_layout_pattern, login_layout_gv;
	LinearLayout touch_pin, touch_pattern, touch_gv;
	Button v2_login_continue, go_pin, go_pattern, go_google_voice;
	ImageView radio_gv, radio_pin, radio_pattern;
	TextView gvdata, v2_gv_data, v2_text_gv;
	DataHandler dataHandler;
	/**
	 * Matched in onActivityResult so that only results returned by the speech recognizer are
	 * stored as the voice phrase.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1;
	File primary_file, secondary_file, other_file;
	Button v2_text_pin, v2_text_pattern;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.v2_userlogin1);
		// count_value is a static shared with SpleshScreen that goes up on each creation of this
		// screen; the tutorial at the end of onCreate starts only when it equals exactly 2.
		SpleshScreen.count_value++;
		System.out.println("My Md5 " + mymd5("929292"));
		dataHandler = new DataHandler(getApplicationContext());
		createFileAndFolder();
		login_layout_pin = (RelativeLayout) this.findViewById(R.id.v2_login_pin_layout);
		login_layout_pattern = (RelativeLayout) this.findViewById(R.id.v2_login_pattern_layout);
		login_layout_gv = (RelativeLayout) this.findViewById(R.id.v2_login_gv_layout);
		v2_login_continue = (Button) this.findViewById(R.id.v2_login_coninue);
		radio_pin = (ImageView) this.findViewById(R.id.v2_login_radio_pin);
		radio_pattern = (ImageView) this.findViewById(R.id.v2_login_radio_pattern);
		radio_gv = (ImageView) this.findViewById(R.id.v2_login_radio_gv);
		touch_pin = (LinearLayout) this.findViewById(R.id.v2_touch_pin);
		touch_pattern = (LinearLayout) this.findViewById(R.id.v2_touch_pattern);
		touch_gv = (LinearLayout) this.findViewById(R.id.v2_touch_gv);
		v2_gv_data = (TextView) this.findViewById(R.id.v2_gv_data);
		v2_text_pin = (Button) this.findViewById(R.id.v2_text_pin);
		v2_text_pattern = (Button) this.findViewById(R.id.v2_text_pattern);
		v2_text_gv = (TextView) this.findViewById(R.id.login_gv_text);
		touch_pin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				int act = m.getAction();
				switch (act) {
					case MotionEvent.ACTION_DOWN: {
						login_layout_pin.setBackgroundResource(R.drawable.v2_login_bg2);
						break;
					}
					// The static flag is raised before startActivity so that V2EnterPIN can
					// already read it when it is created. The background is reset here because a
					// release does not reach the ACTION_OUTSIDE branch.
					case MotionEvent.ACTION_UP: {
						V2EnterPIN.set_primary_pin = true;
						login_layout_pin.setBackgroundResource(R.drawable.v2_login_bg1);
						Intent intent = new Intent(V2UserLoginForm1.this, V2EnterPIN.class);
						startActivity(intent);
						break;
					}
					case MotionEvent.ACTION_OUTSIDE:
						login_layout_pin.setBackgroundResource(R.drawable.v2_login_bg1);
						break;
					default:
						break;
				}
				// Returning true consumes the event; without it the view would not keep receiving
				// the ACTION_UP that follows an ACTION_DOWN, and no screen would open.
				return true;
			}
		});
		//********************************************  PIN **************************************************
		touch_pattern.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				int act = m.getAction();
				switch (act) {
					case MotionEvent.ACTION_DOWN: {
						login_layout_pattern.setBackgroundResource(R.drawable.v2_login_bg2);
						break;
					}
					case MotionEvent.ACTION_UP: {
						V2LoginPattern.set_primary_pattern = true;
						login_layout_pattern.setBackgroundResource(R.drawable.v2_login_bg1);
						Intent intent = new Intent(V2UserLoginForm1.this.getApplicationContext(), V2LoginPattern.class);
						V2UserLoginForm1.this.startActivity(intent);
						break;
					}
					case MotionEvent.ACTION_OUTSIDE:
						login_layout_pattern.setBackgroundResource(R.drawable.v2_login_bg1);
						break;
					default:
						break;
				}
				return true;
			}
		});
		//********************************************  Pattern **************************************************
		touch_gv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				int act = m.getAction();
				switch (act) {
					case MotionEvent.ACTION_DOWN: {
						login_layout_gv.setBackgroundResource(R.drawable.v2_login_bg2);
						break;
					}
					case MotionEvent.ACTION_UP: {
						login_layout_gv.setBackgroundResource(R.drawable.v2_login_bg1);
						// The recognizer opens only when isModeBundleEnable reports false;
						// otherwise ShowDialogs shows its feature dialog and no phrase can be
						// recorded.
						if (!dataHandler.isModeBundleEnable(V2UserLoginForm1.this)) {
							startVoiceRecognitionActivity();
						} else {
							new ShowDialogs().ShowFeatureDialog(V2UserLoginForm1.this);
						}
						break;
					}
					case MotionEvent.ACTION_OUTSIDE:
						login_layout_gv.setBackgroundResource(R.drawable.v2_login_bg1);
						break;
					default:
						break;
				}
				return true;
			}
		});
		//******************************************** Google Voice **************************************************
		v2_login_continue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both PIN and pattern must be "no data" to block Continue, so a stored voice
				// phrase alone never counts as a lock profile, as the prompt says.
				if (dataHandler.getPrimaryPIN(V2UserLoginForm1.this).equalsIgnoreCase("no data") && dataHandler.getPrimaryPattern(V2UserLoginForm1.this).equalsIgnoreCase("no data")) {
					V2UserLoginForm1.this.showPrompt("Please create atleast One lock profile. In case of Google Voice please select Pin or Pattern along with it.");
				} else {
					// Finishing first takes this screen off the back stack, so going back from the
					// recovery screen does not return here.
					V2UserLoginForm1.this.finish();
					Intent intent = new Intent(V2UserLoginForm1.this.getApplicationContext(), V2_PasswordRecovery.class);
					startActivity(intent);
				}
			}
		});
		if (SpleshScreen.count_value == 2) {
			Intent tur = new Intent(this.getApplicationContext(), showtutorail.class);
			tur.putExtra("Id", 4);
			startActivity(tur);
		}
	}

	/**
	 * Runs on every resume so the labels reflect whatever the PIN or pattern screen just saved
	 * before the user came back.
	 */
	protected void onResume() {
		setRadioIndex();
		super.onResume();
	}

	/**
	 * startActivityForResult throws ActivityNotFoundException when no app handles speech
	 * recognition; the catch turns that into a retry prompt rather than a crash.
	 */
	private void startVoiceRecognitionActivity() {
		try {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
		} catch (Exception e) {
			showPrompt("Please try again.");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed recognition gives a result code other than RESULT_OK, so the
		// stored phrase is left unchanged.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			// Store the first phrase the recognizer returned
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the first entry of the returned list is shown and saved; any other candidates
			// the recognizer returned are dropped.
			v2_gv_data.setText("" + matches.get(0));
			dataHandler.setPrimaryGV(this, "" + matches.get(0));
			setRadioIndex();
		}
	}

	/**
	 * Each of the three values is handled on its own: "no data" gives the inactive icon and "
	 * Create", and any other value gives the active icon and "  Change".
	 */
	public void setRadioIndex() {
		System.out.println("pin value = " + dataHandler.getPrimaryPIN(this).equals("no data"));
		if (dataHandler.getPrimaryPIN(this).equals("no data")) {
			radio_pin.setBackgroundResource(R.drawable.v2_radiodeactive);
			v2_text_pin.setText(" Create");
		} else {
			System.out.println("In to elase part");
			radio_pin.setBackgroundResource(R.drawable.v2_radioactive);
			v2_text_pin.setText("  Change");
		}
		if (dataHandler.getPrimaryPattern(this).equals("no data")) {
			radio_pattern.setBackgroundResource(R.drawable.v2_radiodeactive);
			v2_text_pattern.setText(" Create");
		} else {
			radio_pattern.setBackgroundResource(R.drawable.v2_radioactive);
			v2_text_pattern.setText("  Change");
		}
		if (dataHandler.getPrimaryGV(this).equals("no data")) {
			radio_gv.setBackgroundResource(R.drawable.v2_radiodeactive);
			v2_text_gv.setText(" Create");
		} else {
			radio_gv.setBackgroundResource(R.drawable.v2_radioactive);
			v2_text_gv.setText("  Change");
		}
	}

	/**
	 * A single OK button that only dismisses the dialog; the activity stays where it was.
	 */
	public void showPrompt(String msg) {
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
			}
		});
		prompt.show();
	}

	/**
	 * Returns true only for MEDIA_MOUNTED, so storage mounted read-only or not mounted at all
	 * gives false.
	 */
	public static boolean isSdCardPresent() {
		String state = Environment.getExternalStorageState();
		return state != null ? Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) : false;
	}

	/**
	 * mkdir creates only the last path element and its result is ignored, so a folder whose parent
	 * does not exist is silently left uncreated.
	 */
	public void createFolder(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
	}

	/**
	 * FileOutputStream truncates an existing file before writing, and every exception is
	 * swallowed, so a failed write leaves no trace.
	 */
	public void createExtenalFile(String path) {
		try {
			File file = new File(path);
			FileOutputStream dataOutput = new FileOutputStream(file);
			byte data[] = "a//a".getBytes();
			dataOutput.write(data);
			dataOutput.close();
		} catch (Exception e) {
		}
	}

	public void createFileAndFolder() {
		// The four folders are created only when Utility reports more than 5 available; the base
		// path goes first so that the later mkdir calls can find an existing parent.
		if (Utility.getAvailableExternalMemorySize() > 5) {
			createFolder(DataHandler.passfolderpath);
			createFolder(DataHandler.passfolder_primary);
			createFolder(DataHandler.passfolder_secondary);
			createFolder(DataHandler.passfolder_other);
		}
	}

	/**
	 * Returns the MD5 digest of the string's default-charset bytes as lowercase hex, or an empty
	 * string when no MD5 provider exists.
	 */
	public String mymd5(String value3) {
		String md5 = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(value3.getBytes());
			byte[] messageDigest = md.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++)
				hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
			md5 = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5;
	}

	/**
	 * Filled by dec and never reset, so each call to dec appends to whatever earlier calls left
	 * here.
	 */
	String data2 = "";

	public void dec() {
		String data = "12365";
		System.out.println("Encripted start");
		try {
			byte[] encripted_value = new MCrypt().encrypt(data);
			// Each signed byte is appended in decimal with no separator; for example the bytes -12
			// and 7 produce "-127". That string is what the decrypt call below is given.
			for (int i = 0; i < encripted_value.length; i++) {
				data2 = data2 + encripted_value[i];
			}
			System.out.println("Encripted value " + data2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			System.out.println("Encripted dec start ");
			String text = new MCrypt().decrypt(data2);
			System.out.println("Encripted value 2 " + text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
