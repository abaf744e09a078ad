/*
 * Shows the company contact screen full screen and sends taps to outside apps: the sales and
 * support text views open a mail chooser addressed to their own text, the web text opens a
 * browser, the feedback text opens FeedBackForm, and three buttons open fixed social page URLs.
 * Each of these launch paths, and the back key, first clears the static MainMenu.ask_password, so
 * the next onResume skips the password check. onResume checks that flag and then sets it true
 * again. onPause and onResume also record the state in the static AddManager.activityState, and
 * onResume calls addManager.init with 7.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import mig.app.gallery_pro.R;
import mig.app.galleryv2.Lockservice;
import mig.app.galleryv2.MainMenu;
import mig.app.galleryv2.V2_Password_Page;

public class AboutCompany extends Activity {
	
	Lockservice lockservice;
	TextView salesEmail, supportEmail, webLink, feedbackLink;
	Button fb_button, tw_button, gp_button;
	EngineIO engineIO;
	AddManager addManager;
	
	/**
	 * One listener serves all four text views and picks its action by matching the clicked view's
	 * id against each field's id, so it works only after onCreate has assigned those fields.
	 */
	View.OnClickListener linkListner = new View.OnClickListener() {		
		
		public void onClick(View v) {
			MainMenu.ask_password = false;			
			
			if (v.getId() == salesEmail.getId()) {
				// The address is whatever text the layout shows, so that text must be a bare
				// address.
				sendEmail(salesEmail.getText().toString());
			}
			else if (v.getId() == supportEmail.getId()){
				sendEmail(supportEmail.getText().toString());
			}
			else if (v.getId()==webLink.getId()){
				openLink(webLink.getText().toString());
			}
			else if (v.getId()==feedbackLink.getId()){
				// Start the feed back activity
				Intent i = new Intent(AboutCompany.this, FeedBackForm.class);
				startActivity(i);
			} 
		}
	};	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_abt_comp);
		
		fb_button = (Button) findViewById(R.id.facebook_btn);
		tw_button = (Button) findViewById(R.id.twitter_btn);
		gp_button = (Button) findViewById(R.id.google_btn);
		
		
		fb_button.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				MainMenu.ask_password = false;
				Intent i = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://www.facebook.com/pages/Sample-Page/000000000000000"));
				startActivity(i);				
			}
		});
		
		gp_button.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				MainMenu.ask_password = false;
				Intent i = new Intent(Intent.ACTION_VIEW, 
				Uri.parse("https://plus.google.com/b/000000000000000000000/000000000000000000000/posts"));
				startActivity(i);
			}
		});
		
		tw_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainMenu.ask_password = false;
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://twitter.com/sample_company")));				
			}
		});

		
		this.lockservice = new Lockservice();
		// Cleared here so the onResume that follows creation does not open the password page.
		MainMenu.ask_password = false;
		addManager  = new AddManager(this);
		
		salesEmail=(TextView)findViewById(R.id.salesEmail);
		supportEmail=(TextView)findViewById(R.id.supportEmail);
		webLink=(TextView)findViewById(R.id.webAddress);
		feedbackLink=(TextView)findViewById(R.id.feedback);
		
		feedbackLink.setText(Html.fromHtml("<u>Feedback</u>"));
		
		salesEmail.setOnClickListener(linkListner);
		supportEmail.setOnClickListener(linkListner);
		webLink.setOnClickListener(linkListner);
		feedbackLink.setOnClickListener(linkListner);
	}
	
	protected void onPause() {
		super.onPause();
		AddManager.activityState="Paused";
	}
	
	protected void onResume() {
		super.onResume();
		// The check runs before the flag is set true, so returning from a launch that cleared the
		// flag passes without a prompt.
		checkPasswordPage();
		MainMenu.ask_password = true;
		AddManager.activityState="Resumed";
		if( UpdateApplication.exitApp || UpdateApplication.installUpdate){
			// finish does not return from this method, so addManager.init below still runs.
			finish();
		}
		addManager.init(7);		
	}	
	
	/**
	 * Sends an empty subject and body, and the chooser lets the user pick which mail app handles
	 * it.
	 */
	protected void sendEmail(String emailAddress) {		
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { emailAddress});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));		
	}
	
	protected void openLink(String url) {
		Intent intent=new Intent (Intent.ACTION_VIEW,Uri.parse("http://"+url));
		startActivity(intent);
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
