/*
 * Shows a full-screen dialog layout with a continue button, a buy button and a "don't show again"
 * checkbox, and decides in onCreate which of them are visible. It hides the checkbox when the app
 * usage count is under 10, when MainMenu.i_clicked is set, or for a pro user. It hides the buy
 * button when AddManager.currentActivityCode is 23 or for a pro user. Buy opens V2_InApp, continue
 * just closes, and a ticked checkbox stores false through DataHandler.set_show_I first. A separate
 * listener, buttonclick, expands and collapses five sections and opens text dialogs through
 * ShowDialogs.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.content.Intent;
import android.engine.AddManager;
import android.engine.EngineIO;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mig.app.gallery_pro.R;

public class Call_I extends Activity{

	ShowDialogs showDialogs;
	
	RelativeLayout relativeLayout;
	
	Button call_1;
	/**
	 * Paired by number: clicking wc_parent_N toggles wc_child_N, and arrow_N shows whether that
	 * section is open.
	 */
	LinearLayout wc_child_1,wc_child_2,wc_child_3,wc_child_4,wc_child_5;
	RelativeLayout wc_parent_1,wc_parent_2,wc_parent_3,wc_parent_4,wc_parent_5;
	
	Button arrow_1,arrow_2,arrow_3,arrow_4,arrow_5;
	
	Button r_1_1,r_1_2,r_1_3;
	
	Button r_2_1,r_2_2,r_2_3,r_2_4,r_2_5;
	Button r_2_6,r_2_7,r_2_8,r_2_9;
	
	Button r_3_1,r_3_2,r_3_3;
	Button r_3_6,r_3_7,r_3_8,r_3_9;
	
	Button r_4_1,r_4_2,r_4_3,r_4_4,r_4_5;
	
	Button welcome_1,welcome_2;
	Button ok;
	
	Button bronze,gold,platinum,buy;
	
	
	Button i_buy_now,i_continue;
	CheckBox i_check;
	/**
	 * Stores the checkbox choice and answers the pro-user check; onCreate creates it from the
	 * application context.
	 */
	DataHandler dataHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
		setContentView( R.layout.i_dialog);
		
		relativeLayout =(RelativeLayout) findViewById( R.id.bg_to_change );
		// MainMenu.ask_password is cleared here, in onPause and in both click handlers, so every
		// way out of this screen leaves it false.
		MainMenu.ask_password = false;
		dataHandler = new DataHandler(getApplicationContext());
		i_continue = (Button) findViewById(R.id.i_continue);
		i_buy_now = (Button) findViewById(R.id.i_buy_now);
		i_check = (CheckBox) findViewById(R.id.i_check);
		

		// Threshold example: a count of 9 hides the checkbox; a count of 10 shows it unless
		// MainMenu.i_clicked is already true.
		int app_use = new EngineIO(getApplicationContext()).getAppUsageCount();
		System.out.println("app use count = "+app_use);
		if(app_use<10 || MainMenu.i_clicked){
		i_check.setVisibility(View.GONE);
		
			
		}
		
		// For this activity code the screen offers no purchase, and continue is relabelled OK.
		if(AddManager.currentActivityCode == 23){
			
			i_buy_now.setVisibility(View.GONE);
			i_continue.setText("OK");
		}
		// This check runs after the two above, so a pro user never sees the checkbox or buy
		// button, whatever the earlier branches set, and the background image changes.
		if(dataHandler.get_is_pro_user(this)){
			relativeLayout.setBackgroundResource(R.drawable.upgrade_to_pro2);
			i_check.setVisibility(View.GONE);
			i_buy_now.setVisibility(View.GONE);

			i_continue.setText("OK");
		}
		
		
		i_buy_now.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The opt-out is saved before leaving, and both buttons do the same, so it is kept
				// whichever button closes the screen.
				if(i_check.isChecked()){
					dataHandler.set_show_I(Call_I.this, false);
				}
				
				Intent viewIntent = new Intent(getApplicationContext(), V2_InApp.class);
				
				 
				startActivity(viewIntent);
				// finish runs after startActivity, so this screen leaves the back stack and Back
				// from V2_InApp does not return to it; the next line still runs because finish
				// only schedules the close.
				finish();
				MainMenu.ask_password = false;
			}
		});
		
		
		i_continue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(i_check.isChecked()){
					dataHandler.set_show_I(Call_I.this, false);
				}
				finish();
				MainMenu.ask_password = false;
				

			}
		});
		
		
		
	}
	
	@Override
	protected void onPause() {
		// Covers exits that skip the buttons, such as Back or Home, so the flag is false however
		// the screen is left.
		MainMenu.ask_password = false;
		super.onPause();
	}
	
	/**
	 * Matches the clicked view by reference against each field in turn; the checks are separate
	 * ifs, not else-if, so a view that matches none does nothing. Several buttons share one
	 * dialog: for example r_2_5, r_3_2, r_4_1 and r_1_2 all open the In_App_Ads pair, and every
	 * call passes -1 as the last argument.
	 */
	OnClickListener buttonclick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			
			{
				
				// A visible child is hidden and gets the down arrow; any other state, GONE or
				// INVISIBLE, becomes VISIBLE with the up arrow, so repeated clicks alternate
				// between the two.
				if(v == wc_parent_1){
					if(wc_child_1.getVisibility() == View.VISIBLE){
						wc_child_1.setVisibility(View.GONE);
						arrow_1.setBackgroundResource(R.drawable.downerrow);
					}
					else{
						wc_child_1.setVisibility(View.VISIBLE);
						arrow_1.setBackgroundResource(R.drawable.uperrow);
					}
					
				}
				if(v == wc_parent_2){
					if(wc_child_2.getVisibility() == View.VISIBLE){
						wc_child_2.setVisibility(View.GONE);
						arrow_2.setBackgroundResource(R.drawable.downerrow);
					}
					else{
						wc_child_2.setVisibility(View.VISIBLE);
						arrow_2.setBackgroundResource(R.drawable.uperrow);
					}
					
				}
				if(v == wc_parent_3){
					if(wc_child_3.getVisibility() == View.VISIBLE){
						wc_child_3.setVisibility(View.GONE);
						arrow_3.setBackgroundResource(R.drawable.downerrow);
					}
					else{
						wc_child_3.setVisibility(View.VISIBLE);
						arrow_3.setBackgroundResource(R.drawable.uperrow);
					}
					
				}
				if(v == wc_parent_4){
					if(wc_child_4.getVisibility() == View.VISIBLE){
						wc_child_4.setVisibility(View.GONE);
						arrow_4.setBackgroundResource(R.drawable.downerrow);
					}
					else{
						wc_child_4.setVisibility(View.VISIBLE);
						arrow_4.setBackgroundResource(R.drawable.uperrow);
					}
					
				}
				
				if(v == wc_parent_5){
					if(wc_child_5.getVisibility() == View.VISIBLE){
						wc_child_5.setVisibility(View.GONE);
						arrow_5.setBackgroundResource(R.drawable.downerrow);
					}
					else{
						wc_child_5.setVisibility(View.VISIBLE);
						arrow_5.setBackgroundResource(R.drawable.uperrow);
					}
					
				}
				
				
				
		// Each r_2_N button opens one content/title pair from showDialogs, and the title always
		// matches the content it is passed with.
		if(v == r_2_1){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.Normal, showDialogs.NormalTITLE,-1);

				}
				if(v == r_2_2){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.Insane, showDialogs.InsaneTITLE,-1);

				}
				if(v == r_2_3){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.Apps_Locker, showDialogs. Apps_Locker_Title,-1);
				}
				if(v == r_2_4){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.Settings_Lock, showDialogs.Settings_Lock_Title,-1);
				}
				if(v == r_2_5){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.In_App_Ads, showDialogs.In_App_Ads_Title,-1);
				}
				if(v == r_2_6){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.Delay_Prompt, showDialogs.Delay_Prompt_Title,-1);
				}
				if(v == r_2_7){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.Voice_Lock, showDialogs.Voice_Lock_Title,-1);
				}
				if(v == r_2_8){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.Stealth_Mode, showDialogs.Stealth_Mode_Title,-1);
					
				}
				
				if(v == r_2_9){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.Double_Door_Protection, showDialogs.Double_Door_Protection_Title,-1);
				}
				// The r_3 buttons reuse the same pairs as r_2 buttons, apart from r_3_1, which
				// opens Purchase_Feature.
				if(v == r_3_1){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.Purchase_Feature, showDialogs.Purchase_Feature_Title,-1);
					
				}
				if(v == r_3_2){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.In_App_Ads, showDialogs.In_App_Ads_Title,-1);
				}
				if(v == r_3_3){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.Delay_Prompt, showDialogs.Delay_Prompt_Title,-1);
					
				}
				
				if(v == r_4_1){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.In_App_Ads, showDialogs.In_App_Ads_Title,-1);
					
				}
				if(v == r_4_3){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.Voice_Lock, showDialogs.Voice_Lock_Title,-1);
					
				}
				if(v == r_4_4){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.Stealth_Mode, showDialogs.Stealth_Mode_Title,-1);
				}
				
				if(v == r_4_5){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.Double_Door_Protection, showDialogs.Double_Door_Protection_Title,-1);
				}
				
				
				// Each tier button opens its own content and title pair.
				if(v == bronze){
					showDialogs.showExitDialog(Call_I.this, showDialogs.Bronze, showDialogs.BronzeTITLE,-1);
				}
				if(v == gold){
					showDialogs.showExitDialog(Call_I.this, showDialogs.Gold, showDialogs.GoldTITLE,-1);
				}
				if(v == platinum){
					showDialogs.showExitDialog(Call_I.this, showDialogs.Platinum, showDialogs.PlatinumTITLE,-1);
				}
				
				
				
				
				
				// r_1_1 opens the same Insane pair as r_2_2, and r_1_2 opens the same pair as
				// r_2_5.
				if(v == r_1_1){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.Insane, showDialogs.InsaneTITLE,-1);

				}
				
				
				if(v == r_1_2){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.In_App_Ads, showDialogs.In_App_Ads_Title,-1);
				}
				
				
				
				if(v == r_3_6){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.Delay_Prompt, showDialogs.Delay_Prompt_Title,-1);
					
				}
				if(v == r_3_7){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.Voice_Lock, showDialogs.Voice_Lock_Title,-1);
					
				}
				if(v == r_3_8){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.Stealth_Mode, showDialogs.Stealth_Mode_Title,-1);
				}
				
				if(v == r_3_9){
					
					showDialogs.showExitDialog(Call_I.this, showDialogs.Double_Door_Protection, showDialogs.Double_Door_Protection_Title,-1);
				}
				
			}
		}
	
	};

}
