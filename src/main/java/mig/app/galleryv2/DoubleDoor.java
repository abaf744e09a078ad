/*
 * Lets the user pick a two-stage lock (one primary and one secondary method), checks that the
 * choice is valid, and saves it through DataHandler as a short digit code. onCreate finds the
 * views, then calls checkEnableStatus and setDoubleDoorCheck in that order, and wires click
 * listeners that toggle checkmark visibility and the index flags. When OK is pressed,
 * isCorrectCombination reads the selection back from the checkmarks, and setDoubleDoorData turns
 * it into the stored code. The static MainMenu.ask_password flag is cleared on every in-app exit
 * and set again in onResume, so the password page appears only when the screen is resumed from
 * elsewhere.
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
import android.widget.Toast;

import mig.app.gallery_pro.R;

public class DoubleDoor extends Activity{

	LinearLayout dd_primary_pin,dd_primary_pattern,dd_primary_gv,dd_secondary_pin,dd_secondary_pattern,dd_secondary_gv;
	ImageView dd_primary_pin_ck,dd_primary_pattern_ck,dd_primary_gv_ck,dd_secondary_pin_ck,dd_secondary_pattern_ck,dd_secondary_gv_ck;
	Button dd_ok,dd_back;
	DataHandler dataHandler;
	/**
	 * The selection flags: index_1 is primary PIN, index_2 primary pattern, index_3 primary voice,
	 * index_4 secondary PIN and index_5 secondary pattern. They mirror which checkmarks are
	 * VISIBLE, and isCorrectCombination rebuilds them from the views before they are used.
	 */
	private boolean index_1 = false,index_2 = false,index_3 = false, index_4 = false, index_5 = false, index_6 = false;
	/**
	 * Set to true by checkEnableStatus when DataHandler holds something other than "no data" for
	 * that method; false rows are disabled so they cannot be picked.
	 */
	private boolean pirimary_pin_enable = false,pirimary_pattern_enable = false,pirimary_gv_enable = false,
				secondary_pin_enable = false,secondary_pattern_enable = false,secondary_gv_enable=false; 
	AddManager addManager;
	Lockservice lockservice;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Window features must be requested before setContentView adds content, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.v2_double_door2);
		addManager = new AddManager(DoubleDoor.this);
		dataHandler = new DataHandler(getApplicationContext());
		lockservice = new Lockservice();
		// Cleared so that the onResume that follows creation does not open the password page over
		// this screen.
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
		
		// Must run before setDoubleDoorCheck: it sets every checkmark to GONE, and the restore
		// step then makes the saved choice visible again.
		checkEnableStatus();
		setDoubleDoorCheck();
		dd_primary_pin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// GONE, as set at start-up, also counts as unchecked here, so the first tap shows
				// the mark.
				if(dd_primary_pin_ck.getVisibility() != View.VISIBLE)
				{
					dd_primary_pin_ck.setVisibility(View.VISIBLE);
					// Primary PIN and primary pattern exclude each other, so selecting one hides
					// the other.
					dd_primary_pattern_ck.setVisibility(View.INVISIBLE);
					index_1 = true;
					index_2 = false;					
				}
				else{
					
					dd_primary_pin_ck.setVisibility(View.INVISIBLE);
					index_1 = false;
				}
			}
		});
		
		dd_primary_pattern.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dd_primary_pattern_ck.getVisibility() != View.VISIBLE)
				{
					dd_primary_pin_ck.setVisibility(View.INVISIBLE);
					dd_primary_pattern_ck.setVisibility(View.VISIBLE);
					index_1 = false;
					index_2 = true;					
				}
				else{
					
					dd_primary_pattern_ck.setVisibility(View.INVISIBLE);
					index_2 = false;
				}
			}
		});
		
		dd_primary_gv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dd_primary_gv_ck.getVisibility() != View.VISIBLE)
				{
					// Primary voice toggles on its own without clearing PIN or pattern, because
					// the voice choice has to be paired with one of them.
					dd_primary_gv_ck.setVisibility(View.VISIBLE);
					index_3 = true;
							
				}
				else{
					
					dd_primary_gv_ck.setVisibility(View.INVISIBLE);
					index_3 = false;
				}
			}
		});
		
		dd_secondary_pin.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(dd_secondary_pin_ck.getVisibility() != View.VISIBLE)
						{
							dd_secondary_pin_ck.setVisibility(View.VISIBLE);
							dd_secondary_pattern_ck.setVisibility(View.INVISIBLE);
							// Selecting secondary PIN also hides the secondary voice mark along
							// with the pattern mark.
							dd_secondary_gv_ck.setVisibility(View.INVISIBLE);
							index_4 = true;
							index_5 = false;					
						}
						else{
							
							dd_secondary_pin_ck.setVisibility(View.INVISIBLE);
							index_4 = false;
						}
					}
				});
		
		dd_secondary_pattern.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(dd_secondary_pattern_ck.getVisibility() != View.VISIBLE)
						{
							dd_secondary_pin_ck.setVisibility(View.INVISIBLE);
							dd_secondary_pattern_ck.setVisibility(View.VISIBLE);
							dd_secondary_gv_ck.setVisibility(View.INVISIBLE);
							index_4 = false;
							index_5 = true;					
						}
						else{
							
							dd_secondary_pattern_ck.setVisibility(View.INVISIBLE);
							index_5 = false;
						}
					}
				});
		dd_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isCorrectCombination())
				{
					MainMenu.ask_password = false;
					System.out.println("getting dd data "+new DataHandler(getApplicationContext()).getDoubleDoor(getApplicationContext()));
					// Reads the stored code before setDoubleDoorData writes it, so the activation
					// flag and the toast apply only on the first save, and only while the trial
					// has not expired.
					if(new DataHandler(getApplicationContext()).getDoubleDoor(getApplicationContext()).equals("no data") &&
							new DataHandler(getApplicationContext()).get_is_trail_expired(getApplicationContext()) != true)
					{
						new DataHandler(getApplicationContext()).setIsDoubleDoor(getApplicationContext(), true);
						Toast.makeText(getApplicationContext(), "Double Door Protection Activated", Toast.LENGTH_SHORT).show();
					}
					setDoubleDoorData();
					// Closes only after a valid save; an invalid choice leaves the screen open
					// behind the dialog.
					finish();
				}
				else{
					showPrompt("Please check two lock preference two from primary and one from secondary to use Voice Access otherwise you need to select one from each.");
				}
			}
		});
		
		dd_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainMenu.ask_password = false;
				finish();
			}
		});
		
		
	}
	/**
	 * Marks each lock method that has saved data as usable and disables the row and checkmark of
	 * every other one. It then hides all six checkmarks, which gives later code a clean state to
	 * restore into.
	 */
	public void checkEnableStatus()
	{
		if(!dataHandler.getPrimaryPIN(getApplicationContext()).equals("no data"))
		{
			pirimary_pin_enable = true;
		}
		if(!dataHandler.getPrimaryPattern(getApplicationContext()).equals("no data"))
		{
			pirimary_pattern_enable = true;
		}
		if(!dataHandler.getPrimaryGV(getApplicationContext()).equals("no data"))
		{
			pirimary_gv_enable = true;
		}
		if(!dataHandler.getSecondaryPIN(getApplicationContext()).equals("no data"))
		{
			secondary_pin_enable = true;
		}
		if(!dataHandler.getSecondaryPattern(getApplicationContext()).equals("no data"))
		{
			secondary_pattern_enable = true;
		}
		if(!pirimary_pin_enable)
		{
			dd_primary_pin.setEnabled(false);
			dd_primary_pin_ck.setEnabled(false);
		}
		if(!pirimary_pattern_enable)
		{
			dd_primary_pattern.setEnabled(false);
			dd_primary_pattern_ck.setEnabled(false);
		}
		if(!pirimary_gv_enable)
		{
			dd_primary_gv.setEnabled(false);
			dd_primary_gv_ck.setEnabled(false);
		}
		if(!secondary_pin_enable)
		{
			dd_secondary_pin.setEnabled(false);
			dd_secondary_pin_ck.setEnabled(false);
		}
		if(!secondary_pattern_enable)
		{
			dd_secondary_pattern.setEnabled(false);
			dd_secondary_pattern_ck.setEnabled(false);
		}
		// GONE rather than INVISIBLE, and the toggle listeners treat both as unchecked.
		dd_primary_pin_ck.setVisibility(View.GONE);
		dd_primary_pattern_ck.setVisibility(View.GONE);
		dd_primary_gv_ck.setVisibility(View.GONE);
		dd_secondary_pin_ck.setVisibility(View.GONE);
		dd_secondary_pattern_ck.setVisibility(View.GONE);
		dd_secondary_gv_ck.setVisibility(View.GONE);
	}
	
	/**
	 * Rebuilds index_1 to index_5 from checkmark visibility, so the result follows what is on
	 * screen rather than earlier flag changes.
	 */
	public boolean isCorrectCombination()
	{
		boolean result = false;
		if(dd_primary_pin_ck.getVisibility() == View.VISIBLE)
		{
			index_1 = true;
		}
		else{
			index_1 = false;
		}
		if(dd_primary_pattern_ck.getVisibility() == View.VISIBLE)
		{
			index_2 = true;
		}
		else{
			index_2 = false;
		}
		if(dd_primary_gv_ck.getVisibility() == View.VISIBLE)
		{
			index_3 = true;
		}
		else{
			index_3 = false;
		}
		if(dd_secondary_pin_ck.getVisibility() == View.VISIBLE)
		{
			index_4 = true;
		}
		else{
			index_4 = false;
		}
		if(dd_secondary_pattern_ck.getVisibility() == View.VISIBLE)
		{
			index_5 = true;
		}
		else{
			index_5 = false;
		}
		System.out.println("Index 1 "+index_1);
		System.out.println("Index 2 "+index_2);
		System.out.println("Index 3 "+index_3);
		System.out.println("Index 4 "+index_4);
		System.out.println("Index 5 "+index_5);
		// Needs at least one primary and at least one secondary, and when primary voice is chosen
		// it must be paired with PIN or pattern. For example, voice plus secondary PIN fails,
		// because index_3 is set while index_1 and index_2 are both false; voice, PIN and
		// secondary pattern pass.
		if((index_1 || index_2 || index_3) && (index_4 || index_5) && ((index_3 && (index_1 || index_2)) || !index_3))
		{
			result = true;
		}
		return result;
	}
	public void showPrompt(String msg)
	{
		
		AlertDialog prompt = new AlertDialog.Builder(DoubleDoor.this).create();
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
	
	public void setDoubleDoorData()
	{
		
		// The checks are separate ifs, not else-if, so with voice chosen the three-digit code
		// written later replaces the two-digit one. For example, PIN, voice and secondary PIN
		// first store "14", then "341".
		if(index_1 && index_4)
		{
			dataHandler.setDoubdleDoor(getApplicationContext(), "14");
			
		}
		if(index_1 && index_5)
		{
			dataHandler.setDoubdleDoor(getApplicationContext(), "15");
		}
		if(index_2 && index_4)
		{
			dataHandler.setDoubdleDoor(getApplicationContext(), "24");
		}
		if(index_2 && index_5)
		{
			dataHandler.setDoubdleDoor(getApplicationContext(), "25");
		}
		
		if(index_3 && index_4 && index_1)
		{
			dataHandler.setDoubdleDoor(getApplicationContext(), "341");
		}
		if(index_3 && index_4 && index_2)
		{
			dataHandler.setDoubdleDoor(getApplicationContext(), "342");
		}
		if(index_3 && index_5 && index_2)
		{
			dataHandler.setDoubdleDoor(getApplicationContext(), "352");
		}
		if(index_3 && index_5 && index_1)
		{
			dataHandler.setDoubdleDoor(getApplicationContext(), "351");
		}
		
	}
	
	/**
	 * Restores the saved code by showing the matching checkmarks and setting their flags; any
	 * other value, including "no data", leaves everything unchecked.
	 */
	public void setDoubleDoorCheck()
	{
		String data = dataHandler.getDoubleDoor(getApplicationContext());
		if(data.equals("14"))
		{
			dd_primary_pin_ck.setVisibility(View.VISIBLE);
			dd_secondary_pin_ck.setVisibility(View.VISIBLE);
			index_1 = true;
			index_4 = true;
		}
		else if(data.equals("15"))
		{
			dd_primary_pin_ck.setVisibility(View.VISIBLE);
			dd_secondary_pattern_ck.setVisibility(View.VISIBLE);
			index_1 = true;
			index_5 = true;
		}
		else if(data.equals("24"))
		{
			dd_primary_pattern_ck.setVisibility(View.VISIBLE);
			dd_secondary_pin_ck.setVisibility(View.VISIBLE);
			index_2 = true;
			index_4 = true;
		}
		else if(data.equals("25"))
		{
			dd_primary_pattern_ck.setVisibility(View.VISIBLE);
			dd_secondary_pattern_ck.setVisibility(View.VISIBLE);
			index_2 = true;
			index_5 = true;
		}
		else if(data.equals("341"))
		{
			dd_primary_gv_ck.setVisibility(View.VISIBLE);
			dd_secondary_pin_ck.setVisibility(View.VISIBLE);
			dd_primary_pin_ck.setVisibility(View.VISIBLE);
			index_3 = true;
			index_4 = true;
			index_1 = true;
		}
		else if(data.equals("342"))
		{
			dd_primary_gv_ck.setVisibility(View.VISIBLE);
			dd_secondary_pin_ck.setVisibility(View.VISIBLE);
			dd_primary_pattern_ck.setVisibility(View.VISIBLE);
			index_3 = true;
			index_4 = true;
			index_2 = true;
		}
		else if(data.equals("351"))
		{
			dd_primary_gv_ck.setVisibility(View.VISIBLE);
			dd_secondary_pattern_ck.setVisibility(View.VISIBLE);
			dd_primary_pin_ck.setVisibility(View.VISIBLE);
			index_3 = true;
			index_5 = true;
			index_1 = true;
		}
		else if(data.equals("352"))
		{
			dd_primary_gv_ck.setVisibility(View.VISIBLE);
			dd_secondary_pattern_ck.setVisibility(View.VISIBLE);
			dd_primary_pattern_ck.setVisibility(View.VISIBLE);
			index_3 = true;
			index_5 = true;
			index_2 = true;
		}
	}
	
	@Override
	protected void onResume() {
		// Runs before the flag is set to true, so it sees the value left by the last way of
		// leaving: false after in-app navigation, true after the app went to the background.
		checkPasswordPage();
		MainMenu.ask_password = true;
		AddManager.activityState = "Resumed";
		// If exitApp or installUpdate is set, the activity finishes right after becoming visible.
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate)
		{
			finish();
		}
		addManager.init(22);
		super.onResume();
	}
	public void checkPasswordPage()
	{
		if(MainMenu.ask_password)
		{
			if(lockservice.show_password_dialog(getApplicationContext()))
			{
				Intent intent = new Intent(getApplicationContext(), V2_Password_Page.class);
				startActivity(intent);
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back clears the flag before finishing, as the Back button does, and returns true so the
		// system does not handle the key again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainMenu.ask_password = false;
			finish();
			
			result = true;
	    } else {
	        result = super.onKeyDown(keyCode, event);
	    }
	    return result;
	} 

}
