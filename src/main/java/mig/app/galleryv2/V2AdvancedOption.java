/*
 * Settings screen with two tabs that loads each option from DataHandler into its widget on every
 * resume and writes a widget back when it is clicked. Options tied to paid bundles go through
 * checks that untick the box and show a purchase dialog when the option is not allowed. The
 * settings lock also edits the saved Apps Locker list and Lockservice's copy, and stealth mode
 * turns the launcher component off or back on. As in MainMenu, MainMenu.ask_password is cleared on
 * create and on back, and set again after each resume's password check.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.engine.AddManager;
import android.engine.UpdateApplication;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mig.app.gallery_pro.R;
import mig.applock.smart.StoreList;

/**
 * Advanced options: settings lock, stealth mode, complete protection, double door, break-in
 * alert (and after how many wrong entries it takes a photo), and the password manager (hint
 * question, answer, e-mail, vibrator).
 */
public class V2AdvancedOption extends Activity {

	/**
	 * Class name of the launcher activity whose enabled state stealth mode changes;
	 * DialCodeReceiver turns it back on.
	 */
	static final String LAUNCHER = "android.engine.MainActivity";
	/**
	 * Package name put into the Apps Locker list; Lockservice locks it because it compares the
	 * foreground package with each entry.
	 */
	static final String SETTINGS_APP = "com.android.settings";

