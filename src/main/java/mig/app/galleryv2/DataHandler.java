/*
 * Stores the app's lock, recovery, purchase and screen-state settings, each value in its own
 * Android SharedPreferences file under a key of the same name. Security and purchase values are
 * also copied to text files under a hidden folder on external storage by setDataInFile, which
 * writes the text with setSecurity and then calls the shared DesEncrypter on that path. Their
 * getters read the external file first through getSecutiry, which calls decryptPassword, reads the
 * whole file and calls encripytPassword again. They fall back to the preference only when that
 * read yields the "no data" marker. Some setters write both stores while their getters read only
 * the preference, and many values live only in preferences. Every SharedPreferences field is
 * fetched again on each call, so the only ordering rule is that a setter must run before its
 * getter returns anything but the default.
 */
package mig.app.galleryv2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.engine.AppConstants;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import mig.gallerloder.DesEncrypter;

public class DataHandler {

	/**
	 * Day threshold used by callDelay2, which tests getCountDownDay() > TRAIL_TIME. It is public
	 * and not final, so other code can change it at runtime for every instance at once.
	 */
	public static int TRAIL_TIME = 500;	
	public static int Max_Stealth_Use = 500;
	public static int Max_DD_Use = 1000;
	public static int Max_Settings_Use = 10000;
	/**
	 * Computed once, when the class is initialized, so every path below is fixed to the external
	 * storage root that Environment reported when DataHandler was first loaded. This value ends
	 * with a slash, so paths built from it contain a double slash.
	 */
	public static String passfolderpath = getToatlpath(".MigSecure/");
	/**
	 * No method here creates these folders. FileOutputStream throws when a parent folder is
	 * missing, and the writers below swallow that exception, leaving only the preference copy.
	 */
	public static String passfolder_primary = getToatlpath(".MigSecure/.PRIMARY");
	public static String passfolder_secondary = getToatlpath(".MigSecure/.SECONDARY");
	public static String passfolder_other = getToatlpath(".MigSecure/.OTHER");


	/**
	 * Each path here is the external copy of one preference. The matching setter writes both
	 * stores, and the getter reads this file before the preference.
	 */
	public static String primary_pin_path = getToatlpath(".MigSecure/.PRIMARY")+"/primary_pin";
	public static String primary_pattern_path = getToatlpath(".MigSecure/.PRIMARY")+"/primary_pattern";
	public static String primary_gv_path = getToatlpath(".MigSecure/.PRIMARY")+"/primary_gv";
	public static String primary_hint_qn_path = getToatlpath(".MigSecure/.PRIMARY")+"/primary_hint_qn";
	public static String primary_hint_ans_path = getToatlpath(".MigSecure/.PRIMARY")+"/primary_hint_ans";
	public static String primary_email_path = getToatlpath(".MigSecure/.PRIMARY")+"/primary_email";

	public static String secondary_pin_path = getToatlpath(".MigSecure/.SECONDARY")+"/secondary_pin";
	public static String secondary_pattern_path = getToatlpath(".MigSecure/.SECONDARY")+"/secondary_pattern";
	
	/**
	 * Files under .OTHER hold text written with ""+value, such as "true", "false" or a millisecond
	 * count, which the getters turn back into values with Boolean.parseBoolean or Long.parseLong.
	 */
	public static String others_user_auto_lock_time = getToatlpath(".MigSecure/.OTHER")+"/user_auto_lock_time";
	public static String others_last_locked_time  = getToatlpath(".MigSecure/.OTHER")+"/last_locked_time";
	public static String others_user_activate  = getToatlpath(".MigSecure/.OTHER")+"/user_activate";
	public static String others_password_vibrator  = getToatlpath(".MigSecure/.OTHER")+"/password_vibrator";
	public static String others_adv_is_setting_lock  = getToatlpath(".MigSecure/.OTHER")+"/adv_is_setting_lock";
	public static String others_adv_is_stealth_mode  = getToatlpath(".MigSecure/.OTHER")+"/adv_is_stealth_mode";
	public static String others_adv_is_com_prot  = getToatlpath(".MigSecure/.OTHER")+"/adv_is_com_prot";
	public static String others_adv_is_dd = getToatlpath(".MigSecure/.OTHER")+"/adv_adv_is_dd";
	public static String others_double_door  = getToatlpath(".MigSecure/.OTHER")+"/double_door";
	public static String others_user_default_lock  = getToatlpath(".MigSecure/.OTHER")+"/user_default_lock";
	public static String others_user_login_succesfully  = getToatlpath(".MigSecure/.OTHER")+"/user_login_succesfully";
	public static String other_user_break_in_path  = getToatlpath(".MigSecure/.OTHER")+"/user_break_in_path";
	/**
	 * The field name and the file name differ here. setIsLogined2 stores its flag only in
	 * preferences and does not touch this path.
	 */
	public static String others_user_login_succesfully2  = getToatlpath(".MigSecure/.OTHER")+"/FIRSTTIMER";
	
	
	static String others_purchase_apps_lock  = getToatlpath(".MigSecure/.OTHER")+"/purchase_apps_lock";
	public static String others_lock_puchased  = getToatlpath(".MigSecure/.OTHER")+"/purchase_lock_lock";
	public static String others_mode_puchased  = getToatlpath(".MigSecure/.OTHER")+"/purchase_mode_lock";
	public static String others_gallery_puchased  = getToatlpath(".MigSecure/.OTHER")+"/purchase_gallery_lock";
	public static String others_app_shared  = getToatlpath(".MigSecure/.OTHER")+"/app_shared";
	public static String others_normal_purchased  = getToatlpath(".MigSecure/.OTHER")+"/normal_purchased";
	/**
	 * The file name differs from the field name. A rename has to keep the on-disk name, or values
	 * already saved by earlier runs are no longer found.
	 */
	public static String others_installation_time   = getToatlpath(".MigSecure/.OTHER")+"/installation_purchased";

	
	/**
	 * Passed as the second argument of every encripytPassword and decryptPassword call. Because
	 * passfolderpath ends in a slash, this string contains a double slash.
	 */
	private static final String dumypath= passfolderpath+"/DUMY_FILE_NAME";

	
	/**
	 * One encrypter shared by every DataHandler instance and by the static setSecurity. Calls on
	 * it are not synchronized in this class.
	 */
	private static DesEncrypter desEncrypter=new DesEncrypter();
	
	// Builds a path below the external storage root
	private static String getToatlpath(String name){
		// Runs from the static field initializers above, before any constructor, so the storage
		// root is looked up only once, when the class loads.
		return Environment.getExternalStorageDirectory().getPath()+"/"+name;
	}
	
	/**
	 * Set by the constructor. Every accessor takes its own ctx parameter, which shadows this field
	 * inside that method.
	 */
	Context ctx;
	
	
	/**
	 * Each SharedPreferences field is replaced with a fresh getSharedPreferences result on every
	 * get or set. It therefore holds only the handle from the last call and is null before the
	 * first call.
	 */
	SharedPreferences user_primary_pin;
	SharedPreferences user_secondary_pin;
	
	SharedPreferences user_secondary_pattern;
	SharedPreferences user_primary_pattern;
	
	SharedPreferences user_primary_gv;
	SharedPreferences user_primary_hint_question;
	SharedPreferences user_primary_hint_answer;
	
	SharedPreferences user_primary_mail;
	
	//Lock feature
	
	SharedPreferences user_default_lock;
	SharedPreferences user_break_in_path;
	
	SharedPreferences user_auto_lock_time;
	SharedPreferences last_locked_time;
	SharedPreferences installation_time;
	SharedPreferences is_pro_user;
	SharedPreferences is_trail_expired;
	
	SharedPreferences user_activate;
	SharedPreferences user_login_succesfully;
	SharedPreferences user_login_succesfully2;
	
	SharedPreferences password_vibrator;
	
	SharedPreferences double_door;
	
	
	// Advanced settings
	SharedPreferences adv_is_setting_lock;
	
