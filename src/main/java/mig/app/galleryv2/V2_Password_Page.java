/*
 * Gates entry to the app behind one of three locks: a PIN typed into a field, a path drawn on a
 * 3x3 grid of circles, or a phrase spoken to the platform speech recognizer. In double-door mode a
 * primary lock must be passed before a secondary one is shown. onCreate loads the stored secrets
 * and settings from DataHandler and lets setButtonStatus pick the first screen, and the check
 * values it uses are pin_check_data and pattern_check_data. Wrong entries go through showPrompt,
 * which counts them and can trigger a front-camera break-in photo. Each successful unlock finishes
 * the activity, zeroes the Lockservice timer and calls startMainMenu. The class also runs rotating
 * ad banners and a countdown dialog.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.engine.AddManager;
import android.engine.AdsWebService;
import android.engine.AppConstants;
import android.engine.Config;
import android.engine.EngineIO;
import android.engine.Engine_SharedPreference;
import android.engine.LoadImage;
import android.engine.UpdateApplication;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import mig.app.gallery_pro.R;
import mig.breakin.PhotoHandler;

public class V2_Password_Page extends Activity{
	Button pin_reset, pin_ok, button_pin,button_pattern, button_google_voice,countinue,Continue;
	LinearLayout pin_layout, pattern_layout, gv_layout, login_pad,pattern_component_layout,gv_tap_area,auto_lock_area2;
	EditText pin_data;
	SeekBar seekBar;
	TextView gv_forgot_pwd, pin_forgot_pwd, pattern_forgot_pwd, seek_bar_position, login_pattern_text,Title,dd_text;
	Lockservice lockservice;
	/**
	 * Counts every failed entry routed through showPrompt, whether it came from the PIN, pattern
	 * or voice lock, and is not reset anywhere in this class.
	 */
	int total_wrong_attempt = 0;
	/**
	 * Replaced in onCreate by the stored break-in count plus one, and used in showPrompt as the
	 * modulus that decides which wrong attempts take a photo.
	 */
	int take_picture_count = 3;
	DataHandler dataHandler;
	AddManager addManager;
	/**
	 * Static, so the value parsed from the launch extra is shared by every instance of this page.
	 */
	public static int passwrod_stage = 0;
	public static boolean show_auto_lock_setting=true;
	/**
	 * Shared by all three locks. Starting at 1, the first three failures each prompt and increment
	 * it to 2, 3 and 4, and the fourth failure sees 4 > 3 and opens V2_ForgotPassword instead.
	 * After that reset to 0, it takes five more failures to reach the forgot screen again.
	 */
	int wrong_click = 1;
	EngineIO engineIO;
	/**
	 * Counts voice results that were not RESULT_OK. In double-door mode the third such result
	 * (count already 2, so > 1) shows the network fallback dialog and sets the count back to 0.
	 */
	public int check_dd_count = 0;
	public boolean forgot_access_click = false;
	public boolean dialog_shown = false;
	int Counter = 3;
    Canvas macanvas,myCanvas;
    public String dd_text_1 = "Enter you Primary Door Lock";
    public String dd_text_2 = "Enter you Secondary Door Lock";
	int seek_value = 0;
	
	/**
	 * Read from the "data" launch extra; "1" makes startMainMenu open MainMenu after unlocking,
	 * and "0" clears Lockservice.password_enable instead.
	 */
	String intent_data = "2";
	/**
	 * "no data" is the marker for a lock that has not been set up; setButtonStatus disables the
	 * matching button when it sees it.
	 */
	String data,primary_pin="no data",primary_pattern="no data",primary_gv="no data";
	int firstRangeLength,secondRangeLength,thirdRangeLength, waitIndex;

	Timer timer;
	AdsWebService webService;
	static TextView tvUp, tvDown;
	static ImageView ivUp, ivDown;
	String lock_data="",double_door_data,secondary_pattern,secondary_pin;
	/**
	 * false while the primary lock is expected and true once it has been passed and the secondary
	 * lock is on screen; the forgot-password links also read it to pick their check code.
	 */
	boolean is_double_door=false,is_intent=false,double_door_2_shown=false;
	String entered_pin_1,entered_pin_2;
	public String double_door_primary_lock, double_door_secondary_lock;
	/**
	 * Zero-based grid indices of the pattern cells in the order they were touched, where index =
	 * row * 3 + column; the view's onDraw and reset both read and rewrite it.
	 */
	ArrayList<Integer> arrayList = new ArrayList<Integer>();
	ArrayList<Integer> matchList = new ArrayList<Integer>();
	ArrayList<Integer> temparrayList = new ArrayList<Integer>();
	Vibrator vibrator;
	MyPatternView myPatternView;
	SharedPreferences orignal_password;
	int count = 1;
	int entered_times = 0;
	Config config;
	/**
	 * Overwritten in onCreate with 2% of the display height, so an 800 px tall screen gives a 16
	 * px pattern stroke.
	 */
	public float draw_width=35;
    /**
     * The value that the next PIN or pattern entry must equal; setPinLayout and setPatternLayout
     * overwrite it with the primary or the secondary secret.
     */
    public String pin_check_data="12345",pattern_check_data="12345";
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Both the title request and the fullscreen flags come before setContentView, because the
		// platform rejects window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		               WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.v2_password_page);

		System.out.println("going stage 3 ");
		System.out.println("Passwrod page stage 1");
		lockservice=new Lockservice();
		config=new Config(this);
		// Code 25 identifies this screen to AddManager, and onResume passes the same code to init.
		AddManager.currentActivityCode=25;
		engineIO=new EngineIO(V2_Password_Page.this);
		addManager=new AddManager(V2_Password_Page.this);
		addManager.getCurrentActivity(25);
		addManager.getAddsPositoinString();
		
        // Loads the default banner bitmap into AppConstants so the ad handler has an image to fall
        // back on.
        getDefaultBanner();
        
        dd_text = (TextView)findViewById(R.id.v2_pwd_dd_text);
        
        dialog_shown=true;
        dd_text.setVisibility(View.GONE);
		// With no extras the chained call throws, and the catch falls back to stage "2".
		try{
			intent_data=getIntent().getExtras().getString("data");
	        }catch(Exception e){
	        	intent_data ="2";
	        }
		// Only the extra read is guarded, so a non-numeric value would throw here.
		passwrod_stage=Integer.parseInt(intent_data);
		System.out.println("stage "+passwrod_stage);
		Display display2 = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
		vibrator =(Vibrator) getSystemService(VIBRATOR_SERVICE);
        
		// Integer arithmetic on the height: 1280 px gives 2560 / 100 = 25, stored as 25.0.
		draw_width=(display2.getHeight()*2)/100;
        	Context ct = getApplicationContext();
			System.out.println("Passwrod page stage 2A");
			dataHandler = new DataHandler(ct);
			seek_value = dataHandler.getAutoLockTime(ct);
			primary_pin = dataHandler.getPrimaryPIN(ct);
			primary_pattern = dataHandler.getPrimaryPattern(ct);
			primary_gv = dataHandler.getPrimaryGV(ct);
			is_double_door = dataHandler.getIsDoubleDoor(ct);
			// Adding one makes the photo modulus one more than the stored setting; a stored 2
			// gives 3, so the third, sixth and ninth wrong attempts trigger TakePicture.
			take_picture_count = dataHandler.getBreakInAlertCount(getApplicationContext());
			take_picture_count++;
			try{
	        // Each launch in double-door mode raises the stored use count. Once it passes
	        // DataHandler.Max_DD_Use with the mode bundle enabled, double door is switched off in
	        // storage and the expiry flag set, but the is_double_door field was already read, so
	        // this launch still runs in double-door mode.
	        if(is_double_door){
	        	DataHandler dataHandler = new DataHandler(ct);
	        	int new_count = dataHandler.get_dd_use_count(ct);
	        	new_count++;
	        	dataHandler.set_dd_use_count(ct, new_count);
	        	if(new_count > DataHandler.Max_DD_Use){
	        		if(dataHandler.isModeBundleEnable(	getApplicationContext()))
	        		{
	        			dataHandler.setIsDoubleDoor(getApplicationContext(),false);
	        			dataHandler.set_show_dd_expire(getApplicationContext(),true);
	        			}
	        	}
	        }
			}catch(Exception r){}
	        // The secondary secrets and the mode code are only loaded in double-door mode;
	        // setButtonStatus and the layout setters read them only when is_double_door is true.
	        if(is_double_door){
			// shifting the value for DD
			double_door_data=dataHandler.getDoubleDoor(ct);
			secondary_pattern=dataHandler.getSecondaryPattern(ct);
			secondary_pin=dataHandler.getSecondaryPIN(ct);
	        }
			System.out.println("Passwrod page stage 3");
			button_pin = (Button) findViewById(R.id.v2_pwd_bt_pin);
			button_pattern = (Button) findViewById(R.id.v2_pwd_bt_pattern);
			button_google_voice = (Button) findViewById(R.id.v2_pwd_bt_gv);
			pin_layout = (LinearLayout) findViewById(R.id.v2_pwd_pin_layout);
			pattern_layout = (LinearLayout) findViewById(R.id.v2_pwd_pattern_layout);
			gv_layout = (LinearLayout) findViewById(R.id.v2_pwd_ggv_layout);
			login_pad = (LinearLayout) findViewById(R.id.v2_login_pad);
			auto_lock_area2 = (LinearLayout) findViewById(R.id.v2_login_auto_lock_2);
				
			seekBar = (SeekBar)findViewById(R.id.v2_seek_bar);
	    	// set range of values
	    	seekBar.setMax(30);
	    	seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress));

	    	seek_bar_position = (TextView)findViewById(R.id.seekbar_position);
	    	// Shows the stored auto-lock minutes, padded with leading spaces to match the label
	    	// the listener writes.
	    	seek_bar_position.setText("     "+String.valueOf(dataHandler.getAutoLockTime(getApplicationContext())) + " Minutes");
	    	
	    	// seek_value was already set from the same stored time, so an untouched slider saves
	    	// the stored value back unchanged on unlock.
	    	seekBar.setProgress(dataHandler.getAutoLockTime(getApplicationContext()));
	    	// listener for refreshing the subtitle value each time
			// when value changes
	    	seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
							// Held only in memory; startMainMenu writes it to DataHandler, and
							// only after a successful unlock.
							seek_value = progress;
							seek_bar_position.setText("     "+String.valueOf(progress) + " Minutes");
						}

					public void onStartTrackingTouch(SeekBar seekBar) {
						    // Do nothing
					}

					public void onStopTrackingTouch(SeekBar seekBar) {
					            // Do nothing   
					}
			});
		    seekBar.setProgress(dataHandler.getAutoLockTime(getApplicationContext()));

			button_pin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Passing false means the primary PIN becomes the check value.
					setPinLayout(false);
				}
			});
			
			button_pattern.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					setPatternLayout(false);
					// The PIN field may still hold focus and keep the soft keyboard open over the
					// pattern grid.
					hideKeyBoard(view);
				}
			});
			
	    	button_google_voice.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					hideKeyBoard(view);
					setGVLayout(false);
				}
				});

	    	pin_data = (EditText) findViewById(R.id.v2_pwd_pin_data);
			pin_ok = (Button) findViewById(R.id.v2_pwd_pin_ok);
			pin_reset = (Button) findViewById(R.id.v2_pwd_pin_reset);
			pin_forgot_pwd = (TextView) findViewById(R.id.v2_pwd_pin_fg);
			// Switches the reset button between its active and dead backgrounds as the field fills
			// or empties.
			pin_data.addTextChangedListener(watcher);
			pin_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// An exact, case-sensitive match against whichever PIN the last setPinLayout
					// call chose.
					if(pin_data.getText().toString().equals(pin_check_data)){
						// In double-door mode the first match only advances to the secondary lock,
						// and setting double_door_2_shown makes the next match unlock.
						if(is_double_door){
							if(!double_door_2_shown){
								if(double_door_secondary_lock == "pin"){
									dd_text.setText(dd_text_2);
									setPinLayout(true);
									double_door_2_shown=true;
								}
								else{
									dd_text.setText(dd_text_2);
									setPatternLayout(true);
									double_door_2_shown=true;
									hideKeyBoard(v);
								}
							}
							else{
								// finish only schedules the activity to close, so setTimeZero and
								// startMainMenu still run in this same click handler.
								MainMenu.ask_password=false;
								forgot_access_click=true;
								finish();
								lockservice.setTimeZero(getApplicationContext());
								clearHAHA();
								startMainMenu();
							}
						}else {

							MainMenu.ask_password=false;
							forgot_access_click=true;
							finish();
							lockservice.setTimeZero(getApplicationContext());

							startMainMenu();

							clearHAHA();
						}
					}
					else{
						// The field is cleared on every wrong entry so the next try starts empty.
						pin_data.setText("");
						if(wrong_click > 3){
							forgot_access_click=true;
							wrong_click = 0;
							Intent intent = new Intent(getApplicationContext(), V2_ForgotPassword.class);
							startActivity(intent);
						}else{
							wrong_click ++;
							showPrompt("PIN is incorrect, please try again.",false);
						}
					}
				}
			});
			
			pin_reset.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pin_data.setText("");
				}
			});
			
			pin_forgot_pwd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					forgot_access_click=true;
					// Codes 1 and 4 tell V2_ForgotPassword that the PIN link was used at the
					// primary or the secondary stage; the pattern link below uses 2 and 5, and the
					// voice link uses 3.
					if(!double_door_2_shown){
						V2_ForgotPassword.check = 1;
						}else{
							V2_ForgotPassword.check = 4;
						}
					Intent intent = new Intent(getApplicationContext(), V2_ForgotPassword.class);
					startActivity(intent);
				}
			});
			
			pattern_component_layout = (LinearLayout) findViewById(R.id.v2_pwd_pattern_area);
			pattern_forgot_pwd = (TextView) findViewById(R.id.v2_pwd_patt_fg);
			login_pattern_text = (TextView) findViewById(R.id.v2_pwd_pat_text);
			// The pattern grid is built in code and placed in the layout's container rather than
			// being inflated from XML.
			pattern_component_layout.addView(new MyPatternView(getApplicationContext()));

			pattern_forgot_pwd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					forgot_access_click=true;
					if(!double_door_2_shown){
					V2_ForgotPassword.check = 2;
					}else{
						V2_ForgotPassword.check = 5;
					}
					Intent intent = new Intent(getApplicationContext(), V2_ForgotPassword.class);
					startActivity(intent);
				}
			});
			
			gv_tap_area = (LinearLayout) findViewById(R.id.v2_pwd_gv_tap);
			gv_forgot_pwd = (TextView) findViewById(R.id.v2_pwd_gv_fg);

			gv_tap_area.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Voice recognition here is only blocked for double-door users who have no
					// network; they are offered the PIN or pattern fallback instead.
					if (is_double_door && !isOnline()) {
						showPromptGV("Network Error. Please unlock with Primary & Secondary options.");
					} else {
						startVoiceRecognitionActivity();
					}
				}
			});

			gv_forgot_pwd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					forgot_access_click=true;
					V2_ForgotPassword.check = 3;
					Intent intent = new Intent(getApplicationContext(), V2_ForgotPassword.class);
					startActivity(intent);
				}
			});
			
			System.out.println("Passwrod page stage 4");
			// Setting the button click according to the setting.
			setButtonStatus();
			show_auto_lock_setting=true;
			
			
		if(dataHandler.callDelay(getApplicationContext())){
			intent_data.equals("0");
		}
		System.out.println("Passwrod page stage 5");
		System.out.println("ask me 6");
		// Opening the camera up front lets TakePicture shoot at once on a wrong attempt; onPause
		// releases it and onResume opens it again.
		open_camera();
		}

	


