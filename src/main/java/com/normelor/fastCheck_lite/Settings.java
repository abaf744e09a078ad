/*
 * Lets the user pick a speed level kept as one word in the private file speed.txt: "slow",
 * "slow_medium", "on" for the medium button, "medium_fast" or "high" for the fast button. onCreate
 * checks the radio button matching the file and remembers the file's value in inital_setting.
 * Cancel, including Cancel in the back-key prompt, writes that value back through
 * set_initial_data, while Save only shows a toast and closes. onResume and onPause publish the
 * screen's state in AddManager.activityState, and onResume closes the screen when either
 * UpdateApplication flag is set.
 */
package com.normelor.fastCheck_lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.engine.AddManager;
import android.engine.UpdateApplication;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import mig.app.gallery_pro.R;

public class Settings extends Activity{
	AddManager addManager;
	RadioButton fast,slow,medium,slow_medium,medium_fast;
	Button save_setting,cancel_setting;
	RadioGroup radioGroup;
	 boolean  _setting_modified=false;
	 String inital_setting;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settings);
		addManager=new AddManager(Settings.this);
		onCreate_selection();
		System.out.println("Inital Setting=="+"000000000"+inital_setting);
		// Captured after the selection step so that set_initial_data can restore exactly this
		// value when the user cancels.
		inital_setting=readFile(Settings.this,"speed.txt");
		System.out.println("Inital Setting=="+inital_setting);
		save_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Toast toast=Toast.makeText(getApplicationContext(), "Settings saved", Toast.LENGTH_SHORT);
				toast.show();
				finish();
			}
		});
		
		cancel_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				set_initial_data();
				finish();
			}
		});
	}
	
	/**
	 * Rereads the file for each comparison, and at most one word can match. A missing file reads
	 * as "on", so the medium button is the one checked then.
	 */
	public  void onCreate_selection(){
		
		
		if (readFile(Settings.this,"speed.txt").equals("slow")){
			slow.setChecked(true);
		}
		if (readFile(Settings.this,"speed.txt").equals("on")){
			medium.setChecked(true);
		}
		if (readFile(Settings.this,"speed.txt").equals("high")){
			fast.setChecked(true);
		}
		if (readFile(Settings.this,"speed.txt").equals("slow_medium")){
			slow_medium.setChecked(true);
		}
		if (readFile(Settings.this,"speed.txt").equals("medium_fast")){
			medium_fast.setChecked(true);
		}
		
	}
	/**
	 * Makes a single read of up to 30 characters and trims it, which also drops the unused tail of
	 * the buffer, so a stored value longer than 30 characters comes back cut. A missing or
	 * unreadable file yields "on".
	 */
	public String readFile(Context ctx, String filename)
	{
	 
	 String cantRead="on";
	    try{
	         FileInputStream fIn = ctx.openFileInput(filename);
	         InputStreamReader isr = new InputStreamReader(fIn);
	         char[] inputBuffer = new char[30];
	         isr.read(inputBuffer);
	         String readString = new String(inputBuffer);
	         String data=readString.trim();
	         Log.v("Test", "Data from file "+filename+"  is =  "+data);
	         return data;
	    }
	    catch (FileNotFoundException e) {
	        return cantRead;
	    }
	    catch (IOException ioe) {
	      ioe.printStackTrace();
	      return cantRead;
	    }
	 }
	
	public void writeFile(Context ctx,String filename,String data)
	 {


	    try{
	     	Log.v(data, "data written in file "+filename+" is = "+data);
	         // MODE_PRIVATE replaces any earlier contents, so the file holds only the last value
	         // written. Write errors are printed and otherwise ignored.
	         FileOutputStream fOut = ctx.openFileOutput(filename, MODE_PRIVATE);
	         OutputStreamWriter osw = new OutputStreamWriter(fOut);

	            osw.write(data);
	            osw.flush();
	            osw.close();
	    }
	    catch (IOException ioe)
	    {
	      ioe.printStackTrace();
	    }
	  }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Shared static state on AddManager, set back to "Paused" in onPause.
		AddManager.activityState ="Resumed";
		// Either UpdateApplication flag makes this screen finish when it resumes. finish does not
		// return early, so addManager.init(5) is still called afterwards.
		if(UpdateApplication.exitApp==true ||UpdateApplication.installUpdate==true)
		{
			finish();
		}
		
		addManager.init(5);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		AddManager.activityState ="Paused";
	}
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	boolean keyDown=false;
	        // Back either asks about saving when _setting_modified is set or closes at once, and
	        // in both cases the method returns false. Other keys get the default handling.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            
	            if (_setting_modified ) {
	                showExitPrompt("Do you want to Save?");
	                
	            } else {
	            	finish();
	            }
	        } else {
	            keyDown=super.onKeyDown(keyCode, event);
	        }
	        return keyDown;

	    }
	 public void showExitPrompt(String msg) {
	    		   System.out.println("show prompt");
	            AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		AlertDialog prompt = builder.create();
	   		System.out.println("setting title");
	   		   prompt.setTitle("Note:");
	    		   prompt.setMessage(msg);
	    		    // Save only dismisses the prompt, shows the toast and closes, leaving
	    		    // speed.txt as it is. Cancel first restores the starting value.
	    		    prompt.setButton("Save", new  DialogInterface.OnClickListener(){
	   		   public void onClick(DialogInterface dia, int arg1){
	   		    dia.dismiss();
	   	   		final Toast toast=Toast.makeText(getApplicationContext(), "Settings saved", Toast.LENGTH_SHORT);
	   	   		toast.show();

	   			   
			   		finish();
	   		    
	   		  } });
	    		 prompt.setButton2("Cancel",  new  DialogInterface.OnClickListener(){
	    		   public void onClick(DialogInterface dia, int arg1){
	    			   set_initial_data();
	    		   dia.dismiss();
	    		         finish();
	    		         }});
	    		 prompt.show();
	    		   }
	 public void set_initial_data(){
		
		 System.out.println("Inital Setting=="+"2222222222"+inital_setting);
		 	// Checks the button for the starting value and writes that value back to speed.txt. A
		 	// value matching none of the five words changes nothing.
		 	if(inital_setting.equals("slow")){
		 		slow.setChecked(true);
		 		writeFile(Settings.this,"speed.txt", "slow");
		 	}
		 	else if(inital_setting.equals("slow_medium")){
		 		slow_medium.setChecked(true);
		 		writeFile(Settings.this,"speed.txt", "slow_medium");
		 }
		 	else if(inital_setting.equals("on")){
		 		medium.setChecked(true);
		 		writeFile(Settings.this,"speed.txt", "on");
		 }
		 	else if(inital_setting.equals("medium_fast")){
		 		medium_fast.setChecked(true);
		 		writeFile(Settings.this,"speed.txt", "medium_fast");
		 }
		 	else if(inital_setting.equals("high")){
		 		fast.setChecked(true);
		 		writeFile(Settings.this,"speed.txt", "high");
		 }
	 }
	
}
