/*
 * Shows a full-screen ad page with three buttons: continue, open a free-apps link, and buy to
 * remove ads. A click only records which button was pressed and plays a shared scale-out
 * animation. The animation's end listener then runs the chosen action, so all three buttons go
 * through one listener keyed on buttonClicked. On resume the screen closes at once when the config
 * type is "3" or "4" or an update flag is set. It also marks AddManager's shared state as
 * "Resumed" or "Paused" and starts the ad manager with 15.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import mig.app.gallery_pro.R;

public class Master_Adds extends Activity {
	Config config;
	EngineIO engineIO;
	AddManager addManager;
	Button continueButton, more_apps, remove_adds;
	Animation itemClickAnimation;
	/**
	 * 1 means continue, 2 means free apps and 3 means remove ads; it stays 0 until the first
	 * click.
	 */
	int buttonClicked;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_master_adds);
		addManager = new AddManager(this);
		engineIO = new EngineIO(this);
		config = new Config(this);
		
		continueButton = (Button) findViewById(R.id.master_adds_continue);
		more_apps = (Button) findViewById(R.id.master_adds_free_apps);
		remove_adds = (Button) findViewById(R.id.master_adds_remove_adds);

		Typeface buttonTypeface = Typeface.createFromAsset(getAssets(),
				"Plok.ttf");
		continueButton.setTypeface(buttonTypeface);
		more_apps.setTypeface(buttonTypeface);
		remove_adds.setTypeface(buttonTypeface);

		more_apps.setText(engineIO.getFreeAppButtonText());

		// Each button remembers which one was hit; the action runs once the click animation ends
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				buttonClicked = 1;
				// itemClickAnimation is assigned further down in onCreate, but a click can only
				// come after onCreate returns, so it is set by then.
				view.startAnimation(itemClickAnimation);

			}
		});

		more_apps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				buttonClicked = 2;
				view.startAnimation(itemClickAnimation);
			}
		});

		remove_adds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				buttonClicked = 3;
				view.startAnimation(itemClickAnimation);
			}
		});

		itemClickAnimation = AnimationUtils.loadAnimation(this,
				R.anim.scale_out);

		itemClickAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				// Any value outside 1 to 3, such as the starting 0, does nothing.
				switch (buttonClicked) {
				case 1:
					// Continue just closes this screen, returning to whatever started it.
					finish();
					break;
				case 2:
					Intent i = new Intent(Intent.ACTION_VIEW, Uri
							.parse(AppConstants.free_apps_url));
					startActivity(i);
					break;
				case 3:
					engineIO.handleBuyApp(Master_Adds.this);
					break;
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Config types "3" and "4" close the screen at once. The code below still runs, so
		// activityState is set and addManager.init(15) is called even on the finishing path.
		if (config.getFTYPE().equals("3")||config.getFTYPE().equals("4")) {
			finish();
		}
		AddManager.activityState = "Resumed";
		if (UpdateApplication.exitApp||UpdateApplication.installUpdate) {
			finish();	
		} 
		
		addManager.init(15);

	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// This static field is shared through AddManager, so it holds the state of whichever
		// activity last set it.
		AddManager.activityState = "Paused";
	}
}
