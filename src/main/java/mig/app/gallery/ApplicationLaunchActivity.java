/*
 * Shows the main menu, where a checkbox stores an on/off value under the key "state" in the
 * "state" preferences and a button opens Settings. onCreate reads the stored value and sets the
 * checkbox before attaching its listener, so the initial state is not written back. It also starts
 * Galleryservice each time the activity is created. onResume logs only whether the password and
 * hint preferences hold a value, so onCreate must have opened them first.
 */
package mig.app.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import mig.app.gallery_pro.R;

public class ApplicationLaunchActivity extends Activity {
	Button settings;
	String current_state;
	CheckBox activate_deactivate;
	SharedPreferences.Editor editor;
	Galleryservice galleryservice;
	SharedPreferences pasword,hint_q,hint_a,user_details,state;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);
       
	      user_details = getSharedPreferences("user_details", Context.MODE_PRIVATE);
	      pasword = getSharedPreferences("password", Context.MODE_PRIVATE);
	      hint_q = getSharedPreferences("hint_question", Context.MODE_PRIVATE);
	      hint_a = getSharedPreferences("hint_answer", Context.MODE_PRIVATE);
	        
        
	    activate_deactivate = (CheckBox) findViewById(R.id.checkBox1);
    	settings = (Button)findViewById(R.id.settings);
    	state =getSharedPreferences("state", Context.MODE_PRIVATE);
        // A missing value falls back to "onnn", which does not match "on", so on a fresh install
        // the checkbox starts unchecked.
        current_state =state.getString("state","onnn");
                
    	System.out.println("current state = "+current_state); 
    	
        // The comparison ignores case, so a stored "ON" would also check the box.
        if(current_state.equalsIgnoreCase("on"))
        	activate_deactivate.setChecked(true);
        else
        	activate_deactivate.setChecked(false);
        
        user_details = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // Runs on every onCreate, including after a rotation, so the service gets a start request
        // each time the screen is rebuilt.
        Intent intent=new Intent(ApplicationLaunchActivity.this,Galleryservice.class);
        startService(intent);
        
        settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),Settings.class);
		    	startActivity(i);
			}
		});
        
        
        // Attached only after setChecked above, so restoring the saved state does not trigger a
        // write; from here on, every user toggle overwrites "state".
        activate_deactivate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			  if (isChecked) {				
				  	// commit writes synchronously, so the new value is on disk before the handler
				  	// returns.
				  	editor= state.edit();
			    	editor.putString("state", "on");
			    	editor.commit();
				  
			    }
			    else {

			    	editor= state.edit();
			    	editor.putString("state", "off");
			    	editor.commit();
					
			    } 
			}
		});
        
    }
	@Override
	protected void onResume() {
	// only report whether the values are set, never the values themselves
	System.out.println("##### password set = "+!pasword.getString("password", "empty").equals("empty"));
	System.out.println("##### h q set = "+!hint_q.getString("hint_question", "empty").equals("empty"));
	System.out.println("##### h a set = "+!hint_a.getString("hint_answer", "empty").equals("empty"));
		super.onResume();
	}

	
}
