/*
 * Lets the user pick installed apps to lock, and separately turns a gallery-lock set on or off.
 * The activity keeps two lists, one for system apps and one for user apps. Each list runs parallel
 * to the app list on screen, so position i holds either that app's package name (locked) or the
 * marker "unlock". onResume reads the stored lists and LoadApps scans the installed packages.
 * setSystemApps or setThiredApps then lines the stored list up with the freshly sorted apps and
 * hands it to the adapter. onPause and every tab switch flatten both lists into Globallocklist,
 * save all three through StoreList and push the global list to Lockservice.
 */
package mig.applock.smart;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.engine.AddManager;
import android.engine.UpdateApplication;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mig.app.gallery_pro.R;
import mig.app.galleryv2.DataHandler;
import mig.app.galleryv2.Lockservice;
import mig.app.galleryv2.MainMenu;
import mig.app.galleryv2.ShowDialogs;
import mig.app.galleryv2.V2_Password_Page;
import mig.app.galleryv2.showtutorail;

/**
 * Lock choices live in the adapter's check array and in the tab's parallel list at the same index.
 * Code that changes one must keep the other in step.
 */
public class AppLockActivity extends Activity {
	
	
	
	public static int contact_id = -51;
	public static int phone_id = -51;
	
	/**
	 * Component names for the gallery-lock feature, loaded in onCreate from "GlobalAppListGallery"
	 * when a saved list exists. setGalleryActive and setGalleryDeative edit this list and write it
	 * back.
	 */
	ArrayList<String> app_list_data = new ArrayList<String>();
	
	
	   /**
	    * Parallel to mApps once realigned. Each element is a package name for a locked app or the
	    * literal "unlock", which updateServiceList skips without regard to case.
	    */
	   ArrayList<String> thiredlocklist;
	    ArrayList<String> systemlocklist;
	    
	    /**
	     * Set by the first scan in loadInstalledApps when a launchable app is labelled "Phone". It
	     * only ever goes from false to true.
	     */
	    public boolean has_phone = false;
	    
	    DataHandler dataHandler;
	    
	    AddManager addManager ;
	    
	    private ListView     mAppsList;
	    private Button       systemApps;
	    private Button       thiredpartyApps;


		ProgressDialog progressDialog;
		ProgressDialog myProgressDialog;
	    List<App>    mApps;
	    private AppListAdapter mAdapter;
	    Lockservice lockservice;
	    /**
	     * Array taken from the adapter. The lock-all handler writes into it directly before
	     * calling notifyDataSetChanged.
	     */
	    private boolean[] chkStatus;
	    /**
	     * Tab selector. True lists system apps, false lists user-installed apps. It is flipped
	     * only by buttonclick, after the current tab's choices have been saved.
	     */
	    private boolean ONLY_SYSTEM_APPS = true;
	    
	    private EditText searching;
	    /**
	     * Flattened set of all locked packages across both tabs, rebuilt from scratch on each
	     * updateServiceList.
	     */
	    ArrayList<String> Globallocklist = new ArrayList<String>();
	    
	    LinearLayout native_apps;
	    LinearLayout downloaded_apps;
	    
	    TextView native_apps_text;
	    TextView downloaded_apps_text;
	    
	    TextView lock_all_text;
	    ImageButton lock_all_button;
	    
	    ImageView gallery_lock_bt; 
	    
	    
	    /**
	     * True when "com.android.settings" was in the saved global list at creation time.
	     * updateServiceList then keeps it locked, even though Settings is never shown in the
	     * system tab.
	     */
	    boolean is_setting_lock = false;
	    
	    @Override
	protected void onDestroy() {
	    	
	    	super.onDestroy();

	}
		 ArrayList<String> SettingsList = new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		setContentView(R.layout.v2_appl_ist_2);
		
		
		contact_id = -1;
		contact_id = -1;
		addManager = new AddManager(this);
	   	dataHandler = new DataHandler(this);
    	lockservice = new Lockservice();
    	
    	// Cleared here so that the first checkPasswordPage in onResume does not open the password
    	// page on launch.
    	MainMenu.ask_password = false;
    	
    	// Reads the last saved global lock list only to learn whether Settings was locked. The
    	// list itself is rebuilt later.
    	SettingsList = StoreList.dSerailizedArrayList(AppLockActivity.this,"GlobalAppList");
    	