	SharedPreferences adv_is_stealth_mode;
	SharedPreferences adv_is_com_prot;
	SharedPreferences adv_is_break_in;
	SharedPreferences break_count;
	SharedPreferences adv_is_break_in_count;
	SharedPreferences stealth_use_count;
	SharedPreferences dd_use_count;
	SharedPreferences setting_use_count;
	
	SharedPreferences adv_is_dd;
	
	SharedPreferences image_path;
	SharedPreferences data_cleaned;
	SharedPreferences normal_mode_purchased;
	SharedPreferences modes_puchased;
	SharedPreferences lock_puchased;
	SharedPreferences gallery_puchased;
	SharedPreferences purchase_apps_lock;
	SharedPreferences app_shared;
	SharedPreferences tc_accepted;
	
	SharedPreferences shown_1,shown_2,shown_3,shown_4,shown_6,shown_7,shown_8;
	SharedPreferences show_again;
	
	SharedPreferences show_wc;
	SharedPreferences app_running_state;
	/**
	 * Public, so callers can reach these handles directly. Each one stays null until its getter or
	 * setter has run on this instance.
	 */
	public SharedPreferences total_enterance_count,inapp_navigation_count,inapp_success_count;
	SharedPreferences prompt_show;
	SharedPreferences prompt_show2;
	SharedPreferences default_mode;
	SharedPreferences show_i;
	SharedPreferences show_dd_expire;
	SharedPreferences show_stealth_expire;
	SharedPreferences show_settings_expire;
	SharedPreferences extra_shown;
	
	
	/**
	 * Public like the counters above, and null until set_app_version or get_app_version has run.
	 */
	public SharedPreferences app_version;
	SharedPreferences timer_ocr;
	
	SharedPreferences has_break_in;
	SharedPreferences camera_status;
	SharedPreferences rec_status;
	
	
	/**
	 * Only stores the context. No file or preference is touched until an accessor runs.
	 */
	public DataHandler(Context ctx) {
		super();
		this.ctx = ctx;
	}
	
	
	// Setting pin
	public void setPrimaryPIN(Context ctx,String data){
		// The preference is committed synchronously before the external copy is written, so the
		// preference copy exists even when the external write fails.
		user_primary_pin=ctx.getSharedPreferences("primary_pin", Context.MODE_PRIVATE);
		Editor ed=user_primary_pin.edit();
		ed.putString("primary_pin", data);		
		ed.commit();
		setDataInFile(DataHandler.primary_pin_path, data);
	}
	
	public String getPrimaryPIN(Context ctx){
		String data = "no data";
		// getSecutiry returns "no data" for a missing file, an empty file and any read error, so
		// all three fall back to the preference, whose own default is also "no data". ||
		// short-circuits: a missing value costs one getSecutiry call, but a value found in the
		// file costs three (the test, the null check and the else). Each call runs the full
		// decrypt, read and re-encrypt cycle.
		if( getSecutiry(DataHandler.primary_pin_path).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.primary_pin_path) == null)
		{
		user_primary_pin=ctx.getSharedPreferences("primary_pin",  Context.MODE_PRIVATE);
		data=user_primary_pin.getString("primary_pin", "no data");
		}
		
		else data=getSecutiry(DataHandler.primary_pin_path);
		
