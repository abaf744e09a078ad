/*
 * Lets the user set up each lock credential and then move on to the two-step login. There is a
 * primary and a secondary PIN, a primary and a secondary pattern, and a primary voice phrase. The
 * PIN and pattern buttons open their editor screens, and a static flag passes whether the click
 * was for the primary or the secondary slot. Touching the voice area records a phrase through
 * speech recognition and stores it as the primary voice value. Each resume redraws the labels and
 * radio icons from DataHandler values, where "no data" marks an empty slot. The static
 * MainMenu.ask_password flag is shared across screens, and checkPasswordPage reads it to decide
 * whether the password page opens.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.engine.AddManager;
import android.engine.UpdateApplication;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mig.app.gallery_pro.R;

public class V2LockMode extends Activity {
	TextView gvdata, v2_gv_data, v2_text_gv;
	Lockservice lockservice;
	RelativeLayout login_layout_pin, login_layout_pattern, login_layout_gv;
	Button go_pin, go_pattern, go_google_voice;
	Button v2_login_continue,v2_text_pin,v2_text_pattern,v2_text_pin2,v2_text_pattern_2;
	DataHandler dataHandler;
	LinearLayout touch_gv;
	ImageView radio_pin, radio_pattern, radio_gv;
	AddManager addManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.v2_lock_mode2);
			addManager = new AddManager(this);
			lockservice = new Lockservice();
			// Cleared here because onResume calls checkPasswordPage before it sets the flag back
			// to true, so the password page does not open on the first resume right after launch.
			MainMenu.ask_password = false;
			dataHandler = new DataHandler(getApplicationContext());
			
			// Layout of pin,pattern and change password
			login_layout_pin = (RelativeLayout) findViewById(R.id.v2_login_pin_layout);
			login_layout_pattern = (RelativeLayout) findViewById(R.id.v2_login_pattern_layout);
			login_layout_gv = (RelativeLayout) findViewById(R.id.v2_login_gv_layout);
			v2_login_continue = (Button)findViewById(R.id.v2_login_coninue);
			
			// layout of radio button
			radio_pin = (ImageView) findViewById(R.id.v2_login_radio_pin);
			radio_pattern = (ImageView) findViewById(R.id.v2_login_radio_pattern);
			radio_gv = (ImageView) findViewById(R.id.v2_login_radio_gv);

			// Layout used for text change
			touch_gv = (LinearLayout) findViewById(R.id.v2_touch_gv);
			v2_gv_data = (TextView) findViewById(R.id.v2_gv_data);
			v2_text_gv = (TextView)findViewById(R.id.login_gv_text);
			
			//These buttons change their text according to user preferences
			v2_text_pin = (Button)findViewById(R.id.v2_text_pin_primary);
			v2_text_pattern = (Button)findViewById(R.id.v2_text_pattern_primarey);
			v2_text_pin2 = (Button)findViewById(R.id.v2_text_pin_secondary);
			v2_text_pattern_2 = (Button)findViewById(R.id.v2_text_pattern_secondary);
			
			//When user touches the primary or secondary PIN button.
			v2_text_pin.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// The intent carries no extras, so the static field is what carries the slot
					// choice, and it has to be set before startActivity.
					V2EnterPIN.set_primary_pin = true;
					Intent intent = new Intent(V2LockMode.this,
							V2EnterPIN.class);
					startActivity(intent);
				}
			});
			v2_text_pin2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Same screen as the primary button, with the static field set to the
					// secondary slot.
					V2EnterPIN.set_primary_pin = false;
					Intent intent = new Intent(V2LockMode.this,
							V2EnterPIN.class);
					startActivity(intent);
				}
			});
			
			//When user touches the primary or secondary pattern button.
			v2_text_pattern.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// The pattern editor gets its slot choice the same way, through a static field
					// set before the launch.
					V2LoginPattern.set_primary_pattern = true;
					Intent intent = new Intent(V2LockMode.this, V2LoginPattern.class);
					startActivity(intent);
				}
			});
			v2_text_pattern_2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					V2LoginPattern.set_primary_pattern = false;
					Intent intent = new Intent(V2LockMode.this, V2LoginPattern.class);
					startActivity(intent);
				}
			});
		
			//Layout when user touch Google Voice 
			touch_gv.setOnTouchListener(new View.OnTouchListener() {
				// Returning true for every event keeps the touch stream coming to this view, so
				// ACTION_UP arrives after ACTION_DOWN. The pressed background goes on at down, and
				// the normal one comes back at up or outside.
				public boolean onTouch(View view, MotionEvent event) {
					int act = event.getAction();
					switch (act) {
					case MotionEvent.ACTION_DOWN:
						login_layout_gv
								.setBackgroundResource(R.drawable.v2_login_bg2);
						break;
					case MotionEvent.ACTION_OUTSIDE:
						login_layout_gv
								.setBackgroundResource(R.drawable.v2_login_bg1);
						break;
					case MotionEvent.ACTION_UP:
						login_layout_gv
								.setBackgroundResource(R.drawable.v2_login_bg1);
						// Speech input starts only when isModeBundleEnable returns false, and
						// otherwise the feature dialog takes its place.
						if (!dataHandler.isModeBundleEnable(V2LockMode.this))// if mode does not enable
							startVoiceRecognitionActivity();
						else
							new ShowDialogs().ShowFeatureDialog(V2LockMode.this);
						break;
					}
					return true;
				}
			});
			
			v2_login_continue.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Blocks the move when all three primary values are "no data", or when both
					// secondary PIN and secondary pattern are "no data". For example, a primary
					// PIN with a secondary pattern passes. A primary voice phrase with no
					// secondary gets the prompt.
					if((dataHandler.getPrimaryPIN(V2LockMode.this).equalsIgnoreCase("no data") && dataHandler.getPrimaryPattern(V2LockMode.this).equalsIgnoreCase("no data")&& dataHandler.getPrimaryGV(V2LockMode.this).equalsIgnoreCase("no data"))
							||
							(dataHandler.getSecondaryPIN(V2LockMode.this).equalsIgnoreCase("no data") && dataHandler.getSecondaryPattern(V2LockMode.this).equalsIgnoreCase("no data")))
					showPrompt("Please create PIN and Pattern profile to continue");
					
					else
					{
					Intent intent = new Intent(getApplicationContext(),
							DoubleDoor.class);
					startActivity(intent);
					// Finishing means the back button in DoubleDoor does not return to this setup
					// screen.
					finish();
					}
					
				}
			});
		
	}

	@Override
	protected void onResume() {
		// Runs on every return, so a PIN or pattern just saved in the editor screens shows up in
		// the labels at once.
		setRadioIndex(); // Change the index of radio button
		checkPasswordPage();
		MainMenu.ask_password = true;
		AddManager.activityState = "Resumed";
		// finish() only marks the activity for closing, so the ad setup and super.onResume below
		// still run.
		if (UpdateApplication.exitApp || UpdateApplication.installUpdate)
			finish();
		addManager.init(21);
		super.onResume();
	}	
	

	/**
	 * Fire an intent to start the voice recognition activity.
	 */
	private void startVoiceRecognitionActivity() {
		try {
			// Cleared before the recognizer opens, so coming back from it does not bring up the
			// password page in onResume.
			MainMenu.ask_password = false;
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			// Request code 1 matches the check in onActivityResult. If no activity can handle
			// speech recognition the launch throws, and the catch shows a retry prompt.
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			showPrompt("Please try again.");
		}
	}

	/**
	 * Handle the results from the voice recognition activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed recognition is ignored. Only the first entry of the results list,
		// the most likely match, is shown and saved as the primary voice value.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			v2_gv_data.setText("" + matches.get(0));// Set Voice Recognition data
													// to textview
			dataHandler.setPrimaryGV(this, "" + matches.get(0));
			setRadioIndex();// Change the index of radio button;
		}
	}

	/**
	 * Method use for set the index of radio button
	 */
	public void setRadioIndex() {
		// Each slot's label reads "Create" when its value is "no data" and "Change" otherwise. A
		// radio icon is active when either of its two slots is set. For example, an empty primary
		// PIN with a set secondary PIN gives "Create", "Change" and an active PIN radio.
		if(dataHandler.getPrimaryPIN(this).equals("no data"))
			v2_text_pin.setText("        Primary \n  Create");
		else
			v2_text_pin.setText("        Primary \n  Change");
		
		if(dataHandler.getSecondaryPIN(this).equals("no data"))
			v2_text_pin2.setText("        Secondary \n  Create");
		else
			v2_text_pin2.setText("        Secondary \n  Change");
		
		if(dataHandler.getPrimaryPIN(this).equals("no data") && dataHandler.getSecondaryPIN(this).equals("no data"))
		radio_pin.setBackgroundResource(R.drawable.v2_radiodeactive);
		else
			radio_pin.setBackgroundResource(R.drawable.v2_radioactive);
		
		if(dataHandler.getPrimaryPattern(this).equals("no data"))
			v2_text_pattern.setText("        Primary \n  Create");
		else
			v2_text_pattern.setText("        Primary \n  Change");
		
		if(dataHandler.getSecondaryPattern(this).equals("no data"))
			v2_text_pattern_2.setText("        Secondary \n  Create");
		else
			v2_text_pattern_2.setText("        Secondary \n  Change");
		
		if(dataHandler.getPrimaryPattern(this).equals("no data") && dataHandler.getSecondaryPattern(this).equals("no data"))
			radio_pattern.setBackgroundResource(R.drawable.v2_radiodeactive);
		else
			radio_pattern.setBackgroundResource(R.drawable.v2_radioactive);
		
		// The voice phrase has only one slot. This branch only switches it to active and "Change",
		// so an empty value leaves the icon and text the layout gives.
		if (!dataHandler.getPrimaryGV(this).equals("no data")) {
			radio_gv.setBackgroundResource(R.drawable.v2_radioactive);
			v2_text_gv.setText("Change");
		}
	}

	// Show notification message
	public void showPrompt(String msg) {
		// A one-button dialog whose OK only dismisses it, used for all notices on this screen.
		AlertDialog prompt = new AlertDialog.Builder(V2LockMode.this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		prompt.show();
	}

	public void checkPasswordPage() {
		// If the password page should be shown
		if (MainMenu.ask_password && lockservice.show_password_dialog(getApplicationContext())) {
			Intent tent = new Intent(getApplicationContext(),V2_Password_Page.class);
			startActivity(tent);
		}
	}
	
	// When user press hardware back button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the shared flag before finishing. Returning true stops the default back handling
		// from running as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainMenu.ask_password = false;
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
