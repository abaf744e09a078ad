/*
 * Home screen that starts Lockservice, shows the protection state and trial text, and routes each
 * button to its screen. Password prompts rely on the static ask_password flag shared with other
 * screens. onCreate clears it. onResume checks it together with Lockservice.show_password_dialog
 * before opening V2_Password_Page, then sets it again, so any screen that clears it before
 * returning skips one check. The activate toggle keeps the stored state, the saved gallery lock
 * list and Lockservice's in-memory copy in step.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.content.Intent;
import android.engine.AboutCompany;
import android.engine.AboutProduct;
import android.engine.AddManager;
import android.engine.AppConstants;
import android.engine.EngineIO;
import android.engine.FeedBackForm;
import android.engine.UpdateApplication;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mig.app.gallery.Help;
import mig.app.gallery.TimeAlarm;
import mig.app.gallery_pro.R;
import mig.applock.smart.AppLockActivity;
import mig.applock.smart.StoreList;
import mig.breakin.ViewImageGallery;
import mig.gallerloder.GalleryLoderActivity;
import mig.recovery.Recovery;

/**
 * The v2 home screen: protection on/off, Gallery Hider, Apps Locker, the bottom bar (lock mode,
 * auto lock, advanced options, unlock features) and the options panel (help, about, feedback,
 * free apps, update). It starts Lockservice.
 */
public class MainMenu extends Activity {

	// true = the next resume of a screen asks for the password again (when Lockservice agrees)
	public static boolean ask_password = true;
	// set by screens that return here and must not be asked for the password on this return
	public static boolean ads_clicked = false;
	// set when the user opened the upgrade prompt himself
	public static boolean i_clicked = false;
	/**
	 * True from the first onResume until onDestroy.
	 */
	public static boolean mainMenuStarted = false;

	// the gallery and file manager screens the gallery lock adds to the lock list (as the Apps
	// Locker's gallery switch does)
	static final String[] GALLERY_APPS = { "com.sec.android.gallery3d.app.DialogPicker",
			"com.android.gallery3d.app.Gallery", "com.htc.album.AlbumTabSwitchActivity",
			"com.htc.album.MainActivity", "com.htc.album.AlbumMain.ActivityMainDropList",
			"com.sonyericsson.video.browser.MainBrowserActivity",
			"com.sonyericsson.album.grid.GridActivity", "com.rhmsoft.fm.FileManage",
			"com.sec.android.app.videoplayer.activity.MainTab", "org.openintents.filemanager",
			"com.estrongs.android.pop.view.FileExplorerAc", "com.sonyericsson.gallery.Gallery",
			"com.arcsoft.quickview.QuickViewActivity", "com.sec.android.app.camera.ReviewImage",
			"com.sec.android.app.myfiles.MainActivity", "com.cooliris.media.Gallery",
			"com.sec.android.gallery3d.app.Gallery" };