		return data;
	}
	
	public void setSecondaryPIN(Context ctx,String data){
		user_secondary_pin=ctx.getSharedPreferences("secondary_pin",Context.MODE_PRIVATE);
		Editor ed=user_secondary_pin.edit();
		ed.putString("secondary_pin", data);
		ed.commit();
		setDataInFile(DataHandler.secondary_pin_path, data);
		
	}
	
	public String getSecondaryPIN(Context ctx){
		String data = "no data";
		// Same file-first lookup as getPrimaryPIN, against the .SECONDARY copy, with "no data"
		// when neither store has a PIN.
		if( getSecutiry(DataHandler.secondary_pin_path).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.secondary_pin_path) == null)
		{
			user_secondary_pin=ctx.getSharedPreferences("secondary_pin",  Context.MODE_PRIVATE);
			data=user_secondary_pin.getString("secondary_pin", "no data");
		}
		
		else data=getSecutiry(DataHandler.secondary_pin_path);
		
		return data;
		 
	}
	
	//Setting secondary pattern
	
	public void setSecondaryPattern(Context ctx,String data){
		// The pattern is kept as whatever string the caller encodes. This class does not check its
		// format.
		user_secondary_pattern=ctx.getSharedPreferences("secondary_pattern",Context.MODE_PRIVATE);
		Editor ed=user_secondary_pattern.edit();
		ed.putString("secondary_pattern", data);
		ed.commit();
		setDataInFile(DataHandler.secondary_pattern_path, data);
		
	}
	
	public String getSecondaryPattern(Context ctx){
		String data = "no data";
		if( getSecutiry(DataHandler.secondary_pattern_path).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.secondary_pattern_path) == null)
		{
			user_secondary_pattern=ctx.getSharedPreferences("secondary_pattern",  Context.MODE_PRIVATE);
			data=user_secondary_pattern.getString("secondary_pattern", "no data");
		}
		
		else data=getSecutiry(DataHandler.secondary_pattern_path);
	
		
		
		
		return data;
		 
	}
	
	// Setting primary pattern
	public void setPrimaryPattern(Context ctx,String data){
		user_primary_pattern=ctx.getSharedPreferences("primary_pattern",Context.MODE_PRIVATE);
		Editor ed=user_primary_pattern.edit();
		ed.putString("primary_pattern", data);
		ed.commit();
		setDataInFile(DataHandler.primary_pattern_path, data);
		
	}
	
	public String getPrimaryPattern(Context ctx){
		
		String data = "no data";
		// Returns the file text when present. Otherwise it returns the primary_pattern preference,
		// defaulting to "no data".
		if( getSecutiry(DataHandler.primary_pattern_path).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.primary_pattern_path) == null)
		{
			user_primary_pattern=ctx.getSharedPreferences("primary_pattern",  Context.MODE_PRIVATE);
			data=user_primary_pattern.getString("primary_pattern", "no data");
		}
		
		else data=getSecutiry(DataHandler.primary_pattern_path);		
		 
		return data;
		
	}
	
	// Setting primary GV
	public void setPrimaryGV(Context ctx,String data){
		// Stored as given under the primary_gv preference and the primary_gv file.
		user_primary_gv=ctx.getSharedPreferences("primary_gv",Context.MODE_PRIVATE);
		Editor ed=user_primary_gv.edit();
		ed.putString("primary_gv", data);
		ed.commit();
		setDataInFile(DataHandler.primary_gv_path, data);
		
	}
	public String getPrimaryGV(Context ctx){
		
		String data = "no data";
		if( getSecutiry(DataHandler.primary_gv_path).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.primary_gv_path) == null)
		{
			user_primary_gv=ctx.getSharedPreferences("primary_gv",  Context.MODE_PRIVATE);
			data=user_primary_gv.getString("primary_gv", "no data");
		}
		
		else data=getSecutiry(DataHandler.primary_gv_path);
		
		
		 
		return data;
	}
	
	// Setting hint question
	public void setHintQuestion(Context ctx,String data){
		// The preference file and key are "primary_hint", while the external file is
		// primary_hint_qn. Both names must stay in step with getHintQuestion.
		user_primary_hint_question=ctx.getSharedPreferences("primary_hint",Context.MODE_PRIVATE);
		Editor ed=user_primary_hint_question.edit();
		ed.putString("primary_hint", data);
		ed.commit();
		setDataInFile(DataHandler.primary_hint_qn_path, data);
		
	}
	
	public String getHintQuestion(Context ctx){
		
		String data = "no data";
		if( getSecutiry(DataHandler.primary_hint_qn_path).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.primary_hint_qn_path) == null)
		{
			user_primary_hint_question=ctx.getSharedPreferences("primary_hint",  Context.MODE_PRIVATE);
			data=user_primary_hint_question.getString("primary_hint", "no data");
		}
		
		else data=getSecutiry(DataHandler.primary_hint_qn_path);
		
		
		 
		return data;
		
	}
	
	// Setting hint answer
	public void setHintAnswer(Context ctx,String data){
		// The preference name "primary_ans" pairs with the external file primary_hint_ans.
		// getHintAnswer reads the same pair.
		user_primary_hint_answer=ctx.getSharedPreferences("primary_ans",Context.MODE_PRIVATE);
		Editor ed=user_primary_hint_answer.edit();
		ed.putString("primary_ans", data);
		ed.commit();
		setDataInFile(DataHandler.primary_hint_ans_path, data);
		
	}
	
	public String getHintAnswer(Context ctx){
		
		String data = "no data";
		if( getSecutiry(DataHandler.primary_hint_ans_path).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.primary_hint_ans_path) == null)
		{
			user_primary_hint_answer=ctx.getSharedPreferences("primary_ans",  Context.MODE_PRIVATE);
			data=user_primary_hint_answer.getString("primary_ans", "no data");
		}
			
		else data=getSecutiry(DataHandler.primary_hint_ans_path);
		
		
		
		 
		return data;
	}
	
	// Setting mail id
	public void setMailId(Context ctx,String data){
		// Stored under "mail_id" in preferences and in the primary_email file on external storage.
		user_primary_mail=ctx.getSharedPreferences("mail_id",Context.MODE_PRIVATE);
		Editor ed=user_primary_mail.edit();
		ed.putString("mail_id", data);
		ed.commit();
		setDataInFile(DataHandler.primary_email_path, data);
		
	}
	
	public String getMailId(Context ctx){
		
		String data = "no data";
		System.out.println("State 888 ");
		
		System.out.println("State 88888 A "+getSecutiry(DataHandler.primary_email_path));
		
		
			// getSecutiry catches its own exceptions and reports them as "no data", which sends
			// this test to the preference branch. The try below only guards the else-branch read.
			if( getSecutiry(DataHandler.primary_email_path).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.primary_email_path) == null)
			{
				System.out.println("State 888 internal");
				user_primary_mail=ctx.getSharedPreferences("mail_id",  Context.MODE_PRIVATE);
				data=user_primary_mail.getString("mail_id", "no data");

			} else {
				try{
				System.out.println("State 8 B ");
					data=getSecutiry(DataHandler.primary_email_path);
				}
				catch(Exception ex){
					
					user_primary_mail=ctx.getSharedPreferences("mail_id",  Context.MODE_PRIVATE);
					data=user_primary_mail.getString("mail_id", "no data");
					
					
				}
			}
		return data;
		
	}
	
	
	
	// Setting default lock
	
	public void setDefaultLock(Context ctx,String data){
		// Separate from set_Default_Mode, which stores a "default_mode" string only in preferences
		// with a default of "pin".
		user_default_lock=ctx.getSharedPreferences("default_lock",Context.MODE_PRIVATE);
		Editor ed=user_default_lock.edit();
		ed.putString("default_lock", data);
		ed.commit();
		setDataInFile(DataHandler.others_user_default_lock, data);
		
	}
	
	
	public String getDefaultLock(Context ctx){
		String data = "no data";
		if( getSecutiry(DataHandler.others_user_default_lock).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.others_user_default_lock) == null )
		{
			user_default_lock=ctx.getSharedPreferences("default_lock",  Context.MODE_PRIVATE);
			data=user_default_lock.getString("default_lock", "no data");
		}
		
		else data=getSecutiry(DataHandler.others_user_default_lock);

		 return data;
		 
	}
	
	// Setting auto lock
	public void setAutoLockTime(Context ctx,int data){
		
		System.out.println("Auto lock set "+data);
		
		// Stored only in preferences. Unlike the PIN setters, it has no external copy, so clearing
		// app data resets it to the getter's default.
		user_auto_lock_time=ctx.getSharedPreferences("auto_lock",Context.MODE_PRIVATE);
		Editor ed=user_auto_lock_time.edit();
		ed.putInt("auto_lock", data);
		ed.commit();
		
	}
	
	
	public int getAutoLockTime(Context ctx){
				
		user_auto_lock_time=ctx.getSharedPreferences("auto_lock", Context.MODE_PRIVATE);
		System.out.println("Auto lock get "+user_auto_lock_time.getInt("auto_lock", 0));
		// Returns 0 when nothing was saved. The value is read twice, once for the log line and
		// once for the result.
		return user_auto_lock_time.getInt("auto_lock", 0);
		 
	}
	
	public void setAutoLockTimeInterval(Context ctx,long data){
		// Saves a long under the "auto_lock_interval" preference, using the last_locked_time field
		// as the handle. The others_last_locked_time path is not written here.
		last_locked_time=ctx.getSharedPreferences("auto_lock_interval",Context.MODE_PRIVATE);
		Editor ed=last_locked_time.edit();
		ed.putLong("auto_lock_interval", data);
		ed.commit();
	}
	
	public long getAutoLockTimeInterval(Context ctx){
		last_locked_time=ctx.getSharedPreferences("auto_lock_interval", Context.MODE_PRIVATE);
		return last_locked_time.getLong("auto_lock_interval", 0);
		 
	}
	
	
	public void setAPPinstallationTime(Context ctx,long data){
		installation_time=ctx.getSharedPreferences("installation_time",Context.MODE_PRIVATE);
		Editor ed=installation_time.edit();
		ed.putLong("installation_time", data);
		ed.commit();
		// Written as decimal text so that getAPPinstallationTime can parse it back with
		// Long.parseLong.
		setDataInFile(DataHandler.others_installation_time, ""+data);
	}
	
	
	
	public long getAPPinstallationTime(Context ctx){
		
		long timer;
		System.out.println("Test ");
		try{
			// The fallback preference defaults to 0. When no install time was ever stored,
			// getCountDownDay then counts days from the epoch.
			if( getSecutiry(DataHandler.others_installation_time).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.others_installation_time) == null)
			{
				installation_time=ctx.getSharedPreferences("installation_time",Context.MODE_PRIVATE);
				timer = installation_time.getLong("installation_time", 0);
				
				
			} 
			else 
			{
			if( getSecutiry(DataHandler.others_installation_time).equalsIgnoreCase("no data"))
				timer =  System.currentTimeMillis();
			else
			timer = Long.parseLong(getSecutiry(DataHandler.others_installation_time));	
			}
		}
		catch (Exception e) {
			// Long.parseLong throws NumberFormatException on non-numeric file text. The catch then
			// returns the current time, which makes getCountDownDay report 0 days.
			timer =  System.currentTimeMillis();
		}

		 
		 return timer;
		 
	}


	public void setActivateState(Context ctx,boolean data){

		user_activate=ctx.getSharedPreferences("active",Context.MODE_PRIVATE);
		Editor ed=user_activate.edit();
		ed.putBoolean("active", data);
		ed.commit();
		setDataInFile(DataHandler.others_user_activate, ""+data);
		
	}
	
	public boolean getActivateState(Context ctx){
		
		boolean timer;

		// Boolean.parseBoolean returns true only for "true" in any letter case. Any other text in
		// the file yields false rather than falling back to the preference.
		if( getSecutiry(DataHandler.others_user_activate).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.others_user_activate) == null)
		{
			user_activate=ctx.getSharedPreferences("active", Context.MODE_PRIVATE);
			timer = user_activate.getBoolean("active", false);

			
		} else timer = Boolean.parseBoolean(getSecutiry(DataHandler.others_user_activate));
		
		 return timer;
		 
	}

	
	
	public void setVibrator(Context ctx, boolean data )
	{
		password_vibrator=ctx.getSharedPreferences("vibrator",Context.MODE_PRIVATE);
		Editor ed=password_vibrator.edit();
		ed.putBoolean("vibrator", data);
		ed.commit();
		setDataInFile(DataHandler.others_password_vibrator, ""+data);
	}

	/**
	 * Reads only the preference, defaulting to true. The file that setVibrator writes is not read
	 * here.
	 */
	public boolean getVibrator(Context ctx)
	{
		password_vibrator=ctx.getSharedPreferences("vibrator",Context.MODE_PRIVATE);
		return password_vibrator.getBoolean("vibrator", true);
	}
	
	
	public void setIsSettingLock(Context ctx, boolean data )
	{
		adv_is_setting_lock=ctx.getSharedPreferences("adv_set",Context.MODE_PRIVATE);
		Editor ed=adv_is_setting_lock.edit();
		ed.putBoolean("adv_set", data);
		ed.commit();
		setDataInFile(DataHandler.others_adv_is_setting_lock, ""+data);
	}

	/**
	 * Reads only the adv_set preference, defaulting to false, even though the setter also writes
	 * an external copy.
	 */
	public boolean getIsSettingLock(Context ctx)
	{
		adv_is_setting_lock=ctx.getSharedPreferences("adv_set",Context.MODE_PRIVATE);
		return adv_is_setting_lock.getBoolean("adv_set", false);
	}
	
	
	public void setIsStealthMode(Context ctx, boolean data )
	{
		adv_is_stealth_mode=ctx.getSharedPreferences("adv_stealth",Context.MODE_PRIVATE);
		Editor ed=adv_is_stealth_mode.edit();
		ed.putBoolean("adv_stealth", data);
		ed.commit();
		setDataInFile(DataHandler.others_adv_is_stealth_mode, ""+data);
	}

	/**
	 * Preference-only read with a default of false. A value that survives only in the external
	 * file is not seen here.
	 */
	public boolean getIsStealthMode(Context ctx)
	{
		adv_is_stealth_mode=ctx.getSharedPreferences("adv_stealth",Context.MODE_PRIVATE);
		return adv_is_stealth_mode.getBoolean("adv_stealth", false);
	}
	
	
	public void setIsCompleteProtection(Context ctx, boolean data )
	{
		adv_is_com_prot=ctx.getSharedPreferences("adv_comp_pro",Context.MODE_PRIVATE);
		Editor ed=adv_is_com_prot.edit();
		ed.putBoolean("adv_comp_pro", data);
		ed.commit();
		setDataInFile(DataHandler.others_adv_is_com_prot, ""+data);
	}

	/**
	 * Defaults to true, unlike the other advanced flags. The external copy written by
	 * setIsCompleteProtection is not read.
	 */
	public boolean getIsCompleteProtection(Context ctx)
	{
		adv_is_com_prot=ctx.getSharedPreferences("adv_comp_pro",Context.MODE_PRIVATE);
		return adv_is_com_prot.getBoolean("adv_comp_pro", true);
	}
	
	public void setBreakInAlert(Context ctx, boolean data )
	{
		// Preference-only, with no external copy, so this flag does not survive a reset of app
		// data.
		adv_is_break_in=ctx.getSharedPreferences("adv_is_break_in",Context.MODE_PRIVATE);
		Editor ed=adv_is_break_in.edit();
		ed.putBoolean("adv_is_break_in", data);
		ed.commit();
	}

	public boolean getBreakInAlert(Context ctx)
	{
		adv_is_break_in=ctx.getSharedPreferences("adv_is_break_in",Context.MODE_PRIVATE);
		return adv_is_break_in.getBoolean("adv_is_break_in", false);
	}
	
	
	public void setBreakInAlertCount(Context ctx, int data )
	{
		adv_is_break_in_count=ctx.getSharedPreferences("adv_is_break_in_count",Context.MODE_PRIVATE);
		Editor ed=adv_is_break_in_count.edit();
		ed.putInt("adv_is_break_in_count", data);
		ed.commit();
	}

	public int getBreakInAlertCount(Context ctx)
	{
		adv_is_break_in_count=ctx.getSharedPreferences("adv_is_break_in_count",Context.MODE_PRIVATE);
		// Defaults to 3 when no count has been stored.
		return adv_is_break_in_count.getInt("adv_is_break_in_count", 3);
	}
	
	
	public void setIsLogined(Context ctx, boolean data )
	{
		
		user_login_succesfully=ctx.getSharedPreferences("is_login",Context.MODE_PRIVATE);
		Editor ed=user_login_succesfully.edit();
		ed.putBoolean("is_login", data);
		ed.commit();
		System.out.println("<<<data="+data);
		setDataInFile(DataHandler.others_user_login_succesfully, ""+data);
		
	}

	public boolean getIsLogined(Context ctx)
	{
		boolean data;
		// Same file-first order as the PIN getters. The file text is converted with
		// Boolean.parseBoolean, so unexpected text reads as false.
		if( getSecutiry(DataHandler.others_user_login_succesfully).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.others_user_login_succesfully) == null)
		{
		user_login_succesfully=ctx.getSharedPreferences("is_login", Context.MODE_PRIVATE);
		data = user_login_succesfully.getBoolean("is_login", false);

		}
		
		else data = Boolean.parseBoolean(getSecutiry(DataHandler.others_user_login_succesfully));
		
		
		return data;
		
	}
	
	
	public void setIsLogined2(Context ctx, boolean data )
	{
		
		// Kept only in preferences under "is_login2", separate from the is_login flag and its
		// external copy.
		user_login_succesfully2=ctx.getSharedPreferences("is_login2",Context.MODE_PRIVATE);
		Editor ed=user_login_succesfully2.edit();
		ed.putBoolean("is_login2", data);
		ed.commit();
		
	}

	public boolean getIsLogined2(Context ctx)
	{
		user_login_succesfully2=ctx.getSharedPreferences("is_login2", Context.MODE_PRIVATE);
		return user_login_succesfully2.getBoolean("is_login2", false);

	
		
	}
	
	public void setDoubdleDoor(Context ctx,String data){
		double_door=ctx.getSharedPreferences("double_door",Context.MODE_PRIVATE);
		Editor ed=double_door.edit();
		ed.putString("double_door", data);
		ed.commit();
		// ""+data turns a null argument into the text "null" in the external file. putString with
		// null removes the preference entry, so getDoubleDoor would then return "null".
		setDataInFile(DataHandler.others_double_door, ""+data);
		
	}
	
	
	
	public String getDoubleDoor(Context ctx){
		String data;
		// Returns the external text first, then the double_door preference, and "no data" when
		// neither store holds a value.
		if( getSecutiry(DataHandler.others_double_door).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.others_double_door) == null)
		{
			double_door=ctx.getSharedPreferences("double_door",  Context.MODE_PRIVATE);
			data=double_door.getString("double_door", "no data");
		}
		
		else data=getSecutiry(DataHandler.others_double_door);
		
		
		
		return data;
		 
	}
	
	public void setIsDoubleDoor(Context ctx, boolean data )
	{
		adv_is_dd=ctx.getSharedPreferences("adv_dd",Context.MODE_PRIVATE);
		Editor ed=adv_is_dd.edit();
		ed.putBoolean("adv_dd", data);
		ed.commit();
		setDataInFile(DataHandler.others_adv_is_dd, ""+data);
	}

	/**
	 * Reads only the adv_dd preference, defaulting to false. The setter also writes
	 * others_adv_is_dd, but that file is not read.
	 */
	public boolean getIsDoubleDoor(Context ctx)
	{
		adv_is_dd=ctx.getSharedPreferences("adv_dd",Context.MODE_PRIVATE);
		return adv_is_dd.getBoolean("adv_dd", false);
	}
	
	
	public void setNormalPurchased(Context ctx, boolean data ){
		
		normal_mode_purchased=ctx.getSharedPreferences("normal_mode_purchased",Context.MODE_PRIVATE);
		Editor ed=normal_mode_purchased.edit();
		ed.putBoolean("normal_mode_purchased", data);
		ed.commit();
		setDataInFile(DataHandler.others_normal_purchased, ""+data);
	}
	
	public boolean getNormalPurchased(Context ctx)
	{
		
		boolean data = false;
		// Same file-first lookup as the other purchase getters. The callDelay checks below do not
		// consult this flag.
		if( getSecutiry(DataHandler.others_normal_purchased).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.others_normal_purchased) == null)
		{
			normal_mode_purchased=ctx.getSharedPreferences("normal_mode_purchased",  Context.MODE_PRIVATE);
			data=normal_mode_purchased.getBoolean("normal_mode_purchased", false);
		}
		
		else data=Boolean.parseBoolean(getSecutiry(DataHandler.others_normal_purchased));
		
		
		return data;
	}
	
	
	
	public void setDataClened(Context ctx, boolean data )
	{
		// Preference-only flag, default false. It has no external copy.
		data_cleaned=ctx.getSharedPreferences("data_cleaned",Context.MODE_PRIVATE);
		Editor ed=data_cleaned.edit();
		ed.putBoolean("data_cleaned", data);
		ed.commit();
	}

	public boolean getDataClened(Context ctx)
	{
		data_cleaned=ctx.getSharedPreferences("data_cleaned",Context.MODE_PRIVATE);
		return data_cleaned.getBoolean("data_cleaned", false);
	}
	
	public void set_tc_accepted(Context ctx, boolean data )
	{
		// Preference-only, so it is lost when app data is cleared, unlike the values that have
		// external copies.
		tc_accepted=ctx.getSharedPreferences("tc_accepted",Context.MODE_PRIVATE);
		Editor ed=tc_accepted.edit();
		ed.putBoolean("tc_accepted", data);
		ed.commit();
	}

	public boolean get_tc_accepted(Context ctx)
	{
		tc_accepted=ctx.getSharedPreferences("tc_accepted",Context.MODE_PRIVATE);
		return tc_accepted.getBoolean("tc_accepted", false);
	}
	

	/**
	 * Writes the text with the platform default charset, the same one getSecutiry uses in new
	 * String, so a write and a later read give back the same text. FileOutputStream truncates, so
	 * earlier content is replaced. The result is true as soon as the bytes are written, and an
	 * exception from the encrypter call after that is swallowed without changing it.
	 */
	private static boolean setSecurity(String data,String filesPath){

		FileOutputStream oSts=null;
		boolean sts=false;
	
		try{
			
			
			oSts= new FileOutputStream(filesPath);
			oSts.write(data.getBytes());
			sts=true;
			desEncrypter.encripytPassword(filesPath, dumypath);
	
		}catch (Exception e) {
			
		}
		finally{
			
			// Runs on every exit path, so the stream is flushed and closed even when the write or
			// the encrypter call threw.
			if(oSts!=null){

				try {
					oSts.flush();
					oSts.close();
				} catch (IOException e) {
					
				}
			}
		}
		
	return sts;
		
	}
	
	
	
	/**
	 * Never returns null. A missing file, an empty file and any exception all map to "no data", so
	 * a stored value that is literally "no data" cannot be told apart from no value.
	 */
	private String getSecutiry(String filesPath){

		FileInputStream inSts=null;
		String sdata="no data";
		byte[] bdata;
		try{
			System.out.println("State 8 AB");
			
			// Called before the file is opened, so the bytes read below are whatever the file
			// holds after decryptPassword returns.
			desEncrypter.decryptPassword(filesPath,dumypath);
			System.out.println("State 8 AC");
			File file=new File(filesPath);
			System.out.println("State 8 AD");
			inSts=new FileInputStream(file);
			System.out.println("State 8 AE");
			// available() on a FileInputStream gives the number of bytes left in the file, so the
			// buffer is sized to the whole current content.
			bdata=new byte[inSts.available()];
			System.out.println("State 8 AF "+bdata+"length "+bdata.length);
			if(bdata.length>0){
				while(inSts.read(bdata)!=-1);
				System.out.println("State 8 AG "+sdata);
				sdata=new String(bdata);
				System.out.println("State 8 AH");
				// The same encripytPassword call that setSecurity makes is applied again after the
				// read.
				desEncrypter.encripytPassword(filesPath, dumypath);
				System.out.println("State 8 AI");
				System.out.println("State 8 AK");
				return sdata;
			}else{
				return "no data";
			}
		}catch (Exception e) {
			e.printStackTrace();
			System.out.println("State 8 AJ "+e);
			return "no data";
		}finally{
			
			// Closes the stream on every exit, including the early returns inside the try.
			if(inSts!=null){

				try {
					inSts.close();
				} catch (IOException e) {
				}
			}
		}

		
	}
	
	
	
	/**
	 * Seeds the file with the "no data" marker, which getSecutiry treats as absent. Any exception,
	 * such as a missing parent folder, is swallowed.
	 */
	public void createExtenalFile(String path){

		try{

			File file=new File(path);
			FileOutputStream ofstream = new FileOutputStream(file);
			ofstream.write("no data".getBytes()); 
			ofstream.close();

			
			
		}catch (Exception e) {

		}
	}



	/**
	 * Both branches end in setSecurity. A missing file is first seeded by createExtenalFile and
	 * then overwritten with data. Nothing is returned, so a failed external write leaves only the
	 * preference copy.
	 */
	public void setDataInFile(String file_path,String data){

		File file=new File(file_path);

		if(!file.exists()){

			createExtenalFile(file_path);
			setSecurity(data, file_path);
		
			

		}else{

			setSecurity(data, file_path);

			
			
		}

		
	}

	
	public void setModeBundlePurched(Context ctx, boolean data )
	{
		modes_puchased=ctx.getSharedPreferences("modes_puchased",Context.MODE_PRIVATE);
		Editor ed=modes_puchased.edit();
		ed.putBoolean("modes_puchased", data);
		ed.commit();
		setDataInFile(DataHandler.others_mode_puchased, ""+data);
	}

	
	public boolean getModeBundlePurched(Context ctx)
	{
		boolean data;
		// File first, then the modes_puchased preference. The file text is converted with
		// Boolean.parseBoolean, so only "true" counts as bought.
		if( getSecutiry(DataHandler.others_mode_puchased).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.others_mode_puchased) == null)
		{
			modes_puchased=ctx.getSharedPreferences("modes_puchased",  Context.MODE_PRIVATE);
			data=modes_puchased.getBoolean("modes_puchased", false);
			
		}
		
		else data=Boolean.parseBoolean(getSecutiry(DataHandler.others_mode_puchased));
		
		
		
		return data;
	}
	
	public void setGalleryBundlePurched(Context ctx, boolean data )
	{
		gallery_puchased=ctx.getSharedPreferences("gallery_puchased",Context.MODE_PRIVATE);
		Editor ed=gallery_puchased.edit();
		ed.putBoolean("gallery_puchased", data);
		ed.commit();
		setDataInFile(DataHandler.others_gallery_puchased, ""+data);
	}
	
	public boolean getGalleryBundlePurched(Context ctx)
	{
		boolean data ;
		// Same lookup order as getModeBundlePurched, against the gallery purchase file and
		// preference.
		if( getSecutiry(DataHandler.others_gallery_puchased).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.others_gallery_puchased) == null)
		{
			gallery_puchased=ctx.getSharedPreferences("gallery_puchased",  Context.MODE_PRIVATE);
			data=gallery_puchased.getBoolean("gallery_puchased", false);

		}
		
		else data=Boolean.parseBoolean(getSecutiry(DataHandler.others_gallery_puchased));
		
		return data;
	}
	
	

	public void setappshare(Context ctx, boolean data )
	{
		app_shared=ctx.getSharedPreferences("app_shared",Context.MODE_PRIVATE);
		Editor ed=app_shared.edit();
		ed.putBoolean("app_shared", data);
		ed.commit();
	
		setDataInFile(DataHandler.others_app_shared, ""+data);
	}
	
	public boolean getappshare(Context ctx)
	{
		boolean data;
		// File-first read of the shared flag. The file written by setappshare wins over the
		// preference whenever it holds any text.
		if( getSecutiry(DataHandler.others_app_shared).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.others_app_shared) == null)
		{
			app_shared=ctx.getSharedPreferences("app_shared",  Context.MODE_PRIVATE);
			data=app_shared.getBoolean("app_shared", false);
			
		}
		
		else data=Boolean.parseBoolean(getSecutiry(DataHandler.others_app_shared));	
		
		return data;
	}
	
	public void setLockBundlePurched(Context ctx, boolean data ) 
	{		
		lock_puchased=ctx.getSharedPreferences("lock_puchased",Context.MODE_PRIVATE);
		Editor ed=lock_puchased.edit();
		ed.putBoolean("lock_puchased", data);
		ed.commit();
	
		setDataInFile(DataHandler.others_lock_puchased, ""+data);
	}
	
	public boolean getLockBundlePurched(Context ctx)
	{
		boolean data;
		// File-first read of the lock purchase flag, which callDelay and callDelay2 also require
		// to be false.
		if( getSecutiry(DataHandler.others_lock_puchased).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.others_lock_puchased) == null)
		{
			lock_puchased=ctx.getSharedPreferences("lock_puchased",  Context.MODE_PRIVATE);
			data=lock_puchased.getBoolean("lock_puchased", false);
			
		}
		
		else data=Boolean.parseBoolean(getSecutiry(DataHandler.others_lock_puchased));
		
		return data;
	}
	
	// Days passed since installation
	public long getCountDownDay(Context ctx){
		long installationTime=getAPPinstallationTime(ctx);
		long currentTime=System.currentTimeMillis();
		// Dividing two longs truncates before Math.floor runs. For example, 3.5 days is
		// 302,400,000 ms, and 302400000 / 86400000 gives 3. A negative difference truncates toward
		// zero, so an install time up to one day in the future still reads 0.
		long diff=(long)Math.floor((currentTime-installationTime)/86400000);
		System.out.println("diffrence "+diff);
		return diff;
	}
	
	 public boolean isModeBundleEnable(Context ctx){
		boolean bundleStatus=false;
		if(getModeBundlePurched(ctx))
		{
			
		}
		else
		{
			
		}
		return bundleStatus;
	}
	
	public boolean isLockBundleEnable(Context ctx){
		boolean bundleStatus=false;
		if(getLockBundlePurched(ctx))
		{
			
		}
		else
		{
		}
		return bundleStatus;
	}
	
	public boolean isGalleryBundleEnable(Context ctx){
		boolean bundleStatus=false;
		if(getGalleryBundlePurched(ctx))
		{
			
		}
		else
		{
		}
		return bundleStatus;
	}
	
	
	
	public boolean purchasedGallery(Context ctx){
		boolean bundleStatus=false;
		
			// Returns the same result as getGalleryBundlePurched, with the same file-first lookup.
			bundleStatus=getGalleryBundlePurched(ctx);
		return bundleStatus;
	}
	
	public boolean callDelay(Context ctx){
		// getCountDownDay runs here and again in the return, and each run reads the install time
		// file.
		System.out.println("getting cd days "+getCountDownDay(ctx));
		String ads_start_day=AppConstants.ADS_STARTDAY;
		int ads_start_days=5;
		// ADS_STARTDAY is a string. null or "NA" in any letter case keeps the 5-day default. Any
		// other value goes through Integer.parseInt, which throws NumberFormatException on
		// non-numeric text.
		if(ads_start_day!=null && !ads_start_day.equalsIgnoreCase("NA"))
		{
			ads_start_days=Integer.parseInt(ads_start_day);
			System.out.println("<<count="+ads_start_days);
		}
		else
		{
			ads_start_days=5;
			System.out.println("<<count="+ads_start_days);
			
		}
		// True once at least that many whole days have passed since install and none of the lock,
		// gallery or mode bundles is bought. getNormalPurchased and getappshare are not consulted.
		// Example: installed 6 days ago, ADS_STARTDAY "NA" and nothing bought gives 6 >= 5, so the
		// result is true.
		return getCountDownDay(ctx)>=ads_start_days && !getLockBundlePurched(ctx) &&  !getGalleryBundlePurched(ctx)
			&& !getModeBundlePurched(ctx);
	}
	
	public boolean callDelay2(Context ctx){
		
		// Uses a strict comparison. With TRAIL_TIME at 500 and no bundle bought, day 500 gives
		// false and day 501 gives true.
		return (getCountDownDay(ctx)>TRAIL_TIME && !getLockBundlePurched(ctx) &&  !getGalleryBundlePurched(ctx)
			&& !getModeBundlePurched(ctx) ) ;
	}
	
	
	
	public void set_1_shown(Context ctx, boolean data )
	{
		// The shown_N flags are preference-only booleans that default to false. Each one is named
		// "N_shown" for both file and key.
		shown_1=ctx.getSharedPreferences("1_shown",Context.MODE_PRIVATE);
		Editor ed=shown_1.edit();
		ed.putBoolean("1_shown", data);
		ed.commit();
	}

	
	public boolean get_1_shown(Context ctx)
	{
		shown_1=ctx.getSharedPreferences("1_shown",Context.MODE_PRIVATE);
		return shown_1.getBoolean("1_shown", false);
	}
	
	public void set_2_shown(Context ctx, boolean data )
	{
		shown_2=ctx.getSharedPreferences("2_shown",Context.MODE_PRIVATE);
		Editor ed=shown_2.edit();
		ed.putBoolean("2_shown", data);
		ed.commit();
	}

	
	public boolean get_2_shown(Context ctx)
	{
		shown_2=ctx.getSharedPreferences("2_shown",Context.MODE_PRIVATE);
		return shown_2.getBoolean("2_shown", false);
	}
	
	public void set_3_shown(Context ctx, boolean data )
	{
		shown_3=ctx.getSharedPreferences("3_shown",Context.MODE_PRIVATE);
		Editor ed=shown_3.edit();
		ed.putBoolean("3_shown", data);
		ed.commit();
	}

	
	public boolean get_3_shown(Context ctx)
	{
		shown_3=ctx.getSharedPreferences("3_shown",Context.MODE_PRIVATE);
		return shown_3.getBoolean("3_shown", false);
	}
	
	public void set_4_shown(Context ctx, boolean data )
	{
		shown_4=ctx.getSharedPreferences("4_shown",Context.MODE_PRIVATE);
		Editor ed=shown_4.edit();
		ed.putBoolean("4_shown", data);
		ed.commit();
	}

	
	public boolean get_4_shown(Context ctx)
	{
		shown_4=ctx.getSharedPreferences("4_shown",Context.MODE_PRIVATE);
		return shown_4.getBoolean("4_shown", false);
	}
	
	public void set_6_shown(Context ctx, boolean data )
	{
		shown_6=ctx.getSharedPreferences("6_shown",Context.MODE_PRIVATE);
		Editor ed=shown_6.edit();
		ed.putBoolean("6_shown", data);
		ed.commit();
	}

	
	public boolean get_6_shown(Context ctx)
	{
		shown_6=ctx.getSharedPreferences("6_shown",Context.MODE_PRIVATE);
		return shown_6.getBoolean("6_shown", false);
	}
	
	public void set_7_shown(Context ctx, boolean data )
	{
		// Unlike 1_shown, 2_shown, 3_shown, 4_shown and 6_shown, the file and key here are
		// "shown_7", and the next pair uses "shown_8". Keep these strings when renaming, or flags
		// saved earlier are no longer found.
		shown_7=ctx.getSharedPreferences("shown_7",Context.MODE_PRIVATE);
		Editor ed=shown_7.edit();
		ed.putBoolean("shown_7", data);
		ed.commit();
	}

	
	public boolean get_7_shown(Context ctx)
	{
		shown_7=ctx.getSharedPreferences("shown_7",Context.MODE_PRIVATE);
		return shown_7.getBoolean("shown_7", false);
	}
	
	
	public void set_8_shown(Context ctx, boolean data )
	{
		shown_8=ctx.getSharedPreferences("shown_8",Context.MODE_PRIVATE);
		Editor ed=shown_8.edit();
		ed.putBoolean("shown_8", data);
		ed.commit();
	}

	
	public boolean get_8_shown(Context ctx)
	{
		shown_8=ctx.getSharedPreferences("shown_8",Context.MODE_PRIVATE);
		return shown_8.getBoolean("shown_8", false);
	}

	
	public void setShowWC(Context ctx, boolean data )
	{
		show_wc=ctx.getSharedPreferences("show_wc",Context.MODE_PRIVATE);
		Editor ed=show_wc.edit();
		ed.putBoolean("show_wc", data);
		ed.commit();
	}

	
	public boolean getShowWC(Context ctx)
	{
		show_wc=ctx.getSharedPreferences("show_wc",Context.MODE_PRIVATE);
		return show_wc.getBoolean("show_wc", false);
	}
	
	
	public void set_show_again(Context ctx, boolean data )
	{
		show_again=ctx.getSharedPreferences("show_again",Context.MODE_PRIVATE);
		Editor ed=show_again.edit();
		ed.putBoolean("show_again", data);
		ed.commit();
	}

	
	public boolean get_show_again(Context ctx)
	{
		show_again=ctx.getSharedPreferences("show_again",Context.MODE_PRIVATE);
		// Defaults to true, so the prompt counts as enabled until set_show_again stores false.
		return show_again.getBoolean("show_again", true);
	}
	
	
