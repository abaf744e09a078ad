/*
 * Shows a welcome screen where OK closes it, Buy opens V2_InApp, and five header rows fold their
 * sections open and shut. Feature and tier buttons each open a ShowDialogs dialog with a fixed
 * message and title. One listener, buttonclick, serves every view and picks its action by
 * comparing the clicked view with fields that onCreate binds, so those fields must be set before
 * any click arrives. onPause clears the static MainMenu.ask_password each time the screen goes to
 * the background.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mig.app.gallery_pro.R;

public class WelcomePrompt extends Activity{
	
	Button ok ;
	Button buy;
	/**
	 * Bound from the layout in onCreate. r_3_6 to r_3_9 are bound to the ids r_2_66 to r_2_99, not
	 * to ids named after them.
	 */
	Button r_1_1,r_1_2,r_2_1,r_2_2,r_2_3,r_2_4,r_2_5,r_2_6,r_2_7,r_2_8,r_2_9,r_3_1,r_3_2,r_3_3,r_4_1,r_4_2,r_4_3,r_4_4,r_4_5,r_3_6,r_3_7,r_3_8,r_3_9;
	Button welcome_1,welcome_2,bronze,gold,platinum;
	/**
	 * One instance, created in onCreate, serves every dialog branch in buttonclick.
	 */
	ShowDialogs showDialogs;
	/**
	 * Each wc_parent_N row toggles the matching wc_child_N section.
	 */
	RelativeLayout wc_parent_1,wc_parent_2,wc_parent_3,wc_parent_4,wc_parent_5;
	LinearLayout wc_child_1,wc_child_2,wc_child_3,wc_child_4,wc_child_5;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);				
		setContentView(R.layout.welcomeprompt);
		
		buy= (Button)findViewById(R.id.welcome_buy);
		ok = (Button)findViewById(R.id.welcome_ok);

		// OK only finishes; no result is returned to the caller.
		ok.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				finish();
				
			}
		});
		
		buy.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// V2_InApp starts without finishing this screen, so Back returns here; onPause
				// still clears the password flag.
				Intent intent = new Intent(getApplicationContext(),V2_InApp.class);
				startActivity(intent);
				
			}
		});
		
		showDialogs = new ShowDialogs();

		r_1_1=(Button)findViewById(R.id.r_1_1);
		r_1_2=(Button)findViewById(R.id.r_1_2);
		r_2_1=(Button)findViewById(R.id.r_2_1);
		r_2_2=(Button)findViewById(R.id.r_2_2);
		r_2_3=(Button)findViewById(R.id.r_2_3);
		r_2_4=(Button)findViewById(R.id.r_2_4);
		r_2_5=(Button)findViewById(R.id.r_2_5);		
		r_2_6=(Button)findViewById(R.id.r_2_6);
		r_2_7=(Button)findViewById(R.id.r_2_7);
		r_2_8=(Button)findViewById(R.id.r_2_8);
		r_2_9=(Button)findViewById(R.id.r_2_9);
		r_3_1=(Button)findViewById(R.id.r_3_1);
		r_3_2=(Button)findViewById(R.id.r_3_2);
		r_3_3=(Button)findViewById(R.id.r_3_3);
		r_4_1=(Button)findViewById(R.id.r_4_1);
		r_4_2=(Button)findViewById(R.id.r_4_2);
		r_4_3=(Button)findViewById(R.id.r_4_3);
		r_4_4=(Button)findViewById(R.id.r_4_4);
		r_4_5=(Button)findViewById(R.id.r_4_5);		
		r_3_6=(Button)findViewById(R.id.r_2_66);		
		r_3_7=(Button)findViewById(R.id.r_2_77);
		r_3_8=(Button)findViewById(R.id.r_2_88);
		r_3_9=(Button)findViewById(R.id.r_2_99);
		
		welcome_1=(Button)findViewById(R.id.welcome_1);
		welcome_2=(Button)findViewById(R.id.welcome_2);
		bronze=(Button)findViewById(R.id.bronze);
		gold=(Button)findViewById(R.id.gold);
		platinum=(Button)findViewById(R.id.platinium);

		wc_parent_1 = (RelativeLayout)findViewById(R.id.wc_parent_1);
		wc_parent_2 = (RelativeLayout)findViewById(R.id.wc_parent_2);
		wc_parent_3 = (RelativeLayout)findViewById(R.id.wc_parent_3);
		wc_parent_4 = (RelativeLayout)findViewById(R.id.wc_parent_4);
		wc_parent_5 = (RelativeLayout)findViewById(R.id.wc_parent_5);
		
		wc_child_1 = (LinearLayout)findViewById(R.id.wc_child_1);
		wc_child_2 = (LinearLayout)findViewById(R.id.wc_child_2);
		wc_child_3 = (LinearLayout)findViewById(R.id.wc_child_3);
		wc_child_4 = (LinearLayout)findViewById(R.id.wc_child_4);
		wc_child_5 = (LinearLayout)findViewById(R.id.wc_child_5);
		
		// The shared listener compares v with these fields by reference, so a view works only if
		// its field holds the same object that received the listener.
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
		r_4_1.setOnClickListener(buttonclick);
		r_4_2.setOnClickListener(buttonclick);
		r_4_3.setOnClickListener(buttonclick);
		r_1_1.setOnClickListener(buttonclick);
		r_1_2.setOnClickListener(buttonclick);
		r_3_6.setOnClickListener(buttonclick);
		r_3_7.setOnClickListener(buttonclick);
		r_3_8.setOnClickListener(buttonclick);
		r_3_9.setOnClickListener(buttonclick);
		bronze.setOnClickListener(buttonclick);
		gold.setOnClickListener(buttonclick);
		platinum.setOnClickListener(buttonclick);
	}

	
	/**
	 * Runs whenever this screen is covered or closed, including when Buy or OK is pressed, so the
	 * flag is false when the next screen resumes. An onResume that reads the flag before setting
	 * it, as V2_PasswordRecovery does, then skips the password screen.
	 */
	@Override
	protected void onPause() {
		MainMenu.ask_password = false;
		super.onPause();
	}
	
