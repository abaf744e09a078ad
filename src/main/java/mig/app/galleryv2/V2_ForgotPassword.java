/*
 * Offers two ways to recover a forgotten password. One is typing the answer to the stored hint
 * question, checked case-insensitively. The other is entering the stored mail address, which
 * starts a background form POST that sends the stored hint answer to that address. doWork runs the
 * network call on a plain thread and reports back through handler, with what 0 for success and 1
 * when postPasswordMail returned null. The handler closes the progress dialog and either finishes
 * with a toast or shows an error prompt. The same ask_password and Lockservice check as the other
 * screens guards onResume.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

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

public class V2_ForgotPassword extends Activity {
	TextView hint_question;
	EditText hint_answer, email_id;
	Button button_ok, email_ok;
	DataHandler dataHandler;
	Lockservice lockservice;
	String answer_data;
	public static int check = 1;
	String link = "https://www.mailer-host.example/pwdmail.php";
	String sending_pwd = "";
	Random random = new Random();
	ProgressDialog process;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.v2_forgot_access);
		lockservice = new Lockservice();
		MainMenu.ask_password = false;
		dataHandler = new DataHandler(getApplicationContext());
		hint_question = (TextView) findViewById(R.id.v2_fa_hintqn);
		hint_answer = (EditText) findViewById(R.id.v2_fa_hint_ans);
		button_ok = (Button) findViewById(R.id.v2_fa_hint_ok);
		email_id = (EditText) findViewById(R.id.v2_fa_email);
		email_ok = (Button) findViewById(R.id.v2_fa_email_ok);
		hint_question.setText("" + dataHandler.getHintQuestion(getApplicationContext()));
		// Read once on creation, so the comparison below uses the answer stored when the screen
		// opened.
		answer_data = dataHandler.getHintAnswer(getApplicationContext());
		button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comparison ignores case, so "Blue" matches a stored "blue"; a wrong answer
				// also clears the field for the next try.
				if (hint_answer.getText().toString().equalsIgnoreCase(answer_data)) {
					showPrompt3("Hint answer entered is correct. You can change your password through Lock Mode option.", false);
				} else {
					showPrompt4("Incorrect answer.Please try again.", false);
					hint_answer.setText("");
				}
			}
		});
		email_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the hint answer, the mail address must match the stored one exactly,
				// including case.
				if (email_id.getText().toString().equals(dataHandler.getMailId(getApplicationContext())))
				{
					doWork();
				}else
					{
					showPrompt4("Please enter correct mail ID.", false);
				}
			}
		});
	}

	/**
	 * The OK button picks the route to MainMenu from the static passwrod_stage: 0 starts a new
	 * launcher-category task, 1 starts it normally, and any other value starts it with
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	public void showPrompt3(String msg, final boolean make_finish) {
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
				if (V2_Password_Page.passwrod_stage == 0) {
					finish();
					Intent ii = new Intent(getApplicationContext(), MainMenu.class);
					// FLAG_ACTIVITY_NEW_TASK is required because this start goes through the
					// application context rather than the activity.
					ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ii.addCategory(Intent.CATEGORY_LAUNCHER);
					getApplicationContext().startActivity(ii);
				} else if (V2_Password_Page.passwrod_stage == 1) {
					finish();
					Intent intent = new Intent(getApplicationContext(), MainMenu.class);
					startActivity(intent);
				} else {
					finish();
					Intent intent = new Intent(getApplicationContext(), MainMenu.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
		prompt.show();
	}

	public void showPrompt4(String msg, final boolean make_finish) {
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
			}
		});
		prompt.show();
	}

	/**
	 * Posts pwd, appname and email as a URL-encoded form, with 60-second connect and read
	 * timeouts. BasicResponseHandler returns the body only for status codes below 300 and throws
	 * otherwise; that exception is caught like a network failure, so every failure yields null.
	 */
	public String postPasswordMail(String _url, String _pwd, String _appname, String _email) {
		String result = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 60000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 60000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient hc = new DefaultHttpClient(httpParameters);
			ResponseHandler<String> response = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(_url);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("pwd", _pwd));
			nameValuePairs.add(new BasicNameValuePair("appname", _appname));
			nameValuePairs.add(new BasicNameValuePair("email", _email));
			postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			result = hc.execute(postMethod, response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void onResume() {
		checkPasswordPage();
		MainMenu.ask_password = true;
		super.onResume();
	}

	public void checkPasswordPage() {
		if (MainMenu.ask_password && lockservice.show_password_dialog(getApplicationContext())) {
			Intent tent = new Intent(getApplicationContext(), V2_Password_Page.class);
			startActivity(tent);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainMenu.ask_password = false;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void doWork() {
		// The dialog cannot be cancelled, so the user stays here until handler dismisses it when
		// the thread reports back.
		process = ProgressDialog.show(this, "Processing...", "Please wait.");
		process.setCancelable(false);
		new Thread() {
			public void run() {
				// The stored hint answer is what goes out in the pwd field, matching the success
				// toast's wording.
				sending_pwd = dataHandler.getHintAnswer(getApplicationContext());
				String result = postPasswordMail(link, sending_pwd, "Gallery Lock", email_id.getText().toString());
				System.out.println("sending data 1 = " + link);
				System.out.println("sending data  2 = " + "****");
				System.out.println("sending data  3 = " + "Gallery Lock");
				System.out.println("sending data  4 = " + email_id.getText().toString());
				// A null result maps to message 1 and any returned body, even an empty one, maps
				// to 0.
				handler.sendEmptyMessage(result == null ? 1 : 0);
			}
		}.start();
	}

	/**
	 * Created in a field initializer, which runs on the main thread when the activity is
	 * constructed. handleMessage therefore runs on the UI thread and may touch the dialog and show
	 * prompts.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					if (process != null)
					{
						process.dismiss();
						// The toast uses the application context, so it still shows after this
						// activity has finished.
						V2_ForgotPassword.this.finish();
						Toast.makeText(
								getApplicationContext(),
								" We have mailed you the hint answer. You can use that answer through forgot access screen to enter into the application.",
								Toast.LENGTH_LONG).show();
					}
					break;
				case 1:
					process.dismiss();
					showPrompt4("The mail was not sent. Please try again.", false);
					break;
			}
		}
	};

	/**
	 * True only when an active network exists and is connected or connecting; no network or any
	 * exception gives false.
	 */
	public boolean isOnline()
	{
		try
		{
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			return netInfo != null
					&& netInfo.isConnectedOrConnecting();
		} catch (Exception e)
		{
			return false;
		}
	}
}