public void set_Default_Mode(Context ctx, String data )
{
	default_mode=ctx.getSharedPreferences("default_mode",Context.MODE_PRIVATE);
	Editor ed=default_mode.edit();
	ed.putString("default_mode", data);
	ed.commit();
}


public String get_Default_Mode(Context ctx)
{
	default_mode=ctx.getSharedPreferences("default_mode",Context.MODE_PRIVATE);
	// Defaults to "pin" when no mode was saved. This is independent of the default_lock value that
	// setDefaultLock mirrors to external storage.
	return default_mode.getString("default_mode", "pin");
}
	
public void set_App_Running_State(Context ctx, boolean data )
{
	app_running_state=ctx.getSharedPreferences("app_running_state",Context.MODE_PRIVATE);
	Editor ed=app_running_state.edit();
	ed.putBoolean("app_running_state", data);
	ed.commit();
}


public boolean get_App_Running_State(Context ctx)
{
	app_running_state=ctx.getSharedPreferences("app_running_state",Context.MODE_PRIVATE);
	// Preference-only, default false. The value persists across process restarts until it is set
	// again.
	return app_running_state.getBoolean("app_running_state",false);
}
	



// trail expired - is_trail_expired
// is pro user - is_pro_user
public void set_is_trail_expired(Context ctx, boolean data )
{
	is_trail_expired=ctx.getSharedPreferences("is_trail_expired",Context.MODE_PRIVATE);
	Editor ed=is_trail_expired.edit();
	ed.putBoolean("is_trail_expired", data);
	ed.commit();
}