/**
 * Created by a field initializer during construction, so it is non-null when onCreate attaches it.
 */
OnClickListener buttonclick = new OnClickListener() {
		
		// Plain if tests, not else-if: every test runs on each click, and each branch whose field
		// equals v takes effect.
		public void onClick(View v) 
		{
			// VISIBLE becomes GONE, while GONE or INVISIBLE becomes VISIBLE; GONE frees the
			// section's space, so the rows below move up.
			if(v==wc_parent_1)
			{
				if(wc_child_1.getVisibility()==View.VISIBLE)
					wc_child_1.setVisibility(View.GONE);
				else
					wc_child_1.setVisibility(View.VISIBLE);
			}
			if(v==wc_parent_2)
			{
				if(wc_child_2.getVisibility()==View.VISIBLE)
					wc_child_2.setVisibility(View.GONE);
				else
					wc_child_2.setVisibility(View.VISIBLE);
			}
			if(v==wc_parent_3)
			{
				if(wc_child_3.getVisibility()==View.VISIBLE)
					wc_child_3.setVisibility(View.GONE);
				else
					wc_child_3.setVisibility(View.VISIBLE);
			}
			if(v==wc_parent_4)
			{
				if(wc_child_4.getVisibility()==View.VISIBLE)
					wc_child_4.setVisibility(View.GONE);
				else
					wc_child_4.setVisibility(View.VISIBLE);
			}
			if(v==wc_parent_5)
			{
				if(wc_child_5.getVisibility()==View.VISIBLE)
					wc_child_5.setVisibility(View.GONE);
				else
					wc_child_5.setVisibility(View.VISIBLE);
			}


			// Each feature button passes a message and title pair from ShowDialogs plus -1.
			// Several buttons share a pair: r_2_5, r_3_2, r_4_1 and r_1_2 all show In_App_Ads.
			if(v==r_2_1)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Normal, showDialogs.NormalTITLE, -1);
			}
			if(v==r_2_2)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Insane, showDialogs.InsaneTITLE, -1);
			}

			if(v==r_2_3)
				{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Apps_Locker, showDialogs.Apps_Locker_Title, -1);
			}
			if(v==r_2_4)
				{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Settings_Lock, showDialogs.Settings_Lock_Title, -1);
			}
			if(v==r_2_5)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.In_App_Ads, showDialogs.In_App_Ads_Title, -1);
			}
			if(v==r_2_6)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Delay_Prompt, showDialogs.Delay_Prompt_Title, -1);
			}

			if(v==r_2_7)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Voice_Lock, showDialogs.Voice_Lock_Title, -1);
			}


			if(v==r_2_8)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Stealth_Mode, showDialogs.Stealth_Mode_Title, -1);
			}


			if(v==r_2_9)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Double_Door_Protection, showDialogs.Double_Door_Protection_Title, -1);
			}

			// r_3_1 is the only button that shows Purchase_Feature.
			if(v==r_3_1)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Purchase_Feature, showDialogs.Purchase_Feature_Title, -1);
			}
			if(v==r_3_2)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.In_App_Ads, showDialogs.In_App_Ads_Title, -1);
			}
			if(v==r_3_3)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Delay_Prompt, showDialogs.Delay_Prompt_Title, -1);
			}

			// r_4_1 shows the same dialog as r_2_5 and r_3_2.
			if(v==r_4_1)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.In_App_Ads, showDialogs.In_App_Ads_Title, -1);
			}

			// r_4_3 to r_4_5 show Voice_Lock, Stealth_Mode and Double_Door_Protection, as r_2_7 to
			// r_2_9 do.
			if(v==r_4_3)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Voice_Lock, showDialogs.Voice_Lock_Title, -1);
			}

			if(v==r_4_4)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Stealth_Mode, showDialogs.Stealth_Mode_Title, -1);
			}
			if(v==r_4_5)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Double_Door_Protection, showDialogs.Double_Door_Protection_Title, -1);
			}


			// Each of the three tier buttons shows its own message and title pair.
			if(v==bronze)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Bronze, showDialogs.BronzeTITLE, -1);
			}

			if(v==gold)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Gold, showDialogs.GoldTITLE, -1);
			}

			if(v==platinum)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Platinum, showDialogs.PlatinumTITLE, -1);
			}

			// r_1_1 shows the Insane dialog, the same one as r_2_2.
			if(v==r_1_1)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Insane, showDialogs.InsaneTITLE, -1);
			}

			if(v == r_1_2)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.In_App_Ads, showDialogs.In_App_Ads_Title, -1);
			}
			
			// Prints every clicked view to standard output, whichever branch ran.
			System.out.println("getting view = "+v);			
			// r_3_6 to r_3_9 repeat the dialogs of r_2_6 to r_2_9: Delay_Prompt, Voice_Lock,
			// Stealth_Mode and Double_Door_Protection.
			if(v==r_3_6)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Delay_Prompt, showDialogs.Delay_Prompt_Title, -1);
			}

			if(v==r_3_7)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Voice_Lock, showDialogs.Voice_Lock_Title, -1);
			}


			if(v==r_3_8)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Stealth_Mode, showDialogs.Stealth_Mode_Title, -1);
			}


			if(v==r_3_9)
			{
				showDialogs.showExitDialog(WelcomePrompt.this, showDialogs.Double_Door_Protection, showDialogs.Double_Door_Protection_Title, -1);
			}

			
		}
	};
}
