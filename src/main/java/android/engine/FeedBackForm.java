/*
 * Collects a feedback category, an email address and a message, checks them, and posts them to a
 * feedback URL on a background thread. Each worker thread packs its outcome into a Bundle keyed by
 * "Response" and sends it to the handler, which runs on the main thread, dismisses the shared
 * progress dialog and shows the result. Typing exactly "123" as feedback opens a password dialog
 * instead; a server-confirmed password starts TestingModule. The finishActivity flag, set on a
 * successful post, makes the next dismissed prompt close the screen.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import mig.app.gallery_pro.R;
import mig.app.galleryv2.MainMenu;

public class FeedBackForm extends Activity {
    /**
     * Static, so the last email and text read by validate or submitFeedBack stay visible to every
     * instance and to getEmail and getDesc.
     */
    public static String EMail;
    public static String Desc;
    public StringBuilder description_to_send;
    public static String countryName = "";
   /**
    * Starts equal to the first option's subject and is replaced by optionsListner; submitFeedBack
    * sends whatever value it holds.
    */
   String subject = "Suggest a feature";
    NetHandler netHandler;
    EngineIO engineIO;
    AddManager addManager;
    StringBuilder feedbackMode;
    Button optionList, Suggestion, Report, Enquiry;
    RelativeLayout optionLayout, MainLayout, feedbackModeLayout;
    RadioGroup options_list;
    EditText feedBackeditText, emailEditText;
    Button submitButton;
    Animation slide_open_anim;
    Button cancelButton;
    private Dialog dialog;
    ProgressDialog progressDialog;
    Config config;
    Handler handler2=new Handler(){
		public void handleMessage(android.os.Message msg) {
		         progressDialog.dismiss();
				 showPrompt("Response ="+msg.getData().getString("FeedbackResponse"));
		         
		};
    };
    /**
     * Created while the activity is built on the main thread, so its messages run there and may
     * touch views and dialogs.
     */
    Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// onDestroy nulls progressDialog, which is how a late answer gets ignored here.
			if(progressDialog==null) return;
			progressDialog.dismiss();
			    // Each worker sets "Response" before sending, so the key is never absent for
			    // messages built in this class.
			    if(msg.getData().getString("Response").equals("Password"))
			    {
				if(msg.getData().getBoolean("PasswordResponse"))
				{
						Intent intent=new Intent(FeedBackForm.this, TestingModule.class);
						startActivity(intent);
				}
				else
				{
					engineIO.showPrompt(FeedBackForm.this,"Wrong Password");
				}
			    }
				else if(msg.getData().getString("Response").equals("Feedback"))
				{
					 if(msg.getData().getBoolean("FeedbackResponse"))
					 {
						 // Set before the prompt opens, so pressing Ok on this prompt finishes the
						 // activity.
						 finishActivity=true;
						 showPrompt("Thanks for your valuable feedback");
					 }
					else
					{
						engineIO.showPrompt(FeedBackForm.this,"Unfortunately, your feedback is not submitted. Please try later");
					}	
				} 
			    else if(msg.getData().getString("Response").equals("Dialog"))
			    {
			    	// Sent when the worker's second email check fails.
			    	engineIO.showPrompt(FeedBackForm.this,"Email id is not valid");	
			      
			    }
				};
    };
    boolean finishActivity=false;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.engine_feedback_dialog);
    System.out.println("Version no: "+getVersionNumber());
    // Cleared on every creation of this screen; its effect lies in MainMenu.
    MainMenu.ask_password = false;
    netHandler = new NetHandler(this);
    engineIO = new EngineIO(this);
    addManager = new AddManager(this);
    feedbackMode = new StringBuilder();
    
    config = new Config(this);
    optionList = (Button)findViewById(R.id.option_list);
    optionLayout = (RelativeLayout)findViewById(R.id.OptionLayout);
    optionLayout.setVisibility(View.GONE);
    slide_open_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_in);
    
    Suggestion = (Button)findViewById(R.id.suggestion_btn);
    Report = (Button)findViewById(R.id.report_btn);
    Enquiry = (Button)findViewById(R.id.enquiry_btn);
    
    Suggestion.setOnClickListener(optionsListner);
    Report.setOnClickListener(optionsListner);
    Enquiry.setOnClickListener(optionsListner);
    
    // Returning true consumes the touch; the form stays disabled until optionsListner re-enables
    // it after a pick.
    optionList.setOnTouchListener(new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			optionLayout.setVisibility(View.VISIBLE);
			optionLayout.startAnimation(slide_open_anim);
			disableViews();
			return true;
		}
	});
    		
    
    
    feedBackeditText = (EditText)findViewById(R.id.EditText_feedback_text);
    emailEditText = (EditText)findViewById(R.id.EditText_feedback_email);
    submitButton = (Button)findViewById(R.id.Button_submit_feedback);
   submitButton.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		// Exact match only: "123 " or " 123" go through normal validation and submission.
		if(feedBackeditText.getText().toString().equals("123"))
		{
			showPasswordDialog();	
		}
		else if(validate())
		{
			submitFeedBack();
		}
	}
});
		
    cancelButton = (Button)findViewById(R.id.Button_cancel_feedback);
   cancelButton.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		finish();
	}
});
}


    /**
     * Each branch sets the subject, mirrors it on the picker button, hides the option panel and
     * undoes disableViews; a view matching no id changes nothing.
     */
    OnClickListener optionsListner = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == Suggestion.getId()){
				subject = "Suggest a feature";
				optionList.setText("Suggest a feature");
				optionLayout.setVisibility(View.GONE);
				enableViews();
			}
			
			else if(v.getId() == Report.getId()){
				subject = "Report a problem";
				optionList.setText("Report a problem");
				optionLayout.setVisibility(View.GONE);
				enableViews();
			}
			
			else if(v.getId() == Enquiry.getId()){
				subject = "Post an Enquiry";
				optionList.setText("Post an Enquiry");
				optionLayout.setVisibility(View.GONE);
				enableViews();
			}
		}
	};
	

	private boolean validateEmailID(String s) {
		int at_count=0,at_pos=-1,last_dot_pos=-1;
		boolean dotExists=false;
	
		if(s.length()<6)
		return false;
		
		for(int i=0;i<s.length();i++){
			if(s.charAt(i)==' '||s.charAt(i)=='#'||s.charAt(i)=='%'||s.charAt(i)=='^'||s.charAt(i)=='&'||s.charAt(i)=='*'||s.charAt(i)=='('||s.charAt(i)==')'||s.charAt(i)=='+'||s.charAt(i)=='='||s.charAt(i)==']'||s.charAt(i)=='['||s.charAt(i)=='}'||s.charAt(i)=='{'||s.charAt(i)=='>'||s.charAt(i)=='<'||s.charAt(i)=='/'||s.charAt(i)=='|')
				return false;
				
			if(s.charAt(i)=='@'){
			
				at_count++;
				at_pos=i;
			}
			if(s.charAt(i)=='.'){
				dotExists=true;
				last_dot_pos=i;
				
			}
			// a dot right after the '@' is not allowed
			if(last_dot_pos==at_pos+1)
				return false;
		}
		System.out.println("@ positon"+at_pos);
		System.out.println("Dot positon"+last_dot_pos);
	// Because '@' and '.' cannot share a position, last_dot_pos >= at_pos means the final dot
	// comes after the '@'; "a.b@cdef" fails since its only dot sits at 1, before the '@' at 3.
	return ( ( at_count==1 &&  (last_dot_pos>=at_pos)&& (last_dot_pos<=s.length()-2)) && dotExists);
	}
	
	/**
	 * Shows at most one prompt, checking the email first; text from getText().toString() is never
	 * null, so the second branch passes any non-empty message.
	 */
	public boolean validate(){
		boolean result = true;
		
		EMail = emailEditText.getText().toString();
		Desc = feedBackeditText.getText().toString();
		
		if(!validateEmailID(EMail)){
		    showPrompt("Please enter valid email id");
			result = false;
		}
		else if(Desc == null || Desc.length() > 0){
			// input is valid
		}
		else{
			showPrompt("Please write your feedback");
			result = false;
		}
		
		return result;
	}
	
	
	/**
	 * Returns an empty string if the package lookup throws.
	 */
	private String getAppVersion() {
		String versnName="";
	    try
	    {

	    	 PackageManager manager = this.getPackageManager();
	         PackageInfo info = manager.getPackageInfo(
	         getPackageName(), 0);
	         versnName=info.versionName;
	          
	    }
	    catch(Exception er){
	    	er.printStackTrace();
	    	
	    }
	  
		return versnName;
	}

	/**
	 * Re-reads both fields into the statics, then opens the progress dialog before the worker
	 * starts so the handler has one to dismiss.
	 */
	public void submitFeedBack(){
		
		EMail = emailEditText.getText().toString();
		Desc = feedBackeditText.getText().toString();
		System.out.println("EMail = "+EMail+" and Desc = "+Desc+" Version: "+getAppVersion());
	   	 progressDialog=ProgressDialog.show(this, "Processing", "Please wait...");
		new Thread(){
	    	public void run() {
	    		Message msg= new Message();
				Bundle bundle=new Bundle();
	    		// The email is checked again here, on the worker thread, and answers with "Dialog"
	    		// if it fails.
	    		if(validateEmailID(EMail)){
	    			bundle.putString("Response", "Feedback");
	    			String url="http://feedback.example/engine/android/WriteFeedBack.php?duc="+config.getDUC()+"&offset="+config.getPID()+"&email="+EMail;
	    			System.out.println("fEEDBACK URL: "+url);
	    			String Response=netHandler.postFeedBackData(url,Desc,subject,config.getAppName(),getVersionNumber(),config.getMODEL(),countryName,getAppVersion());
	    			System.out.println("Response is:.."+Response);
	    			// Success needs a non-null reply equal to "1" once surrounding whitespace is
	    			// trimmed; a null reply counts as failure.
	    			if(Response!=null&&Response.trim().equals("1"))
						bundle.putBoolean("FeedbackResponse", true);
					else
						bundle.putBoolean("FeedbackResponse", false);
					msg.setData(bundle);
					
					handler.sendMessage(msg);
	    		}
	    		else{
	    			bundle.putString("Response", "Dialog");
	    			msg.setData(bundle);
					handler.sendMessage(msg);
	    	}
	    		
	    	};
	    	}.start();
	}
	@Override
    protected void onResume() {
        super.onResume();
		AddManager.activityState="Resumed";
        // Leaves at once when an update flow has asked the app to exit or install.
        if (UpdateApplication.exitApp||UpdateApplication.installUpdate)
		{
			finish();	
		}
        addManager.init(14);
        new Config(this.getApplicationContext());
    }
    @Override
	protected void onPause() {
		super.onPause();
    	AddManager.activityState="Paused";
	}
    @Override
	protected void onDestroy() {
		// a request still running answers to no screen: the handlers drop its answer
		if(progressDialog!=null) {
			progressDialog.dismiss();
			progressDialog=null;
		}
		super.onDestroy();
	}
    
	/**
	 * Login hands the typed text to checkPassword and closes this dialog; the progress dialog and
	 * result prompt come from checkPassword and the handler.
	 */
	public void showPasswordDialog(){
		final EditText current_password;
		Button login, cancel_login;
		View v = LayoutInflater.from(FeedBackForm.this).inflate(R.layout.engine_passwordialog,
				null);
		dialog = new Dialog(this);

		dialog.setTitle("Enter Password");
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		current_password = (EditText) v.findViewById(R.id.EditText_pass);

		login = (Button) v.findViewById(R.id.Button_login);
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				checkPassword(current_password.getText().toString());
				dialog.dismiss();
			}
		});
		cancel_login = (Button) v.findViewById(R.id.Button_cancel_login);
		cancel_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Every prompt shares the finishActivity check, so whichever prompt is dismissed first after a
	 * successful post closes the activity.
	 */
	public void showPrompt(String msg) {
		AlertDialog prompt = new AlertDialog.Builder(FeedBackForm.this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
				if(finishActivity)
				{
					finishActivity=false;
					finish();
				}
				}
		});
		prompt.show();
	}
	/**
	 * The password is appended to the URL as typed; unlike the feedback reply, this one must equal
	 * "1" with no trimming.
	 */
	public void checkPassword(final String password){
   	 progressDialog=ProgressDialog.show(this, "Processing", "Please wait...");
		new Thread(){
	    	public void run() {
	    		Message msg= new Message();
				Bundle bundle=new Bundle();
				bundle.putString("Response", "Password");
				String Response=netHandler.getDataFrmUrl(AppConstants.primaryTestingPasswordUrl+password);
				if(Response!=null&&Response.equals("1"))
				{
					bundle.putBoolean("PasswordResponse", true);
				}
				else
					bundle.putBoolean("PasswordResponse", false);
				msg.setData(bundle);
				handler.sendMessage(msg);
	    	};
	    	}.start();
	}
	
/**
 * Both getters read the statics set by the last validate or submitFeedBack call and pass them
 * through Config.removeWhiteSpace.
 */
public String getEmail() {
	    String email = Config.removeWhiteSpace(EMail);
	    return email;
	}
	
	public String getDesc() {
	    
	    return Config.removeWhiteSpace(Desc);
	}

	/**
	 * Reverses disableViews on the same five controls.
	 */
	protected void enableViews() {
		emailEditText.setEnabled(true);
    	feedBackeditText.setEnabled(true);
    	submitButton.setEnabled(true);
    	cancelButton.setEnabled(true);
    	optionList.setEnabled(true);
	}

	protected void disableViews() {
		emailEditText.setEnabled(false);
    	feedBackeditText.setEnabled(false);
    	submitButton.setEnabled(false);
    	cancelButton.setEnabled(false);
    	optionList.setEnabled(false);
	}
	
	/**
	 * Prefixes the platform release, so release "4.4" gives "Android 4.4"; this value goes both to
	 * the log and into the feedback post.
	 */
	protected String getVersionNumber() {
		
		 String versionNo = android.os.Build.VERSION.RELEASE;   
		return ("Android "+versionNo);
	}
}
