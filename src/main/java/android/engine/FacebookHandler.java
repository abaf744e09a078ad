/*
 * Runs a device registration and Facebook login flow. The constructor reads a private flag file.
 * If the device is not marked registered, rUNewUser starts a background thread that asks a server
 * about the IMEI, fetches a Facebook app id and restores any saved session. When the server does
 * not confirm the device, message 0 on the handler opens a dialog offering email registration or
 * Facebook login. Both paths validate input through chained prompts and post the email and device
 * values to a login endpoint. layoutInflater is assigned only inside rUNewUser's thread, so the
 * dialog methods depend on that thread having run first.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import mig.app.gallery_pro.R;
import mig.app.galleryv2.MainMenu;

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

public class FacebookHandler {

	private static final String APP_ID = "";	
	/**
	 * Requested from Facebook when showFaceBookDialog starts authorization.
	 */
	private static final String[] PERMISSIONS =
		new String[] {"publish_stream","email"};
	/**
	 * TOKEN and EXPIRES are keys inside the shared preferences file named KEY, written by
	 * saveCredentials and read back by restoreCredentials.
	 */
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	private static final String KEY = "facebook-credentials";
	
	/**
	 * Created on rUNewUser's background thread and null until then; showFaceBookDialog checks for
	 * that.
	 */
	private Facebook facebook;
	/**
	 * Holds whichever dialog was built most recently; each dialog method overwrites it, and button
	 * handlers dismiss the current dialog through it.
	 */
	private AlertDialog alertDialog;
	Bundle bundle;

	String fbLoginURL = "http://services.example/services/facebook/fblogin.aspx";
	/**
	 * When "on", the OK button of showBlankPrompt reopens the email entry dialog; "off" ends the
	 * flow after the message.
	 */
	public String showEmailEntryAgain="on";
	String checkLoginURL = "http://services.example/services/login/CheckLogin.aspx?imei=&pid=";
	String appUsesURL = "http://services.example/services/AppUses/AppUses.aspx?imei=&pid=";
	
	final Context context;
	/**
	 * Set by the new-user dialog buttons, and read by handler message 1 to choose a toast or a
	 * prompt.
	 */
	String loginMode;

	String no_details="Please enter login details.";
	String no_username="Please enter email-id.";
	String invalid_email_id="Please enter valid email-id.";
	String no_password="Please enter password.";
	String no_confirm_password="Please enter confirm password.";
	String password_not_match="Passwords do not match.";
	String registred="Registered Successfully!";
	String not_registered="Registration Failed!";
	String alrady_registered="You have already registered.";
	/**
	 * Mirrors the "do not show" checkbox; Button03 writes "Yes" to the flag file only when it is
	 * set, and isIMEIRegistered reads that value as registered.
	 */
	boolean isShowAgain_chked=false;

	ProgressDialog progressDialog;
	NetHandler netHandler;

	String FB_UID, FB_PASS;
	String MIG_UID, MIG_PASS;
	String FB_CONF_PASS, MIG_CONF_PASS;
	AlertDialog prompt;
	Config config;
	LayoutInflater layoutInflater;
	String app_id_url;
	String facebook_id_response;
	/**
	 * A missing flag file is first created with "No" before the server check starts. An existing
	 * file triggers the check only when its content is not "yes" in any letter case. For example,
	 * a file holding "Yes" from Button03 skips all network work.
	 */
	public FacebookHandler(Context context) {
		this.context=context;
		netHandler = new NetHandler(context);
		config = new Config(context);
		String app_pid = config.getPID();
		String app_f_type = config.getFTYPE();
		app_id_url = "http://services.example/android/facebookid.aspx?pid="+app_pid+"&ftype="+app_f_type;
		System.out.println("app_id_url = "+app_id_url);
		System.out.println("Engine FB Local Files Exists = "+context.getFileStreamPath("IMEIRegistration.txt").exists());
		if(!context.getFileStreamPath("IMEIRegistration.txt").exists()){
			System.out.println("Inside register 1");
			setIMEIRegistered("No");		
			rUNewUser();
		}else {
			if(isIMEIRegistered()){
				System.out.println("Inside register 2");
			}else{
				System.out.println("Inside register 3");
				rUNewUser();
			}
		}
	}

	
	/**
	 * Network calls run on a new thread. UI is reached only through handler message 0, so the
	 * dialog is built on the thread the handler was created on, which is the constructor's thread.
	 * Any exception ends the thread silently.
	 */
	public void rUNewUser(){
		
	
		new Thread() {
			public void run() {
				try {
					layoutInflater = LayoutInflater.from(context);					
					// The URLs are rebuilt here with the real IMEI and PID, replacing the field
					// defaults that leave both values empty.
					checkLoginURL = "http://services.example/services/login/CheckLogin.aspx?imei="+config.getIMEI()+"&pid="+config.getPID();
					appUsesURL = "http://services.example/services/AppUses/AppUses.aspx?imei="+config.getIMEI()+"&pid="+config.getPID();
					String response = netHandler.getDataFrmUrl(checkLoginURL);					
					System.out.println("Engine FB server "+ response);					
					// A reply of "yes", in any case, marks the device registered without a dialog.
					// A null or any other reply asks for the new-user dialog, but only while
					// AddManager.currentActivityCode is 1.
					if(response==null && AddManager.currentActivityCode==1){
						handler.sendEmptyMessage(0);
					}else if(response != null && response.equalsIgnoreCase("yes")){
						setIMEIRegistered("yes");
					}else{						
						if(AddManager.currentActivityCode==1){
							handler.sendEmptyMessage(0); 
						}
					}															
					facebook_id_response= netHandler.getDataFrmUrl(app_id_url);
					System.out.println("Facebook server response = "+facebook_id_response);
					// A null reply, or one shorter than 6 or longer than 30 characters, is
					// replaced with the fixed default id. For example, a 15-character reply is
					// kept, and a 3-character reply such as "err" is replaced.
					if(facebook_id_response == null || facebook_id_response.length() < 6 || facebook_id_response.length() > 30){
						facebook_id_response="YOUR_FACEBOOK_APP_ID";
					}
					facebook = new Facebook(facebook_id_response);		
					// Loads the stored token and expiry so an earlier session can be reused; the
					// validity result is not used here.
					restoreCredentials(facebook);	
					// Reports the app use to the server; the response is discarded.
					netHandler.getDataFrmUrl(appUsesURL);
				
					
				} catch (Exception e) {				
				}
			}

			
		}.start();
				
		
	}


	/**
	 * Button01 leads to the Mig registration dialog and Button02 to the Facebook email entry.
	 * Button03 only closes the dialog, after saving "Yes" when the checkbox is ticked. The dialog
	 * is built on every call, but it is shown only when the usage count from EngineIO is 1, 3 or
	 * 5.
	 */
	public void showNewUserDialog(){

		EngineIO engineIo = new EngineIO(context);
		View v = layoutInflater.inflate(R.layout.engine_new_login_dlg,null);		
		int usageCount = engineIo.getAppUsageCount();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(config.getAppName());
		builder.setView(v);
		((Button)v.findViewById(R.id.Button01)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				showMigDialog();
				// Set after the next dialog is shown; show does not wait for input, so the value
				// is in place before any of that dialog's buttons can be pressed.
				loginMode="migital";
			}
		});		
		((Button)v.findViewById(R.id.Button02)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				showEmailEntry();	
				loginMode="facebook";
			}
		});


		((Button)v.findViewById(R.id.Button03)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(isShowAgain_chked)
					setIMEIRegistered("Yes");
				alertDialog.dismiss();

			}
		});

		CheckBox donotshow_chk=(CheckBox)v.findViewById(R.id.donotshow_checkbx);
		donotshow_chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {		
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isShowAgain_chked=isChecked;			
			}
		});

		alertDialog = builder.create();
		alertDialog.setCancelable(false);
		if(usageCount == 1 || usageCount == 3 || usageCount == 5 ) {
			try {
				alertDialog.show();

			} catch (Exception ee) {
				System.out.println("Excepiton 1234>:"+ee.getMessage());
			}
		}
	}

	/**
	 * Read by showPrompt's OK button to reopen the dialog whose input failed validation.
	 */
	boolean showMigDialogAgain;
	boolean showFBDialogAgain;
	/**
	 * Fields are refilled from the last entered values, so reopening after a validation error
	 * keeps what the user typed.
	 */
	public void showMigDialog(){

		View v = layoutInflater.inflate(R.layout.engine_mig_login_dlg,null);
		
		EditText userNameEditText = (EditText) v.findViewById(R.id.user_name);
		EditText passwordEditText = (EditText) v.findViewById(R.id.password);
		EditText confirmPasswordEditText = (EditText) v.findViewById(R.id.confirm_password);

		if(MIG_UID != null)			
			userNameEditText.setText(MIG_UID);
		if(MIG_PASS != null)			
			passwordEditText.setText(MIG_PASS);
		if(MIG_CONF_PASS != null)			
			confirmPasswordEditText.setText(MIG_CONF_PASS);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.engine_mig_logo);
		builder.setTitle("Sample Soft Login");
		builder.setView(v);
		builder.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {   
			public void onClick(DialogInterface dialog, int whichButton) {
				showMigDialogAgain = true;
				showFBDialogAgain = false;
				MIG_UID = userNameEditText.getText().toString();
				MIG_PASS = passwordEditText.getText().toString();
				MIG_CONF_PASS = confirmPasswordEditText.getText().toString();

				if(!validateText(MIG_UID) && !validateText(MIG_PASS) && !validateText(MIG_CONF_PASS)){
					showPrompt(context, no_details);
				}else if(!validateText(MIG_UID)){
					showPrompt(context, no_username);
				}else if(!validateEmailID(MIG_UID)){
					showPrompt(context, invalid_email_id);
				}else if(!validateText(MIG_PASS)){
					showPrompt(context, no_password);
				}else if(!validateText(MIG_CONF_PASS)){
					showPrompt(context, no_confirm_password);
				}else if(!MIG_PASS.equals(MIG_CONF_PASS)){
					showPrompt(context, password_not_match);
				}else{
					// Both flags are cleared so a later showPrompt will not reopen a dialog once
					// the data is sent.
					showMigDialogAgain = false;
					showFBDialogAgain = false;
					sendInfo("migital",MIG_UID);	
				}
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				showMigDialogAgain = false;	
				showFBDialogAgain = false;
			}
		});		
		alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}


	/**
	 * Returns false for null or empty text, and true for anything else, including spaces.
	 */
	public boolean validateText(String text){	
		if(text==null || text=="" || text.length() <= 0)		
			return false;
		else 
			return true;		
	}


	private boolean validateEmailID(String emailID) {
		int atCount = 0;
		int lastDotPos = -1;
		int atPos = -1;
		boolean dotExits = false;
		boolean result = false;		
		if(emailID.length()>=6){
			for(int i=0;i < emailID.length();i++) {
				if(emailID.charAt(i) == ' ' ||
						emailID.charAt(i) == '#' ||
						emailID.charAt(i) == '%' ||
						emailID.charAt(i) == '^' ||
						emailID.charAt(i) == '&' || 
						emailID.charAt(i) == '*' ||
						emailID.charAt(i) == '(' ||
						emailID.charAt(i) == ')' ||
						emailID.charAt(i) == '+' ||
						emailID.charAt(i) == '=' ||
						emailID.charAt(i) == ']' ||
						emailID.charAt(i) == '[' ||
						emailID.charAt(i) == '}' ||
						emailID.charAt(i) == '{' ||
						emailID.charAt(i) == '>' ||
						emailID.charAt(i) == '<' ||
						emailID.charAt(i) == '/' ||
						emailID.charAt(i) == '|') {
					return result;
				}

				if(emailID.charAt(i) == '@') {
					atCount++;
					atPos = i;
				}
				if(emailID.charAt(i) == '.') {
					dotExits = true;
					lastDotPos = i;
				}
				// Checked at every character, so "a@.com" fails when the dot at 2 follows the '@'
				// at 1. A leading dot also fails, because 0 equals -1 + 1 before any '@' is seen.
				if(lastDotPos == (atPos+1)) {
					return result;
				}		
			}
			// For example, "ab@cd." fails here because its last dot, at index 5, is past length -
			// 2 = 4.
			if(atCount==1 && lastDotPos>=atPos && lastDotPos<=emailID.length()-2 && dotExits) {
				result = true;
			}	
		}		
		return result;
	}


	/**
	 * The context parameter and the local prompt hide the fields of the same names. OK reopens the
	 * Mig or Facebook dialog according to the flags, then clears both flags so a later prompt does
	 * not reopen them.
	 */
	public void showPrompt(Context context,String msg){

		AlertDialog prompt = new AlertDialog.Builder(context).create();
		prompt.setTitle("Note");
		prompt.setMessage(msg);
		prompt.setButton("OK",  new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface dia, int which) {
				if(showMigDialogAgain)
					showMigDialog();
				else if(showFBDialogAgain)
					showFaceBookDialog();
				showMigDialogAgain = false;
				showFBDialogAgain = false;
			}
		});	
		prompt.show();
	}


	/**
	 * Posts the data synchronously on the calling thread, which is a dialog click handler. Only a
	 * reply of exactly "1" marks the device registered; setting showEmailEntryAgain to "off" keeps
	 * the failure prompt from reopening email entry.
	 */
	public void sendInfo(String loginMode,String userName){
		System.out.println("@@ Send info ");
		String  response = sendLoginInfo(userName,config.getDUC(),config.getPID(),config.getIMEI(),loginMode);
		try{				 
			// A null response from a failed post throws NullPointerException here, and the catch
			// gives it the same failure prompt as a wrong reply.
			if(response.equals("1")){
				setIMEIRegistered("yes");
			}else{
				showEmailEntryAgain="off";
				showBlankPrompt("Unable to connect with server.", "OK");
			}
		}catch (Exception e) {
			showEmailEntryAgain="off";
			showBlankPrompt("Unable to connect with server.", "OK");
		}
		System.out.println("@@FB Send info response="+response);
	}

	/**
	 * Sends Email, Duc, Pid, Imei and Login as a URL-encoded form, with 60-second connect and read
	 * timeouts. BasicResponseHandler returns the body for a successful status and throws
	 * otherwise; any exception leaves the result null.
	 */
	public String sendLoginInfo(String email_id,String duc,String pid,String IMEI,String login_mode){
		String result = null;
		DefaultHttpClient hc;

		try {

			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 60000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 60000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			// It is used to get response from server.
			hc = new DefaultHttpClient(httpParameters);
			ResponseHandler<String> res = new BasicResponseHandler();		
			// It is used to post data to the server.	
			HttpPost postMethod = new HttpPost(fbLoginURL);
			// It is used to save name value pair.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			System.out.println("@@ Mail id="+email_id);
			System.out.println("@@ MDuc="+duc);
			System.out.println("@@ Pid="+pid);
			System.out.println("@@ Imei="+IMEI);
			System.out.println("@@ Login="+login_mode);
			nameValuePairs.add(new BasicNameValuePair("Email", email_id));
			nameValuePairs.add(new BasicNameValuePair("Duc", duc));
			nameValuePairs.add(new BasicNameValuePair("Pid", pid));
			nameValuePairs.add(new BasicNameValuePair("Imei", IMEI));
			nameValuePairs.add(new BasicNameValuePair("Login", login_mode));

			// It is used to set the data into the httppost  
			postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// It is used to execute the query.
			result = hc.execute(postMethod,res);

			System.out.println("FB login  response = "+ result);

		} catch(Exception e) {
			e.printStackTrace();
		}			
		return result;
	}

	/**
	 * Reads the whole file into a buffer sized by available(). It returns true only for "yes" in
	 * any letter case; a missing file or a read error gives false.
	 */
	public boolean isIMEIRegistered() {
		boolean successState = false;
		try {
			FileInputStream fin = context.openFileInput("IMEIRegistration.txt");
	        byte[] data = new byte[fin.available()];
	        while (fin.read(data) != -1) {
	        }
	        fin.close();
			String registration = new String(data);
			if(registration.equalsIgnoreCase("yes")) {
				successState = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return successState;
	}

	/**
	 * MODE_PRIVATE replaces any earlier content, so the file holds only the last value written:
	 * "No", "yes" or "Yes".
	 */
	public void setIMEIRegistered(String data) {
		try {
			FileOutputStream fileOutputStream = context.openFileOutput("IMEIRegistration.txt",Context.MODE_PRIVATE);
			fileOutputStream.write(data.getBytes());
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing until the background thread has created facebook. The context must be an
	 * Activity for the cast to succeed.
	 */
	public void showFaceBookDialog() {
		if(facebook != null)
			facebook.authorize((Activity) context, PERMISSIONS, new LoginDialogListener());
	}

	/**
	 * Missing preferences give a null token and an expiry of 0. The return value is the SDK's own
	 * session check on those restored values.
	 */
	public boolean restoreCredentials(Facebook facebook) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		return facebook.isSessionValid();
	}

	/**
	 * commit writes synchronously and returns whether the write succeeded.
	 */
	public boolean saveCredentials(Facebook facebook) {
		SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, facebook.getAccessToken());
		editor.putLong(EXPIRES, facebook.getAccessExpires());
		System.out.println("getting user Id "+facebook.getAppId());	
		System.out.println("FaceBook Expire = "+facebook.getAccessExpires());	
		return editor.commit();
	}
	
	/**
	 * On success it stores the token and expiry, then starts an asynchronous logout whose
	 * callbacks go to LogoutRequestListener. A cancelled dialog shows a toast, while the
	 * overridden error callbacks do nothing.
	 */
	class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			System.out.println("login complete");
				saveCredentials(facebook);			
				AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(facebook);
				asyncRunner.logout(context, new LogoutRequestListener());	
		}
		
		public void onFacebookError1(FacebookError error) {
			showToast("Authentication with Facebook failed!");
			
			
		
		}
		
		@Override
		public void onFacebookError(FacebookError e) {
			
			
		
		}
		
		public void onError1(DialogError error) {
			showToast("Authentication with Facebook failed!");
		}
		
		@Override
		public void onError(DialogError e) {			
			
		}
		
		@Override
		public void onCancel() {
			showToast("Authentication with Facebook cancelled!");
		}
	
	}
	/**
	 * Of all these callbacks, only the one-argument onComplete has any effect: it logs that logout
	 * finished.
	 */
	class LogoutRequestListener implements AsyncFacebookRunner.RequestListener {
		
		public void onComplete(String response, final Object state) {
			
		}
		
		@Override
		public void onComplete(String response) {
			Log.d(AppConstants.tag,"Logout Successfully.");
			
		}
		
		public void onFileNotFoundException(FileNotFoundException e, Object state) {
			
		
		}
		
		@Override
		public void onFileNotFoundException(FileNotFoundException e) {
			
			
		
		}
		
		public void onFacebookError(FacebookError e, Object state) {
			
		
		}
		
		@Override
		public void onFacebookError(FacebookError e) {
			
		
		}
		
		public void onIOException(IOException e, Object state) {
			
		
		}
		
		@Override
		public void onIOException(IOException e) {
			
		
		}
		
		public void onMalformedURLException(MalformedURLException e, Object state) {
			
		
		}
		
		@Override
		public void onMalformedURLException(MalformedURLException e) {
		
		
		}
	}
	
	public String handleEmail(String str){
	    char ch[] = str.toCharArray();
	    char target='@';
	    for(int i=0; i<ch.length; i++){
	        System.out.println("ch["+i+"]="+ch[i]);
	        if(ch[i]==target){
	            System.out.println("chang done at "+i);
	            ch[i]='@';                
	        }
	    }
	    String result = new String(ch);
	    System.out.println("result-------"+result);
	    return result;
	}
	
	public String getFBEmailID(){
	String emailID = null;
	try {
		String graphpath = "me";
		bundle = new Bundle();
		bundle.putString("fields",  "email");
		String  data = facebook.request(graphpath, bundle);
		System.out.println("FacebookData = "+data);
		emailID = data.substring(10, data.indexOf("\",\""));
		System.out.println("2 your emailId = "+ emailID);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return emailID;
	}
	
	/**
	 * Same cut as getFBEmailID, but starting at offset 9, which fits the {"name":" prefix, with
	 * the result trimmed. For example, {"name":"Ann Lee","id":"1"} yields Ann Lee.
	 */
	public String getFBUserName(){
		String  userName = null;			
		try {
			String graphpath = "me";
			bundle = new Bundle();
			bundle.putString("fields",  "name");
			String  data = facebook.request(graphpath, bundle);		
			 userName = data.substring(9, data.indexOf("\",\""));
			 userName = userName.trim();
			System.out.println("1 your userName = "+userName);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userName;
	}
	
	public void test(){
		String emailId ="sample.user@mail.example";
		System.out.println("1 your emailId = "+ emailId);
		emailId = emailId.replace("@", "@");
		System.out.println("2 your emailId = "+ emailId);
	}
	
	/**
	 * Despite the name, it asks for the email field and shows the raw response in a toast.
	 */
	public void getUserName(){
		try {
			System.out.println("MyFacebookActivity.getUserName()");
			String graphpath = "me";
			System.out.println("graphpath = "+ graphpath);
			bundle = new Bundle();
			//Fetching user's email id
			bundle.putString("fields",  "email");						
			String  data = facebook.request(graphpath, bundle);
			System.out.println("FacebookData = "+data);
			showToast("FacebookData = "+data);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		
	}

	/**
	 * Continue first checks the email, then the terms checkbox. Either failure sets
	 * showEmailEntryAgain to "on", so the prompt's OK reopens this dialog with empty fields.
	 */
	public void showEmailEntry(){		

		
		View v = layoutInflater.inflate(R.layout.engine_user_mailid,null);
		EditText user_mail_id = (EditText)v.findViewById(R.id.user_mail_id);
		CheckBox checkBox = (CheckBox)v.findViewById(R.id.user_check);
		TextView view = (TextView) v.findViewById(R.id.user_check_text);
		TextView terms_text = (TextView) v.findViewById(R.id.terms_text);
	
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		terms_text.setText("This Privacy Statement pertains to your personal information. All information that you provide to Sample Soft Pvt Ltd, through online registration or Email ID requests for further information, will be dealt with as provided for in this statement. Sample Soft will save the Email ID that you provide. It may or may not be the same as that you use for Facebook. Sample Soft is committed to ensuring that your privacy is protected. We may change this policy from time to time by updating this page. Sample Soft collects and maintains your identification information for the purpose of providing you with better service, and in particular for the following reasons: Internal record keeping. We may periodically send promotional Emails about new products, special offers or other information which we think you may find interesting using the Email address which you have provided. Sample Soft Pvt. Ltd. does not sell, rent, distribute or lease your personal information to third parties unless we have your permission or are required by law to do so. In order to prevent unauthorised disclosure, we have put in place suitable physical, electronic and managerial procedures to safeguard the information we collect online.");
		builder.setIcon(R.drawable.engine_mig_logo);
		builder.setTitle("Login");
		builder.setView(v);
		checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){ 
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
		    } 
		});
		builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {   
			public void onClick(DialogInterface dialog, int whichButton) {

				System.out.println("CheckBox  is check="+checkBox.isChecked());
				if(validateEmailID(user_mail_id.getText().toString())){
					if(checkBox.isChecked()){					
						// The Facebook authorization is only started here, while sendInfo posts at
						// once. Registration therefore depends on the server reply, not on the
						// outcome of the Facebook login.
						showFaceBookDialog();
						sendInfo("facebook",user_mail_id.getText().toString());	
					}else{
						showEmailEntryAgain="on";
						showBlankPrompt("Please accept Terms & Conditions", "OK");
					}		
				}else{				
					showEmailEntryAgain="on";
					showBlankPrompt("Invalid Email Id.", "OK");
				}
			}
		});
		alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * The dialog is kept in the prompt field so the click listener can cancel it. The email entry
	 * dialog reopens only when showEmailEntryAgain is "on".
	 */
	public void showBlankPrompt(String message,String button_title){	
		prompt=new AlertDialog.Builder(context).create();
		prompt.setTitle("Note");
		prompt.setMessage(message);
		prompt.setButton(button_title,  new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface dia, int which) {
				prompt.cancel();
				if(showEmailEntryAgain.equals("on"))
					showEmailEntry();	
			}
		});	
		prompt.show();

	}

	/**
	 * Shows a message with an empty title and one button that only closes it.
	 */
	public void showPrompt2(Context context,String message,String button_title){	
		prompt=new AlertDialog.Builder(context).create();
		prompt.setTitle("");
		prompt.setMessage(message);
		prompt.setButton(button_title,  new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface dia, int which) {
				prompt.cancel();
			}
		});	
		prompt.show();
	}

	/**
	 * Message 0 shows the new-user dialog, but only once MainMenu.mainMenuStarted is set. Message
	 * 1 marks the device registered and reports success by toast or prompt, depending on
	 * loginMode. Message 2 reports failure. Both 1 and 2 dismiss progressDialog when it exists.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){				
			switch(msg.what){
			case 0:
				if(context!=null && MainMenu.mainMenuStarted){
							showNewUserDialog();
				}
				
				break;

			case 1:					
				setIMEIRegistered("yes");	
				if (progressDialog != null) {
					progressDialog.dismiss();
				}	
				if(loginMode.equals("facebook")){		
					showToast(registred);
				}else{
					showPrompt(context, registred);
				}			
				break;
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				showPrompt(context, not_registered);	
				break;
			}

		}
	};
}
