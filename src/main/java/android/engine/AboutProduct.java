/*
 * Shows a static full-screen product page and uses the same lock handling as AboutCompany.
 * onCreate clears MainMenu.ask_password so the first resume skips the password page, onResume
 * checks the flag before setting it true, and the back key clears it before finishing. It also
 * records pause and resume in AddManager.activityState and calls addManager.init with 8.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import mig.app.gallery_pro.R;
import mig.app.galleryv2.Lockservice;
import mig.app.galleryv2.MainMenu;
import mig.app.galleryv2.V2_Password_Page;

public class AboutProduct extends Activity {
	
	AddManager addManager;
	Lockservice lockservice;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.abt_pr);
		
		this.lockservice = new Lockservice();
		MainMenu.ask_password = false;
		addManager  = new AddManager(this);
	}
	
	protected void onPause() {
		super.onPause();
		AddManager.activityState="Paused";
	}
	
	protected void onResume() {
		super.onResume();				
		checkPasswordPage();
		// Set only after checkPasswordPage, so a resume that finds the flag cleared goes through
		// without a prompt.
		MainMenu.ask_password = true;
		AddManager.activityState="Resumed";
		if( UpdateApplication.exitApp || UpdateApplication.installUpdate){
			finish();
		}
		addManager.init(8);
	}
	
	public void checkPasswordPage()
	{
		if (MainMenu.ask_password) {
			if (lockservice.show_password_dialog(getApplicationContext())) {
				Intent intent = new Intent(getApplicationContext(), V2_Password_Page.class);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			MainMenu.ask_password =false;
			handled = true;
			finish();
		}
		else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;		
	}
}