    	if(SettingsList != null)
    	{
    		if(SettingsList.contains("com.android.settings"))
    		{
    			is_setting_lock = true;
    		}
    	}
		mAppsList = (ListView) findViewById(R.id.appslist);
		systemApps = (Button) findViewById(R.id.button1);
		thiredpartyApps = (Button) findViewById(R.id.button2);
		mAdapter = new AppListAdapter(this);
		
		native_apps = (LinearLayout)findViewById(R.id.v2_appslock_native);
		downloaded_apps = (LinearLayout)findViewById(R.id.v2_appslock_downloaded);
		
		native_apps_text = (TextView)findViewById(R.id.v2_appslock_native_text);
		downloaded_apps_text = (TextView)findViewById(R.id.v2_apps_downloaded_text);
		
		native_apps.setOnClickListener(buttonclick);
		downloaded_apps.setOnClickListener(buttonclick);
		searching = (EditText) findViewById(R.id.searchtext);
		searching.addTextChangedListener(watcher);
		
		
		lock_all_text = (TextView) findViewById(R.id.v2_lock_all_text);
		lock_all_button = (ImageButton) findViewById(R.id.v2_lockall);
		
		
		
		gallery_lock_bt = (ImageView)  findViewById(R.id.gallery_lock_button);
		

    	
    	// The button label decides the action. Any text other than "Lock All" means unlock
    	// everything, otherwise lock everything. setLockBg keeps the label in line with the check
    	// array.
    	lock_all_button.setOnClickListener(new OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				
 				handleActivate();
 				
 				// Index i addresses chkStatus, the current tab's parallel list and mApps together,
 				// so all three must have the same length.
 				chkStatus = mAdapter.getArrayCk();
 				if(!lock_all_text.getText().toString().equals("Lock All")){ 
 					
 					 for(int i=0 ;i<chkStatus.length; i++)
 			         {
 						chkStatus[i] = false;
 						 
 						 if(ONLY_SYSTEM_APPS)
 						 {
 							 systemlocklist.set(i,"unlock");
 							
 							
 						 }
 						 else{
 							
 							
 							 thiredlocklist.set(i,"unlock");
 							 
 						 }
 						 
 			         }
 			         
 				       mAdapter.notifyDataSetChanged();
 				       
 					lock_all_text.setText("Lock All");
 					lock_all_button.setBackgroundResource(R.drawable.v2_applock_unlockall); 
 				} else {
 					
 					// When the lock bundle is enabled, the bulk lock is skipped and a dialog from
 					// ShowDialogs is shown instead, leaving every list unchanged.
 					boolean lockBundle = dataHandler.isLockBundleEnable(AppLockActivity.this);
 					
 					if(!lockBundle){
 					for(int i=0 ;i<chkStatus.length; i++)
 			         {
 						chkStatus[i] = true;
 						 
 						 if(ONLY_SYSTEM_APPS)
 						 {
 							 // A locked entry stores the app's package name at the same position.
 							 // For example, locking the app at index 2 with package "com.x" puts
 							 // "com.x" at systemlocklist[2].
 							 systemlocklist.set(i,mApps.get(i).getPackageName());
 							
 							
 						 }
 						 else{
 							
 							
 							 thiredlocklist.set(i,mApps.get(i).getPackageName());
 							 
 						 }
 						 
 						 
 						 
 			         }
 			         
 				       mAdapter.notifyDataSetChanged();
 				       
 					lock_all_text.setText("Unlock All");
 					lock_all_button.setBackgroundResource(R.drawable.v2_applock_lockall); 
 					} else {
 						new ShowDialogs().ShowFeatureDialog2(AppLockActivity.this);
 					}
 					
 					
 				}
 				
 			}
 		});
            
              ArrayList<String> app_list_data2  = StoreList.dSerailizedArrayList(getApplicationContext(), "GlobalAppListGallery");
              
              if(app_list_data2 != null) {
          		
          		app_list_data = app_list_data2;
          	}
              
              
              // Each tap toggles the gallery lock through handleActivate. The first tap ever also
              // opens the tutorial screen with Id 7 and sets a shown flag in DataHandler, so it is
              // not opened again.
              gallery_lock_bt.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				
    				handleActivate();
    				
    				if(!dataHandler.get_8_shown(getApplicationContext())) {
						
						dataHandler.set_8_shown(getApplicationContext(), true);
						
						Intent intent = new Intent(getApplicationContext(),showtutorail.class);
						intent.putExtra("Id", 7);
						startActivity(intent);
						
					}
    				
    			}
    		});
        // Paints the gallery button from the stored activation state without changing that state.
        initSet();
              
              
	}
	
	
	/**
	 * Rebuilds systemlocklist so that it is aligned with a fresh, sorted app list. For example,
	 * apps [com.a, com.b] with stored list [com.b] give ["unlock", "com.b"]. Saved entries for
	 * packages no longer listed are dropped.
	 */
	private void setSystemApps() {
		// This call scans the packages again on the calling thread. When reached from
		// LoadApps.onPostExecute, that is the UI thread.
		mApps = loadInstalledApps(ONLY_SYSTEM_APPS);
		ArrayList<String> templist = new ArrayList<String>();
		for(int i = 0 ; i < mApps.size() ; i++)
		{
			
			if(systemlocklist.contains(mApps.get(i).getPackageName())){
				
				
				templist.add(mApps.get(i).getPackageName());
				
			} else {
				templist.add("unlock");
				
			}
		}
		
		if(systemlocklist.size() > 0){
			systemlocklist.clear();
		}
		
		systemlocklist = templist;
		// The adapter receives the aligned list before the items, then icon loading starts in the
		// background.
		mAdapter.lockListItem(systemlocklist);                   
        mAdapter.setListItems(mApps);
        mAppsList.setAdapter(mAdapter);
        new LoadIconsTask().execute(mApps.toArray(new App[mApps.size()]));
        // Clearing the search text fires the watcher, which resets the adapter to the full mApps.
        searching.setText("");
	}
	
	
	
	
	/**
	 * Same alignment as setSystemApps, applied to the user-app list. It is used when
	 * ONLY_SYSTEM_APPS is false, so loadInstalledApps returns user apps here.
	 */
	private void setThiredApps() {
		mApps = loadInstalledApps(ONLY_SYSTEM_APPS);
		ArrayList<String> templist = new ArrayList<String>();
		for(int i = 0 ; i < mApps.size() ; i++)
		{
			if(thiredlocklist.contains(mApps.get(i).getPackageName())){
				
				
				templist.add(mApps.get(i).getPackageName());
				
			} else {
				templist.add("unlock");
				
			}
		}
		if(thiredlocklist.size() > 0){
			thiredlocklist.clear();
		}
		
		thiredlocklist = templist;
		mAdapter.lockListItem(thiredlocklist);                   
        mAdapter.setListItems(mApps);
        mAppsList.setAdapter(mAdapter);
		new LoadIconsTask().execute(mApps.toArray(new App[mApps.size()]));
		searching.setText("");
		
		
	}
	
	
	
	/**
	 * Returns launchable system apps when isSystem is true, and user apps otherwise, with titles
	 * taken from each package's label. The result is sorted with IgnoreCaseComparator. If no
	 * package is installed, it returns an empty list.
	 */
	private List<App> loadInstalledApps(boolean isSystem) {
        List<App> apps = new ArrayList<App>();
        PackageManager packageManager = getPackageManager();
        Intent intent = null;
        ApplicationInfo applicationInfo;
        App app = null;
        System.out.println("packs obj "+packageManager);
        List<PackageInfo> packs = packageManager.getInstalledPackages(0);
        
        System.out.println("packs "+packs.size());
        
        // First pass over the packages, used only to detect a launchable "Phone" app, because the
        // second pass renames Contacts depending on the result.
        for(int i=0;i<packs.size();i++) {
        	PackageInfo p = packs.get(i);
        	intent = packageManager.getLaunchIntentForPackage(p.packageName);
        	applicationInfo = p.applicationInfo;
        	if(intent != null) {
        		System.out.println("setting levels"+p.applicationInfo.loadLabel(packageManager));
        		if(p.applicationInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Phone")){
        			System.out.println("setting true");
        			has_phone = true;
        		}	
        	}
        }
        
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            ApplicationInfo a = p.applicationInfo;
            app = new App();
            
            // system apps are listed only when requested, user apps otherwise
            if(isSystem && (a.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
            	intent = packageManager.getLaunchIntentForPackage(p.packageName);
            	if(intent != null) {
            		if(!p.applicationInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Settings")
                			&& !p.applicationInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Gallery")
                			&& !p.applicationInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Contactssdfs")) {
            			
            			// Without a Phone app, the Contacts entry is shown as "Contacts & Dialer",
            			// which makes it the entry that covers dialing in this list.
            			if(!has_phone){
            				if(p.applicationInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Contacts")){
            					app.setTitle("Contacts & Dialer");
            				} else {
            					 app.setTitle(p.applicationInfo.loadLabel(packageManager).toString());
            				}
            			} else {
            				 app.setTitle(p.applicationInfo.loadLabel(packageManager).toString());
            			}
            			
            			
                		 app.setPackageName(p.packageName);
        				
        	            apps.add(app);
                	}
            	}
                
            } else if(!isSystem && (a.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            	if(!p.applicationInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Gallery & Apps Lock")) {
            	
            		app.setTitle(p.applicationInfo.loadLabel(packageManager).toString());
                    app.setPackageName(p.packageName);
				
	            apps.add(app);
            	}
       
			
        }
            
            
            // The sort runs inside the loop after each package is processed, so the list returned
            // is in the comparator's order.
            IgnoreCaseComparator icc = new IgnoreCaseComparator();
            Collections.sort(apps, icc);
            
        }

        return apps;
    }
	
	
	private void getAcountInformation(){
		Account[] acc = AccountManager.get(getApplicationContext()).getAccounts();

		for (int i = 0; i < acc.length; i++) {
			System.out.println("account name=" + acc[i].name);
			System.out.println("account type=" + acc[i].type);

		}
		
		System.out.println("total acount=" + acc.length);
	}
	
	/**
	 * Rebuilds Globallocklist from both tab lists, plus Settings when is_setting_lock is set,
	 * leaving out every "unlock" marker. It then saves the system list, the user list and the
	 * global list under their StoreList keys and hands the global list to Lockservice. Because
	 * both lists are read, switching tabs loses neither tab's choices.
	 */
	private void updateServiceList(){
		
		if(Globallocklist!=null && Globallocklist.size()>0){
			Globallocklist.clear();
		}
		
		if(is_setting_lock){
			Globallocklist.add("com.android.settings");
			
		}
		
		if(systemlocklist!=null){
			for(int i =0 ;i < systemlocklist.size(); i++){
				
				if(!systemlocklist.get(i).equalsIgnoreCase("unlock")){
					Globallocklist.add(systemlocklist.get(i));
				}
				
			}
		}
		if(thiredlocklist!=null){
			for(int i =0 ;i < thiredlocklist.size(); i++){
				
				if(thiredlocklist!=null){
				
				if(!thiredlocklist.get(i).equalsIgnoreCase("unlock")){
					Globallocklist.add(thiredlocklist.get(i));
				}
				}
			}
		}
		
		if(systemlocklist!=null){
			StoreList.SerailizedArrayList(systemlocklist,this,"SystemAppList");
			}
			if(thiredlocklist!=null){
				StoreList.SerailizedArrayList(thiredlocklist,this,"ThiredAppList");
			}
			
			if(Globallocklist!=null){
				
				StoreList.SerailizedArrayList(Globallocklist,this,"GlobalAppList");
				
				Lockservice.updatedArrayList(Globallocklist);
			}

				
				
	}
	
	
	
	/**
	 * Loads both parallel lists from storage, using empty lists when nothing is saved, so later
	 * code can call contains and size without null checks.
	 */
	private void getStoreList(){
		
		  systemlocklist =  StoreList.dSerailizedArrayList(AppLockActivity.this,"SystemAppList");
		  if(systemlocklist == null){
			  systemlocklist = new ArrayList<String>();
		  }
		  
		  
		  
		  
		  thiredlocklist =  StoreList.dSerailizedArrayList(AppLockActivity.this,"ThiredAppList");
			if(thiredlocklist == null){
			  	thiredlocklist = new ArrayList<String>();
			}
		
	}
	
	/**
	 * Saves and publishes the current choices before the activity leaves the foreground.
	 */
	protected void onPause() {
		updateServiceList();
		super.onPause();
	}
	
	protected void onResume() {
		
		// The stored lists must be loaded before LoadApps finishes, because setSystemApps and
		// setThiredApps call contains on them.
		getStoreList();
		
		new LoadApps().execute("");
		
		
		// Opens the password page only if ask_password is still true from an earlier resume. The
		// call after clearing the flag never opens it. The flag is then left true, so a later
		// resume asks again unless the back key cleared it.
		checkPasswordPage();
    	MainMenu.ask_password = false;
    	checkPasswordPage();
    	MainMenu.ask_password = true;
        
    	AddManager.activityState = "Resumed";
		// Finishes right away when UpdateApplication has flagged an exit or an update install.
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate)
			finish();
		addManager.init(11);
    	
		super.onResume();
		
	}
	
	protected void onStop() {
		super.onStop();
	}
	
	
	/**
	 * Starts V2_Password_Page only when both the shared ask_password flag and
	 * Lockservice.show_password_dialog agree.
	 */
	public void checkPasswordPage() {
    	if(MainMenu.ask_password) {
    		if(lockservice.show_password_dialog(getApplicationContext())) {
    			Intent tent = new Intent(getApplicationContext(),V2_Password_Page.class);
    			startActivity(tent);
    		}
    	}
    }
	
	
	
	
	/**
	 * A non-empty query replaces the adapter's items with the adapter's filter result over mApps.
	 * An empty query restores all of mApps and resets the adapter's firstindex. mApps itself is
	 * never changed here.
	 */
	TextWatcher watcher = new TextWatcher() {
	        public void onTextChanged(CharSequence str, int start, int before, int count) {
	            List<App> tempList;
	            if (!str.toString().equalsIgnoreCase("") && str.toString().length() > 0) {
	                tempList = mAdapter.getFilterResult(mApps, str);

	            } else {
	                tempList = mApps;
	                mAdapter.firstindex = 0;
	            }
	            mAdapter.setListItems(tempList);
	            mAdapter.notifyDataSetChanged();
	        }

	 

	 

	        public void beforeTextChanged(CharSequence s, int start, int count,

	                int after) {
	        }

	 

	 

	        public void afterTextChanged(Editable s) {
	        }
	    };
	    
	    /**
	     * Saves the current tab's choices before flipping ONLY_SYSTEM_APPS, so the edits are
	     * written while the lists still match the tab they belong to. The app scan is then rerun
	     * for the new tab. The gallery button is shown only on the system tab.
	     */
	    View.OnClickListener buttonclick = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(v == native_apps){
					
					gallery_lock_bt.setVisibility(View.VISIBLE);
					updateServiceList();
					ONLY_SYSTEM_APPS = true;
					new LoadApps().execute("");
					
					
				} else if(v== downloaded_apps){
					gallery_lock_bt.setVisibility(View.GONE);
					
					updateServiceList();
					ONLY_SYSTEM_APPS = false;
					new LoadApps().execute("");
					
				}
				
			}
		};
	    
	    
	    /**
	     * Scans packages off the UI thread for the tab in ONLY_SYSTEM_APPS, then on the UI thread
	     * aligns the lock list, styles the tab headers, refreshes the lock-all label and closes
	     * the progress dialog.
	     */
	    class LoadApps extends AsyncTask<String, Void, Void> {

	        @Override
	        protected Void doInBackground(String... params) {
	            
	        	mApps = loadInstalledApps(ONLY_SYSTEM_APPS);
	            return null;
	        }

	        @Override
	        protected void onPreExecute() {
	            // The dialog is built once by onCreateDialog and stored in progressDialog. Later
	            // showDialog calls reuse the same dialog.
	            showDialog(DIALOG_UPLOAD_PROGRESS);
	            super.onPreExecute();
	        }
	        
	        @Override
	        protected void onPostExecute(Void result) {
	            super.onPostExecute(result);
	            
	            if(ONLY_SYSTEM_APPS){
	            	setSystemApps();
	            	native_apps.setBackgroundResource(R.drawable.v2_adv_header_button);
	            	
	            	downloaded_apps.setBackgroundResource(R.drawable.transp);
	            	
	            	
	            	
	            	downloaded_apps_text.setTextColor(getResources().getColor(R.color.deep_white));
	        	    native_apps_text.setTextColor(getResources().getColor(R.color.solid_green));
	        	    setLockBg();
	        	    searching.getText().clear();
	            } else {
	            	setThiredApps();
	            	downloaded_apps.setBackgroundResource(R.drawable.v2_adv_header_button);
	            	
	            	native_apps.setBackgroundResource(R.drawable.transp);
	            	downloaded_apps_text.setTextColor(getResources().getColor(R.color.solid_green));
	        	    native_apps_text.setTextColor(getResources().getColor(R.color.deep_white));
	        	    setLockBg();
	        	    searching.getText().clear();
	            }
	            progressDialog.dismiss(); 
	        }
	    }
	    
	    
		/**
		 * Shows "Lock All" as soon as any entry is unchecked. With every entry checked, or with an
		 * empty array, it shows "Unlock All". For example, [true, false] gives "Lock All", and []
		 * gives "Unlock All".
		 */
		public void setLockBg(){
			chkStatus = mAdapter.getArrayCk();
			boolean is_select_all = true;
	    	for (int i=0;i<chkStatus.length;i++) {
	    	 	
	    	 	if(chkStatus[i] == false){
	    	 		is_select_all = false;
	    	 	}	
	    	}
	    	
	    	if(is_select_all == false){
	    		lock_all_text.setText("Lock All");
	    		lock_all_button.setBackgroundResource(R.drawable.v2_applock_unlockall);
	    		
	    		
	    	} else {
	    		lock_all_text.setText("Unlock All");
	    		lock_all_button.setBackgroundResource(R.drawable.v2_applock_lockall);
	    	}
			
		}
	    
	    
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// Starts true so that the back key is reported as handled. Other keys return whatever
	    	// the superclass returns.
	    	boolean flag =true;
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	// Clears the shared flag so that leaving this screen with back does not make the
	        	// next resume show the password page.
	        	MainMenu.ask_password = false;
	        	finish();

	        } 
	        else {
	            flag = super.onKeyDown(keyCode, event);
	        }
	    	return flag;
	    }
	    
	    
	    
	    static final int DIALOG_UPLOAD_PROGRESS = 1;

	    
	    @Override
	    protected Dialog onCreateDialog(int id) {
	        switch (id) {
	            case DIALOG_UPLOAD_PROGRESS:
	                progressDialog = new ProgressDialog(this);
	                progressDialog.setTitle("Loading Apps");
	                progressDialog.setMessage("Processing...");
	                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	                progressDialog.setCancelable(false);
	                progressDialog.show();
	                return progressDialog;
	            default:
	                return null;
	        }
	    }

	    /**
	     * Loads a launcher icon for each listed app in the background and gives the map to the
	     * adapter, keyed by package name. An app gets null when it has no launch intent or its
	     * icon lookup throws NameNotFoundException. The list is redrawn and the shared progress
	     * dialog is cancelled on the UI thread.
	     */
	    private class LoadIconsTask extends AsyncTask<App, Void, Void> {
	        @Override
	        protected void onPreExecute()
	        {
	        	showDialog(DIALOG_UPLOAD_PROGRESS);
	            super.onPreExecute();
	        }

	        @Override
	        protected Void doInBackground(App... apps)
	        {
	            Map<String, Drawable> icons = new HashMap<String, Drawable>();
	            PackageManager manager = getApplicationContext().getPackageManager();

	            for (App app : apps) {
	                String pkgName = app.getPackageName();
	                Drawable ico = null;

	                try {
	                    Intent i = manager.getLaunchIntentForPackage(pkgName);
	                    if(i != null) {
	                    	ico = manager.getActivityIcon(i);
	                    }
	                } catch (NameNotFoundException e) {
	                    Log.e("ERROR", "Unable to find icon for package '" + pkgName + "': " + e.getMessage());
	                }

	                icons.put(app.getPackageName(), ico);
	            }

	            // The map is handed over from the worker thread. The redraw that shows the icons
	            // happens in onPostExecute.
	            mAdapter.setIcons(icons);
	            return null;
	        }

	        @Override
	        protected void onPostExecute(Void param)
	        {
	            mAdapter.notifyDataSetChanged();
	            progressDialog.cancel();
	        }
	    }
	    
	    
	    public void hideKeyBoard(){
	    	InputMethodManager imm = (InputMethodManager)getSystemService(
		            Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	    }
	    
	    /**
	     * Removes each fixed gallery and file-browser component name from app_list_data. Each
	     * remove takes out one occurrence, and since setGalleryActive never adds duplicates that
	     * is enough. The list is then handed to Lockservice and saved under
	     * "GlobalAppListGallery". Nothing happens when app_list_data is null.
	     */
	    public void setGalleryDeative()
	    {
	    	if(app_list_data!=null){
	    		
	    		if(app_list_data.contains("com.android.gallery3d.app.Gallery")) {
					app_list_data.remove("com.android.gallery3d.app.Gallery");
				}
	    		if(app_list_data.contains("com.htc.album.AlbumTabSwitchActivity")) {
					app_list_data.remove("com.htc.album.AlbumTabSwitchActivity");
				}
	    		if(app_list_data.contains("com.sec.android.gallery3d.app.DialogPicker")) {
					app_list_data.remove("com.sec.android.gallery3d.app.DialogPicker");
				}
	    		if(app_list_data.contains("com.htc.album.AlbumMain.ActivityMainDropList")) {
					app_list_data.remove("com.htc.album.AlbumMain.ActivityMainDropList");
				}
	    		if(app_list_data.contains("com.htc.album.MainActivity")) {
					app_list_data.remove("com.htc.album.MainActivity");
				}
	    		if(app_list_data.contains("com.sonyericsson.video.browser.MainBrowserActivity")) {
					app_list_data.remove("com.sonyericsson.video.browser.MainBrowserActivity");
				}
	    		
	    		if(app_list_data.contains("com.sonyericsson.album.grid.GridActivity")) {
					app_list_data.remove("com.sonyericsson.album.grid.GridActivity");
				}
	    		
	    		if(app_list_data.contains("com.rhmsoft.fm.FileManage")) {
					app_list_data.remove("com.rhmsoft.fm.FileManage");
				}
	    		if(app_list_data.contains("com.sec.android.app.videoplayer.activity.MainTab")) {
					app_list_data.remove("com.sec.android.app.videoplayer.activity.MainTab");
				}
	    		
				if(app_list_data.contains("org.openintents.filemanager")) {
					app_list_data.remove("org.openintents.filemanager");
				}
				if(app_list_data.contains("com.estrongs.android.pop.view.FileExplorerAc")) {
					app_list_data.remove("com.estrongs.android.pop.view.FileExplorerAc");
				}
				if(app_list_data.contains("com.sonyericsson.gallery.Gallery")) {
					app_list_data.remove("com.sonyericsson.gallery.Gallery");
				}
				if(app_list_data.contains("com.arcsoft.quickview.QuickViewActivity")) {
					app_list_data.remove("com.arcsoft.quickview.QuickViewActivity");
				}
				if(app_list_data.contains("com.sec.android.app.camera.ReviewImage")) {
					app_list_data.remove("com.sec.android.app.camera.ReviewImage");
				}
				
				if(app_list_data.contains("com.sec.android.app.myfiles.MainActivity")) {
					app_list_data.remove("com.sec.android.app.myfiles.MainActivity");
				}
	    		
				if(app_list_data.contains("com.cooliris.media.Gallery")) {
					app_list_data.remove("com.cooliris.media.Gallery");
				}
	    		if(app_list_data.contains("com.sec.android.gallery3d.app.Gallery")) {
						app_list_data.remove("com.sec.android.gallery3d.app.Gallery");
				}
	    		new Lockservice();
					Lockservice.updatedArrayListGallery(app_list_data);
					
					StoreList.SerailizedArrayList(app_list_data, AppLockActivity.this, "GlobalAppListGallery");
	    		
	    	}
	    		
				
	    }
	    
	    
		
	    /**
	     * Adds each fixed component name only if it is absent, so repeated activation leaves no
	     * duplicates. The result is pushed to Lockservice and saved under the same key that
	     * onCreate reads.
	     */
	    public void setGalleryActive()
		{
			if(app_list_data!=null){
				
				if(!app_list_data.contains("com.sec.android.gallery3d.app.DialogPicker")) {
					app_list_data.add("com.sec.android.gallery3d.app.DialogPicker");
				}
				if(!app_list_data.contains("com.android.gallery3d.app.Gallery")) {
					app_list_data.add("com.android.gallery3d.app.Gallery");
				}
					
				
				if(!app_list_data.contains("com.htc.album.AlbumTabSwitchActivity")) {
					app_list_data.add("com.htc.album.AlbumTabSwitchActivity");
				}
		
				if(!app_list_data.contains("com.htc.album.MainActivity")) {
					app_list_data.add("com.htc.album.MainActivity");
				}
					
				if(!app_list_data.contains("com.htc.album.AlbumMain.ActivityMainDropList")) {
					app_list_data.add("com.htc.album.AlbumMain.ActivityMainDropList");
				}
					
				if(!app_list_data.contains("com.sonyericsson.video.browser.MainBrowserActivity")) {
					app_list_data.add("com.sonyericsson.video.browser.MainBrowserActivity");
				}
					
				if(!app_list_data.contains("com.sonyericsson.album.grid.GridActivity")) {
					app_list_data.add("com.sonyericsson.album.grid.GridActivity");
				}
					
				if(!app_list_data.contains("com.rhmsoft.fm.FileManage")) {
					app_list_data.add("com.rhmsoft.fm.FileManage");
				}
					
				if(!app_list_data.contains("com.sec.android.app.videoplayer.activity.MainTab")) {
					app_list_data.add("com.sec.android.app.videoplayer.activity.MainTab");
				}
					
					
					if(!app_list_data.contains("org.openintents.filemanager")) {
						app_list_data.add("org.openintents.filemanager");
					}
					if(!app_list_data.contains("com.estrongs.android.pop.view.FileExplorerAc")) {
						app_list_data.add("com.estrongs.android.pop.view.FileExplorerAc");
					}
					if(!app_list_data.contains("com.sonyericsson.gallery.Gallery")) {
						app_list_data.add("com.sonyericsson.gallery.Gallery");
					}
					if(!app_list_data.contains("com.arcsoft.quickview.QuickViewActivity")) {
						app_list_data.add("com.arcsoft.quickview.QuickViewActivity");
					}
					if(!app_list_data.contains("com.sec.android.app.camera.ReviewImage")) {
						app_list_data.add("com.sec.android.app.camera.ReviewImage");
					}
					if(!app_list_data.contains("com.sec.android.app.myfiles.MainActivity")) {
						app_list_data.add("com.sec.android.app.myfiles.MainActivity");
					}
					if(!app_list_data.contains("com.cooliris.media.Gallery")) {
						app_list_data.add("com.cooliris.media.Gallery");
					}
					
					
					
					
					
				if(!app_list_data.contains("com.sec.android.gallery3d.app.Gallery")) {
					app_list_data.add("com.sec.android.gallery3d.app.Gallery");
				}
		
				new Lockservice();
				Lockservice.updatedArrayListGallery(app_list_data);
				
				StoreList.SerailizedArrayList(app_list_data, AppLockActivity.this, "GlobalAppListGallery");

				
				
			}
		}
	    
	    /**
	     * Flips the stored activation state and applies the matching change. Turning it off swaps
	     * the button image and removes the gallery entries. Turning it on adds them. The state
	     * lives in DataHandler, so it survives restarts, and initSet reads it back.
	     */
	    public void handleActivate(){
			if(dataHandler.getActivateState(AppLockActivity.this)){
				dataHandler.setActivateState(AppLockActivity.this,false);
				gallery_lock_bt.setBackgroundResource(R.drawable.gl_deactive);
				setGalleryDeative();
			} else {
				gallery_lock_bt.setBackgroundResource(R.drawable.gl_active);
				dataHandler.setActivateState(AppLockActivity.this,true);
				setGalleryActive();
			}
		}
	    
	    public void initSet(){
	    	if(dataHandler.getActivateState(AppLockActivity.this)){
				
				gallery_lock_bt.setBackgroundResource(R.drawable.gl_active);
				
			} else {
				
				gallery_lock_bt.setBackgroundResource(R.drawable.gl_deactive);
				
			}
	    }
}
