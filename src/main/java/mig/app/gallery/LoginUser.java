/*
 * Registers a user once by storing a password, hint question and hint answer in the 'user_details'
 * preferences, then moves on to ApplicationLaunchActivity. If a registration is already stored,
 * onCreate skips the form and forwards at once. Save checks that all three fields are non-empty
 * and prompts for the first one that is missing. The back key sends the user to the home screen
 * rather than to a previous screen.
 */
package mig.app.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import mig.app.gallery_pro.R;

public class LoginUser extends Activity {

	SharedPreferences user_details;
	String user_isregistered;
	EditText enter_password,hint_question,hint_answer;
	String password_text,hint_qn_text,hint_ans_text;
	Button save,cancel;
	Intent intent;
	int password_enter_count = 0;
	String enterd_password = "";
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loginuser);
		enter_password = (EditText) findViewById(R.id.enter_password);
		hint_question = (EditText) findViewById(R.id.hint_question);
		hint_answer = (EditText) findViewById(R.id.hint_answer);
		save = (Button) findViewById(R.id.save);
		cancel = (Button) findViewById(R.id.cancel);
		
		user_details = getSharedPreferences( "user_details",MODE_PRIVATE);
	    // 'Unreg' is the default that marks no registration; any other stored value, compared
	    // without case, counts as registered.
	    user_isregistered = user_details.getString("user_details", "Unreg");
	    
	    if(!user_isregistered.equalsIgnoreCase("Unreg"))
	    {
	    	Intent intent = new Intent(getApplicationContext(),ApplicationLaunchActivity.class);
	    	startActivity(intent);
	    	// finish() does not return from onCreate, so the listeners below are still attached.
	    	finish();
	    }
		save.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				password_text = enter_password.getText().toString();
				hint_qn_text = hint_question.getText().toString();
				hint_ans_text = hint_answer.getText().toString();
				
				if(!check_black(password_text,hint_qn_text,hint_ans_text))
				{
					return;
				}
				
				SharedPreferences.Editor editor = user_details.edit();
				// The three values are joined with '#' into one string; for example 'abc', 'pet?'
				// and 'cat' become 'abc#pet?#cat'.
				editor.putString("user_details", password_text+"#"+hint_qn_text+"#"+hint_ans_text);
				// commit writes synchronously, so the stored value is in place before the next
				// activity starts and reads it.
				editor.commit();
				
				intent = new Intent(getApplicationContext(),ApplicationLaunchActivity.class);
				startActivity(intent);
				finish();
				
			}
		});
		
		
		cancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
						finish();
			}
		});
		
	}
	
	/**
	 * Checks the password, question and answer in that order and stops at the first empty one, so
	 * each save shows at most one prompt. It returns true only when all three are non-empty.
	 */
	public boolean check_black(String pwd_text,String qn_text,String ans_text)
	{
		
		if(pwd_text.equals("") || pwd_text==null)
		{
			showPrompt("Please Enter Password");
			return false;
		}
		else if(qn_text.equals("") || qn_text==null)
		{
			showPrompt("Please Enter Quesetion");
			return false;
		}
		else if(ans_text.equals("") || ans_text==null)
		{
			showPrompt("Please Enter Answer");
			return false;
		}
		else
		{
			return true;
		}
	}
	/**
	 * OK only dismisses the alert, while Cancel dismisses it and also finishes this activity,
	 * which abandons registration.
	 */
	public void showPrompt(String msg)
	{
		
		System.out.println("show prompt");
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		System.out.println("setting title");
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("OK",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dia, int which)
					{
						dia.dismiss();
					}
				});
		prompt.setButton2("Cancel",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dia, int which)
					{
						dia.dismiss();
						finish();
					}
				});
		prompt.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            
            // Opens the home screen through a MAIN/HOME intent instead of returning to the
            // activity below. The new-task flag is needed because the start goes through the
            // application context.
            Intent intent1 = new Intent("android.intent.action.MAIN");
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.addCategory(Intent.CATEGORY_HOME);
            getApplicationContext().startActivity(intent1);
            finish();
            // Returning false reports the key as unhandled, although the home screen has already
            // been started and finish called.
            return false;
        }
 
        return super.onKeyDown(keyCode, event);
      }

	
	
}
