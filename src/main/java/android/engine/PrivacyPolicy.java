/*
 * Shows the consent screen that must be accepted before the app goes on: a checkbox, two links
 * that open the privacy and terms pages in a browser, and an OK button. The checkbox state is
 * mirrored into isCheckedClicked, and OK either shows a reminder dialog or calls
 * performTaskOnAccepted. That method stores acceptance and then branches on the system setting
 * that finishes activities: when it is on, a dialog offers to continue to LogoDisplay or open
 * system settings, otherwise the usage count is raised and SpleshScreen starts. Both navigation
 * paths do nothing while AppConstants.testing is set.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import mig.app.gallery_pro.R;

public class PrivacyPolicy extends Activity {

	String privacyContent = "";

	/**
	 * Starts true so the box is shown ticked; the checkbox listener keeps it in step and the OK
	 * handler reads it.
	 */
	boolean isCheckedClicked = true;
	String mesz = "Please accept the Terms & Conditions and the Privacy Policy to proceed into the app.";

	String privacyLink = "";
	String termsLink = "";

	Config config;

	EngineIO engineIO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_privacy_policy);

		engineIO = new EngineIO(PrivacyPolicy.this);
		config = new Config(this);

		privacyLink = "http://maps1.acmeapps.example/V4/masterdetail/privacy.php";
		// The terms page receives the app name from Config as a query parameter.
		termsLink = "http://maps1.acmeapps.example/V4/masterdetail/toc.php?appname="
				+ config.getAppName();
				
		
		CheckBox cb = (CheckBox) findViewById(R.id.cb_privacy);

		// The box is ticked before the listener is attached, so this call does not go through the
		// listener.
		if (isCheckedClicked)
			cb.setChecked(true);

		cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				isCheckedClicked = isChecked;
			}
		});

		TextView privacyView = (TextView) findViewById(R.id.tv_privacypolicy);

		TextView termsView = (TextView) findViewById(R.id.tv_termscondition);

		TextView appNameTextView = (TextView) findViewById(R.id.tv_appname);

		if (config != null)
			appNameTextView.setText("" + config.getAppName());

		privacyView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// A failure to launch a viewer, such as no activity able to handle the URL, is
					// swallowed so the screen stays open.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(privacyLink));
					startActivity(browserIntent);
				} catch (Exception e) {
				}
			}
		});

		termsView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(termsLink));
					startActivity(browserIntent);
				} catch (Exception e) {
				}

			}
		});

		Button okBtn = (Button) findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With the box unticked the user stays here, and the reminder dialog lets them go
				// back or leave.
				if (!isCheckedClicked) {
					showAlertDialog(mesz);

				} else {

					performTaskOnAccepted();
				}
			}
		});

		privacyView.setText(Html.fromHtml("<u>Privacy Policy</u>"));
		termsView.setText(Html.fromHtml("<u>Terms and Conditions</u>"));

	}

	private void performTaskOnAccepted() {
		Engine_SharedPreference preferences = new Engine_SharedPreference(
				PrivacyPolicy.this);
		// Acceptance is saved before the settings check, so it persists even if the user then
		// leaves through the settings button.
		preferences.setPolicyAccepted(true);
		// Reads the setting with a default of 0; a value of 1 means the system destroys each
		// activity as soon as the user leaves it.
		if (Settings.System.getInt(getContentResolver(),
				Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1) {
			showDeveloperPrompt(getResources().getString(
					R.string.developeroption_mesz));
		} else {
			
			// In testing mode nothing follows the saved acceptance: no count change and no
			// navigation.
			if(!AppConstants.testing) {
			engineIO.setAppUsageCount(engineIO.getAppUsageCount() + 1);
			System.out.println("App usage incremented: " + engineIO.getAppUsageCount());
			
			
			Intent splashIntent= new Intent(PrivacyPolicy.this, SpleshScreen.class);
			 startActivity(splashIntent);
			 finish();
			
			}
		}

	}
	
	public void showDeveloperPrompt(String msg) {
		System.out.println("Inside devloper prompt");

		AlertDialog prompt = new AlertDialog.Builder(this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setCancelable(false);
		prompt.setCanceledOnTouchOutside(false);
		
		
		// Continue goes to LogoDisplay rather than the splash screen, still counting one more app
		// use.
		prompt.setButton("Continue", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if(!AppConstants.testing) {
				engineIO.setAppUsageCount(engineIO.getAppUsageCount() + 1);
				
				Intent logoIntent = new Intent(PrivacyPolicy.this, LogoDisplay.class);
				startActivity(logoIntent);
				finish();
				}
				dialog.dismiss();
			}
		});

		// Opens the general system settings screen and closes this activity; if starting it fails,
		// the exception is ignored and the dialog stays up.
		prompt.setButton2("Change Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					Intent developerOptionsIntent = new Intent(
							android.provider.Settings.ACTION_SETTINGS);
					startActivity(developerOptionsIntent);
					finish();
					dialog.dismiss();
				} catch (Exception e) {

				}
			}
		});

		prompt.show();

	}
	
	
	
	
	
	/**
	 * Ok only closes the dialog so the user can tick the box; Exit also finishes the activity.
	 */
	public void showAlertDialog(String mesz) {
		final AlertDialog alertdialog = new AlertDialog.Builder(this).create();

		

		alertdialog.setTitle("Confirm");
		alertdialog.setMessage(mesz);

		alertdialog.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				alertdialog.dismiss();

			}

		});

		String buttonText = "Exit";
		
		alertdialog.setButton2(buttonText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			
				alertdialog.dismiss();
				
				PrivacyPolicy.this.finish();
				
			}
		});

		alertdialog.show();
	}
}
