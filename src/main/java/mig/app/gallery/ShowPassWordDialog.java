/*
 * Waits until the user types the stored password. The value under "user_details" is split on "#",
 * and its first part, compared case-insensitively, is the password. A match finishes the activity
 * and a wrong entry does nothing. The back key sends the user to the home screen instead of the
 * previous screen.
 */
package mig.app.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import mig.app.gallery_pro.R;

public class ShowPassWordDialog extends Activity{

	EditText enter_password;
	Button submit_password;
	SharedPreferences user_deatails;
	String password[];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passworddialog);
		
		enter_password = (EditText) findViewById(R.id.enter_password);
		submit_password = (Button) findViewById(R.id.submit);
		user_deatails = getSharedPreferences("user_details",Context.MODE_PRIVATE);
		// For "1234#extra", password[0] is "1234"; a value without "#" is used whole.
		password = user_deatails.getString("user_details", "migital").split("#");
		
		submit_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
					if(enter_password.getText().toString().equalsIgnoreCase(""+password[0])){
						finish();
					}
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key never returns to the previous screen: it opens the home screen as a new
		// task and ends this one.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			getApplicationContext().startActivity(intent);

			ShowPassWordDialog.this.finish(); 
			return false;}
		else{
			return super.onKeyDown(keyCode, event);}
	}

}