	CheckBox settings_lock, stealth_mode, complete_protection, double_door, break_in, vibrator;
	Button dd_setting, pm_ok;
	EditText hint_qn, hint_ans, email_id;
	LinearLayout header_added_security, header_password_manager, added_security, password_manager,
			break_in_touch;
	TextView header_text_1, header_text_2, break_in_text;
	DataHandler dataHandler;
	AddManager addManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.v2_advance_setings);
		addManager = new AddManager(this);
		dataHandler = new DataHandler(getApplicationContext());
		// Cleared so the password check in this screen's first onResume is skipped; onResume sets
		// it back afterwards.
		MainMenu.ask_password = false;

		// two tabs: added security and password manager
		header_added_security = (LinearLayout) findViewById(R.id.v2_adv_addedsec);
		header_password_manager = (LinearLayout) findViewById(R.id.v2_adv_password_manager);
		header_text_1 = (TextView) findViewById(R.id.adv_header_text_1);
		header_text_2 = (TextView) findViewById(R.id.adv_header_text2);
		added_security = (LinearLayout) findViewById(R.id.added_secutity_layout);
		password_manager = (LinearLayout) findViewById(R.id.password_manager_layout);

		settings_lock = (CheckBox) findViewById(R.id.v2_adv_ck_lock_set);
		stealth_mode = (CheckBox) findViewById(R.id.v2_adv_stealth_mode);
		complete_protection = (CheckBox) findViewById(R.id.v2_adv_com_protection);
		double_door = (CheckBox) findViewById(R.id.v2_adv_double_door);
		dd_setting = (Button) findViewById(R.id.v2_adv_dd_sett);
		break_in = (CheckBox) findViewById(R.id.v2_adv_break_in_check);
		break_in_touch = (LinearLayout) findViewById(R.id.v2_break_in_touch);
		break_in_text = (TextView) findViewById(R.id.break_in_text);

		hint_qn = (EditText) findViewById(R.id.p_manager_hint_qn);
		hint_ans = (EditText) findViewById(R.id.p_manager_hint_ans);
		email_id = (EditText) findViewById(R.id.p_manager_email_id);
		vibrator = (CheckBox) findViewById(R.id.p_manager_vibrator);
		pm_ok = (Button) findViewById(R.id.p_manager_oky);

		header_text_1.setText(Global_variables.str_added_security);
		header_text_2.setText(Global_variables.str_password_manager);
		settings_lock.setText(Global_variables.str_lock_settings);
		stealth_mode.setText(Global_variables.str_stealth_Mode);
		complete_protection.setText("Complete Protection");
		double_door.setText(Global_variables.str_Double_door_protection);
		dd_setting.setText("Double Door Settings");
		vibrator.setText(Global_variables.str_password_virator);
		pm_ok.setText(Global_variables.str_ok);
		// The added security tab is the one shown on each create.
		showSection(true);

		String question = dataHandler.getHintQuestion(this);
		String answer = dataHandler.getHintAnswer(this);
		String mail = dataHandler.getMailId(this);
		// DataHandler gives "no data" for a value never saved, so such fields stay empty instead
		// of showing that text.
		if (!question.equals("no data"))
			hint_qn.setText(question);
		if (!answer.equals("no data"))
			hint_ans.setText(answer);
		if (!mail.equals("no data"))
			email_id.setText(mail);

		header_added_security.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showSection(true);
			}
		});
		header_password_manager.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showSection(false);
			}
		});

		settings_lock.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The click has already flipped the box, so isChecked is the state the user asked
				// for.
				if (settings_lock.isChecked()) {
					// the settings lock is part of the apps lock bundle
					if (dataHandler.isLockBundleEnable(V2AdvancedOption.this)
							|| (dataHandler.get_is_trail_expired(V2AdvancedOption.this)
									&& !dataHandler.getLockBundlePurched(V2AdvancedOption.this))) {
						// Allowed only while isLockBundleEnable is false and, after the trial has
						// expired, the lock bundle is bought; otherwise the tick is undone and
						// nothing is saved.
						settings_lock.setChecked(false);
						new ShowDialogs().ShowFeatureDialog2(V2AdvancedOption.this);
						return;
					}
					setSettingsLock(true);
				} else {
					setSettingsLock(false);
				}
			}
		});

		stealth_mode.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (stealth_mode.isChecked()) {
					if (!modeFeatureAllowed(false)) {
						stealth_mode.setChecked(false);
						return;
					}
					// The icon is hidden before the flag is stored, and the prompt tells the user
					// how to bring it back.
					stealthActive(V2AdvancedOption.this);
					dataHandler.setIsStealthMode(V2AdvancedOption.this, true);
					showPrompt(Global_variables.str_stealth_sub_1 + "\n"
							+ Global_variables.str_stealth_sub_2 + " "
							+ Global_variables.str_stealth_sub_3);
				} else {
					stealthDeactive(V2AdvancedOption.this);
					dataHandler.setIsStealthMode(V2AdvancedOption.this, false);
				}
			}
		});

		complete_protection.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Stored as clicked, with no bundle check.
				dataHandler.setIsCompleteProtection(V2AdvancedOption.this,
						complete_protection.isChecked());
			}
		});

		double_door.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (double_door.isChecked()) {
					if (!modeFeatureAllowed(true)) {
						double_door.setChecked(false);
						return;
					}
					if (dataHandler.getDoubleDoor(V2AdvancedOption.this).equals("no data")) {
						// no door code yet: the double door's setup (secondary code, then DoubleDoor, which switches it on)
						double_door.setChecked(false);
						startActivity(new Intent(getApplicationContext(), V2LockMode.class));
					} else {
						// With a door code already saved, ticking only stores the flag.
						dataHandler.setIsDoubleDoor(V2AdvancedOption.this, true);
					}
				} else {
					dataHandler.setIsDoubleDoor(V2AdvancedOption.this, false);
				}
			}
		});

		dd_setting.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), DoubleDoor.class));
			}
		});

		break_in.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Stored as clicked; the count of wrong entries is chosen separately through
				// break_in_touch.
				dataHandler.setBreakInAlert(V2AdvancedOption.this, break_in.isChecked());
			}
		});

		break_in_touch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				chooseBreakInCount();
			}
		});

		vibrator.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dataHandler.setVibrator(V2AdvancedOption.this, vibrator.isChecked());
			}
		});

		pm_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String qn = hint_qn.getText().toString();
				String ans = hint_ans.getText().toString();
				String mail = email_id.getText().toString();
				// Checks run in this order and stop at the first failure, so one prompt at most
				// appears: empty question, empty answer, question over 30 characters, answer over
				// 10, then e-mail. Lengths count untrimmed text, so spaces count. Example: a
				// 12-character answer with a valid question gives prompt_5, whatever the e-mail
				// is.
				if (qn.trim().equals("")) {
					showPrompt(Global_variables.password_rect_prompt_2);
				} else if (ans.trim().equals("")) {
					showPrompt(Global_variables.password_rect_prompt_3);
				} else if (qn.length() > 30) {
					showPrompt(Global_variables.password_rect_prompt_4);
				} else if (ans.length() > 10) {
					showPrompt(Global_variables.password_rect_prompt_5);
				} else if (!Patterns.EMAIL_ADDRESS.matcher(mail.trim()).matches()) {
					showPrompt(Global_variables.password_rect_prompt_1);
				} else {
					// Nothing is saved unless all checks pass; question and answer are stored as
					// typed, the e-mail trimmed.
					dataHandler.setHintQuestion(V2AdvancedOption.this, qn);
					dataHandler.setHintAnswer(V2AdvancedOption.this, ans);
					dataHandler.setMailId(V2AdvancedOption.this, mail.trim());
					showPrompt("Password recovery details saved.");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// DoubleDoor, started from here, may have switched the double door on
		setViewState();
		// Runs before ask_password is set back to true, so a cleared flag skips exactly this one
		// check.
		checkPasswordPage();
		MainMenu.ask_password = true;
		AddManager.activityState = "Resumed";
		// Either update state only finishes this screen; the install itself is left to MainMenu.
		if (UpdateApplication.exitApp || UpdateApplication.installUpdate)
			finish();
		addManager.init(24);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
	}

	public void setViewState() {
		settings_lock.setChecked(dataHandler.getIsSettingLock(this));
		stealth_mode.setChecked(dataHandler.getIsStealthMode(this));
		complete_protection.setChecked(dataHandler.getIsCompleteProtection(this));
		double_door.setChecked(dataHandler.getIsDoubleDoor(this));
		break_in.setChecked(dataHandler.getBreakInAlert(this));
		vibrator.setChecked(dataHandler.getVibrator(this));
		setBreakInText();
	}

	// the added security and password manager tabs show one at a time
	void showSection(boolean addedSecurity) {
		// Example: true turns the added security header green with the header background and hides
		// the password manager panel; false does the reverse.
		LinearLayout on = addedSecurity ? header_added_security : header_password_manager;
		LinearLayout off = addedSecurity ? header_password_manager : header_added_security;
		TextView on_text = addedSecurity ? header_text_1 : header_text_2;
		TextView off_text = addedSecurity ? header_text_2 : header_text_1;
		on_text.setTextColor(getResources().getColor(R.color.green));
		off_text.setTextColor(getResources().getColor(R.color.deep_white));
		on.setBackgroundResource(R.drawable.v2_adv_header_button);
		off.setBackgroundResource(R.drawable.transp);
		added_security.setVisibility(addedSecurity ? View.VISIBLE : View.GONE);
		password_manager.setVisibility(addedSecurity ? View.GONE : View.VISIBLE);
	}

	/**
	 * Stealth mode and double door belong to the mode bundle; after the trial they stay
	 * available only when it is bought (double door also when the app was shared).
	 */
	boolean modeFeatureAllowed(boolean doubleDoor) {
		// Double door also counts as bought when the app was shared; stealth mode needs the mode
		// bundle itself.
		boolean bought = dataHandler.getModeBundlePurched(this)
				|| (doubleDoor && dataHandler.getappshare(this));
		// Refused when isModeBundleEnable is true, or when the trial has expired and the option is
		// not bought. Example: trial over, bundle not bought, app shared: double door passes and
		// stealth mode is refused.
		if (dataHandler.isModeBundleEnable(this)
				|| (dataHandler.get_is_trail_expired(this) && !bought)) {
			new ShowDialogs().ShowFeatureDialog(this);
			return false;
		}
		return true;
	}

	/**
	 * Adds or removes the Settings app in the saved Apps Locker list and hands the list to
	 * Lockservice; the Apps Locker keeps Settings locked while it is in that list.
	 */
	void setSettingsLock(boolean lock) {
		dataHandler.setIsSettingLock(this, lock);
		// A missing saved list is treated as empty.
		ArrayList<String> list = StoreList.dSerailizedArrayList(this, "GlobalAppList");
		if (list == null)
			list = new ArrayList<String>();
		if (lock) {
			// Added at the front, and only once.
			if (!list.contains(SETTINGS_APP))
				list.add(0, SETTINGS_APP);
		} else {
			// remove(Object) drops one copy per call and returns false when none is left, so the
			// loop clears every copy.
			while (list.remove(SETTINGS_APP))
				;
		}
		// Saved first, then handed over; Lockservice keeps its own copy of the list it is given.
		StoreList.SerailizedArrayList(list, this, "GlobalAppList");
		Lockservice.updatedArrayList(list);
	}

	// The stored count n means a photo on every (n+1)th wrong entry (V2_Password_Page).
	void chooseBreakInCount() {
		final String[] items = { "1 wrong attempt", "2 wrong attempts", "3 wrong attempts",
				"4 wrong attempts", "5 wrong attempts" };
		int current = dataHandler.getBreakInAlertCount(this);
		// Stored values 0 to 4 mark the matching item; any other value opens the list with nothing
		// marked (-1).
		if (current < 0 || current >= items.length)
			current = -1;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Take a photo after");
		builder.setSingleChoiceItems(items, current, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which is the item index, so "1 wrong attempt" stores 0.
				dataHandler.setBreakInAlertCount(V2AdvancedOption.this, which);
				setBreakInText();
				dialog.dismiss();
			}
		});
		builder.show();
	}

	void setBreakInText() {
		// Example: a stored 2 reads "Photo after 3 wrong attempts".
		break_in_text.setText("Photo after " + (dataHandler.getBreakInAlertCount(this) + 1)
				+ " wrong attempts");
	}

	// hides the launcher icon
	static void stealthActive(Context ctx) {
		// Disabling the component removes its icon from the launcher; DONT_KILL_APP keeps the
		// running process alive.
		ctx.getPackageManager().setComponentEnabledSetting(new ComponentName(ctx, LAUNCHER),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	// shows the launcher icon again
	public static void stealthDeactive(Context ctx) {
		// DEFAULT returns the component to the state its manifest declares.
		ctx.getPackageManager().setComponentEnabledSetting(new ComponentName(ctx, LAUNCHER),
				PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
	}

	public void showPrompt(String msg) {
		AlertDialog prompt = new AlertDialog.Builder(V2AdvancedOption.this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		prompt.show();
	}

	public void checkPasswordPage() {
		// Same rule as in MainMenu: asks only when the flag is set and the auto-lock delay has
		// passed, and otherwise restarts the delay.
		if (MainMenu.ask_password && Lockservice.show_password_dialog(getApplicationContext())) {
			Intent intent = new Intent(getApplicationContext(), V2_Password_Page.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Cleared before finishing so MainMenu's next resume skips its password check.
			MainMenu.ask_password = false;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
