/*
 * Collects a hint question and answer on a full-screen form, stores them in two preference files
 * and then opens MainMenu. If a question is already stored, onCreate forwards to EnterPassword
 * with "data" set to "2" and finishes instead. check_black gates saving: it alerts on the first
 * empty field and returns false. In that alert, Cancel closes the activity.
 */
package mig.app.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import mig.app.gallery_pro.R;

public class EnterHint extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.enterhint);
		
		sp_hint_q = this.getSharedPreferences("hitquestion", Context.MODE_PRIVATE);
		sp_hint_a = this.getSharedPreferences("hintanswer", Context.MODE_PRIVATE);
		
		hint_qn = (EditText) this.findViewById(R.id.hint_question);
		hint_ans = (EditText) this.findViewById(R.id.hint_answer);
		hint_ok = (Button) this.findViewById(R.id.hint_ok);
		
		
		// "empty" is the default for a missing key, so a question stored as the literal text
		// "empty" would also count as unset.
		if(!sp_hint_q.getString("hitquestion", "empty").equals("empty")){ //calling EnterPassword if the hint is already set
			Intent i = new Intent(this.getApplicationContext(),EnterPassword.class);
			// "2" tells EnterPassword to open MainMenu after a correct PIN instead of just
			// closing.
			i.putExtra("data", "2");
			this.startActivity(i);
			this.finish();
		}
		
		hint_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				txt_qn = hint_qn.getText().toString();
				txt_ans = hint_ans.getText().toString();
				
				// Nothing is stored unless both fields are non-empty; the question is written
				// before the answer.
				if(check_black(txt_qn,txt_ans)){
				Editor edit = sp_hint_q.edit();
				edit.putString("hitquestion", ""+txt_qn);
				edit.commit();
				finish();
				
				edit = sp_hint_a.edit();
				edit.putString("hintanswer", ""+txt_ans);
				edit.commit();
				
				Intent i = new Intent(getApplicationContext(),MainMenu.class);
				startActivity(i);
				EnterHint.this.finish();	
				}
			}
		});
		
	}
	
	/**
	 * Checks the question before the answer and returns true only when both are non-empty. For
	 * example, ("Pet?", "") shows "Please enter hint answer" and returns false, so nothing is
	 * saved.
	 */
	public boolean check_black(String hint_q,String hint_a){
		boolean hint_set = false;
		if(hint_q.equals("") || hint_q == null) 
			showPrompt("Please enter hint question");
		else if(hint_a.equals("") || hint_a == null) 
			showPrompt("Please enter hint answer");
		else
			hint_set = true;
		
		return hint_set;
	}
	
	Button hint_ok;
	EditText hint_qn,hint_ans;
	SharedPreferences sp_hint_q,sp_hint_a;
	String txt_qn,txt_ans;
	/**
	 * OK only dismisses, so the user can edit the field again. Cancel also finishes the activity
	 * and abandons hint entry.
	 */
	public void showPrompt(String msg) {
	    System.out.println("show prompt");
	    final AlertDialog myAlertDialog = new AlertDialog.Builder(this).create();
	    System.out.println("setting title");
	    myAlertDialog.setTitle("Note:");
	    myAlertDialog.setMessage(msg);
	    myAlertDialog.setButton("OK", new DialogInterface.OnClickListener() 
	     {
	            @Override
	            public void onClick(DialogInterface dialog, int which) 
	                { 
	            	dialog.dismiss(); 
	                } 
	     }); 
	    myAlertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() 
	     {
	            @Override
	            public void onClick(DialogInterface dialog, int which) 
	                { 
	            	dialog.dismiss(); 
	            	EnterHint.this.finish();
	                } 
	     }); 
	    
	    myAlertDialog.show();
	}

}