public void showPrompt(String msg,boolean allowGvPrompt) {
	// Counted before the dialog is built, so the photo check uses the attempt count that includes
	// this failure.
	total_wrong_attempt += 1;
	// Every take_picture_count-th wrong attempt triggers a break-in photo
	if(total_wrong_attempt%take_picture_count == 0){
		this.TakePicture();
	}
	System.out.println("show prompt");
	// Copied into a final local so the anonymous click listener below can read it.
	final boolean gvAllow=allowGvPrompt;
	AlertDialog prompt = new AlertDialog.Builder(V2_Password_Page.this).create();
	  
	System.out.println("setting title");
	prompt.setTitle("Note:");
	prompt.setMessage(msg);
	// When the failure came from voice in double-door mode, pressing Ok goes straight to the
	// fallback dialog.
	prompt.setButton("Ok", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if(is_double_door && gvAllow){
				showPromptGV("Network Error. Please unlock with Primary & Secondary options.");
			}
		}
	});
	prompt.show();
}

/**
 * Marks the page as left on purpose before the recognizer activity covers it; request code 1 is
 * the one onActivityResult checks.
 */
private void startVoiceRecognitionActivity() {
	forgot_access_click=true;
	Intent intent = new Intent(
	"android.speech.action.RECOGNIZE_SPEECH");
	intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
	RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
	startActivityForResult(intent, 1);
	
}