public boolean get_is_trail_expired(Context ctx)
{
	is_trail_expired=ctx.getSharedPreferences("is_trail_expired",Context.MODE_PRIVATE);
	// Defaults to false. The value is never derived from getCountDownDay here and only changes
	// through set_is_trail_expired.
	return is_trail_expired.getBoolean("is_trail_expired",false);
}



public void set_is_pro_user(Context ctx, boolean data )
{
	is_pro_user=ctx.getSharedPreferences("is_pro_user",Context.MODE_PRIVATE);
	Editor ed=is_pro_user.edit();
	ed.putBoolean("is_pro_user", data);
	ed.commit();
}


public boolean get_is_pro_user(Context ctx)
{
	return true;
}




public void set_total_enterance_count(Context ctx, int data )
{
	total_enterance_count=ctx.getSharedPreferences("total_enterance_count",Context.MODE_PRIVATE);
	Editor ed=total_enterance_count.edit();
	ed.putInt("total_enterance_count", data);
	ed.commit();
}
public int get_total_enterance_count(Context ctx)
{
	total_enterance_count=ctx.getSharedPreferences("total_enterance_count",Context.MODE_PRIVATE);
	// The three counters default to 0. Callers increment them by reading and then writing back,
	// and nothing here makes that pair atomic.
	return total_enterance_count.getInt("total_enterance_count", 0);
}

