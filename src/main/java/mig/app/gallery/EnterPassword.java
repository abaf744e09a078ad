/*
 * Runs a full-screen PIN pad that checks typed digits against the value in the "password"
 * preferences. Each digit button appends to entered_string and mirrors it into password_data; the
 * back button removes the last digit, and forgot opens PasswordRecovery. On OK, a match opens
 * MainMenu and finishes when the launching intent's "data" extra is "2", or otherwise just
 * finishes. A mismatch shows a toast and keeps the digits. The hardware back key sends the user to
 * the home screen instead of the previous activity.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import mig.app.gallery_pro.R;

public class EnterPassword extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.enter_password2);
		
		// getExtras returns null when the intent has no extras, so every caller must supply the
		// "data" extra; EnterHint passes "2".
		data = getIntent().getExtras().getString("data");
	
		// Digits reach this field only through the on-screen buttons, and the soft keyboard is
		// asked to hide as soon as the field is found.
		password_data = (NoImeEditText) this.findViewById(R.id.password_data);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(password_data.getWindowToken(), 0);
		
		pd_0 = (Button) this.findViewById(R.id.pd_0);
		pd_1 = (Button) this.findViewById(R.id.pd_1);
		pd_2 = (Button) this.findViewById(R.id.pd_2);
		pd_3 = (Button) this.findViewById(R.id.pd_3);
		pd_4 = (Button) this.findViewById(R.id.pd_4);
		pd_5 = (Button) this.findViewById(R.id.pd_5);
		pd_6 = (Button) this.findViewById(R.id.pd_6);
		pd_7 = (Button) this.findViewById(R.id.pd_7);
		pd_8 = (Button) this.findViewById(R.id.pd_8);
		pd_9 = (Button) this.findViewById(R.id.pd_9);
		pd_ok = (Button) this.findViewById(R.id.pd_ok);
		pd_forgot = (Button) this.findViewById(R.id.pd_forgot);
		pd_back = (Button) this.findViewById(R.id.pd_back);
		
		orignal_password = this.getSharedPreferences("password", Context.MODE_PRIVATE);
		// This replaces the field's initial value. With no stored password the result is the
		// literal "empty", which digit-only input can never equal.
		org_password = orignal_password.getString("password", "empty");		
		
		pd_forgot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getApplicationContext(),PasswordRecovery.class);
				startActivity(in);
			}
		});
		
		pd_0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each digit button works the same way: pressing 1, 2, 3 builds "123" and shows it
				// in the field.
				entered_string+="0"; 
				password_data.setText(""+entered_string);
			}
		});
		
		pd_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				entered_string+="1"; 
				password_data.setText(""+entered_string);
			}
		});
		pd_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				entered_string+="2"; 
				password_data.setText(""+entered_string);
			}
		});
		pd_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				entered_string+="3"; 
				password_data.setText(""+entered_string);
			}
		});
		pd_4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				entered_string+="4"; 
				password_data.setText(""+entered_string);
			}
		});
		pd_5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				entered_string+="5"; 
				password_data.setText(""+entered_string);
			}
		});
		pd_6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				entered_string+="6"; 
				password_data.setText(""+entered_string);
			}
		});
		pd_7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				entered_string+="7"; 
				password_data.setText(""+entered_string);
			}
		});
		pd_8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				entered_string+="8"; 
				password_data.setText(""+entered_string);
			}
		});
		pd_9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				entered_string+="9"; 
				password_data.setText(""+entered_string);
			}
		});
		pd_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The length guard keeps substring from throwing on an empty entry; "123" becomes
				// "12".
				if(entered_string.length()>0){
					entered_string = entered_string.substring(0, entered_string.length()-1);
					password_data.setText(""+entered_string);
				}
			}
		});
		pd_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The values are compared as text, so "0123" matches only a stored "0123", not
				// "123".
				if(entered_string.equalsIgnoreCase(""+org_password)){
					// Only "2" opens MainMenu; any other value just closes this screen and returns
					// to whatever launched it.
					if (data.equals("2")){
						intent = new Intent(getApplicationContext(),MainMenu.class);
						startActivity(intent);
						EnterPassword.this.finish();
					}
					else
						EnterPassword.this.finish();
					// Clears the entry after a match. finish only schedules the close, so these
					// lines still run.
					entered_string = "";
					password_data.setText(""+entered_string);
				}else{
					
					// The typed digits stay in place, so the user can fix them with the back
					// button.
					Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_LONG).show();
						
				}
					
			
			}
		});
		
	}
	String org_password = "lockera";
	/**
	 * Holds the digits typed so far; it starts empty and is reset only after a match.
	 */
	String entered_string = "";
	Button pd_0,pd_1,pd_2,pd_3,pd_4,pd_5,pd_6,pd_7,pd_8,pd_9,pd_ok,pd_back,pd_forgot;
	SharedPreferences orignal_password;
	NoImeEditText password_data;
	Intent intent;
	/**
	 * Holds the launching intent's "data" extra; only the value "2" changes what a correct PIN
	 * does.
	 */
	String data;
	TextView enter_password_text;
	
	/**
	 * OK only dismisses the alert. Cancel also finishes this activity.
	 */
	public void showPrompt(String msg) {
	    System.out.println("show prompt");
	    final AlertDialog myAlertDialog = new AlertDialog.Builder(this).create();
	    System.out.println("setting title");
	    myAlertDialog.setTitle("Note:");
	    myAlertDialog.setMessage(msg);
	    myAlertDialog.setButton("OK", new DialogInterface.OnClickListener() 
	     {
	            @Override
	            public void onClick(DialogInterface dialog, int which) 
	                { 
	            	dialog.dismiss(); 
	                } 
	     }); 
	    myAlertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() 
	     {
	            @Override
	            public void onClick(DialogInterface dialog, int which) 
	                { 
	            	dialog.dismiss(); 
	            	EnterPassword.this.finish();
	                } 
	     }); 
	    
	    myAlertDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // back goes to the home screen instead of the previous activity
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	    	Intent startMain = new Intent(Intent.ACTION_MAIN);
	        // The home intent is started from the application context rather than an activity, so
	        // it needs FLAG_ACTIVITY_NEW_TASK.
	        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startMain.addCategory(Intent.CATEGORY_HOME);
	        getApplicationContext().startActivity(startMain);
	    	this.finish();
	        
	        // The method reports the back key as not consumed even though it already launched home
	        // and finished.
	        return false;
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }

	}


}
