/*
 * Lets the user choose which stored lock acts as the primary door and which as the secondary door.
 * onCreate binds the rows and runs checkEnableStatus, which disables primary rows with no stored
 * data and ticks the stored default. Each row tap moves the tick within its group and updates the
 * index flags, and primary taps also save the default lock at once. OK turns the flags into a
 * two-digit code through setDoubleDoorData and finishes, while Back and the back key finish
 * without saving. The static MainMenu.ask_password flag is cleared before leaving and set on each
 * resume, and checkPasswordPage consults Lockservice only while that flag is still true.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.engine.AddManager;
import android.engine.UpdateApplication;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mig.app.gallery_pro.R;

public class SingleDoorSetting extends Activity{

	DataHandler dataHandler;
	Lockservice lockservice;
	/**
	 * All flags start false; checkEnableStatus sets the primary one whose tick it shows for the
	 * stored default, so OK saves a pair with it and a secondary row tapped after the screen opened.
	 */
	private boolean index_1, index_2, index_3, index_4, index_5,
	index_6 = false;
	/**
	 * Each is set in checkEnableStatus when the matching getPrimary call returns anything other
	 * than "no data", and is used only to decide which primary rows stay enabled.
	 */
	private boolean pirimary_pin_enable, pirimary_pattern_enable,
	pirimary_gv_enable, secondary_pin_enable, secondary_pattern_enable,
	secondary_gv_enable = false;
	/**
	 * Tappable rows; the tick image in the matching field of the next group shows which row in
	 * each group is selected.
	 */
	LinearLayout dd_primary_pin, dd_primary_pattern, dd_primary_gv,
	dd_secondary_pin, dd_secondary_pattern, dd_secondary_gv;
	ImageView dd_primary_pin_ck, dd_primary_pattern_ck, dd_primary_gv_ck,
	dd_secondary_pin_ck, dd_secondary_pattern_ck, dd_secondary_gv_ck;
	Button dd_ok, dd_back;
	AddManager addManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, so this must stay ahead of
		// the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.v2_single_door_setting);
		addManager = new AddManager(this);
		dataHandler = new DataHandler(getApplicationContext());
		lockservice = new Lockservice();
		// Cleared so the first onResume after creation does not open the password page, since
		// onResume checks the flag before setting it.
		MainMenu.ask_password = false;
		System.out.println(" dd data "+dataHandler.getDoubleDoor(getApplicationContext()));
		dd_primary_pin = (LinearLayout) findViewById(R.id.dd_p_pin);
		dd_primary_pattern = (LinearLayout) findViewById(R.id.dd_p_pattern);
		dd_primary_gv = (LinearLayout) findViewById(R.id.dd_p_gv);
		dd_secondary_pin = (LinearLayout) findViewById(R.id.dd_s_pin);
		dd_secondary_pattern = (LinearLayout) findViewById(R.id.dd_s_pattern);
		dd_secondary_gv = (LinearLayout) findViewById(R.id.dd_s_gv);
		dd_primary_pin_ck = (ImageView) findViewById(R.id.dd_p_pin_ck);
		dd_primary_pattern_ck = (ImageView) findViewById(R.id.dd_p_pattern_ck);
		dd_primary_gv_ck = (ImageView) findViewById(R.id.dd_p_gv_ck);
		dd_secondary_pin_ck = (ImageView) findViewById(R.id.dd_s_pin_ck);
		dd_secondary_pattern_ck = (ImageView) findViewById(R.id.dd_s_pattern_ck);
		dd_secondary_gv_ck = (ImageView) findViewById(R.id.dd_s_gv_ck);
		dd_ok = (Button) findViewById(R.id.dd_ok);
		dd_back = (Button) findViewById(R.id.dd_back);
		// Must run after every findViewById call above, because it disables rows and hides ticks
		// through these fields.
		checkEnableStatus();
		dd_primary_pin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The test is != VISIBLE rather than == INVISIBLE because checkEnableStatus hides
				// non-default ticks with GONE. Tapping the row that is already ticked does
				// nothing.
				if (dd_primary_pin_ck.getVisibility() != View.VISIBLE) {
					dd_primary_pin_ck.setVisibility(View.VISIBLE);
					dd_primary_pattern_ck.setVisibility(View.INVISIBLE);
					dd_primary_gv_ck.setVisibility(View.INVISIBLE);				
					index_1 = true;
					index_2 = false;
					index_3 = false;
					// Saved immediately, so the new default lock stays stored even if the user
					// then leaves with Back instead of OK.
					dataHandler.setDefaultLock(SingleDoorSetting.this,"pin");
				}
			}
		});
		dd_primary_pattern.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dd_primary_pattern_ck.getVisibility() != View.VISIBLE) {
					dd_primary_pin_ck.setVisibility(View.INVISIBLE);
					dd_primary_pattern_ck.setVisibility(View.VISIBLE);
					dd_primary_gv_ck.setVisibility(View.INVISIBLE);
					index_1 = false;
					index_2 = true;
					index_3 = false;
					dataHandler.setDefaultLock(SingleDoorSetting.this,"pattern");
				}
			}
		});
		dd_primary_gv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dd_primary_gv_ck.getVisibility() != View.VISIBLE) {
					dd_primary_pin_ck.setVisibility(View.INVISIBLE);
					dd_primary_pattern_ck.setVisibility(View.INVISIBLE);
					dd_primary_gv_ck.setVisibility(View.VISIBLE);
					index_1 = false;
					index_2 = false;
					index_3 = true;
					dataHandler.setDefaultLock(SingleDoorSetting.this,"gv");
				}
			}
		});
		// Secondary taps only change flags in memory; nothing is stored until OK calls
		// setDoubleDoorData.
		dd_secondary_pin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dd_secondary_pin_ck.getVisibility() != View.VISIBLE) {
					dd_secondary_pin_ck.setVisibility(View.VISIBLE);
					dd_secondary_pattern_ck.setVisibility(View.INVISIBLE);
					dd_secondary_gv_ck.setVisibility(View.INVISIBLE);
					index_4 = true;
					index_5 = false;
				}
			}
		});
		dd_secondary_pattern.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dd_secondary_pattern_ck.getVisibility() != View.VISIBLE) {
					dd_secondary_pin_ck.setVisibility(View.INVISIBLE);
					dd_secondary_pattern_ck.setVisibility(View.VISIBLE);
					dd_secondary_gv_ck.setVisibility(View.INVISIBLE);
					index_4 = false;
					index_5 = true;
				}
			}
		});
		dd_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MainMenu.ask_password = false;
				// Saves before finish so the chosen pair is written while this activity's flags
				// are still set.
				setDoubleDoorData();
				finish();
			}
		});
		dd_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MainMenu.ask_password = false;
				finish();
			}
		});
	}
	/**
	 * Marks a primary lock as usable only when its stored value differs from the "no data" marker.
	 * An unusable row and its tick are disabled, so taps on that row never reach its click
	 * listener. The flag of the stored default is then set so that OK can pair it with a secondary
	 * choice.
	 */
	public void checkEnableStatus(){
		if (!dataHandler.getPrimaryPIN(getApplicationContext()).equals("no data"))
			pirimary_pin_enable = true;
		if (!dataHandler.getPrimaryPattern(getApplicationContext()).equals("no data"))
			pirimary_pattern_enable = true;
		if (!dataHandler.getPrimaryGV(getApplicationContext()).equals("no data"))
			pirimary_gv_enable = true;		
		
		if(pirimary_pin_enable == false){
			dd_primary_pin.setEnabled(false);
			dd_primary_pin_ck.setEnabled(false);
		}
		if(pirimary_pattern_enable ==false){
			dd_primary_pattern.setEnabled(false);
			dd_primary_pattern_ck.setEnabled(false);
		}
		if(pirimary_gv_enable == false){
			dd_primary_gv.setEnabled(false);
			dd_primary_gv_ck.setEnabled(false);
		}	
		// Any stored value other than "pin" or "pattern", including "gv", selects the third row.
		// The other two ticks become GONE, and the default's own tick keeps the visibility set in
		// the layout. The flag is set even when that row was just disabled.
		if(dataHandler.getDefaultLock(getApplicationContext()).equals("pin")){
			dd_primary_pattern_ck.setVisibility(View.GONE);
			dd_primary_gv_ck.setVisibility(View.GONE);
			index_1 = true;
		}else if(dataHandler.getDefaultLock(getApplicationContext()).equals("pattern")){
			dd_primary_pin_ck.setVisibility(View.GONE);
			dd_primary_gv_ck.setVisibility(View.GONE);
			index_2 = true;
		}else{
			dd_primary_pin_ck.setVisibility(View.GONE);
			dd_primary_pattern_ck.setVisibility(View.GONE);
			index_3 = true;
		}
		
	}
	/**
	 * True only when one primary flag and one secondary flag are set. For example, with the
	 * default "pattern" stored and no secondary row tapped yet, index_2 is true but index_4 and
	 * index_5 are false, so it returns false.
	 */
	public boolean isCorrectCombination() {
		return (index_1 || index_2 || index_3)
				&& (index_4 || index_5);
	}

	/**
	 * Shows a titled note whose single OK button just dismisses it.
	 */
	public void showPrompt(String msg) {
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
			}
		});
		prompt.show();
	}
	// Stored code is the primary lock index followed by the secondary lock index.
	public void setDoubleDoorData() {
		// Only one of these pairs can match, because each tap clears the other flags in its group.
		// The primary flag is the stored default's until another primary row is tapped; if no
		// secondary row was tapped in this visit, nothing is written and the stored value stays as
		// it was. For example, tapping pattern and then secondary pin stores "24".
		if (index_1 && index_4)
			dataHandler.setDoubdleDoor(getApplicationContext(), "14");
		if (index_1 && index_5)
			dataHandler.setDoubdleDoor(getApplicationContext(), "15");
		if (index_2 && index_4)
			dataHandler.setDoubdleDoor(getApplicationContext(), "24");
		if (index_2 && index_5)
			dataHandler.setDoubdleDoor(getApplicationContext(), "25");
		if (index_3 && index_4)
			dataHandler.setDoubdleDoor(getApplicationContext(), "34");
		if (index_3 && index_5)
			dataHandler.setDoubdleDoor(getApplicationContext(), "35");


	}
	@Override
	protected void onResume() {
		// Runs before the flag is set to true below, so it sees the value left by onCreate or by
		// the code that last cleared it.
		checkPasswordPage();
		MainMenu.ask_password = true;
		addManager.activityState="Resumed";
		if(UpdateApplication.exitApp){
			finish();
		}
		if(UpdateApplication.installUpdate){
			finish();
		}
		// finish() does not return early, so this line and super.onResume still run when an exit
		// or update was requested above.
		addManager.init(26);
		super.onResume();
	}
	public void checkPasswordPage(){
		if(MainMenu.ask_password){
			// Lockservice decides whether a password is due; the page is opened on top of this
			// screen, which stays in place underneath.
			if(lockservice.show_password_dialog(getApplicationContext())){
				Intent tent = new Intent(getApplicationContext(),
						V2_Password_Page.class);
				startActivity(tent);
			}
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Handled the same way as the Back button: the flag is cleared and the activity finishes.
		// Returning true consumes the key, and all other keys go to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			MainMenu.ask_password = false;
			finish();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
