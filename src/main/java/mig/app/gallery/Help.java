/*
 * Shows a full-screen help page of fixed feature descriptions, with buttons to open a tutorial,
 * close the page, and show or hide a launcher entry component. It works with the rest of the app
 * through static flags on MainMenu, UpdateApplication and AddManager. onCreate clears
 * MainMenu.ask_password and sets ads_clicked. onResume first checks whether a password page must
 * open, then sets ask_password again and records the resumed state, and onPause records the paused
 * state. Leaving with the back key clears ask_password before finishing.
 */
package mig.app.gallery;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.engine.AddManager;
import android.engine.UpdateApplication;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mig.app.gallery_pro.R;
import mig.app.galleryv2.DataHandler;
import mig.app.galleryv2.Lockservice;
import mig.app.galleryv2.MainMenu;
import mig.app.galleryv2.SimpleswippingActivity;
import mig.app.galleryv2.V2_Password_Page;

public class Help extends Activity{
	Button back,enable_app,disable_app,go_tutorial;
	TextView  tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8;
	DataHandler dataHandler;
	Lockservice lockservice;
	AddManager addManager;
	private IntentFilter mIntentFilter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.help);
		go_tutorial = ((Button) findViewById(R.id.go_tutorial));
		go_tutorial.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), SimpleswippingActivity.class);
				startActivity(intent);
			}
		});
		dataHandler=new DataHandler(getApplicationContext());
		lockservice=new Lockservice();
		// Cleared so that the first onResume after creation finds the flag false and does not open
		// the password page; onResume sets it back to true after its check.
		MainMenu.ask_password=false;

	      
	      
	      LinearLayout title= (LinearLayout)findViewById(R.id.title_bar);
	      WindowManager w = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
          Display display = w.getDefaultDisplay();
          // The height is in pixels, so a 1280-pixel-tall display forces the title bar to 150
          // pixels, while an 800-pixel one keeps the height from the layout.
          int height = display.getHeight(); // deprecated
          if(height>900)
        	  title.getLayoutParams().height=150;
          MainMenu.ads_clicked=true;
		  back=((Button) findViewById(R.id.back));
			back.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			enable_app = ((Button) findViewById(R.id.e_app));
		 	 disable_app = ((Button) findViewById(R.id.d_app));
			 // Show or hide the launcher entry component
			 enable_app.setOnClickListener(new OnClickListener() {
				 public void onClick(View v){
					  // Both buttons address the same component in package mig.app.gallery, and
					  // DONT_KILL_APP keeps the running process alive while its state changes.
					  ComponentName launcherEntry = new ComponentName("mig.app.gallery",
					            "android.engine.MainActivity");
					  // COMPONENT_ENABLED_STATE_DEFAULT returns the component to the state its
					  // manifest declares rather than forcing it enabled.
					  getPackageManager().setComponentEnabledSetting(launcherEntry,
							    PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 
							    PackageManager.DONT_KILL_APP);
				 }
			 });
			 disable_app.setOnClickListener(new OnClickListener() {
				 public void onClick(View v){
					  ComponentName launcherEntry = new ComponentName("mig.app.gallery",
					            "android.engine.MainActivity");
					  // Disabling the component removes that entry point until the enable button
					  // puts it back to its default state.
					  getPackageManager().setComponentEnabledSetting(launcherEntry,
							    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 
							    PackageManager.DONT_KILL_APP);
				 }
			 });
			 
			tv1 = ((TextView) findViewById(R.id.tv1));
			tv2 = ((TextView) findViewById(R.id.tv2));
			tv3 = ((TextView) findViewById(R.id.tv3));
			tv4 = ((TextView) findViewById(R.id.tv4));
			tv5 = ((TextView) findViewById(R.id.tv5));
			tv6 = ((TextView) findViewById(R.id.tv6));
			tv7 = ((TextView) findViewById(R.id.tv7));
			tv8 = ((TextView) findViewById(R.id.tv8));
			
			tv1.setText("Select the apps you want to lock and then enable or disable security by tapping on the Protection/Deactivate button in the main menu.\n");
			tv2.setText("You can completely Lock your Gallery from Apps Locker, along with Native & Downloaded apps.\n");
			tv3.setText("You can hide your gallery files from 'Gallery Hider' button.\n");
			tv4.setText("There are two different modes of securing gallery files \u2013 Hidden, Encrypted.\n");
			tv5.setText("While  Hidden mode is fast but less secure, Encrypted mode provides extreme protection with encryption but functions a little slower.\n");
			tv6.setText("With Break In Alerts you can see who tried to access your locked images & videos. \n");
			tv7.setText("You can recover your lost images & videos with the help of Data Recovery feature. Simply select the files from the list which you want to recover. Manually deleted data cannot be recovered.\n");
			tv8.setText("Stealth Mode lets you make your app disappear. To make it visible again dial *#007# or *#007 on your phone & press 'Call'.\n \nYou can select the time for 'Auto Lock' feature. The app will not ask for password for the defined time.\n You can also change your lock modes and lock preferences from 'Lock Mode' button at the bottom bar in the main menu. \n\n Browse other settings from 'Advanced options' to personalize your Gallery Lock. ");

			// Must exist before the first resume, because onResume calls init on it every time.
			addManager = new AddManager(Help.this);		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		   // The check runs before ask_password is set to true, so the resume that follows
		   // onCreate never opens the password page; later resumes with the flag still true may
		   // open it.
		   checkPasswordPage();
			MainMenu.ask_password = true;
			AddManager.activityState = "Resumed" ;
			// If another screen has flagged an exit or a pending update install, this page closes
			// as soon as it resumes.
			if (UpdateApplication.exitApp || UpdateApplication.installUpdate) {
				this.finish();
			}
			addManager.init(4);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused" ;
	}           
    /**
     * Opens V2_Password_Page only when ask_password is set and the lock service reports that the
     * dialog should show. The flag is tested first, so the service is not asked when the flag is
     * false.
     */
    public void checkPasswordPage()
    {
    	if(MainMenu.ask_password && lockservice.show_password_dialog(getApplicationContext()))
        {
     	   Intent intent = new Intent(getApplicationContext(), V2_Password_Page.class);
     	   startActivity(intent);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Unlike the on-screen back button, which only finishes, the back key also clears
        	// ask_password. Returning true consumes the key, so the default back handling does not
        	// run as well.
        	MainMenu.ask_password = false;
        	finish();
 
          return true;
        }
 
        return super.onKeyDown(keyCode, event);
      }
    /**
     * Posts a fixed notification with id 115 through the given context. Its PendingIntent wraps an
     * empty Intent, and posting again with the same id replaces the earlier notification.
     */
    public void triggerNotification(Context con)
    {
    	 String ns = Context.NOTIFICATION_SERVICE;
    	 NotificationManager mNotificationManager = (NotificationManager) con.getSystemService(ns);
  
    	 

    	 CharSequence from = "Gallery Lock";
 
    	 PendingIntent contentIntent = PendingIntent.getActivity(con, 0, new Intent(), 0);
    		Notification notif = new Notification(R.drawable.icon, "Notification Test...", System.currentTimeMillis());
    		
    	 
    	 notif.setLatestEventInfo(con, from, "adfsdfs", contentIntent);
    	 mNotificationManager.notify(115, notif);
    }
}