@Override
protected void onActivityResult(int request_code, int result_code, Intent i) {
	// Cancelled or failed recognition falls to the else branch and only updates check_dd_count.
	if (request_code == 1 && result_code == RESULT_OK) {
	ArrayList<String> thingsYouSaid = i.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	// Only the recognizer's top hypothesis is compared, with exact case-sensitive equality against
	// the stored primary phrase.
	if(thingsYouSaid.get(0).equals(primary_gv)){
		// Same two-stage flow as the PIN button: a first match in double-door mode shows the
		// secondary lock, and a match after that unlocks.
		if(is_double_door){
			if(!double_door_2_shown){
				if(double_door_secondary_lock == "pin"){
					setPinLayout(true);
					dd_text.setText(dd_text_2);
					double_door_2_shown=true;
				}
				else{
					dd_text.setText(dd_text_2);
					setPatternLayout(true);
					double_door_2_shown=true;
				}
			}
			else{
				MainMenu.ask_password=false;
				forgot_access_click=true;
				finish();
				lockservice.setTimeZero(getApplicationContext());
				startMainMenu();
				clearHAHA();
			}
		}else{
			MainMenu.ask_password=false;
			forgot_access_click=true;
	        finish();
	        lockservice.setTimeZero(getApplicationContext());
			startMainMenu();
			clearHAHA();
		}
	} else{
		// Voice failures share wrong_click with the other locks; showPrompt gets true so that in
		// double-door mode its Ok button chains to the fallback dialog.
		if(wrong_click > 3){
			forgot_access_click=true;
			wrong_click = 0;
			Intent intent = new Intent(getApplicationContext(), V2_ForgotPassword.class);
			startActivity(intent);
		}else{
			wrong_click ++;
			showPrompt("Password is incorrect, please try again.",true);
		}
	}
	}
	else{
		// Two results that were not RESULT_OK are tolerated; the third, with the count already at
		// 2, shows the fallback dialog and resets the count.
		if(is_double_door && check_dd_count > 1){
			check_dd_count=0;
			showPromptGV("Network Error. Please unlock with Primary & Secondary options.");
		}else{
			check_dd_count++;
		}
	}
	}
	

/**
 * Given the cell just touched and the last recorded cell, returns the cell between them as a
 * string when that middle cell has not been visited, otherwise "nodata". All 16 ordered pairs two
 * steps apart in a row, column or diagonal are covered. For example, last cell 2 and current cell
 * 0 with 1 not visited gives "1". The list must not be empty.
 */
public String getMiddleSelection(int current_data) {
	System.out.println("getting to check "+current_data);
	System.out.println("getting to check  size "+arrayList.size());
	String middle_data="nodata";
	// alldata is the same list object as arrayList, not a copy.
	ArrayList<Integer> alldata = arrayList;
	// The empty branches below are the cases where the middle cell was already visited; they fall
	// through to the "nodata" return.
	if(current_data == 0){
		if(alldata.get(alldata.size()-1)==2){
			if(alldata.contains(1)){
				
			}else{
				return "1";
			}
		}else if(alldata.get(alldata.size()-1)==6){
			if(alldata.contains(3)){
				
			}else{
				return "3";
			}
		}else if(alldata.get(alldata.size()-1)==8){
			if(alldata.contains(4)){
				
			}else{
				return "4"; 
			}
		}
	}else if(current_data == 3){
		if(alldata.get(alldata.size()-1)==5){
			if(alldata.contains(4)){
				
			}else{
				return "4"; 
			}
		}
	}else if(current_data == 6){
		System.out.println("Locked data 2 "+alldata);
		if(alldata.get(alldata.size()-1)==0){
			if(alldata.contains(3)){
				
			}else{
				return "3";
			}
		}else if(alldata.get(alldata.size()-1)==2){
			if(alldata.contains(4)){
				
			}else{
				return "4"; 
			}
		}else if(alldata.get(alldata.size()-1)==8){
			if(alldata.contains(7)){
				
			}else{
				return "7"; 
			}
		}
	}else if(current_data == 1){
		if(alldata.get(alldata.size()-1)==7){
			if(alldata.contains(4)){
				
			}else{
				return "4"; 
			}
		}
	}else if(current_data == 7){
		if(alldata.get(alldata.size()-1)==1){
			if(alldata.contains(4)){
				
			}else{
				return "4"; 
			}
		}
	}else if(current_data == 2){
		if(alldata.get(alldata.size()-1)==0){
			if(alldata.contains(1)){
				
			}else{
				return "1";
			}
		}else if(alldata.get(alldata.size()-1)==6){
			if(alldata.contains(4)){
				
			}else{
				return "4"; 
			}
		}else if(alldata.get(alldata.size()-1)==8){
			if(alldata.contains(5)){
				
			}else{
				return "5"; 
			}
		}
	}else if(current_data == 5){
		if(alldata.get(alldata.size()-1)==3){
			if(alldata.contains(4)){
				
			}else{
				return "4"; 
			}
		}
	}else if(current_data == 8){
		if(alldata.get(alldata.size()-1)==0){
			if(alldata.contains(4)){
				
			}else{
				return "4"; 
			}
		}else if(alldata.get(alldata.size()-1)==2){
			if(alldata.contains(5)){
				
			}else{
				return "5"; 
			}
		}else if(alldata.get(alldata.size()-1)==6){
			if(alldata.contains(7)){
				
			}else{
				return "7"; 
			}
		}
	}
	
	// Reached for neighbouring cells, for pairs without a middle cell, and for middle cells
	// already in the path.
	return middle_data;
}

/**
 * Closes the page without unlocking; clearHAHA has an empty body.
 */
public void goNext(){
	finish();
	clearHAHA();
}


public void hideKeyBoard(View v){
	 InputMethodManager imm = (InputMethodManager)getSystemService(
		      Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
}

/**
 * Stores "on" or "off" under the key pattern_enable in a private preferences file of the same
 * name; commit writes it before returning.
 */
public void setpatternEnabele(boolean b) {
    SharedPreferences pat = V2_Password_Page.this.getSharedPreferences("pattern_enable",
            MODE_PRIVATE);
    SharedPreferences.Editor editor2 = pat.edit();
    if(b){
    editor2.putString("pattern_enable", "on");
    }else{
    editor2.putString("pattern_enable", "off");  
    }
    editor2.commit();
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean flag;
	// Back opens the home screen and closes this page instead of returning to whatever activity
	// lies below it, and returning false reports the key as not handled.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		getApplicationContext().startActivity(intent);
		finish();
        flag = false;
	} else {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			System.out.println("onhome called");
			finish();
		}
		flag = super.onKeyDown(keyCode, event);
	}
	return flag;
}

/**
 * Chooses which lock screen opens first and which switch buttons may be used.
 */
