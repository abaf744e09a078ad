/*
 * Collects a PIN twice and, once validate accepts it, saves it through DataHandler as the primary
 * or the secondary PIN, chosen by the static set_primary_pin, and then closes. Callers set
 * set_primary_pin before starting this activity. Nothing here resets it, so it keeps whatever
 * value was last set.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import mig.app.gallery_pro.R;

public class V2EnterPIN extends Activity{

	public static boolean set_primary_pin=true; //whether the entered PIN is saved as the primary or the secondary PIN
	
	EditText enter_pin,reenter_pin;
	Button enter_pin_ok;
	DataHandler datahandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.v2enterpin);
		// Cleared on creation and again after a successful save, so MainMenu.ask_password is false
		// on both entry and exit.
		MainMenu.ask_password=false;
		enter_pin=(EditText) findViewById(R.id.v2loginenterpin);
		reenter_pin=(EditText) findViewById(R.id.v2loginenterpin2);
		enter_pin_ok=(Button) findViewById(R.id.v2enterpinok);
		datahandler=new DataHandler(getApplicationContext());
		enter_pin_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On failure validate has already shown a prompt, so the screen just stays open
				// for another try.
				if(validate(enter_pin.getText().toString(), reenter_pin.getText().toString()))
				{	
					if(set_primary_pin)
						datahandler.setPrimaryPIN(V2EnterPIN.this,enter_pin.getText().toString());
					else
						datahandler.setSecondaryPIN(V2EnterPIN.this,enter_pin.getText().toString());
					
					finish();
					MainMenu.ask_password=false;
				}
			}
		});
		
	}
	
	public boolean validate(String pin_1,String pin_2) //checks that both PINs are entered, 4-6 characters long and equal
	{	
		// Both fields must be non-empty; the first empty one found decides which prompt is shown.
		if(pin_1.equals("") || pin_1==null)
		{
			showPrompt("Please enter PIN.");
			return false;
		}
		
		if(pin_2.equals("") || pin_2==null)
		{
			showPrompt("Please Re-enter PIN.");
			return false;
		}
		
		// Only the first PIN's length is checked, since the match test that follows forces the
		// second one to the same length. For example "12345" passes, while "123" and "1234567" are
		// rejected.
		if(pin_1.length()>6 || pin_1.length() < 4) 
		{
			//password length not valid
			showPrompt("Password must be between 4-6 characters.");
			return false;
		}
		
		// The comparison ignores letter case, so "abcd" and "ABCD" count as matching. On a
		// mismatch both fields are cleared so the user types them again.
		if(!pin_2.equalsIgnoreCase(pin_1)) 
		{
			//pin's do not match
			showPrompt("Pins do not match, please re-enter the PIN.");
			enter_pin.setText("");
			reenter_pin.setText("");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Shows msg in an alert titled "Note:" with a single OK button that dismisses it.
	 */
	public void showPrompt(String msg)
	{
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("Note:");
		alert.setMessage(msg);
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			
		public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
			}
		});
		alert.show();
	}
	
}