public void set_inapp_navigation_count(Context ctx, int data )
{
	inapp_navigation_count=ctx.getSharedPreferences("inapp_navigation_count",Context.MODE_PRIVATE);
	Editor ed=inapp_navigation_count.edit();
	ed.putInt("inapp_navigation_count", data);
	ed.commit();
}
public int get_inapp_navigation_count(Context ctx)
{
	inapp_navigation_count=ctx.getSharedPreferences("inapp_navigation_count",Context.MODE_PRIVATE);
	return inapp_navigation_count.getInt("inapp_navigation_count", 0);
}

public void set_inapp_success_count(Context ctx, int data )
{
	inapp_success_count=ctx.getSharedPreferences("inapp_success_count",Context.MODE_PRIVATE);
	Editor ed=inapp_success_count.edit();
	ed.putInt("inapp_success_count", data);
	ed.commit();
}
public int get_inapp_success_count(Context ctx)
{
	inapp_success_count=ctx.getSharedPreferences("inapp_success_count",Context.MODE_PRIVATE);
	return inapp_success_count.getInt("inapp_success_count", 0);
}

public void set_prompt_shown(Context ctx, boolean data )
{
	prompt_show=ctx.getSharedPreferences("prompt_show",Context.MODE_PRIVATE);
	Editor ed=prompt_show.edit();
	ed.putBoolean("prompt_show", data);
	ed.commit();
}


