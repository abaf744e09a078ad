/*
 * Shows a full-screen notice that the trial has ended and offers two ways forward: a buy button
 * that opens V2_InApp, and an ok button that switches to the limited mode. Choosing the limited
 * mode shows a progress dialog that cannot be cancelled while a background thread unhides stored
 * image and video data through DBHandler2 and DesEncrypter. The thread then posts message 0 to a
 * Handler, which dismisses the dialog, calls set_tc_accepted(true), opens MainMenu and finishes
 * this activity. The rest of the screen is expandable sections and feature buttons that share one
 * listener, which either toggles a section or shows a ShowDialogs description.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mig.Utility.Utility;
import mig.app.gallery_pro.R;
import mig.datahandler.DBHandler2;
import mig.gallerloder.DesEncrypter;

public class TrailModeExpired extends Activity {

	/**
	 * Built once when the object is created and copied into trail_text in onCreate.
	 */
	public String text_data=""+"We hope you loved our App! "+
	"Your Trial Mode has Expired and will now be converted into "+ 
	"Limits Mode. You can continue using this App for Free with the Limits as set in this Mode. "+
	" To use More Features, show us some Love and Buy one of the Upgraded Modes as suitable to you. "+
	" We Thankyou anyways for using our App and giving us your Attention. You can also Share this App with your Friends "+
	"and also provide your Aprreciation in a Review.";
	
	
	Button ok,buy;
	TextView trail_text;
	/**
	 * These three helpers are created in onCreate and used later by doWork and the handler, so
	 * onCreate must run before either of them.
	 */
	DataHandler datah;
	DesEncrypter encrypter;
	DBHandler2 dbh;
	/**
	 * Stays null until ok is pressed, because only doWork creates it, so the handler checks it for
	 * null before dismissing.
	 */
	ProgressDialog process;
	
	
	ShowDialogs showDialogs;
	
	/**
	 * Feature buttons grouped by row; each one is wired to buttonclick in onCreate.
	 */
	Button r_1_1,r_1_2;
	Button r_2_1,r_2_2,r_2_3,r_2_4,r_2_5,r_2_6,r_2_7,r_2_8,r_2_9;
	Button r_3_1,r_3_2,r_3_3,r_3_6,r_3_7,r_3_8,r_3_9;
	Button r_4_1,r_4_2,r_4_3,r_4_4,r_4_5;

	Button welcome_1,welcome_2; 
	
	Button bronze,gold,platinum;

	/**
	 * Each wc_parent_N header shows or hides the wc_child_N with the same number.
	 */
	RelativeLayout wc_parent_1,wc_parent_2,wc_parent_3,wc_parent_4,wc_parent_5;

	LinearLayout wc_child_1,wc_child_2,wc_child_3,wc_child_4,wc_child_5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcomealertprompt);
		// Runs before any view lookup, so the folders exist by the time the ok button can start
		// the unhide work.
		Utility.createFolders();
		datah=new DataHandler(getApplicationContext());
		encrypter=new DesEncrypter();
		dbh=new DBHandler2(this);
		trail_text=(TextView) findViewById(R.id.trail_text);
		trail_text.setText(""+text_data);
		buy=(Button) findViewById(R.id.trail_buy);
		ok=(Button)findViewById(R.id.trail_limited_mode);
		
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doWork();
			}
		});
		
		buy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The purchase screen opens on top without finishing this activity, so going back
				// returns to this notice.
				Intent buy_intent = new Intent(getApplicationContext(), V2_InApp.class);
				startActivity(buy_intent);
			}
		});
		
		// Must exist before any button can be clicked, because every feature branch in buttonclick
		// calls it.
		showDialogs = new ShowDialogs();
		r_1_1 = (Button) findViewById(R.id.r_1_1);
		r_1_2 = (Button) findViewById(R.id.r_1_2);
		
		r_2_1 = (Button) findViewById(R.id.r_2_1);
		r_2_2 = (Button) findViewById(R.id.r_2_2);
		r_2_3 = (Button) findViewById(R.id.r_2_3);
		r_2_4 = (Button) findViewById(R.id.r_2_4);
		r_2_5 = (Button) findViewById(R.id.r_2_5);
		r_2_6 = (Button) findViewById(R.id.r_2_6);
		r_2_7 = (Button) findViewById(R.id.r_2_7);
		r_2_8 = (Button) findViewById(R.id.r_2_8);
		r_2_9 = (Button) findViewById(R.id.r_2_9);
		
		r_3_1 = (Button) findViewById(R.id.r_3_1);
		r_3_2 = (Button) findViewById(R.id.r_3_2);
		r_3_3 = (Button) findViewById(R.id.r_3_3);
		
		r_4_1 = (Button) findViewById(R.id.r_4_1);
		r_4_2 = (Button) findViewById(R.id.r_4_2);
		r_4_3 = (Button) findViewById(R.id.r_4_3);
		r_4_4 = (Button) findViewById(R.id.r_4_4);
		r_4_5 = (Button) findViewById(R.id.r_4_5);
		
		// These four fields are bound to the r_2_66 to r_2_99 ids, not to r_3 ids.
		r_3_6 = (Button) findViewById(R.id.r_2_66);
		r_3_7 = (Button) findViewById(R.id.r_2_77);
		r_3_8 = (Button) findViewById(R.id.r_2_88);
		r_3_9 = (Button) findViewById(R.id.r_2_99);
		
		
		welcome_1=(Button) findViewById(R.id.welcome_1);
		welcome_2=(Button) findViewById(R.id.welcome_2);
		
		bronze = (Button) findViewById(R.id.bronze);
		gold = (Button) findViewById(R.id.gold);
		platinum = (Button) findViewById(R.id.platinium);
		
		wc_parent_1=(RelativeLayout) findViewById(R.id.wc_parent_1);
		wc_parent_2=(RelativeLayout) findViewById(R.id.wc_parent_2);
		wc_parent_3=(RelativeLayout) findViewById(R.id.wc_parent_3);
		wc_parent_4=(RelativeLayout) findViewById(R.id.wc_parent_4);
		wc_parent_5=(RelativeLayout) findViewById(R.id.wc_parent_5);
		
		wc_child_1=(LinearLayout) findViewById(R.id.wc_child_1);
		wc_child_2=(LinearLayout) findViewById(R.id.wc_child_2);
		wc_child_3=(LinearLayout) findViewById(R.id.wc_child_3);
		wc_child_4=(LinearLayout) findViewById(R.id.wc_child_4);
		wc_child_5=(LinearLayout) findViewById(R.id.wc_child_5);
		
		// One shared listener serves every clickable view here; it tells the sources apart by
		// reference in onClick.
		wc_parent_1.setOnClickListener(buttonclick);
		wc_parent_2.setOnClickListener(buttonclick);
		wc_parent_3.setOnClickListener(buttonclick);
		wc_parent_4.setOnClickListener(buttonclick);
		wc_parent_5.setOnClickListener(buttonclick);
		
		
		r_2_1.setOnClickListener(buttonclick);
		r_2_2.setOnClickListener(buttonclick);
		r_2_3.setOnClickListener(buttonclick);
		r_2_4.setOnClickListener(buttonclick);
		r_2_5.setOnClickListener(buttonclick);
		r_2_6.setOnClickListener(buttonclick);
		r_2_7.setOnClickListener(buttonclick);
		r_2_8.setOnClickListener(buttonclick);
		r_2_9.setOnClickListener(buttonclick);
		
		r_3_1.setOnClickListener(buttonclick);
		r_3_2.setOnClickListener(buttonclick);
		r_3_3.setOnClickListener(buttonclick);
		
		r_4_1.setOnClickListener(buttonclick);
		r_4_2.setOnClickListener(buttonclick);
		r_4_3.setOnClickListener(buttonclick);
		r_4_4.setOnClickListener(buttonclick);
		r_4_5.setOnClickListener(buttonclick);
		
		r_3_6.setOnClickListener(buttonclick);
		r_3_7.setOnClickListener(buttonclick);
		r_3_8.setOnClickListener(buttonclick);
		r_3_9.setOnClickListener(buttonclick);
		
		bronze.setOnClickListener(buttonclick);
		gold.setOnClickListener(buttonclick);
		platinum.setOnClickListener(buttonclick);
		
		r_1_1.setOnClickListener(buttonclick);
		r_1_2.setOnClickListener(buttonclick);
	}
	
	
	/**
	 * Compares the clicked view against each field in a chain of separate if statements. Every
	 * test is evaluated, and the branches that match decide whether a section toggles or which
	 * title and text pair goes to showExitDialog.
	 */
	View.OnClickListener buttonclick = new OnClickListener() {
		
		public void onClick(View v) {
			// Toggles the section: a visible child becomes GONE, and any other state (INVISIBLE or
			// GONE) becomes VISIBLE, so two taps on a collapsed header collapse it again.
			if(v==wc_parent_1)
			{
				if(wc_child_1.getVisibility()==View.VISIBLE)
				{
					wc_child_1.setVisibility(View.GONE);
				}
				else
				{
					wc_child_1.setVisibility(View.VISIBLE);
				}
			}
			if(v==wc_parent_2)
			{
				if(wc_child_2.getVisibility()==View.VISIBLE)
				{
					wc_child_2.setVisibility(View.GONE);
				}
				else
				{
					wc_child_2.setVisibility(View.VISIBLE);
				}
			}
			if(v==wc_parent_3)
			{
				if(wc_child_3.getVisibility()==View.VISIBLE)
				{
					wc_child_3.setVisibility(View.GONE);
				}
				else
				{
					wc_child_3.setVisibility(View.VISIBLE);
				}
			}
			if(v==wc_parent_4)
			{
				if(wc_child_4.getVisibility()==View.VISIBLE)
				{
					wc_child_4.setVisibility(View.GONE);
				}
				else
				{
					wc_child_4.setVisibility(View.VISIBLE);
				}
			}
			if(v==wc_parent_5)
			{
				if(wc_child_5.getVisibility()==View.VISIBLE)
				{
					wc_child_5.setVisibility(View.GONE);
				}
				else
				{
					wc_child_5.setVisibility(View.VISIBLE);
				}
			}
			
			// Each feature button passes a content constant and its matching title constant from
			// ShowDialogs, with -1 as the last argument in every call.
			if(v==r_2_1)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Normal, ShowDialogs.NormalTITLE, -1);
			}
			if(v==r_2_2)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Insane, ShowDialogs.InsaneTITLE, -1);
			}
			if(v==r_2_3)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Apps_Locker, ShowDialogs.Apps_Locker_Title, -1);
			}
			if(v==r_2_4)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Settings_Lock, ShowDialogs.Settings_Lock_Title, -1);
			}
			if(v==r_2_5)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.In_App_Ads, ShowDialogs.In_App_Ads_Title, -1);
			}
			if(v==r_2_6)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Delay_Prompt, ShowDialogs.Delay_Prompt_Title, -1);
			}
			if(v==r_2_7)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Voice_Lock, ShowDialogs.Voice_Lock_Title, -1);
			}
			if(v==r_2_8)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Stealth_Mode, ShowDialogs.Stealth_Mode_Title, -1);
			}
			if(v==r_2_9)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Double_Door_Protection, ShowDialogs.Double_Door_Protection_Title, -1);
			}
			
			
			if(v==r_3_1)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Purchase_Feature, ShowDialogs.Purchase_Feature_Title, -1);
			}
			if(v==r_3_2)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.In_App_Ads, ShowDialogs.In_App_Ads_Title, -1);
			}
			if(v==r_3_3)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Delay_Prompt, ShowDialogs.Delay_Prompt_Title, -1);
			}
			
			
			if(v==r_4_1)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.In_App_Ads, ShowDialogs.In_App_Ads_Title, -1);
			}
			
			if(v==r_4_3)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Voice_Lock, ShowDialogs.Voice_Lock_Title, -1);
			}
			if(v==r_4_4)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Stealth_Mode, ShowDialogs.Stealth_Mode_Title, -1);
			}
			if(v==r_4_5)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Double_Door_Protection, ShowDialogs.Double_Door_Protection_Title, -1);
			}
			if(v==bronze)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Bronze, ShowDialogs.BronzeTITLE, -1);
			}
			if(v==gold)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Gold, ShowDialogs.GoldTITLE, -1);
			}
			if(v==platinum)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Platinum, ShowDialogs.PlatinumTITLE, -1);
			}
			
			if(v==r_1_1)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Insane, ShowDialogs.InsaneTITLE, -1);
			}
			if(v==r_1_2)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.In_App_Ads, ShowDialogs.In_App_Ads_Title, -1);
			}
			
			if(v==r_3_6)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Delay_Prompt, ShowDialogs.Delay_Prompt_Title, -1);
			}
			if(v==r_3_7)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Voice_Lock, ShowDialogs.Voice_Lock_Title, -1);
			}
			if(v==r_3_8)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Stealth_Mode, ShowDialogs.Stealth_Mode_Title, -1);
			}
			if(v==r_3_9)
			{
				showDialogs.showExitDialog(TrailModeExpired.this, ShowDialogs.Double_Door_Protection, ShowDialogs.Double_Door_Protection_Title, -1);
			}
		}
	};
	
	
	/**
	 * Clears the static MainMenu.ask_password flag whenever this screen leaves the foreground.
	 * That includes opening the purchase screen or the main menu from here.
	 */
	@Override
	protected void onPause() {
		MainMenu.ask_password=false;
		super.onPause();
	}
	// unhides stored images and videos in the background, then the handler opens the main menu
	private void doWork() {
		
		// dbh is assigned in onCreate, so this holds whenever the ok button triggers the work.
		if(dbh!=null)
		{
			process=ProgressDialog.show(TrailModeExpired.this, "Processing...", "Unhide data.\n Limits Mode version will now be activated.");
			
			// Without this the user could dismiss the dialog while the unhide thread is still
			// running and tap ok again.
			process.setCancelable(false);
			// The unhide calls run off the UI thread so the progress dialog stays responsive.
			// Images are done first and then videos, one after the other.
			new Thread() {
				public void run() {
					Utility.unhideImageData(dbh, encrypter);
					Utility.unhideVideoData(dbh, encrypter);
					// The UI work is handed back through the handler, because dismissing dialogs
					// and starting activities belong on the main thread.
					handler.sendEmptyMessage(0);
				}
			}.start();
		}
	}
	
	/**
	 * Created with no Looper argument while the activity is constructed on the main thread, so
	 * handleMessage runs on the main thread.
	 */
	Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 0:
				if(process!=null)
					process.dismiss();
				// The flag is saved before MainMenu starts, so it is already set when the next
				// screen opens.
				datah.set_tc_accepted(getApplicationContext(),true);
				Intent mainmenu_intent=new Intent(getApplicationContext(), MainMenu.class);
				startActivity(mainmenu_intent);
				// Finishing removes this notice from the back stack, so Back from MainMenu does
				// not return here.
				finish();
			break;
			}
		}
	};
	
}
