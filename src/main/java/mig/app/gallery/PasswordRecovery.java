/*
 * Shows the stored security question, checks the typed answer against the stored answer and, on a
 * case-insensitive match, shows the saved PIN or pattern in a dialog that closes the screen.
 * onCreate reads four preference files and wires the submit button, and showPrompt ends the
 * activity from its OK button. The static MainMenu.ads_clicked flag ties the lifecycle methods
 * together. onResume sends the user to EnterPassword3 only when the flag is false and then clears
 * it, so each path that leaves on purpose sets the flag first.
 */
package mig.app.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.engine.AddManager;
import android.engine.UpdateApplication;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import mig.app.gallery_pro.R;

public class PasswordRecovery extends Activity {

	
	SharedPreferences sp_password;
	EditText rec_hint_a;
	TextView rec_hint_q;
	Button rec_submit;
	SharedPreferences hitquestion;
	SharedPreferences hintanswer;
	SharedPreferences pattern_prf;
	AddManager addManager;
	/**
	 * Prefix for the recovered secret; onCreate picks it from the pattern_enable preference before
	 * any answer can be checked.
	 */
	String line ="Your PIN is ";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.password_rec2);
		
		pattern_prf = getSharedPreferences("pattern_enable", Context.MODE_PRIVATE);
		
		if(pattern_prf.getString("pattern_enable", "off").equals("on")) line = "Your Pattern is "; else line = "Your PIN is ";
		
		LinearLayout title = (LinearLayout)findViewById(R.id.title_bar);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// On displays taller than 900 pixels the title bar is fixed at 150 pixels high.
		if(display.getHeight() > 900)title.getLayoutParams().height = 150;
		
		// Set before the first onResume so that opening this screen does not immediately launch
		// EnterPassword3.
		MainMenu.ads_clicked = true;
		addManager = new AddManager(this);

		rec_hint_q = (TextView) findViewById(R.id.rec_hint_q);
		rec_hint_a = (EditText) findViewById(R.id.rec_hint_a);
		hitquestion = getSharedPreferences("hitquestion",
				Context.MODE_PRIVATE);
		hintanswer = getSharedPreferences("hintanswer",
				Context.MODE_PRIVATE);
		sp_password = getSharedPreferences("password",
				Context.MODE_PRIVATE);

		rec_submit = (Button) findViewById(R.id.rec_submit);
		rec_hint_q.setText("" + hitquestion.getString("hitquestion", "Not Assigned"));
		rec_submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// The comparison ignores case, so "Blue" matches a stored "blue". A wrong answer
				// only shows a toast and leaves the screen open.
				if (rec_hint_a.getText().toString().equalsIgnoreCase( "" + hintanswer.getString("hintanswer", "Not assigned"))) {

					showPrompt(line+sp_password.getString("password", " not recoved"));
				}else{
					Toast.makeText(getApplicationContext(), "Answer is incorrect", Toast.LENGTH_LONG).show();
				}
			
			}
		});

	}
	public void showPrompt(String msg){
		System.out.println("show prompt");
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		System.out.println("setting title");
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("Ok",new DialogInterface.OnClickListener (){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MainMenu.ads_clicked = true;
				dialog.dismiss();
				PasswordRecovery.this.finish();
			}});
		prompt.show();
	}
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("MM ads clicked = "+MainMenu.ads_clicked);
		MainMenu.setEnd(System.currentTimeMillis());
		if(MainMenu.kill_app){
			PasswordRecovery.this.finish();
		}else{
		// Reached when the screen resumes without a flagged exit, for example after the app was in
		// the background, so EnterPassword3 is started with extra "data" set to "3".
		if (!MainMenu.ads_clicked) {
			Intent intent = new Intent(getApplicationContext(),
					EnterPassword3.class);
			intent.putExtra("data", "3");
			startActivity(intent);
		}}
		// Cleared on every resume, so the next resume starts EnterPassword3 unless something sets
		// the flag again.
		MainMenu.ads_clicked = false;
		AddManager.activityState = "Resumed";
		if (UpdateApplication.exitApp || UpdateApplication.installUpdate)
			finish();
		addManager.init(9);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing always ends this screen, so it never stays behind another activity.
		PasswordRecovery.this.finish();
		MainMenu.kill_app = false;
		AddManager.activityState = "Paused";
		MainMenu.setStart(System.currentTimeMillis());
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainMenu.ads_clicked = true;
			PasswordRecovery.this.finish();
			// After finishing, the back key is reported as unhandled by returning false.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
