/*
 * Collects a hint question, hint answer and email address, checks them first with check_hint_blank
 * and then with validateEmailID, and on success saves all three through DataHandler and replaces
 * itself with V2LoginSettings. A failed check shows a one-button dialog from showPrompt and leaves
 * the form open. Lock behaviour depends on the static MainMenu.ask_password: onCreate and Back
 * clear it, and onResume reads it in checkPasswordPage before setting it true. postPasswordMail
 * sends a form-encoded POST and returns the response body, or null on failure.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import mig.app.gallery_pro.R;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class V2_PasswordRecovery extends Activity
{
	 DataHandler dataHandler;
	 EditText hint_question,hint_answer,mail_id;
	 Button go_next;
	 String link = "http://www.vendor.example/pwdmail.php";
	 Lockservice lockservice;
	 @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; Android throws if a window feature
		// is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.v2_passwordrecovery);
		lockservice=new Lockservice();
		// Cleared here so the first onResume after creation skips the password screen; onResume
		// then sets it true for later resumes.
		MainMenu.ask_password = false;
		dataHandler = new DataHandler(getApplicationContext());
		hint_question = (EditText)findViewById(R.id.v2loginhintqn);
		hint_answer = (EditText)findViewById(R.id.v2loginhintans);
		mail_id = (EditText)findViewById(R.id.v2loginemail);
		go_next = (Button)findViewById(R.id.v2passrecok);
		
		go_next.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Hint fields are checked before the email, and each failing check shows its own
				// dialog, so one tap produces at most one message.
				if(check_hint_blank(hint_question.getText().toString(),hint_answer.getText().toString()))
				{
					if(validateEmailID(mail_id.getText().toString()))
					{
						// Values are stored as typed, without trimming; the empty-string prefix
						// only turns the text into a String.
						dataHandler.setHintQuestion(V2_PasswordRecovery.this,""+hint_question.getText().toString());
						dataHandler.setHintAnswer(V2_PasswordRecovery.this,""+hint_answer.getText().toString());
						dataHandler.setMailId(V2_PasswordRecovery.this,""+ mail_id.getText().toString());
						// finish only schedules closing, so startActivity still runs; this screen
						// leaves the back stack, and Back from V2LoginSettings does not return
						// here.
						finish();
						Intent intent=  new Intent(getApplicationContext(), V2LoginSettings.class);
						startActivity(intent);
					}
					else
					{
						showPrompt("Enter valid email ID.");
					}
				}
			}
		});
		
	}

	 /**
	  * Returns true only when both fields are non-blank after trimming and within their limits.
	  * Checks run in this order: question blank, answer blank, question over 30, answer over 10.
	  * The first failure shows its dialog. Lengths count untrimmed text, so a 29-character
	  * question with two trailing spaces is 31 characters and fails.
	  */
	 public boolean check_hint_blank(String qn_text,String ans_text)
	 {
		 boolean valid  = false;
		 if(qn_text.trim().equals("") || qn_text == null)
		 {
			showPrompt("Please enter question.");
		 }
		 else 
		 {
			if(ans_text.trim().equals("") || ans_text == null)
			{
				showPrompt("Please enter answer.");
			}
			else
			{
				if(qn_text.length() > 30)
				{
					showPrompt("Hint question must be between 0-30 characters.");
				}
				else
				{
					if(ans_text.length() > 10)
					{
						showPrompt("Hint answer must be between 0-10 characters.");
					}
					else 
					{
						valid = true;
					}
				}
			}
		 }
		 return valid;
	 }
	 
		  /**
		   * The OK button dismisses the dialog; show returns at once, so callers carry on without
		   * waiting for the tap.
		   */
		  public void showPrompt(String msg)
		  {
		    	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		    	alertDialog.setTitle("Note:");	
		    	alertDialog.setMessage(msg);
		    	alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
		    	{
		    	  public void onClick(DialogInterface dialog, int which) 
		    	  {
		    	    dialog.dismiss();
		    	  }
		    	});
		    	alertDialog.show();
		  }

		 private boolean validateEmailID(String _emailID )
		    {							
				boolean _valid = false;
				int atPos = -1;
				int dotPos = -1;
				int atCount = 0;
				boolean dotExits=false;
				if(_emailID.length()>=6 )
				{
					
					for(int i=0;i<_emailID.length();i++)
					{
						if(_emailID.charAt(i)==' ' || _emailID.charAt(i)=='#' || _emailID.charAt(i)=='%' || _emailID.charAt(i)=='^' || _emailID.charAt(i)=='&' || _emailID.charAt(i)=='*' || _emailID.charAt(i)=='(' || _emailID.charAt(i)==')' || _emailID.charAt(i)=='+' || _emailID.charAt(i)=='=' || _emailID.charAt(i)==']' || _emailID.charAt(i)=='[' || _emailID.charAt(i)=='}' || _emailID.charAt(i)=='{' || _emailID.charAt(i)=='>' || _emailID.charAt(i)=='<' || _emailID.charAt(i)=='/' || _emailID.charAt(i)=='|')
						{
							return _valid;
						}
						else if(_emailID.charAt(i)=='@')
						{
							atCount=atCount+1;
							atPos=i;
						}
						else if(_emailID.charAt(i)=='.')
						{
							dotExits = true;
							dotPos=i;
						}
						// a dot directly after the '@' is not allowed
						if(dotPos==atPos+1)
						{
							return _valid;
						}
						
						
					}
					System.out.println("@ positon"+atPos);
					System.out.println("Dot positon"+dotPos);
					if(atCount==1 && dotPos >=atPos  && dotPos <= (_emailID.length()-2) && dotExits )
					{
					  _valid = true;
					}
					else
					{
						_valid = false;
					}
				}
				return _valid;
		    }

		    /**
		     * Sets a 60-second limit on connecting and on each socket read, and sends pwd, appname
		     * and email as a form body synchronously. BasicResponseHandler returns the body and
		     * throws for status 300 or above. That exception, timeouts and I/O errors all end in
		     * the catch, so null means failure. The call blocks, so it must run off the UI thread.
		     */
		    public String postPasswordMail(String URL,String e_pwd,String app,String mail) 
		    {
		        String result = null;
		        try
		        {
		            int TIMEOUT_MILLISEC = 60000;
		            HttpParams httpParameters = new BasicHttpParams();
		            HttpConnectionParams.setConnectionTimeout(httpParameters,TIMEOUT_MILLISEC);
		            HttpConnectionParams.setSoTimeout(httpParameters,TIMEOUT_MILLISEC);
		            DefaultHttpClient client = new DefaultHttpClient(httpParameters);

		            ResponseHandler<String> res = new BasicResponseHandler();
		            HttpPost post = new HttpPost(URL);

		            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		            nameValuePairs.add(new BasicNameValuePair("pwd",e_pwd));
		            nameValuePairs.add(new BasicNameValuePair("appname",app));
		            nameValuePairs.add(new BasicNameValuePair("email",mail));
		 
					post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		 
					result = client.execute(post, res);
		         } 
		        catch (Exception e) 
		        {
		        	e.printStackTrace();
		        }
		        return result;
		    } 

		    @Override
			protected void onResume() 
			{
				// The flag is read before it is set, so the password screen appears only when the
				// flag arrives true, not on the resume right after onCreate. Setting it afterwards
				// arms the check for later resumes.
				checkPasswordPage() ;
				MainMenu.ask_password = true;
				super.onResume();
			}
			
			public void checkPasswordPage()
			{
				
			    if (MainMenu.ask_password && lockservice.show_password_dialog(getApplicationContext())) 
			    {
			    	Intent intent =  new Intent(getApplicationContext() ,V2_Password_Page.class);
					startActivity(intent);
			    }		
			}
		    @Override
		    public boolean onKeyDown(int keyCode, KeyEvent event) 
		    {
		        if (keyCode == KeyEvent.KEYCODE_BACK) 
		        {
		        	// Clears the shared flag before finishing, so the next activity that reads it
		        	// sees false. Returning true skips the default Back handling.
		        	MainMenu.ask_password = false;
		    		finish();
		            return true;
		        }

		        return super.onKeyDown(keyCode, event);
		    }
}