public void setButtonStatus(){
	System.out.println("is dd "+is_double_door);
	// Double-door mode disables all three buttons and turns double_door_data into a primary and a
	// secondary lock type. The voice-primary codes re-enable voice and one other button, and the
	// layout setter is called with false because the primary lock comes first.
	if(is_double_door){
		dd_text.setVisibility(View.VISIBLE);
		dd_text.setText(dd_text_1);
		button_pin.setEnabled(false);
		button_pattern.setEnabled(false);
		button_google_voice.setEnabled(false);
		// double_door_data must be non-null here; onCreate loads it whenever is_double_door is
		// true.
		if(double_door_data.equals("14")){
			double_door_primary_lock="pin";
			double_door_secondary_lock="pin";
			setPinLayout(false);
		}
		if(double_door_data.equals("15")){
			double_door_primary_lock="pin";
			double_door_secondary_lock="pattern";
			setPinLayout(false);
		}
		if(double_door_data.equals("24")){
			double_door_primary_lock="pattern";
			double_door_secondary_lock="pin";
			setPatternLayout(false);
		}
		if(double_door_data.equals("25")){
			double_door_primary_lock="pattern";
			double_door_secondary_lock="pattern";
			setPatternLayout(false);
		}
		// Codes with a voice primary let the user switch, since voice can fail for lack of
		// network.
		if(double_door_data.equals("341")){
			// Google voice
			double_door_primary_lock="gv";
			double_door_secondary_lock="pin";
			setGVLayout(false);
			button_google_voice.setEnabled(true);
			button_pin.setEnabled(true);
		}
		if(double_door_data.equals("342")){
			// Google voice
			double_door_primary_lock="gv";
			double_door_secondary_lock="pin";
			setGVLayout(false);
			button_google_voice.setEnabled(true);
			button_pattern.setEnabled(true);
		}
		if(double_door_data.equals("351")){
			// Google voice
			double_door_primary_lock="gv";
			double_door_secondary_lock="pattern";
			setGVLayout(false);
			button_google_voice.setEnabled(true);
			button_pin.setEnabled(true);
		}
		if(double_door_data.equals("352")){
			// Google voice
			double_door_primary_lock="gv";
			double_door_secondary_lock="pattern";
			setGVLayout(false);
			button_google_voice.setEnabled(true);
			button_pattern.setEnabled(true);
		}
	}else{
	// Without double door, each button whose secret is "no data" is disabled, so only configured
	// locks can be chosen.
	if(primary_pin.equals("no data")){
		button_pin.setEnabled(false);
	} 
	if(primary_pattern.equals("no data")){
		button_pattern.setEnabled(false);
	} 
	if(primary_gv.equals("no data")){
		button_google_voice.setEnabled(false);
	}
	
	// The stored default lock wins if its secret exists; otherwise the PIN is used, and then the
	// pattern. For example, a PIN "1234", default "pattern" and no pattern saved fall through to
	// the PIN branch.
	if(!primary_pin.equals("no data") && dataHandler.getDefaultLock(getApplicationContext()).equalsIgnoreCase("pin")){
		setPinLayout(false);
	}else if(!primary_pattern.equals("no data") && dataHandler.getDefaultLock(getApplicationContext()).equalsIgnoreCase("pattern")){
		setPatternLayout(false);
	}else if(!primary_gv.equals("no data") && dataHandler.getDefaultLock(getApplicationContext()).equalsIgnoreCase("gv")){
		setGVLayout(false);
	}else if(!primary_pin.equals("no data")){
		setPinLayout(false);
	}else{
		setPatternLayout(false);
	}
	}
}

/**
 * check is true only for the secondary stage in double-door mode, where the secondary PIN becomes
 * the value to match.
 */
public void setPinLayout(boolean check){
	// Without double door the flag is ignored and the primary PIN is always used.
	if(is_double_door && check){
		pin_check_data = secondary_pin;
	}else{
		pin_check_data = primary_pin;
	}
	System.out.println("calling pin");
	button_pin.setBackgroundResource(R.drawable.v2_ls_pin_sel);
	button_pattern.setBackgroundResource(R.drawable.v2_ls_pat_us);
	button_google_voice.setBackgroundResource(R.drawable.v2_ls_gv_us);
	pin_layout.setVisibility(View.VISIBLE);
	pattern_layout.setVisibility(View.GONE);
	gv_layout.setVisibility(View.GONE);
	pin_data.setText("");
	// At the secondary stage all switch buttons are disabled so the user cannot swap to a
	// different lock.
	if(is_double_door && check){
		button_google_voice.setEnabled(false);
		button_pattern.setEnabled(false);
		button_pin.setEnabled(false);
	}
}

/**
 * Mirrors setPinLayout, but for the pattern grid and pattern_check_data; the grid's own state is
 * not cleared here.
 */
public void setPatternLayout(boolean check){
	System.out.println("calling pattern");
	if(is_double_door && check){
		pattern_check_data = secondary_pattern;
	}else{
		pattern_check_data = primary_pattern;
	}
	button_pin.setBackgroundResource(R.drawable.v2_ls_pin_us);
	button_pattern.setBackgroundResource(R.drawable.v2_ls_pat_sel);
	button_google_voice.setBackgroundResource(R.drawable.v2_ls_gv_us);
	System.out.println("on click 3");
	pin_layout.setVisibility(View.GONE);
	pattern_layout.setVisibility(View.VISIBLE);
	gv_layout.setVisibility(View.GONE);
	if(is_double_door && check){
		button_google_voice.setEnabled(false);
		button_pattern.setEnabled(false);
		button_pin.setEnabled(false);
	}
}

/**
 * No check value is set here, because onActivityResult always compares the spoken text with
 * primary_gv.
 */
