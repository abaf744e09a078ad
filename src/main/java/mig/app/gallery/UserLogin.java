/*
 * Sets the first password through an on-screen digit pad, or skips straight to EnterHint when one
 * is already stored. Digit buttons append to entered_string and mirror it into password_data, and
 * the back button removes the last digit. The OK button runs a two-step check kept in
 * pasword_enter_count: the first valid entry is remembered and the second must match it. Only then
 * is the password written to the "password" preferences and EnterHint opened. Entries outside 5 to
 * 10 digits are refused at either step.
 */
package mig.app.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import mig.app.gallery_pro.R;

public class UserLogin extends Activity {

	EditText password_data;
	TextView enter_password_text; 
	Button pd_exit;
	Button pd_0;
	Button pd_1;
	Button pd_2;
	Button pd_3;
	Button pd_4;
	Button pd_5;
	Button pd_6;
	Button pd_7;
	Button pd_8;
	Button pd_9;
	Button pd_back;
	Button pd_ok;
	Button pd_forgot;
	/**
	 * Holds 0 while waiting for the first entry and 1 while waiting for the confirmation; a
	 * mismatch resets it to 0.
	 */
	int pasword_enter_count =0;
	/**
	 * First valid entry, kept for comparison with the confirmation.
	 */
	String entered_password = "";
	/**
	 * Digits typed so far. No length limit applies while typing; length is checked only when OK is
	 * pressed.
	 */
	String entered_string = "";
	SharedPreferences password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.enter_password);
		password_data = (EditText)findViewById(R.id.password_data);
		enter_password_text= (TextView)findViewById(R.id.enter_pass_text);
		pd_exit = (Button)findViewById(R.id.pd_exit);
		pd_0 = (Button)findViewById(R.id.pd_0);
		pd_1 = (Button)findViewById(R.id.pd_1);
		pd_2= (Button)findViewById(R.id.pd_2);
		pd_3= (Button)findViewById(R.id.pd_3);
		pd_4= (Button)findViewById(R.id.pd_4);
		pd_5= (Button)findViewById(R.id.pd_5);
		pd_6= (Button)findViewById(R.id.pd_6);
		pd_7= (Button)findViewById(R.id.pd_7);
		pd_8= (Button)findViewById(R.id.pd_8);
		pd_9= (Button)findViewById(R.id.pd_9);
		pd_ok= (Button)findViewById(R.id.pd_ok);
		pd_forgot= (Button)findViewById(R.id.pd_forgot);
		pd_back= (Button)findViewById(R.id.pd_back);
		
		pd_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UserLogin.this.finish();
			}
		});
		
		password = getSharedPreferences("password", Context.MODE_PRIVATE);
		// "empty" is the fallback when nothing is saved, so any stored value sends the user on to
		// EnterHint. The listeners below are still attached before the activity closes.
		if(!password.getString("password", "empty").equals("empty")){
			Intent intent = new Intent(getApplicationContext(),EnterHint.class);
			startActivity(intent);
			finish();
		}
		pd_0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Each digit button follows this pattern: append one character, then redraw the
				// field from entered_string so the field always matches the buffer.
				entered_string = entered_string+"0"; 
				password_data.setText(""+entered_string);

				
			}
		});
		pd_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					entered_string = entered_string+"1";
					password_data.setText(""+entered_string);
				
			}
		});
		pd_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				entered_string = entered_string+"2"; 
				password_data.setText(""+entered_string);
				
			}
		});

		pd_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			        entered_string = entered_string+"3";
					password_data.setText(""+entered_string);
				
			}
		});
		pd_4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					entered_string = entered_string+"4";
					password_data.setText(""+entered_string);
				
			}
		});
		pd_5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					entered_string = entered_string+"5";
					password_data.setText(""+entered_string);
				
			}
		});
		pd_6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					entered_string = entered_string+"6"; 
					password_data.setText(""+entered_string);
				
			}
		});
		pd_7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					entered_string = entered_string+"7"; 
					password_data.setText(""+entered_string);
				
			}
		});
		pd_8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					entered_string = entered_string+"8";
					password_data.setText(""+entered_string);
				
			}
		});
		pd_9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					entered_string = entered_string+"9";
					password_data.setText(""+entered_string);
				
			}
		});
		pd_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					// With an empty buffer the button does nothing, which avoids a substring with
					// end index -1.
					if(entered_string.length() > 0){
					entered_string = entered_string.substring(0, entered_string.length()-1); 
					password_data.setText(""+entered_string);
					}	
				
			}
		});
		pd_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both bounds are inclusive. "12345" and "1234567890" pass, while "1234" is
				// refused with a prompt and the step counter is unchanged.
				if(entered_string.length() <=10 && entered_string.length() >=5){
				if(pasword_enter_count == 0){
					// After the first valid entry, the buffer and the field are cleared for the
					// confirmation.
					entered_password = entered_string;
					pasword_enter_count =pasword_enter_count+1;
				    enter_password_text.setText("Please enter password again");
				    entered_string = "";
					password_data.setText(""+entered_string);
				}else if(pasword_enter_count == 1){
					// For example, "12345" then "12345" saves the password, while "12345" then
					// "54321" starts over at the first step.
					if(entered_string.equalsIgnoreCase(entered_password)){
					
					SharedPreferences.Editor editor = password.edit();
					editor.putString("password", ""+entered_string);
					// commit writes synchronously, so the value is stored before EnterHint starts.
					editor.commit();
					Intent intent = new Intent(getApplicationContext(),EnterHint.class);
					startActivity(intent);
					finish();
					}
					else{
						// A mismatch discards the first entry's step and restores the first-time
						// label.
						pasword_enter_count = 0; 
						enter_password_text.setText(R.string.password_first_time);
						entered_string = "";
						password_data.setText(""+entered_string);
					    showPrompt("Password doesn't match please enter new password");
					}
					
				}
				
			}else{
				showPrompt("Please enter password between 5-10 charcters.");
			}	
			}
		});

		
	}
	/**
	 * Shows a message with an OK button that only closes the dialog, leaving the pad state as it
	 * is.
	 */
	public void showPrompt(String msg){
		System.out.println("show prompt");
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		System.out.println("setting title");
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("OK",new DialogInterface.OnClickListener (){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
			}});
		prompt.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key opens the home screen and ends this activity rather than returning to an
		// earlier screen.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			getApplicationContext().startActivity(intent);

			UserLogin.this.finish();
			return false;}
		else{
			return super.onKeyDown(keyCode, event);}
	}

}
