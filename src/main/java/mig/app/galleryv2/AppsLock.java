/*
 * Lists the installed non-system apps as rows with a lock toggle and keeps the marked package
 * names, saved to the private file serialdata. onCreate loads that list, fills label, icon and
 * package lists in parallel, sorts them together by label, builds the status array and then the
 * rows, all on the main thread behind a progress dialog. Row index is the shared key across the
 * lists, app_status and the stored row views. Releasing a touch on a row's overlay toggles it,
 * onPause saves the list and passes it to Lockservice, and onResume closes the screen when either
 * UpdateApplication flag is set. Load holds the same steps split between a background thread and
 * the main thread.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.engine.AddManager;
import android.engine.UpdateApplication;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mig.app.gallery_pro.R;

public class AppsLock extends Activity {
	LinearLayout applist_parent;
	ImageView tapped_lock,locked_image,locked_main_bg,locked_transp;
	TextView list_app_name;
	ImageView list_app_icon;
	RelativeLayout app_devider;
	Button list_app_active;
	ArrayList<ImageView> locked_main_bg_arr;
	/**
	 * locked_click holds each row's overlay by index; this screen shows the lock state on the
	 * overlay itself, not on locked_image.
	 */
	ArrayList<ImageView> locked_image_arr,locked_click;
	LayoutInflater layoutInflater;
	ArrayList<String> app_name,app_name2;
	ArrayList<Drawable> app_image;
	ArrayList<String> app_list_data;
	ArrayList<String> app_package_name;
	boolean[] app_status;
	private PackageManager pk;
	ProgressDialog progressDialog ;
	AddManager addManager;
	Editor editor;
	SharedPreferences sp;
	/**
	 * Chooses the plain or divider background for the next row and flips after each row.
	 */
	boolean show =true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.applist2);
		LinearLayout mainView = (LinearLayout)findViewById(R.id.title_bar);
		MainMenu.ads_clicked = true;
		
		addManager = new AddManager(AppsLock.this);
		locked_main_bg_arr = new ArrayList<ImageView>();
		locked_image_arr = new ArrayList<ImageView>();
		locked_click = new ArrayList<ImageView>();
		// This dialog object is replaced by the one ProgressDialog.show returns below.
		progressDialog = new ProgressDialog(AppsLock.this);
		layoutInflater = getLayoutInflater();
		app_name = new ArrayList<String>();
		app_name2 = new ArrayList<String>();
		app_package_name = new ArrayList<String>();
		app_image = new ArrayList<Drawable>();
		pk = getPackageManager(); 
		applist_parent = (LinearLayout)findViewById(R.id.app_list_parent);
		// A missing or unreadable file gives null, turned into an empty list next, so nothing
		// starts marked.
		app_list_data = dSerailizedArrayList(getApplicationContext());
		if(app_list_data == null){
			app_list_data = new ArrayList<String>();
		}
		if(app_list_data != null){
			for(int i=0;i<app_list_data.size();i++){
				System.out.println("List Packages = "+app_list_data.get(i));
			}
		}
		progressDialog = ProgressDialog.show(AppsLock.this, "Processing!", "Please wait...");
		
		sp = getSharedPreferences("app", Context.MODE_PRIVATE);
		// Fill, both sorts, initData, then rows: each step needs the lists in the state the one
		// before leaves them.
		FillMyArrayList();
		sortHandling();
		sortHandling2();
		initData();
		setAppListData();
		progressDialog.cancel();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
		try {
			SerailizedArrayList(app_list_data);
			Lockservice.data();
			Lockservice.updatedArrayList(app_list_data);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	@Override
	protected void onResume() {
		AddManager.activityState = "Resumed";
		super.onResume();
		// Checked on every resume, including the first after onCreate, so the screen closes as
		// soon as either static flag is set.
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate)
			finish();
	}
	
	

	/**
	 * Adds to all four lists together for each package without FLAG_SYSTEM, so index i names one
	 * app in each; a package that throws NameNotFoundException adds nothing.
	 */
	public void FillMyArrayList() {
		PackageManager pm = getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages( 0 );
		for (PackageInfo pi : packs) {
		    try {
		        ApplicationInfo ai = pm.getApplicationInfo( pi.packageName, 0);
		        if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
		        String name = pi.applicationInfo.loadLabel(pm).toString();
		        Drawable icon = pi.applicationInfo.loadIcon(pm);
		        icon = icon.getCurrent();
		        String packge = pi.applicationInfo.packageName;
		        System.out.println("Aps lock package "+ packge);
		        // manageSpaceActivityName is only printed and is null when the app declares no
		        // such activity.
		        System.out.println("Aps lock class "+ pi.applicationInfo.manageSpaceActivityName);
		        app_package_name.add(packge );
		        app_image.add(icon);
		        app_name.add(name);
		        app_name2.add(name);
		        }
		        
		    } catch(NameNotFoundException e) {
		    }
		}
		
	}
	
	/**
	 * One row per label, built after sorting and initData; views are stored by index before the
	 * attach check, so hidden rows still fill their slot.
	 */
	public void setAppListData(){
		System.out.println("IN Up Size ==  "+app_name.size());
		for(int i=0;i<app_name.size();i++){
			
			View app_view = (View)layoutInflater.inflate(R.layout.applistcontent, null);
			list_app_icon = (ImageView)app_view.findViewById(R.id.app_list_icon);
			list_app_name = (TextView)app_view.findViewById(R.id.app_list_name);
			list_app_active = (Button)app_view.findViewById(R.id.app_list_active);
		    locked_image = (ImageView)app_view.findViewById(R.id.locked_image);
		    locked_main_bg = (ImageView)app_view.findViewById(R.id.locked_main_bg);
		    locked_transp = (ImageView)app_view.findViewById(R.id.locked_transp);
		    app_devider = (RelativeLayout)app_view.findViewById(R.id.v2_applock_bg);
		    
		    locked_image_arr.add(locked_image);
		    locked_main_bg_arr.add(locked_main_bg);
		    locked_click.add(locked_transp);
		    // alternate the row background between rows
		    if(show == true){
		    	// With show starting true, rows 0, 1 and 2 get transp, divider, transp.
		    	app_devider.setBackgroundResource(R.drawable.transp);
		    	show=false;
		    }
		    else{
		    	app_devider.setBackgroundResource(R.drawable.v2_app_devider);
		    	show=true;
		    }
		    
		    // the row index doubles as the view id so touches can find their row
		    list_app_active.setId(i);
		    locked_transp.setId(i);
		    
		    // As in the other list, returning true keeps the gesture's events coming. Down and
		    // cancel (the list's scroll took the gesture) do nothing, while up and outside toggle.
		    locked_transp.setOnTouchListener(new OnTouchListener() {
				
		    	@Override
				public boolean onTouch(View v, MotionEvent event) {
		    		int ev = event.getAction();
		    		tapped_lock = (ImageView)v;
					switch(ev){
					
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_CANCEL: 
						break;
					case MotionEvent.ACTION_OUTSIDE: 
						handle_OnClick(v.getId());
						break;
					case MotionEvent.ACTION_UP:
						handle_OnClick(v.getId());
						break;
					}
					
					return true;
				}
			});
		    
		    
		    list_app_icon.setBackgroundDrawable(app_image.get(i));
		    list_app_name.setText(""+app_name.get(i));
		    if(app_list_data != null && app_list_data.size()>0){
		    	// Every row's overlay gets an explicit locked or unlocked drawable; handle_OnClick
		    	// later swaps the same two through locked_click.
		    	if(app_list_data.contains(app_package_name.get(i))){
		    		System.out.println("Setting App Lock "+i);
		    		locked_transp.setBackgroundResource(R.drawable.v2_app_locked);
		    	}
		    	else{
		    		System.out.println("Setting App Unlock2  "+i);
		    		locked_transp.setBackgroundResource(R.drawable.v2_app_unlocked);
		    	}
		    }
		    else{
		    	System.out.println("Setting App Unlock3 "+i);
		    	locked_transp.setBackgroundResource(R.drawable.v2_app_unlocked);
		    }
		    
		    // A row labelled exactly "Gallery Lock Lite" keeps its index and stored views but is
		    // not attached.
		    if(!(app_name.get(i).equals("Gallery Lock Lite"))){
		    	applist_parent.addView(app_view);
		    }
		    else{
		    	// row is not shown, so undo its background alternation
		    	if(show){
		    		show=false;
		    	}
		    	else{
		    		show=true;
		    	}
		    }
			
		}
		
	}
	public void setList(String data){
		editor = sp.edit();
		
	}
	/**
	 * Writes the list as one serialized object to serialdata, replacing earlier contents; failures
	 * go to the caller.
	 */
	public void SerailizedArrayList(ArrayList<String> objects) throws Exception{
		
		FileOutputStream fos = openFileOutput("serialdata", Context.MODE_PRIVATE);
	        ObjectOutputStream oos = new ObjectOutputStream(fos);
	        oos.writeObject(objects); // write the list as an 'object'
	        oos.flush();
	        oos.close();// close the stream 
	}
	/**
	 * Each failure, including a missing file on first run, is printed and yields null rather than
	 * a list.
	 */
	public ArrayList<String> dSerailizedArrayList(Context ctx)
	{
		
		ArrayList<String> des = null;
		try {
			System.out.println(" deserialization: 1 ");
			FileInputStream fis = ctx.openFileInput("serialdata");
			System.out.println(" deserialization: 2 ");
			ObjectInputStream ois = new ObjectInputStream(fis);
			System.out.println(" deserialization: 3 ");
			des = (ArrayList<String>)ois.readObject();
			System.out.println(" deserialization: 4 ");
			ois.close();
			System.out.println(" deserialization: 5 ");
			return des;
			
		} catch (StreamCorruptedException e) {
			System.out.println("@123Exception during deserialization: " + e);
			e.printStackTrace();
		}
		    catch (OptionalDataException e) {
			e.printStackTrace();
			System.out.println("@123Exception during deserialization: " + e);
			
		}
		 catch (FileNotFoundException e) {
			System.out.println("@123Exception during deserialization: " + e);
			
			e.printStackTrace();
		}
		 
		 catch (IOException e) {
			System.out.println("@123Exception during deserialization: " + e);
			e.printStackTrace();
		}
		 catch (ClassNotFoundException e) {
			System.out.println("@123Exception during deserialization: " + e);
			e.printStackTrace();
		}
		return null;
		
	}
	
	/**
	 * Label-keyed reorder of the icons. Apps that share a label keep their order, each with its own
	 * icon.
	 */
	public void sortHandling(){
		// Example: labels [Maps, Chat, Maps] with icons [a, b, c] queue Maps to [a, c] and Chat to
		// [b]; sorted to [Chat, Maps, Maps], the icons become [b, a, c].
		Map<String,ArrayList<Drawable>> m = new HashMap<String,ArrayList<Drawable>>();
		for(int i=0;i<app_name.size();i++){
			if(!m.containsKey(app_name.get(i))){
				m.put(app_name.get(i),new ArrayList<Drawable>());
			}
			m.get(app_name.get(i)).add(app_image.get(i));
		}
		// Natural String order, so uppercase initials sort before lowercase ones.
		Collections.sort(app_name);
		
		for(int i=0;i<app_name.size();i++){
			// Each label was queued as often as it appears, so remove(0) never meets an empty
			// queue.
			app_image.set(i, m.get(app_name.get(i)).remove(0));
		}
		
	}
	/**
	 * Label-keyed reorder of the package names. Apps that share a label keep their order, each with
	 * its own package.
	 */
	public void sortHandling2(){
		Map<String,ArrayList<String>> m = new HashMap<String,ArrayList<String>>();
		for(int i=0;i<app_name2.size();i++){
			if(!m.containsKey(app_name2.get(i))){
				m.put(app_name2.get(i),new ArrayList<String>());
			}
			m.get(app_name2.get(i)).add(app_package_name.get(i));
		}
		Collections.sort(app_name2);
		
		for(int i=0;i<app_name2.size();i++){
			// With the same labels and packages [p, q, r], the packages become [q, p, r], lining
			// up with icons [b, a, c].
			app_package_name.set(i, m.get(app_name2.get(i)).remove(0));
		}
		
	}
	/**
	 * Loads each non-system icon but stores nothing, so no field changes.
	 */
	public void FillMyArrayList2() {
		PackageManager pm = getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages( 0 );
		for (PackageInfo pi : packs) {
		    try {
		        ApplicationInfo ai = pm.getApplicationInfo( pi.packageName, 0);
		        if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
		        Drawable icon = pi.applicationInfo.loadIcon(pm);
		        icon = icon.getCurrent();
		        }
		        
		    } catch(NameNotFoundException e) {
		    }
		}
		
	}
	/**
	 * Must follow sortHandling2 so index i matches the sorted packages.
	 */
	public void initData(){
		app_status = new boolean[app_name.size()];
		for(int i=0;i<app_status.length;i++){
			if(app_list_data.contains(app_package_name.get(i))){
	    		app_status[i] = true;
	    	}
	    	else{
	    		app_status[i] = false;
	    	}
		}
	}
	/**
	 * id comes from v.getId(), and tapped_lock is that same view, so id and tapped_lock.getId() are
	 * the same row index.
	 */
	public void handle_OnClick(int id){
		
		// Status, package and overlay are all read by the same row index.
		if(!app_status[tapped_lock.getId()]){
			
			if(app_list_data != null){
				
				if(!app_list_data.contains(app_package_name.get(tapped_lock.getId()))){
					app_list_data.add(app_package_name.get(tapped_lock.getId()));
					locked_click.get(id).setBackgroundResource(R.drawable.v2_app_locked);
					app_status[tapped_lock.getId()] = true;
				}
			}
		}
		else{
			// remove(Object) drops only the first equal entry.
			app_list_data.remove(app_package_name.get(tapped_lock.getId()));
			locked_click.get(id).setBackgroundResource(R.drawable.v2_app_unlocked);
			app_status[tapped_lock.getId()] = false;
		}

	}
	
	@Override
	  public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    
		boolean handled=true;
		
		// Back sets the static MainMenu flag, finishes and returns false; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		    {
			
			MainMenu.ads_clicked = true;
		    finish();
		    handled = false;
		    }
		else{
			handled = super.onKeyDown(keyCode, event);
		}
	     
	      return handled;
	   }
	/**
	 * doInBackground does the data steps off the main thread; onPostExecute then builds the rows
	 * and closes the dialog on the main thread, where views must be touched.
	 */
	class Load extends AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPostExecute(Integer result) {
			setAppListData();
			
			progressDialog.cancel();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
		
			FillMyArrayList();
			
			sortHandling();
			sortHandling2();
			
			initData();
			return null;
		}

	}
	
}