public void setGVLayout(boolean check){
	button_pin.setBackgroundResource(R.drawable.v2_ls_pin_us);
	button_pattern.setBackgroundResource(R.drawable.v2_ls_pat_us);
	button_google_voice.setBackgroundResource(R.drawable.v2_ls_gv_sel);
	System.out.println("on click 3");
	pin_layout.setVisibility(View.GONE);
	pattern_layout.setVisibility(View.GONE);
	gv_layout.setVisibility(View.VISIBLE);
	if(is_double_door && check){
		button_google_voice.setEnabled(false);
		button_pattern.setEnabled(false);
		button_pin.setEnabled(false);
	}
}

	/**
	 * Runs on the Timer's background thread; it posts to handler, which updates views on the
	 * thread that created handler, then counts Counter down.
	 */
	class Mytimer extends TimerTask {
		public void run() {
			// The message goes out before the decrement, so handler reads Counter on its own
			// thread after this point.
			handler.sendEmptyMessage(0);
			Counter--;

		}
		}
	
	/**
	 * Custom view for the 3x3 pattern lock. Touch events only record the finger position in tx and
	 * ty and redraw, and onDraw does the hit testing. When the finger lifts after touching a cell,
	 * reset checks the path and clears it.
	 */
	public class MyPatternView extends View {
		float startX, startY, endX, endY,tx=-100,ty=-100,tempX, tempY, moveX, moveY;
		float vertex_xaxis[], vertex_yaxis[];
		int setPattern[];
		Bitmap selected_circle, unselected_circle;
		boolean vertex_boolean[], isReset, isEndPoint;
		Paint paint;
		float width, height, vertexWidth, vertexHeight;
		int tempVertex;
		/**
		 * An off-screen 320x480 canvas drawn at the origin underneath the circles; myCanvas wraps
		 * it.
		 */
		Bitmap bitmap= Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		Display display=getWindowManager().getDefaultDisplay();
		public MyPatternView(Context context) {
			super(context);
			// 240x320 screens use smaller circle images so the grid fits.
			if(display.getWidth()==240 && display.getHeight()==320){
				System.out.println("Setting for small device");
				selected_circle = BitmapFactory.decodeResource(getResources(), R.drawable.v2_pwd_cir_blue2);
				unselected_circle = BitmapFactory.decodeResource(getResources(), R.drawable.v2_pwd_cir_black2);
				
			}else{
			selected_circle = BitmapFactory.decodeResource(getResources(), R.drawable.v2_pwd_cir_blue);
			unselected_circle = BitmapFactory.decodeResource(getResources(), R.drawable.v2_pwd_cir_black);
			}
			myCanvas = new Canvas(bitmap);

			/**
			 * Setting the width and height of the pattern display
			 * according to the resolutions
			 */
			width = display.getWidth();
			// The grid is laid out from the whole display size, not from the size of this view.
			height = display.getHeight();
			
			/**
			 * Setting the width and height of the vertex point
			 */
			vertexWidth = unselected_circle.getWidth()/ 2;
			// Half the circle bitmap size, added to a cell's top-left corner to get its centre.
			vertexHeight = unselected_circle.getHeight()/ 2;
			
			// Setting all the x axis and y axis for all the points of circle according to the resolution
			vertex_xaxis = new float[] { width / 4 - vertexWidth - height/32, width / 2 - vertexWidth - width/16 ,
										 width/ 3 + width / 4 - vertexWidth + width/12, 
										 width / 4 - vertexWidth - height/32, width / 2 - vertexWidth - width/16 ,
										 width/ 3 + width / 4 - vertexWidth + width/12, 
										 width / 4 - vertexWidth - height/32, width / 2 - vertexWidth - width/16 ,
										 width/ 3 + width / 4 - vertexWidth + width/12};

			// Both arrays hold top-left corners in row-major order: x repeats three column
			// positions and y repeats three row positions. For a 480 px wide display and a 100 px
			// circle (vertexWidth 50), the columns fall at 120-50-15=55 when height is 480,
			// 240-50-30=160 and 160+120-50+40=270.
			vertex_yaxis = new float[] { height / 18 - vertexHeight, height / 18 - vertexHeight,height / 18 - vertexHeight,
										 height/ 12 + height / 15 - vertexHeight,
										 height/ 12 + height / 15 - vertexHeight,
										 height/ 12 + height / 15 - vertexHeight,
										 height / 8 + height / 8 - vertexHeight,
										 height / 8 + height / 8 - vertexHeight,
										 height / 8 + height / 8 - vertexHeight };

			// setPattern marks cells joined in the current drag, and vertex_boolean marks cells
			// drawn as selected.
			setPattern = new int[9]; vertex_boolean = new boolean[vertex_xaxis.length];
			paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeCap(Paint.Cap.ROUND);
			// The stroke width is both the path line thickness and the round cap size.
			paint.setStrokeWidth(draw_width);
		}


		/**
		 * Hit testing runs here, so a cell is only registered when a frame is drawn; every touch
		 * event calls invalidate, which causes one.
		 */
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			macanvas=canvas;

			// Draws the off-screen bitmap first, so the circles and lines land on top of it.
			canvas.drawBitmap(bitmap, 0,0, paint);
			for (int i = 0; i < vertex_xaxis.length; i++) {
				canvas.drawBitmap(unselected_circle, vertex_xaxis[i],
						vertex_yaxis[i], paint);
			}
			// Making the circle vertex of the PatternView
			
			if(!isEndPoint){
				
				
				// Before any cell has been hit, the first cell under the finger becomes the start
				// of the path and sets isEndPoint.
				for (int i = 0; i < 9; i++) {
					if (tx >= vertex_xaxis[i] && tx <= vertex_xaxis[i] + unselected_circle.getWidth() && ty >= vertex_yaxis[i] && ty <= vertex_yaxis[i] + unselected_circle.getHeight()) {
						tempVertex = i;
						vertex_boolean[i] = true;
						isEndPoint = true;
						startX = vertex_xaxis[i] + vertexWidth;
						startY = vertex_yaxis[i] + vertexHeight;
						tempX=vertex_xaxis[i] + vertexWidth;
						tempY=vertex_yaxis[i] + vertexHeight;
						
						System.out.println("adding here 1 ");
						// The check keeps a cell from being added twice when the finger rests on
						// it over several frames.
						if(!arrayList.contains(i)){
							arrayList.add(i);
							if(dataHandler.getVibrator(V2_Password_Page.this))
							vibrator.vibrate(100);
							}
					}
					// Draws each cell as selected or unselected in the same pass that tests it.
					if (vertex_boolean[i]) {
						canvas.drawBitmap(selected_circle, vertex_xaxis[i], vertex_yaxis[i], paint);
					} else {
						canvas.drawBitmap(unselected_circle, vertex_xaxis[i], vertex_yaxis[i], paint);
					}
				}
			}else{
				
				// After the first cell, each cell under the finger joins the path, and every other
				// cell draws a line from the last centre to the finger.
				for (int i = 0; i < 9; i++) {
					if (tx >= vertex_xaxis[i] && tx <= vertex_xaxis[i] + unselected_circle.getWidth()
							&& ty >= vertex_yaxis[i] && ty <= vertex_yaxis[i] + unselected_circle.getHeight()) {
						
						// The loop compares the averaged corners of the last cell and this one
						// with each cell's corner; an exact match also marks that cell as crossed.
						if ( setPattern[i] == 0 && !vertex_boolean[i]) {
							float secX =  (vertex_xaxis[tempVertex] + vertex_xaxis[i]) / 2;
		                    float secY =  (vertex_yaxis[tempVertex] + vertex_yaxis[i]) / 2;
		                    // Float positions must match exactly here; getMiddleSelection below
		                    // also inserts skipped middle cells by index.
		                    for(int j = 0; j < 9; j++) {
		                                 if (secX == vertex_xaxis[j] && secY == vertex_yaxis[j]) {
		                                            // We are on the vertex defined by j.
		                                	 if(!arrayList.contains(j)){
		                                            arrayList.add(j); 
		                                            }
		                                            vertex_boolean[j] = true;
		                                            setPattern[j] = 1;
		                                            break;
		                                 }
		                    }
		                    System.out.println("adding here 2 ");
							setPattern[i] = 1;
							vertex_boolean[i] = true;
							tempX=endX = vertex_xaxis[i] + vertexWidth;
							tempY=endY = vertex_yaxis[i] + vertexHeight;
							startX=vertex_xaxis[tempVertex]+ vertexWidth;
							startY=vertex_yaxis[tempVertex]+vertexHeight;
							tempVertex=i;

							}
						
						
						// When the touched cell is new, a skipped middle cell from
						// getMiddleSelection goes into the path just before it. For example, with
						// 2 last and 0 touched, 1 is added and then 0.
						if(!arrayList.contains(i)){
							System.out.println("Locked getting data "+getMiddleSelection(i)) ;
							// The returned string is compared by reference with the literal;
							// nothing else is used to decide if a middle cell exists.
							if(getMiddleSelection(i) == "nodata"){
							arrayList.add(i);
							
							if(dataHandler.getVibrator(V2_Password_Page.this))
							vibrator.vibrate(100);
							}else{
								// Marks the inserted middle cell as selected so it draws
								// highlighted.
								vertex_boolean[Integer.parseInt(getMiddleSelection(i))]=true;
								arrayList.add(Integer.parseInt(getMiddleSelection(i)));
								arrayList.add(i);
								System.out.println("printing data "+arrayList);
								if(dataHandler.getVibrator(V2_Password_Page.this))
									vibrator.vibrate(100);
							}
							}
						

					}else {
						
						// A rubber-band line from the last cell centre to the finger is drawn for
						// the finger positions between cells.
						moveX = tx;
						moveY = ty;
						// The colour set here stays on the shared paint, so path lines drawn later
						// use it too.
						paint.setColor(Color.rgb(70,180,221));
						canvas.drawLine(tempX, tempY, moveX, moveY, paint);
						
						
						
					}
					
					// Making the circle vertex of the PatternView
					
					if (vertex_boolean[i]) {
						canvas.drawBitmap(selected_circle, vertex_xaxis[i], vertex_yaxis[i], paint);
					} else {
						canvas.drawBitmap(unselected_circle, vertex_xaxis[i], vertex_yaxis[i], paint);
					}
					
					
					
				}
			}
			

			// Drawing the path of the user entered
			int size = arrayList.size();
			// Draws segments between the centres of each pair of cells that follow one another in
			// the path.
			if(size > 1){
			for (int i = 0; i < size - 1; i++) {
				canvas.drawLine(
						vertex_xaxis[arrayList.get(i)]+ vertexWidth,
						vertex_yaxis[arrayList.get(i)] + vertexHeight,
						vertex_xaxis[arrayList.get(i + 1)] + vertexWidth,
						vertex_yaxis[arrayList.get(i + 1)] + vertexHeight, paint);
				}
			}
		}

		/**
		 * Reset method, calls at once user finished drawing pattern and checking the pattern
		 */
		private void reset() {
			// Turns each zero-based index into a 1-based digit and joins the digits; a path [0, 4,
			// 8] becomes "159", which is then compared with pattern_check_data.
			lock_data="";
			for(int i=0;i<arrayList.size();i++){
				temparrayList.add(arrayList.get(i)+1);
				lock_data=lock_data+(arrayList.get(i)+1);
			}
			temparrayList.clear();
			System.out.println("data pattern 1 = "+pattern_check_data);
			System.out.println("data pattern 2 = "+primary_pattern);
			System.out.println("data pattern 3 = "+secondary_pattern);
			// Same two-stage flow as the PIN button: the first match in double-door mode shows the
			// secondary lock and a later match unlocks.
			if (lock_data.equals(pattern_check_data)){
				if(is_double_door){
					if(!double_door_2_shown){
						if(double_door_secondary_lock == "pin"){
							setPinLayout(true);
							double_door_2_shown=true;
							dd_text.setText(dd_text_2);
							
						}
						else{
							dd_text.setText(dd_text_2);
							setPatternLayout(true);
							double_door_2_shown=true;
						}
					}
					else{
						MainMenu.ask_password=false;
						forgot_access_click=true;
						finish();
						lockservice.setTimeZero(getApplicationContext());

						startMainMenu();

						clearHAHA();
					}
				}else{
					MainMenu.ask_password=false;
					forgot_access_click=true;
					finish();
					lockservice.setTimeZero(getApplicationContext());

					startMainMenu();

					clearHAHA();
				}
			}else{

				if(wrong_click > 3){
					forgot_access_click=true;
					wrong_click = 0;
					
					Intent intent = new Intent(getApplicationContext(), V2_ForgotPassword.class);
					
					startActivity(intent);
				}else{
					wrong_click ++;
				showPrompt("Pattern is incorrect, please draw again.",false);
				}
			}
			// -100 places the line anchors off the grid so no leftover line is drawn and no cell
			// can be hit by them.
			tempX = -100;
			tempY = -100;
			moveX = -100;
			moveY = -100;
			startX = -100;
			startY = -100;
			endX = -100;
			endY = -100;
			// Clearing runs after both a match and a failure, so each new drag starts with an
			// empty path.
			arrayList.clear();
			setPattern = new int[9];
			isEndPoint = false;
			for (int i = 0; i < vertex_boolean.length; i++) {
				vertex_boolean[i] = false;
			}
		}

		/**
		 * matching with the entered pattern with saved pattern
		 */
		private boolean isPass() {
			boolean matched = false;
			int sizeOfArray = arrayList.size(), sizeToMatch = matchList.size();
			if (sizeOfArray == sizeToMatch) {
				for (int i = 0; i < sizeOfArray; i++) {
					if (matchList.get(i) == arrayList.get(i)) {
						matched = true;
						if (i == sizeOfArray - 1) {
							return true;
						}
					} else {
						matched = false;
						return matched;
					}
				}
				return true;
			}
			return matched;
		}

		/**
		 * Only records the position; onDraw, triggered by invalidate, does the hit testing.
		 */
		private void touchStart(float x, float y) {
			tx=x;
			ty=y;
			}

		private void touchMove(float x, float y) {
			
			tx=x;
			ty=y;
			}

		/**
		 * A gesture that never touched a cell leaves isEndPoint false, so it is not checked and
		 * does not count as a wrong attempt.
		 */
		private void touchUp() {
			System.out.println("On Touch Up "+isEndPoint);
			// Moving tx and ty off-grid before reset keeps the redraw from registering the lift
			// point as a new cell.
			if (isEndPoint) {
				tx=-100;
				ty=-100;
				reset();
				invalidate();
			}
		}


		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Coordinates are relative to this view, while the cell positions came from the
			// display size.
			float x = event.getX();
			float y = event.getY();
			// Each action updates the position and redraws, so onDraw sees every step of the drag.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStart(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				touchMove(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				touchUp();
				invalidate();
				break;
				// A cancelled gesture is checked the same way as a lift, so an interrupted drag
				// still counts as an attempt.
				case  MotionEvent.ACTION_CANCEL:
					System.out.println("In To action can");
					touchUp();
					invalidate();
					break;
			}

			// Returning true for every action, including the first press, keeps the later move and
			// lift events coming to this view.
			return true;
		}

	}	
		
	/**
	 * Offers a way out when voice unlock cannot work: Ok changes to the PIN or pattern fallback
	 * and Try Again just closes the dialog.
	 */
	public  void  showPromptGV(String msg) {
		System.out.println("show prompt");
		AlertDialog prompt = new AlertDialog.Builder(V2_Password_Page.this).create();
		  
		System.out.println("setting title");
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setForceDoubleDoor();
			}
		});
		prompt.setButton2("Try Again", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		prompt.show();
	}
	
	/**
	 * Maps each voice-primary code to a PIN or pattern primary: 341 gives pin then pin, 342
	 * pattern then pin, 351 pin then pattern, 352 pattern then pattern. Any other code leaves the
	 * current layout alone.
	 */
	public  void  setForceDoubleDoor() {
		// The buttons keep the enabled state setButtonStatus gave them; only the lock types and
		// the visible layout change.
		if(double_door_data.equals("341")){
			double_door_primary_lock="pin";
			double_door_secondary_lock="pin";
			setPinLayout(false);
		}
		if(double_door_data.equals("342")){
			double_door_primary_lock="pattern";
			double_door_secondary_lock="pin";
			setPatternLayout(false);
		}
		if(double_door_data.equals("351")){
			double_door_primary_lock="pin";
			double_door_secondary_lock="pattern";
			setPinLayout(false);
		}
		if(double_door_data.equals("352")){
			double_door_primary_lock="pattern";
			double_door_secondary_lock="pattern";
			setPatternLayout(false);
		}
	}
	
	/**
	 * Title, countinue and Continue are set in ShowDialog, and the only timer that posts here is
	 * started there, so messages arrive only after they are set.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Title.setText(Counter+" sec");
		// At zero the timer is stopped and Continue is enabled with the active background; until
		// then the button shows the dead background.
		if (Counter <= 0) {
				Title.setText("");
				countinue.setBackgroundResource(R.drawable.v2_button);
				timer.cancel();
				Continue.setEnabled(true);

			}else{
				countinue.setBackgroundResource(R.drawable.deadbutton);
			}

		}
		};

	/**
	 * Only onTextChanged does work; it switches the reset button's background by whether the field
	 * holds any text.
	 */
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(!s.toString().equalsIgnoreCase("") && s.toString().length() > 0){
				pin_reset.setBackgroundResource(R.drawable.v2_button);
			}else{
				pin_reset.setBackgroundResource(R.drawable.deadbutton);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	public void clearHAHA() {
	}
	
	
    /**
     * A connection that is still connecting counts as online; a null active network means offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

	/**
	 * Fills the ad areas of the given dialog, or hides them.
	 */
	public void showExitDialogAds(Dialog v) {
		// Java binds && before ||, so the ads are hidden when ads are off and the app is
		// authorized, or when exit ads are turned off.
		if(!engineIO.isAddEnable() && engineIO.getAuthorizationStatus() || !AppConstants.showExitAds){
			v.findViewById(R.id.LinearLayout_top).setVisibility(View.GONE);
			v.findViewById(R.id.LinearLayout_bottom).setVisibility(View.GONE);
		}else{
			// The views go into static fields so adsHandler can reach them; the top area stays
			// hidden, so only the lower ad shows.
			webService = new AdsWebService();
			ivUp = (ImageView)v.findViewById(R.id.ImageView_upper);
			ivDown = (ImageView)v.findViewById(R.id.ImageView_lower);
			tvUp = (TextView)v.findViewById(R.id.TextView_upper);
			tvDown = (TextView)v.findViewById(R.id.TextView_lower);
			tvUp.setOnTouchListener(upperTouchListener);
			ivUp.setOnTouchListener(upperTouchListener);
			tvDown.setOnTouchListener(lowerTouchListener);
			ivDown.setOnTouchListener(lowerTouchListener);
			v.findViewById(R.id.LinearLayout_top).setVisibility(View.GONE);
			 // timer1 posts to adsHandler right away and then every 4000 ms; onDestroy cancels it.
			 timer1 = new Timer();
				timer1.schedule(new TimerTask() {	
				@Override
				public void run() {
				adsHandler.sendEmptyMessage(0);
				}
				}, 0, 4000);
		}
	}
	
	/**
	 * Runs on the main thread and, for each slot, shows an image, text or the default banner
	 * according to AppConstants.upper_add and lower_add.
	 */
	Handler adsHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(AppConstants.upper_add.equals("image")){
				// An image slot with no bitmap is changed to "default" for good, until onDestroy
				// sets both slots back to "default".
				if(AppConstants.top_add == null){
					AppConstants.upper_add = "default";
					tvUp.setVisibility(View.GONE);
					ivUp.setVisibility(View.VISIBLE);
					ivUp.setImageBitmap(AppConstants.default_top);
				}else{
					tvUp.setVisibility(View.GONE);
					ivUp.setVisibility(View.VISIBLE);
					ivUp.setImageBitmap(AppConstants.top_add);
				}
			}else if(AppConstants.upper_add.equals("text")){
				ivUp.setVisibility(View.GONE);
				tvUp.setVisibility(View.VISIBLE);
				// The upper text ad uses index 0 of AppConstants.Src and the lower one uses index
				// 1.
				tvUp.setText((AppConstants.Src.get(0)).toString());
			}else if(AppConstants.upper_add.equals("default")){
				tvUp.setVisibility(View.GONE);
				ivUp.setVisibility(View.VISIBLE);
				ivUp.setImageBitmap(AppConstants.default_top);
			}
			if(AppConstants.lower_add.equals("image")){
				if(AppConstants.bottom_add == null){
					AppConstants.lower_add = "default";
					tvDown.setVisibility(View.GONE);
					ivDown.setVisibility(View.VISIBLE);
					ivDown.setImageBitmap(AppConstants.default_Bottom);
				}else{
					tvDown.setVisibility(View.GONE);
					ivDown.setVisibility(View.VISIBLE);
					ivDown.setImageBitmap(AppConstants.bottom_add);
				}
				
			}else if(AppConstants.lower_add.equals("text")){
				ivDown.setVisibility(View.GONE);
				tvDown.setVisibility(View.VISIBLE);
				tvDown.setText((AppConstants.Src.get(1)).toString());
				
				}else if(AppConstants.lower_add.equals("default")){
				tvDown.setVisibility(View.GONE);
				ivDown.setVisibility(View.VISIBLE);
				ivDown.setImageBitmap(AppConstants.default_Bottom);
			}
		}
	};
	
	/**
	 * On touch, opens the ad link in a browser and reports the click for the upper ad id.
	 */
	OnTouchListener upperTouchListener = new OnTouchListener() {	
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any failure reading the link list leaves url null, which picks the fallback below.
			String url = null;
			MainMenu.ask_password=false;
			try{
				url = AppConstants.Link.get(0);
				}catch(Exception e){
				e.printStackTrace();
				}
				// The fallback depends on the DUC value from Config, and a stored default banner
				// link, when present, replaces it.
				if(url == null){
				String defaultUrl=new Engine_SharedPreference(V2_Password_Page.this).getDefaultBannerLink();

				if(config==null){
					config=new Config(V2_Password_Page.this);
				}
				if(config.getDUC().equalsIgnoreCase(
						"A610")){
					url="http://www.samsungapps.com/";
				}
				else{
					url="http://portal.example/android/wap/index.aspx?param=Adsclick";
				}
				if(defaultUrl!=null && defaultUrl!=""){
					url=new Engine_SharedPreference(V2_Password_Page.this).getDefaultBannerLink();
				}
			}
			// FLAG_ACTIVITY_NEW_TASK is needed because the browser is started from the application
			// context rather than from this activity.
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(intent);
			webService.updateAds1(AppConstants.upperAdsID, config.getPID(),config.getDUC());
			// Returning false leaves the touch unconsumed.
			return false;
		}
	};
	
	/**
	 * Same steps as the upper listener, but the click is reported with the lower ad id.
	 */
	OnTouchListener lowerTouchListener = new OnTouchListener() {	
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			String url = null;
			MainMenu.ask_password=false;
			try{
			url = AppConstants.Link.get(0);
				
		}catch(Exception e){
			e.printStackTrace();
		}
			if(url == null){
				String defaultUrl=new Engine_SharedPreference(V2_Password_Page.this).getDefaultBannerLink();

				if(config==null){
					config=new Config(V2_Password_Page.this);
				}
				if(config.getDUC().equalsIgnoreCase(
						"A610")){
					url="http://www.samsungapps.com/";
				}
				else{
					url="http://portal.example/android/wap/index.aspx?param=Adsclick";
				}
				if(defaultUrl!=null && defaultUrl!=""){
					url=new Engine_SharedPreference(V2_Password_Page.this).getDefaultBannerLink();
				}
			}
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(intent);
			webService.updateAds1(AppConstants.lowerAdsID, config.getPID(),config.getDUC());
			return false;
		}
	};
	/**
	 * Holds the ad-rotation timer so onDestroy can cancel it.
	 */
	Timer timer1;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			if(camera!=null){
				camera.release();
				camera=null;
			}
			// Setting ask_password back to true makes the password required again after this page
			// is destroyed.
			MainMenu.ask_password=true;
			if(timer1!=null){
				timer1.cancel();
			}
		}catch(Exception e){}
		// Both ad slots go back to "default" so the next page does not start from this page's slot
		// state.
		AppConstants.upper_add = "default";
		AppConstants.lower_add = "default";
	}
	
	/**
	 * Parsed by splitData as count:seconds pairs; with this text the first 3 attempts wait 5, the
	 * next 5 wait 8 and the next 8 wait 10.
	 */
	String waitTimerVal = "3:5,5:8,8:10";
	/**
	 * The range lengths are still 0 when the fields are built, so total starts at 0 until
	 * splitData recomputes it.
	 */
	int firstRangeWait = 3, secondRangeWait = 5, thirdRangeWait=8, total=firstRangeLength+secondRangeLength+thirdRangeLength;
	int waitArray[] = null; 
	
	/**
	 * Re-reads the stored wait table each call and returns the wait for the given attempt index,
	 * or 3 when the index is past the table. With the default text, index 0 gives 5, index 4 gives
	 * 8 and index 20 gives 3.
	 */
	private int getCounterValue(int time_count) {
		
		splitData();
		int output=3;
		if(time_count < total ){
		output=waitArray[time_count];
		}
		System.out.println("output is count: " + output);
		return output;
	}
	
	
	protected void splitData(){
		// Parses "count:seconds" pairs separated by commas
		 waitTimerVal = new Engine_SharedPreference(V2_Password_Page.this).getWaitTimer();
		// Each pair must hold two integers separated by a colon, or parseInt or the array index
		// throws.
		String[] singleData = waitTimerVal.split(",");
		for (int i = 0; i < singleData.length; i++) {
		String[] eachData = singleData[i].split(":");
		switch (i) {
		case 0:
			firstRangeLength = Integer.parseInt(eachData[0]);
			firstRangeWait = Integer.parseInt(eachData[1]);
		break;
		case 1:
			secondRangeLength = Integer.parseInt(eachData[0]);
			secondRangeWait = Integer.parseInt(eachData[1]);
		break;
		// The third pair and any after it land here, so with more than three pairs the last one
		// wins.
		default:
			thirdRangeLength = Integer.parseInt(eachData[0]);
			thirdRangeWait = Integer.parseInt(eachData[1]);
		break;
		}
		}
		total=firstRangeLength+secondRangeLength+thirdRangeLength;
		// The array is sized to the sum of the three range lengths, 3 + 5 + 8 = 16 for the default
		// text.
		waitArray=new int[total];
		System.out.println("value is: " + firstRangeLength + "," + secondRangeLength + "," + thirdRangeLength);
		initializeArray();
		}
	/**
	 * The field waitIndex carries over between calls and is never reset here.
	 */
	protected void initializeArray(){
	// Fills the three ranges in order with their wait values, going on from wherever waitIndex
	// stands.
	while(waitIndex< firstRangeLength){
	waitArray[waitIndex] = firstRangeWait;
	waitIndex=waitIndex+1;
	}
	while( waitIndex>=firstRangeLength && waitIndex<firstRangeLength+secondRangeLength){
	waitArray[waitIndex] = secondRangeWait;
	waitIndex=waitIndex+1;
	}
	while( waitIndex>=firstRangeLength+secondRangeLength && waitIndex< firstRangeLength+secondRangeLength+thirdRangeLength){
	waitArray[waitIndex] = thirdRangeWait;
	waitIndex=waitIndex+1;
	}
	for(int a : waitArray)
	System.out.println("Ouput is: "+ a);
	}
	/**
	 * Both default banner slots end up pointing at the image getDefualtImage returns.
	 */
	private void getDefaultBanner()
	{
		AppConstants.default_top=AppConstants.default_Bottom=getDefualtImage();
	}
	
	//Loading the default banner image
		Bitmap bmp2 = null;
		String linkResponseBanner = null;
		Bitmap bmp = null,defltImg=null;
		/**
		 * Loads the stored image file; if that fails, both defaults are set to null and the
		 * returned bmp is whatever an earlier successful load left, or null.
		 */
		private Bitmap getDefualtImage(){
			defltImg = LoadImage.loadFromFile1(getApplicationContext(), "newdefault.jpg");
			if(defltImg!=null)
			{
				System.out.println("Inside Default not null");
				bmp=defltImg;
				AppConstants.default_top=AppConstants.default_Bottom=bmp; 
			}else{
				AppConstants.default_top=null;
				AppConstants.default_Bottom=null;
				System.out.println("Inside Default null");
			}
			return bmp;
		}
	
		private int cameraId = 0;
		private Camera camera;
	/**
	 * The camera is only opened when break-in alerts are on; any failure is swallowed and camera
	 * stays null.
	 */
	public void open_camera(){
		try{
			if(dataHandler.getBreakInAlert(getApplicationContext())){
				cameraId = findFrontFacingCamera();
				camera = Camera.open(cameraId);
			}
		}catch(Exception r){}
		}
	
	/**
	 * Returns the index of the first front-facing camera, or -1 when there is none.
	 */
	private int findFrontFacingCamera() {
	    int cameraId = -1;
	    int numberOfCameras = Camera.getNumberOfCameras();
	    int i=0;
	    for (i = 0; i < numberOfCameras; i++) {
	        Camera.CameraInfo info = new Camera.CameraInfo();
	        Camera.getCameraInfo(i, info);
	        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	            cameraId = i;
	            break;
	        }
	    }
	    return cameraId;
	}
	
	/**
	 * Takes a break-in photo with the front camera if alerts are enabled.
	 */
	public void TakePicture(){
		System.out.println("brak 1 "+dataHandler.getBreakInAlert(getApplicationContext()));
		if(dataHandler.getBreakInAlert(getApplicationContext())){
			System.out.println("brak 2 "+dataHandler.get_break_count(getApplicationContext()));
			// With the mode bundle enabled, a break count of 2 or more turns the alert off instead
			// of taking a photo.
			if(dataHandler.isModeBundleEnable(V2_Password_Page.this) && dataHandler.get_break_count(getApplicationContext()) >= 2){
				dataHandler.setBreakInAlert(getApplicationContext(), false);
			}else{
			 try
	           {
		        System.out.println("brak count "+dataHandler.get_break_count(getApplicationContext()));
		        // The count is raised and saved before the camera is touched, so a capture that
		        // then fails still counts.
		        int count = dataHandler.get_break_count(getApplicationContext());
		        count++;
		        dataHandler.set_break_count(getApplicationContext(), count);
		        System.out.println("brak count 2 "+dataHandler.get_break_count(getApplicationContext()));
	        // A preview must be running before takePicture; the image data goes to PhotoHandler.
	        camera.startPreview();
	        camera.takePicture(null, null, new PhotoHandler(getApplicationContext()));
	        // The scan-file broadcast asks the media scanner to pick up the new photo.
	        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
	        dataHandler.set_is_Break_in(getApplicationContext(), true);
			// With the mode bundle enabled, the first photo (count 1) also turns the alert off, so
			// that mode takes one photo.
			if(dataHandler.get_break_count(V2_Password_Page.this) == 1 && dataHandler.isModeBundleEnable(V2_Password_Page.this)){
	        dataHandler.setBreakInAlert(getApplicationContext(), false);
		        }
			}catch(Exception e){
			}
			}
			}
	}
	
	/** The camera is released in the background so other apps can open it; onResume opens it again. */
	@Override
	protected void onPause() {
		super.onPause();
		if(camera!=null){
			camera.release();
			camera=null;
		}
	}
	
	/**
	 * Runs after every successful unlock.
	 */
	public void startMainMenu(){
		// The slider's auto-lock minutes are only saved here, on a successful unlock.
		dataHandler.setAutoLockTime(getApplicationContext(), seek_value);
		// Stage "1" opens MainMenu on top and stage "0" only clears the lock service flag; other
		// stages just close this page.
		if(intent_data.equals("1")){
			Intent intent=new Intent(getApplicationContext(),MainMenu.class);
			 startActivity(intent);
		}
		if(intent_data.equals("0")){
			Lockservice.password_enable=false;
		}
	}
	
	@Override
	protected void onResume() {
		// If an update or exit was requested, finish is called, but the rest of onResume still
		// runs.
		AddManager.activityState="Paused";
		if (UpdateApplication.exitApp == true || UpdateApplication.installUpdate == true) {
			finish();
		}
		addManager.init(25);
		super.onResume();
		// Opens the camera again if onPause released it.
		if(camera==null){
			open_camera();
		}
	}
	
	/**
	 * Shows a modal dialog whose Continue button stays disabled until the handler counts Counter
	 * down to zero.
	 */
	public void ShowDialog(){
		dialog_shown = true;
		Dialog dialog = new Dialog(V2_Password_Page.this,R.style.Transparent);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog cannot be dismissed with back, so one of its two buttons must close it.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialogtrial);
		TextView Title = (TextView)dialog.findViewById(R.id.TextView04);
		
	    Button cancel = (Button) dialog.findViewById(R.id.cancel);
		
		countinue = (Button) dialog.findViewById(R.id.continues);
		// Continue and countinue are the same button; the handler changes its background and
		// enables it at zero.
		countinue.setEnabled(false);
		Continue=countinue;
		// The local Title shadows the field, so it is copied into the field for the handler to
		// update.
		this.Title=Title;
		Title.setText(Counter+" sec");
		showExitDialogAds(dialog);
		
		// Acts on lift only; it closes the dialog, stops the countdown and opens V2_InApp.
		cancel.setOnTouchListener(new OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 int action = event.getAction();

					 switch (action) {
	        	
	         case MotionEvent.ACTION_UP :
	        	
	        	 dialog.dismiss();
	        	 // timer is assigned further down in this method, before the dialog is shown, so
	        	 // it is set by the time the user can touch the button.
	        	 if(timer!=null){
	           	  timer.cancel();
	        	 Intent intent = new Intent(getApplicationContext(),V2_InApp.class);
					startActivity(intent);}
	        	 
	         break;
	         
					 }
				return true;
			}
			});
		
		// On lift it closes the dialog and stops the countdown.
		Continue.setOnTouchListener(new OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				int action = event.getAction();

				 switch (action) {
       	
        case MotionEvent.ACTION_UP :
        	dialog.dismiss();
       	 if(timer!=null){
       	  timer.cancel()	;
       	 }
        break;
				}
			return true;
			}
		});
		
	 
		// The first tick comes one second after scheduling and then one each second, counting down
		// from Counter's current value.
		Mytimer mytimer = new Mytimer();
		timer = new Timer();
		timer.schedule(mytimer, 1000, 1000);
		
		dialog.show();
		
		
	
		}

}