	LinearLayout layout_activate, layout_gallery_hidder, layout_applocker, option_in;
	LinearLayout opt_help, opt_about_comp, opt_about_product, opt_feedback, opt_free_app, opt_update;
	TextView activate_text_one, activate_text_2, trial_text;
	TextView mt_help, mt_about_comp, mt_about_prod, mt_feedback, mt_freeaps, mt_update;
	ImageView radio_button;
	Button bt_lock_mode, bt_auto_lock, bt_advanced_opt, bt_unf, button_option, unlock_i, break_in_button;
	DataHandler dataHandler;
	AddManager addManager;
	EngineIO engineIO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.v2_mainmenu);
		// The menu is opened right after an unlock (or the first setup), so its first resume does
		// not ask again; onResume sets the flag back to true.
		ask_password = false;
		dataHandler = new DataHandler(getApplicationContext());
		addManager = new AddManager(this);
		engineIO = new EngineIO(this);

		// Lockservice begins polling in its own onCreate and returns START_STICKY, so the lock
		// lists apply from this point.
		startService(new Intent(this, Lockservice.class));

		layout_activate = (LinearLayout) findViewById(R.id.mm_layout_activate);
		radio_button = (ImageView) findViewById(R.id.mm_radio_button);
		activate_text_one = (TextView) findViewById(R.id.mm_activate_text_one);
		activate_text_2 = (TextView) findViewById(R.id.mm_activate_text_2);
		layout_gallery_hidder = (LinearLayout) findViewById(R.id.mm_layout_gallery_hidder);
		layout_applocker = (LinearLayout) findViewById(R.id.mm_layout_applocker);

		bt_lock_mode = (Button) findViewById(R.id.mm_bt_lock_mode);
		bt_auto_lock = (Button) findViewById(R.id.mm_bt_auto_lock);
		bt_advanced_opt = (Button) findViewById(R.id.mm_bt_advanced_opt);
		bt_unf = (Button) findViewById(R.id.mm_bt_unf);
		unlock_i = (Button) findViewById(R.id.unlock_i_mm);
		break_in_button = (Button) findViewById(R.id.break_in_button);

		button_option = (Button) findViewById(R.id.mm_button_option);
		option_in = (LinearLayout) findViewById(R.id.mm_option_in);
		opt_help = (LinearLayout) findViewById(R.id.mm_help);
		opt_about_comp = (LinearLayout) findViewById(R.id.mm_about_comp);
		opt_about_product = (LinearLayout) findViewById(R.id.mm_about_product);
		opt_feedback = (LinearLayout) findViewById(R.id.mm_feedback);
		opt_free_app = (LinearLayout) findViewById(R.id.mm_free_app);
		opt_update = (LinearLayout) findViewById(R.id.mm_update_app);
		mt_help = (TextView) findViewById(R.id.mt_help);
		mt_about_comp = (TextView) findViewById(R.id.mt_about_comp);
		mt_about_prod = (TextView) findViewById(R.id.mt_about_prod);
		mt_feedback = (TextView) findViewById(R.id.mt_feedback);
		mt_freeaps = (TextView) findViewById(R.id.mt_freeaps);
		mt_update = (TextView) findViewById(R.id.mt_update);

		bt_lock_mode.setText(Global_variables.str_lock_mode);
		bt_auto_lock.setText(Global_variables.str_auto_lock);
		bt_advanced_opt.setText(Global_variables.str_advanced);
		mt_help.setText(Global_variables.str_help);
		mt_about_comp.setText(Global_variables.str_about_company);
		mt_about_prod.setText(Global_variables.str_about_product);
		mt_feedback.setText(Global_variables.str_feedback);
		mt_freeaps.setText(Global_variables.str_free_app);
		mt_update.setText(Global_variables.str_update_app);
		option_in.setVisibility(View.GONE);
		// the trial: days left, or once over (locks cleared, expired flag set) the expired screen until accepted
		trial_text = (TextView) findViewById(R.id.trialtextview);
		// The trial text is worked out once per create from the current time, so later resumes do
		// not refresh it.
		trial_text.setText(new TimeAlarm().getLeftTime2(getApplicationContext(), System.currentTimeMillis()));
		if (dataHandler.get_is_trail_expired(this) && !dataHandler.get_tc_accepted(this))
			startActivity(new Intent(getApplicationContext(), TrailModeExpired.class));

		layout_activate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				handleActivate();
			}
		});

		layout_gallery_hidder.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), GalleryLoderActivity.class);
				intent.putExtra("mediaType", "IMAGE");
				startActivity(intent);
			}
		});

		findViewById(R.id.recovery_button2).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), Recovery.class));
			}
		});

		layout_applocker.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), AppLockActivity.class));
			}
		});

		// Opens V2LockMode while double door is stored as on and SingleDoor otherwise, so the
		// screen matches the stored mode.
		bt_lock_mode.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						dataHandler.getIsDoubleDoor(MainMenu.this) ? V2LockMode.class : SingleDoor.class));
			}
		});

		bt_auto_lock.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), V2_AutoLockSetting.class));
			}
		});

		bt_advanced_opt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), V2AdvancedOption.class));
			}
		});

		bt_unf.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), V2_InApp.class));
			}
		});

		// the break-in photos V2_Password_Page took
		break_in_button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ViewImageGallery.class));
			}
		});

		unlock_i.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Raised before Call_I starts; nothing in this class lowers it again.
				i_clicked = true;
				startActivity(new Intent(getApplicationContext(), Call_I.class));
			}
		});

		// The panel starts hidden (set in onCreate) and each press flips it; every option below
		// hides it again before acting.
		button_option.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (option_in.getVisibility() == View.VISIBLE)
					option_in.setVisibility(View.GONE);
				else
					option_in.setVisibility(View.VISIBLE);
			}
		});

		opt_help.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				option_in.setVisibility(View.GONE);
				startActivity(new Intent(getApplicationContext(), Help.class));
			}
		});

		opt_about_comp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				option_in.setVisibility(View.GONE);
				startActivity(new Intent(getApplicationContext(), AboutCompany.class));
			}
		});

		opt_about_product.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				option_in.setVisibility(View.GONE);
				startActivity(new Intent(getApplicationContext(), AboutProduct.class));
			}
		});

		opt_feedback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				option_in.setVisibility(View.GONE);
				startActivity(new Intent(getApplicationContext(), FeedBackForm.class));
			}
		});

		opt_free_app.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				option_in.setVisibility(View.GONE);
				// With no free_apps_url, the press only closes the panel.
				if (AppConstants.free_apps_url != null) {
					// the browser is not our screen: coming back does not ask again
					ask_password = false;
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(AppConstants.free_apps_url)));
				}
			}
		});

		opt_update.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				option_in.setVisibility(View.GONE);
				engineIO.handleUpdateButton(MainMenu.this);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// a screen that set ads_clicked is returned to without a password check, once
		if (ads_clicked) {
			ads_clicked = false;
			ask_password = false;
		}
		// Must run before ask_password is set back to true: with the flag false it returns without
		// asking, which is how the first resume after onCreate, or a flagged return, avoids a
		// second prompt.
		checkPasswordPage();
		ask_password = true;
		mainMenuStarted = true;
		AddManager.activityState = "Resumed";
		// An update flow that asked to quit, or that has a file ready to install, ends this screen
		// here.
		if (UpdateApplication.exitApp) {
			finish();
		} else if (UpdateApplication.installUpdate) {
			UpdateApplication.installUpdatedFile(this);
			finish();
		}
		setActivateView();
		addManager.init(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A static string shared with AddManager, switched between Resumed and Paused on every
		// resume and pause.
		AddManager.activityState = "Paused";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mainMenuStarted = false;
	}

	public void checkPasswordPage() {
		// show_password_dialog is true when no unlock time is stored or when the auto-lock delay
		// in minutes has passed; otherwise it restarts the delay from now. Example: delay 5, last
		// unlock 3 minutes ago, 3 < 5, so no page opens and the stored time becomes now, so
		// another full 5 minutes must pass.
		if (ask_password && Lockservice.show_password_dialog(getApplicationContext())) {
			Intent intent = new Intent(getApplicationContext(), V2_Password_Page.class);
			startActivity(intent);
		}
	}

	/**
	 * Flips the stored protection state and adds or removes the gallery screens in the gallery
	 * lock list, the same change the Apps Locker's gallery switch makes, so both stay in step.
	 */
	public void handleActivate() {
		// Reads the stored state and flips it, so repeated presses alternate; at the end the view
		// is redrawn from storage.
		boolean activate = !dataHandler.getActivateState(this);
		dataHandler.setActivateState(this, activate);
		// Starts from the saved list, not from Lockservice's copy, and treats a missing list as
		// empty.
		ArrayList<String> list = StoreList.dSerailizedArrayList(this, "GlobalAppListGallery");
		if (list == null)
			list = new ArrayList<String>();
		// Example: switching on with two of the 17 names already saved adds the other 15, and
		// contains prevents duplicates; switching off removes one copy of each of the 17 names,
		// including any the Apps Locker added.
		for (String name : GALLERY_APPS) {
			if (activate && !list.contains(name))
				list.add(name);
			if (!activate)
				list.remove(name);
		}
		// The running service gets the new list at once; the saved copy is what Lockservice
		// reloads after a process restart, when its list is empty. Entries match a foreground
		// package exactly or an activity class name as a prefix.
		Lockservice.updatedArrayListGallery(list);
		StoreList.SerailizedArrayList(list, this, "GlobalAppListGallery");
		setActivateView();
	}

	public void setActivateView() {
		// Reads the stored state rather than a field, so the view is right after handleActivate
		// and on every resume, even if another screen changed the state.
		if (dataHandler.getActivateState(this)) {
			radio_button.setBackgroundResource(R.drawable.v2_radioactive);
			activate_text_one.setText("Deactivate");
			activate_text_2.setText("Gallery Lock is active");
		} else {
			radio_button.setBackgroundResource(R.drawable.v2_radiodeactive);
			activate_text_one.setText(Global_variables.str_activate);
			activate_text_2.setText(Global_variables.str_sub_activate);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open options panel and consumes the key; the exit dialog shows
			// only when the panel is closed.
			if (option_in.getVisibility() == View.VISIBLE) {
				option_in.setVisibility(View.GONE);
				return true;
			}
			engineIO.showBackPressedDialog(this);
			// Returns false, reporting the key as not handled by this override.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