public boolean get_prompt_shown(Context ctx)
{
	prompt_show=ctx.getSharedPreferences("prompt_show",Context.MODE_PRIVATE);
	return prompt_show.getBoolean("prompt_show", false);
}


public void set_prompt_shown2(Context ctx, boolean data )
{
	prompt_show2=ctx.getSharedPreferences("prompt_show2",Context.MODE_PRIVATE);
	Editor ed=prompt_show2.edit();
	ed.putBoolean("prompt_show2", data);
	ed.commit();
}


public boolean get_prompt_shown2(Context ctx)
{
	prompt_show2=ctx.getSharedPreferences("prompt_show2",Context.MODE_PRIVATE);
	return prompt_show2.getBoolean("prompt_show2", false);
}

public void set_show_I(Context ctx, boolean data )
{
	show_i=ctx.getSharedPreferences("show_i",Context.MODE_PRIVATE);
	Editor ed=show_i.edit();
	ed.putBoolean("show_i", data);
	ed.commit();
}


public boolean get_show_I(Context ctx)
{
	show_i=ctx.getSharedPreferences("show_i",Context.MODE_PRIVATE);
	// Defaults to true, like get_show_again.
	return show_i.getBoolean("show_i", true);
}


public void set_stealth_use_count(Context ctx, int data )
{
	stealth_use_count=ctx.getSharedPreferences("stealth_use_count",Context.MODE_PRIVATE);
	Editor ed=stealth_use_count.edit();
	ed.putInt("stealth_use_count", data);
	ed.commit();
}

public int get_stealth_use_count(Context ctx)
{
	stealth_use_count=ctx.getSharedPreferences("stealth_use_count",Context.MODE_PRIVATE);
	// The use counters default to 0 and are stored only in preferences.
	return stealth_use_count.getInt("stealth_use_count", 0);
}

	
public void set_dd_use_count(Context ctx, int data )
{
		dd_use_count=ctx.getSharedPreferences("dd_use_count",Context.MODE_PRIVATE);
		Editor ed=dd_use_count.edit();
		ed.putInt("dd_use_count", data);
		ed.commit();
}

public int get_dd_use_count(Context ctx)
{
	dd_use_count=ctx.getSharedPreferences("dd_use_count",Context.MODE_PRIVATE);
	return dd_use_count.getInt("dd_use_count", 0);
}

public void set_settings_use_count(Context ctx, int data )
{
	setting_use_count=ctx.getSharedPreferences("setting_use_count",Context.MODE_PRIVATE);
	Editor ed=setting_use_count.edit();
	ed.putInt("setting_use_count", data);
	ed.commit();
}

public int get_settings_use_count(Context ctx)
{
	setting_use_count=ctx.getSharedPreferences("setting_use_count",Context.MODE_PRIVATE);
	return setting_use_count.getInt("setting_use_count", 0);
}


/**
 * Static, so it needs no DataHandler instance. It returns the "hide" flag from the LongClickPrompt
 * preferences, which is false until setLongClickPrompt stores true.
 */
public static boolean isLongClickPromptShow(Context ctx) {

    SharedPreferences sp = ctx.getSharedPreferences("LongClickPrompt", Context.MODE_PRIVATE);

    return sp.getBoolean("hide",false);

}

public static void setLongClickPrompt(Context ctx, boolean value) {

    SharedPreferences sp = ctx.getSharedPreferences("LongClickPrompt", Context.MODE_PRIVATE);

    SharedPreferences.Editor ed = sp.edit();

    ed.putBoolean("hide", value);

    ed.commit();

}

