/*
 * Builds a full-screen list of the installed non-system apps and lets the user mark each one,
 * keeping the marked package names in a list saved to the private file serialdata. onCreate reads
 * the saved list, gathers labels, icons and package names into parallel lists, sorts them together
 * by label, derives a status array from the saved list, and then inflates one row per app. The row
 * index is the key shared by every parallel list, the status array and the stored row views, so
 * these steps must run in that order. Touches on a row flip its status and its entry in the list,
 * and onPause writes the list back and passes it to Lockservice.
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
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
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

public class ApplicationList extends Activity {

	LinearLayout applist_parent;
	/**
	 * tapped_lock holds the view last touched, and its id is the row index that handle_OnClick
	 * acts on. The other three are reassigned for each row built, so after setAppListData they
	 * refer to the last row only.
	 */
	ImageView tapped_lock,locked_image,locked_main_bg,locked_transp;
	TextView list_app_name;
	ImageView list_app_icon;
	Button list_app_active;
	/**
	 * Per-row views kept so a row's background can be changed later by index; entry i belongs to
	 * row i, including a row that is never attached.
	 */
	ArrayList<ImageView> locked_main_bg_arr;
	ArrayList<ImageView> locked_image_arr;
	LayoutInflater layoutInflater;
	/**
	 * Both start as identical copies of the labels; each is sorted by its own reorder method, so
	 * both end in the same order.
	 */
	ArrayList<String> app_name,app_name2;
	ArrayList<Drawable> app_image;
	/**
	 * Package names the user has marked; loaded from the file and never null once onCreate has
	 * run.
	 */
	ArrayList<String> app_list_data;
	ArrayList<String> app_package_name;
	/**
	 * app_status[i] is true when app_package_name.get(i) is in app_list_data; built by initData
	 * and kept in step by handle_OnClick.
	 */
	boolean[] app_status;
	private PackageManager pk;
	AddManager addManager;
	ProgressDialog progressDialog;
	Editor editor;
	SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.applist2);
		LinearLayout mainView = (LinearLayout)findViewById(R.id.title_bar);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// On displays taller than 900 pixels the title bar gets a fixed height of 150 pixels.
		if(display.getHeight()> 900){
			mainView.getLayoutParams().height = 150;
		}
		MainMenu.ads_clicked = true;
		addManager = new AddManager(getApplicationContext());
		locked_main_bg_arr = new ArrayList<ImageView>();
		locked_image_arr = new ArrayList<ImageView>();
		layoutInflater = getLayoutInflater();
		app_name = new ArrayList<String>();
		app_name2 = new ArrayList<String>();
		app_package_name = new ArrayList<String>();
		app_image = new ArrayList<Drawable>();
		pk = getPackageManager(); 
		applist_parent = (LinearLayout)findViewById(R.id.app_list_parent);
		// A missing or unreadable file makes this return null, which the next check turns into an
		// empty list, so a first run starts with nothing marked.
		app_list_data = dSerailizedArrayList(getApplicationContext());
		if(app_list_data == null){
			app_list_data = new ArrayList<String>();
		}
		if(app_list_data != null){
			for(int i=0;i<app_list_data.size();i++){
				System.out.println("List Packages = "+app_list_data.get(i));
			}
		}
		progressDialog = ProgressDialog.show(ApplicationList.this, "Processing!", "Please wait...");
		// The sorts need the three lists filled, initData needs the package names in sorted order,
		// and setAppListData needs app_status and builds rows whose index must match all of them.
		FillMyArrayList();
		sortHandling();
		sortHandling2();
		initData();
		setAppListData();
		progressDialog.cancel();
		sp = getSharedPreferences("app", Context.MODE_PRIVATE);
		
	}
	/**
	 * Keeps only packages whose application flags lack FLAG_SYSTEM, appending to all four lists in
	 * one step so index i names the same app in each. A package that throws NameNotFoundException
	 * is skipped before anything is added, so the lists stay the same length.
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
		        // getCurrent returns the drawable the icon is showing now, so a state-based icon
		        // is stored as its current state.
		        icon = icon.getCurrent();
		        String packge = pi.applicationInfo.packageName;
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
	 * Inflates one row per label, so the lists must already be sorted and app_status built. Each
	 * row's views are stored by index before the attach check, so even an unattached row fills its
	 * slot.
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
		    
		    locked_image_arr.add(locked_image);
		    locked_main_bg_arr.add(locked_main_bg);
		    
		    // the row index doubles as the view id so touches can find their row
		    list_app_active.setId(i);
		    locked_transp.setId(i);
		    
		    // Returning true consumes ACTION_DOWN, so the listener goes on to receive the rest of
		    // the gesture. Up and outside each toggle the row; a cancelled touch (the list's
		    // scroll took the gesture) only takes the pressed background back off.
		    locked_transp.setOnTouchListener(new OnTouchListener() {
				
		    	@Override
				public boolean onTouch(View v, MotionEvent event) {
		    		int ev = event.getAction();
		    		// handle_OnClick reads the row from tapped_lock, so tapped_lock must be set before it
		    		// is called.
		    		tapped_lock = (ImageView)v;
					switch(ev){
					
					case MotionEvent.ACTION_DOWN:
						
						locked_main_bg_arr.get(tapped_lock.getId()).setBackgroundResource(R.drawable.lock_sel_bg);
						break;
					case MotionEvent.ACTION_CANCEL: 
						locked_main_bg_arr.get(tapped_lock.getId()).setBackgroundResource(app_status[tapped_lock.getId()] ? R.drawable.lock_unsel_bg2 : R.drawable.lock_unsel_bg);
						break;
					case MotionEvent.ACTION_OUTSIDE: 
						handle_OnClick();
						break;
					case MotionEvent.ACTION_UP:
						handle_OnClick();
						break;
					}
					
					return true;
				}
			});
		    
		    
		    list_app_icon.setBackgroundDrawable(app_image.get(i));
		    list_app_name.setText(""+app_name.get(i));
		    // A marked package keeps whatever lock image the layout gives it; only unmarked ones
		    // get the unlocked drawable. With an empty list every row takes the final else.
		    if(app_list_data != null && app_list_data.size()>0){
		    	if(app_list_data.contains(app_package_name.get(i))){
		    		System.out.println("Setting App Lock "+i);
		    	}
		    	else{
		    		System.out.println("Setting App Unlock2  "+i);
		    		locked_image.setBackgroundResource(R.drawable.unlocked);
		    	}
		    }
		    else{
		    	System.out.println("Setting App Unlock3 "+i);
		    	locked_image.setBackgroundResource(R.drawable.unlocked);
		    }
		    
		    // A row labelled exactly "Apps Lock Lite" is built and indexed like any other but not
		    // added to the screen.
		    if(!(app_name.get(i).equals("Apps Lock Lite"))){
		    applist_parent.addView(app_view);
		    }
			
		}
		
	}
	public void setList(String data){
		editor = sp.edit();
		
	}
	/**
	 * Writes the whole list as one serialized object to serialdata, replacing earlier contents; a
	 * failure is thrown to the caller, which in onPause prints it.
	 */
	public void SerailizedArrayList(ArrayList<String> objects) throws Exception{
		
		FileOutputStream fos = openFileOutput("serialdata", Context.MODE_PRIVATE);
	        ObjectOutputStream oos = new ObjectOutputStream(fos);
	        oos.writeObject(objects); // write the list as an 'object'
	        oos.flush();
	        oos.close();// close the stream 
	}
	/**
	 * Reads back the object SerailizedArrayList wrote. Every failure, including the missing file
	 * on a first run, is printed and gives null, so callers must handle null.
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
			// The cast checks only that the object is an ArrayList; the element type is not
			// checked here.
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
	 * Sorts app_name and reorders the icons to match by looking each label up in a map. Apps that
	 * share a label keep their order, so each row keeps its own icon.
	 */
	public void sortHandling(){
		// Each label maps to a queue of its icons in their original order. Example: labels [Maps,
		// Chat, Maps] with icons [a, b, c] give Maps to [a, c] and Chat to [b]; after the sort to
		// [Chat, Maps, Maps], taking from the front of each queue gives icons [b, a, c].
		Map<String,ArrayList<Drawable>> m = new HashMap<String,ArrayList<Drawable>>();
		for(int i=0;i<app_name.size();i++){
			if(!m.containsKey(app_name.get(i))){
				m.put(app_name.get(i),new ArrayList<Drawable>());
			}
			m.get(app_name.get(i)).add(app_image.get(i));
		}
		// Uses String natural order, so case matters: a label starting with an uppercase letter
		// sorts before one starting with lowercase.
		Collections.sort(app_name);
		
		for(int i=0;i<app_name.size();i++){
			// Each label here was queued above as many times as it appears, so remove(0) never
			// finds an empty queue.
			app_image.set(i, m.get(app_name.get(i)).remove(0));
		}
		
	}
	/**
	 * Does the same for package names, keyed on the copy app_name2. Both copies sort to the same
	 * order, so index i still pairs a label with its package. Apps that share a label keep their
	 * order in both, so each row keeps its own package.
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
			// Same queue reorder: with labels [Maps, Chat, Maps] and packages [p, q, r] the result
			// is [q, p, r], which lines up with icons [b, a, c].
			app_package_name.set(i, m.get(app_name2.get(i)).remove(0));
		}
		
	}
	/**
	 * Walks the same non-system packages and loads each icon but stores nothing, so no field
	 * changes.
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
	 * Must run after sortHandling2 so index i refers to the sorted package order; contains is a
	 * linear scan, making this quadratic in the number of apps.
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
	 * Toggles the row in tapped_lock. The add is skipped if the package is already listed, which
	 * keeps the list free of duplicates.
	 */
	public void handle_OnClick(){
		System.out.println("IN Up 1");
		
		if(!app_status[tapped_lock.getId()]){
			
			System.out.println("IN Up 2");
			if(app_list_data != null){
				
				System.out.println("IN Up 3");
				if(!app_list_data.contains(app_package_name.get(tapped_lock.getId()))){
					System.out.println("IN Up 4");
					System.out.println("Setting App locked "+tapped_lock.getId());
					app_list_data.add(app_package_name.get(tapped_lock.getId()));
					// lock_unsel_bg2 is also the marked background that ACTION_CANCEL restores, so
					// the two must stay in step.
					locked_image_arr.get(tapped_lock.getId()).setBackgroundResource(R.drawable.locked);
					locked_main_bg_arr.get(tapped_lock.getId()).setBackgroundResource(R.drawable.lock_unsel_bg2);
					app_status[tapped_lock.getId()] = true;
				}
			}
		}
		else{
			System.out.println("Setting App Unlock "+tapped_lock.getId());
			// remove(Object) drops only the first equal entry.
			app_list_data.remove(app_package_name.get(tapped_lock.getId()));
			locked_image_arr.get(tapped_lock.getId()).setBackgroundResource(R.drawable.unlocked);
			locked_main_bg_arr.get(tapped_lock.getId()).setBackgroundResource(R.drawable.lock_unsel_bg);
			app_status[tapped_lock.getId()] = false;
		}

	}

	
	@Override
	protected void onResume() {
		super.onResume();
		AddManager.activityState = "Resumed";
		// activityState is a static field; it is set to Resumed here and Paused in onPause.
		addManager.init(17);
	}
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// A failed write skips both Lockservice calls, since they follow it in the same try.
			SerailizedArrayList(app_list_data);
			Lockservice.data();
			Lockservice.updatedArrayList(app_list_data);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		AddManager.activityState = "Paused";
	}
	
	
	@Override
	  public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    
		boolean handled=true;
		
		// Back sets the static MainMenu flag, finishes and returns false; every other key goes to
		// the default handling.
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

	
}