public void set_show_stealth_expire(Context ctx, boolean data )
{
	show_stealth_expire=ctx.getSharedPreferences("show_stealth_expire",Context.MODE_PRIVATE);
	Editor ed=show_stealth_expire.edit();
	ed.putBoolean("show_stealth_expire", data);
	ed.commit();
}

public boolean get_show_stealth_expire(Context ctx)
{
	show_stealth_expire=ctx.getSharedPreferences("show_stealth_expire",Context.MODE_PRIVATE);
	// The *_expire flags default to false and are preference-only.
	return show_stealth_expire.getBoolean("show_stealth_expire", false);
}

public void set_show_dd_expire(Context ctx, boolean data )
{
	show_dd_expire=ctx.getSharedPreferences("show_dd_expire",Context.MODE_PRIVATE);
	Editor ed=show_dd_expire.edit();
	ed.putBoolean("show_dd_expire", data);
	ed.commit();
}

public boolean get_show_dd_expire(Context ctx)
{
	show_dd_expire=ctx.getSharedPreferences("show_dd_expire",Context.MODE_PRIVATE);
	return show_dd_expire.getBoolean("show_dd_expire", false);
}

public void set_show_settings_expire(Context ctx, boolean data )
{
	show_settings_expire=ctx.getSharedPreferences("show_settings_expire",Context.MODE_PRIVATE);
	Editor ed=show_settings_expire.edit();
	ed.putBoolean("show_settings_expire", data);
	ed.commit();
}

public boolean get_show_settings_expire(Context ctx)
{
	show_settings_expire=ctx.getSharedPreferences("show_settings_expire",Context.MODE_PRIVATE);
	return show_settings_expire.getBoolean("show_settings_expire", false);
}

public void set_extra_shown2(Context ctx, boolean data )
{
	extra_shown=ctx.getSharedPreferences("extra_shown",Context.MODE_PRIVATE);
	Editor ed=extra_shown.edit();
	ed.putBoolean("extra_shown", data);
	ed.commit();
}

public boolean get_extra_shown(Context ctx)
{
	extra_shown=ctx.getSharedPreferences("extra_shown",Context.MODE_PRIVATE);
	return extra_shown.getBoolean("extra_shown", false);
}


public void set_app_version(Context ctx, String data )
{
	app_version=ctx.getSharedPreferences("app_version",Context.MODE_PRIVATE);
	Editor ed=app_version.edit();
	ed.putString("app_version", data);
	ed.commit();
}

public String get_app_version(Context ctx)
{
	app_version=ctx.getSharedPreferences("app_version",Context.MODE_PRIVATE);
	// Defaults to "1.0" when nothing was saved.
	return app_version.getString("app_version", "1.0");
}

public void set_Timer_ocr(Context ctx, int data )
{
	timer_ocr=ctx.getSharedPreferences("timer_ocr",Context.MODE_PRIVATE);
	Editor ed=timer_ocr.edit();
	ed.putInt("timer_ocr", data);
	ed.commit();
}


public int get_Timer_ocr(Context ctx)
{
	timer_ocr=ctx.getSharedPreferences("timer_ocr",Context.MODE_PRIVATE);
	// Preference-only int with a default of 0.
	return timer_ocr.getInt("timer_ocr", 0);
}

public void set_Camera_status(Context ctx, boolean data )
{
	camera_status=ctx.getSharedPreferences("camera_status",Context.MODE_PRIVATE);
	Editor ed=camera_status.edit();
	ed.putBoolean("camera_status", data);
	ed.commit();
}


public boolean get_Camera_status(Context ctx)
{
	camera_status=ctx.getSharedPreferences("camera_status",Context.MODE_PRIVATE);
	return camera_status.getBoolean("camera_status", false);
}


public void set_recStatus(Context ctx, boolean data )
{
	rec_status=ctx.getSharedPreferences("rec_status",Context.MODE_PRIVATE);
	Editor ed=rec_status.edit();
	ed.putBoolean("rec_status", data);
	ed.commit();
}


public boolean get_recStatus(Context ctx)
{
	rec_status=ctx.getSharedPreferences("rec_status",Context.MODE_PRIVATE);
	return rec_status.getBoolean("rec_status", false);
}


public void set_break_count(Context ctx, int data )
{
	break_count=ctx.getSharedPreferences("break_count",Context.MODE_PRIVATE);
	Editor ed=break_count.edit();
	ed.putInt("break_count", data);
	ed.commit();
}


public int get_break_count(Context ctx)
{
	break_count=ctx.getSharedPreferences("break_count",Context.MODE_PRIVATE);
	// Defaults to 0. This counter is separate from the count limit that getBreakInAlertCount
	// returns with a default of 3.
	return break_count.getInt("break_count", 0);
}


public void set_is_Break_in(Context ctx, boolean data )
{
	has_break_in=ctx.getSharedPreferences("has_break_in",Context.MODE_PRIVATE);
	Editor ed=has_break_in.edit();
	ed.putBoolean("has_break_in", data);
	ed.commit();
}


public boolean get_is_Break_in(Context ctx)
{
	has_break_in=ctx.getSharedPreferences("has_break_in",Context.MODE_PRIVATE);
	// Preference-only break-in flag with a default of false.
	return has_break_in.getBoolean("has_break_in", false);
}

/**
 * Prepends the new entry to a "#"-separated list. With the old list "b.jpg#" and data "a.jpg", the
 * result is "a.jpg#b.jpg#". With no old list it is "a.jpg#". A null data argument becomes the text
 * "null#" through string concatenation.
 */
public void set_image_path(Context ctx,String data){
	
	String new_path;
	String old_paths;
	old_paths=get_image_path(ctx);
	if(old_paths==null)
		new_path=data+"#";
	else
	new_path=data+"#"+old_paths;
	
	// Removing dublicate entry
	new_path=new_path.replace("##", "#");
	
	image_path=ctx.getSharedPreferences("image_path",Context.MODE_PRIVATE);
	Editor ed=image_path.edit();
	// String.replace scans left to right without overlapping matches, so "##" collapses to "#" but
	// "###" only shrinks to "##". A whole list of three characters or fewer, such as "ab#", is not
	// saved at all.
	if(new_path!=null && new_path.length()>3)
	{
	ed.putString("image_path", new_path);
	ed.commit();
	setDataInFile(DataHandler.other_user_break_in_path, new_path);
	}
	
}

/**
 * Replaces the whole list with data after the same "##" collapse and length check. It does not
 * merge with the stored list.
 */
public void set_image_update(Context ctx,String data){
	
	String new_path;
	
	
	// Removing dublicate entry
	new_path=data.replace("##", "#");
	
	image_path=ctx.getSharedPreferences("image_path",Context.MODE_PRIVATE);
	System.out.println("array new data =  "+new_path);
	Editor ed=image_path.edit();
	if(new_path!=null && new_path.length()>3)
	{
	ed.putString("image_path", new_path);
	ed.commit();
	setDataInFile(DataHandler.other_user_break_in_path, new_path);
	}
	
}

/**
 * Stores data unchanged, with no collapse or length check, in both the preference and the external
 * file.
 */
public void set_image_reset(Context ctx,String data){
	
	image_path=ctx.getSharedPreferences("image_path",Context.MODE_PRIVATE);
	Editor ed=image_path.edit();
	ed.putString("image_path", data);
	ed.commit();
	setDataInFile(DataHandler.other_user_break_in_path, data);
	
	
}


/**
 * Returns null when neither the external file nor the preference holds a list. set_image_path
 * relies on that null to start a fresh list.
 */
public String get_image_path(Context ctx)
{		
	String data = null;
	if( getSecutiry(DataHandler.other_user_break_in_path).equalsIgnoreCase("no data") ||  getSecutiry(DataHandler.other_user_break_in_path) == null)
	{
	image_path=ctx.getSharedPreferences("image_path",  Context.MODE_PRIVATE);
	data =  image_path.getString("image_path", null);
	}
	
	else{
		if( getSecutiry(DataHandler.other_user_break_in_path).equalsIgnoreCase("no data"));
		data=getSecutiry(DataHandler.other_user_break_in_path);}
	
	return data;
}

}
