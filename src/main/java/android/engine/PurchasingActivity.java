/*
 * Collects card, email and phone details for an app purchase, checks them, sends them in the
 * background and applies the reply. submitDetails copies the fields into public static strings,
 * validate2 (with isDateValid and validateEmailID) checks them in order and shows the first
 * problem in a dialog, and showProgressDialog sends them through NetHandler on a worker thread.
 * The reply comes back to the UI thread through handler, and handleBillingResponce picks the
 * outcome from its prefix or value. On success it records the purchase through EngineIO, Config
 * and a private file and sets isRagister, so the next dismissal of a prompt finishes the activity.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mig.app.gallery_pro.R;

public class PurchasingActivity extends Activity 
{
	/**
	 * Static, so the entered values outlive this activity and are readable from any class in the
	 * app; each submit overwrites them.
	 */
	public static String CardHolderName = "";
	public static String CardNumber = "";
	public  static String ExpiryDate = "";
	public static String iExpiryDateMonth = "";
	public static String iExpiryDateYear = "";
	public static String CvvNumber = "";
	public static String UserEmail = "";	
	
	/**
	 * Replaced by the phone field's text on every submit, before validation.
	 */
	public static String PhoneNumber = "1234567890";
	
	

	public static String bangoUserid = "";
	public static String bangoUserPassword = "";
	
	public static boolean isSubmitCreditCard = false;
	
	Config config;
	ImageView bangoTitle;
	ImageView lock;
	EditText name;
	EditText number;
	EditText expiryMonth;
	EditText expiryYear;
	EditText cvv;
	EditText email;
	EditText phone;
	ImageView app_icon;
	TextView price_text_view;
	Button submit;
	Button cancel;
	ImageView visa;
	
	
	private Thread thread;
	
	private ProgressDialog myProgressDialog ;
	
	private String tag;
	NetHandler netHandler;
	String response;
	
	/**
	 * Set when a purchase is recorded; showPrompt's Ok button then clears it and finishes the
	 * activity.
	 */
	private boolean isRagister = false;
	/**
	 * Message used when the network call gives no reply.
	 */
	String prompt = "Unable to connect.";
	
	MainActivity ma;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_bango2);
		ma = new MainActivity();
		netHandler= new NetHandler(this);
		config = new Config(this);
		// setData reads the price from the launching intent's extras; with no extras at all
		// getExtras() returns null and onCreate fails.
		setData(); 
		
		
		
		submit = (Button)findViewById(R.id.Button_submit);
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				submitDetails();
			}
		});
		
		cancel = (Button)findViewById(R.id.Button_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
	
	public void setData()
	{
		String app_price = getIntent().getExtras().getString("android.engine.app_price");
		price_text_view = (TextView)findViewById(R.id.TextView_price);
		// A price extra of "1.99" is displayed as " 1.99 (inclusive of all taxes)".
		price_text_view.setText(" " + app_price+ " (inclusive of all taxes)");
	
		app_icon = (ImageView)findViewById(R.id.ImageView_app_icon);
		bangoTitle = (ImageView)findViewById(R.id.ImageView01_bango_title);
		// Only for the country codes 310 through 316 is the title image replaced; any other code
		// keeps the layout's default.
		if(config.getCountryCode().equals("310") || config.getCountryCode().equals("311")|| config.getCountryCode().equals("312")|| config.getCountryCode().equals("313")|| config.getCountryCode().equals("314")|| config.getCountryCode().equals("315")|| config.getCountryCode().equals("316"))
			bangoTitle.setImageResource(R.drawable.bango);
		lock = (ImageView)findViewById(R.id.ImageView_lock) ;
		lock.setImageResource(R.drawable.engine_lock);
		visa = (ImageView)findViewById(R.id.ImageView_visa_cards);
		
	}
	
	/**
	 * The views are looked up on each submit; the expiry fields are not copied here because
	 * isDateValid reads them directly and builds ExpiryDate.
	 */
	public void submitDetails(){
		name = (EditText)findViewById(R.id.EditText_card_name);
		number = (EditText)findViewById(R.id.EditText_card_no);
		expiryMonth = (EditText)findViewById(R.id.EditText_exp_month);
		expiryYear = (EditText)findViewById(R.id.EditText_exp_year);
		cvv = (EditText)findViewById(R.id.EditText_cvv_code);
		email = (EditText)findViewById(R.id.EditText_email);
		phone = (EditText)findViewById(R.id.EditText_phone);
		
		
		CardHolderName = name.getText().toString();
		CardNumber = number.getText().toString();
		CvvNumber = cvv.getText().toString();
		UserEmail = email.getText().toString();
		PhoneNumber = phone.getText().toString();
		
		// The network call starts only when every check passes; on failure validate2 has already
		// shown its message.
		if(validate2())
		{
			showProgressDialog();
			
		}
	}
	
	/**
	 * Runs the checks in a fixed order, name, card number, expiry, CVV, email, phone, and stops at
	 * the first failure so at most one prompt appears; returns true only when all pass.
	 */
	public boolean validate2(){
		boolean valid=false;
		
		 if(name == null && number == null &&  expiryMonth == null &&  expiryYear == null  && cvv == null && email == null && phone == null && CardHolderName == null && CardNumber == null && CvvNumber == null && UserEmail == null && PhoneNumber == null)
		{
			showPrompt("Please enter all the details.");
			 
		}
		else if( name.length() ==0 && number.length() ==0 &&  expiryMonth.length() ==0 &&  expiryYear.length() ==0  && cvv.length() ==0 && email.length() ==0 && phone.length() ==0 && CardHolderName.length() ==0 && CardNumber.length() ==0 && CvvNumber.length() ==0 && UserEmail.length() ==0 && PhoneNumber.length() ==0)
		{
			showPrompt("Please enter all the details.");
			
		}
		else
		{
			if(CardHolderName.length() <1 )
			{
				showPrompt("Please enter name.");
				
			}
			else if ( CardNumber.length() <1 )
			{
				showPrompt("Please enter card number.");
				
			}
			else if(CardNumber.length()<13 || CardNumber.length()>20)
			{
				// Only the length is tested here: 13 to 20 characters pass, so 12 or 21 is
				// rejected.
				showPrompt("Card number is not valid.");
			}
			
			else 
			{
			 // isDateValid shows its own message when it fails, so this branch adds none.
			 if(  isDateValid() )
				{
				 
				 
				if( CvvNumber.length() <1 )
					{
					showPrompt("Please enter CVV number.");
					 
					}
					else if ( CvvNumber.length() !=3 )
					{
						// The CVV must be exactly three characters; a four-character code is
						// rejected.
						showPrompt("CVV number is not valid.");
						
					}
					
					else {
						   if( UserEmail.length() <1 )
						   {
						   	showPrompt("Please enter Email Id.");
						   	
						   }
						   
						   else if( UserEmail.length() <3 )
						   {
						   	showPrompt("Email Id is not valid.");
						   	
						   }
						   
						   
						   
						   else if( UserEmail.length() >=3 )
						   {
							   // Lengths 3 to 5 reach this call, but validateEmailID returns false
							   // for anything under 6 characters.
							   if(validateEmailID(UserEmail))
							   {
							      	
									if( PhoneNumber.length() <1 )
									{
										showPrompt("Please enter phone number.");
									}
																	
									else if( PhoneNumber.length() <12 )
									{
										// The phone text must have at least 12 characters, so a
										// 10-digit number on its own fails.
										showPrompt("Phone number is not valid.");
									}
									
									else
									{
										valid=true;
									}
								   
								
							
							   }
							   else
							   {
								   showPrompt("Email Id is not valid.");

							   }

						   }
					}}}
				 }
		
		
		return valid;
	}
	
	/* Checks that the entered expiry month and year are valid and not in the past */
	 public boolean isDateValid(){
		 boolean valid=false;
    Date mDATE=new Date(System.currentTimeMillis());    
    // Formats the current time as two-digit month and two-digit year joined by a hyphen, which is
    // split so dateArray[0] is the month and dateArray[1] the year.
    SimpleDateFormat curFormater = new SimpleDateFormat("MM-yy"); 
    String strDate=curFormater.format(mDATE);
    String dateArray[]=strDate.split("-");
    
    try {
    	int cYear = Integer.parseInt(dateArray[1]);
		int cDate = Integer.parseInt(dateArray[0]);
		
		String mm = expiryMonth.getText().toString();
		String yy = expiryYear.getText().toString();
		
		if( mm == null)
		{
			showPrompt("Please enter expiry month.");
			 
		}
		else if(yy == null)
		{
			showPrompt("Please enter expiry year.");
			 
		}
		
		
		else
		{
			
			// Padding a single digit leaves the parsed number unchanged but makes ExpiryDate four
			// characters when each field has one or two digits, e.g. month "7" and year "9" give
			// "0709".
			if(mm.length()==1)
			{
				mm = "0"+mm;
				
			}
			
			if(yy.length()==1)
			{
				yy = "0"+yy;
				
			}
			
			int iMM = Integer.parseInt(mm);
			int iYY = Integer.parseInt(yy);
			
			
			if(iMM < 1 || iMM > 12  )
			{
				showPrompt("Expiry month is not valid.");
				
				
			}
			else if( iMM <= cDate && iYY == cYear  )
			{
				// A card ending in the current month counts as expired: with current month 5 in
				// the same year, month 5 is rejected and month 6 passes.
				showPrompt("Expiry month is not valid.");
				
			}
			
			else if( iYY < cYear  )
			{
				// Compares two-digit years only, so a year below the current one fails; there is
				// no upper limit.
				showPrompt("Expiry year is not valid.");
				
			}
			
			else
			{
				ExpiryDate = mm + yy;
				valid=true;
			}
		
		}
    	
    	
    	} 
    
    catch (Exception e) 
    {
    	
    	// Reached when a field is empty or not a number, because Integer.parseInt throws on both.
    	showPrompt("Please enter expiration date.");
		
		
	}
	      
	return valid;
	 }
	 
	 /**
	  * Needs at least 6 characters, none from the rejected code set, exactly one character tracked
	  * by atPositon, and the last character tracked by lastDotPosition after it but not as the
	  * final character.
	  */
	 private boolean validateEmailID(String email) 
	 {

			// Checks the validity of the Email ID

			int atCount = 0,atPositon = -1,lastDotPosition = -1;
			
			boolean dotExists = false;
			
			if (email.length() >= 6) 
			{
				for (int i = 0; i < email.length();i++) 
				{
					if (email.charAt(i) == 32	|| email.charAt(i) == 35		
							|| email.charAt(i) == 37	|| email.charAt(i) == 94	
							|| email.charAt(i) == 38	|| email.charAt(i) == 42	
							|| email.charAt(i) == 40	|| email.charAt(i) == 41	
							|| email.charAt(i) == 43	|| email.charAt(i) == 61	
							|| email.charAt(i) == 93	|| email.charAt(i) == 91	
							|| email.charAt(i) == 125	|| email.charAt(i) == 123 	
							|| email.charAt(i) == 62	|| email.charAt(i) == 60	
							|| email.charAt(i) == 47	|| email.charAt(i) == 124	)
							return false;
					if (email.charAt(i) == 46) {
						dotExists = true;
						lastDotPosition = i;
					}
					if (email.charAt(i) == 64) {
						atCount += 1;
						atPositon = i;
					}
					// Tested after every character: a tracked dot directly after the at-position
					// fails at once, and so does a leading one, since -1 + 1 gives position 0.
					if (lastDotPosition == atPositon + 1) {
						return false;
					}
				}
				System.out.println("@ positon"+atPositon);
				System.out.println("Dot positon"+lastDotPosition);
				// lastDotPosition <= length - 2 keeps at least one character after the last dot;
				// with atCount equal to 1 the dot must also lie after the at-position.
				if (atCount == 1 && (lastDotPosition) >= atPositon && (lastDotPosition) <= (email.length() - 2)) {
					
					if(dotExists == true){
							return true;
					}
				}
				
				return false;
				
			}
			return false;	
		}
	 
	 
	 /* MY PROGRESS DIALOG*/
	 
	 public void showProgressDialog()
		{
		 	// The dialog stays up until handler receives the worker's message and dismisses it.
		 	myProgressDialog=ProgressDialog.show(this, "Processing!","Please wait..",true);
		 	
			new Thread() {
				public void run() {
					
						
						try {
							
							
								// Runs on the worker thread because it is a network call; the name
								// has its white space removed through Config before sending.
								String response= netHandler.postBangoData(config.removeWhiteSpace(CardHolderName), CardNumber, ExpiryDate,CvvNumber , UserEmail ,PhoneNumber);
							
							
							if(response==null)
							{
								// A null reply writes the BillingInfo marker file; the same null
								// is then turned into the failure text by handler.
								writeFile("BillingInfo.txt", "BillingDone");
							}
							
							
					        Message msg = new Message();
					        Bundle data = new Bundle();
					        data.putString("bango", response);
					        msg.setData(data);
					        // Passes the reply, possibly null, back to the UI thread under the key
					        // "bango".
					        handler.sendMessage(msg);
							
						}
						catch (Exception e) 
						{
							e.printStackTrace();
						}

				}
			}.start();
			
			
			
			Log.v(tag,"progress thread started");
			
			
		}
	 
	 
	 /**
	  * Every validation and billing message is shown through this dialog; Ok dismisses it and,
	  * after a recorded purchase, also finishes the activity.
	  */
	 public void showPrompt(String msg) 
	    {
	                  AlertDialog prompt = new AlertDialog.Builder(this).create();
	                  prompt.setTitle("Note:");
	                  prompt.setMessage(msg);
	                  prompt.setButton("Ok", new DialogInterface.OnClickListener() 
	                  {
	                                  public void onClick(DialogInterface dialog, int which) 
	                                  {
	                                	  dialog.dismiss();
	                                	  if(isRagister)
	                                	  {
	                                		  isRagister = false;
	                                		  finish();
	                                	  }
	                                  }	
	                  });
	                  
	                  prompt.show();
	  
	       
	    }
	 
	// Handler handles the message from the registration process 
	 // SUCCESS or FAILURE
	    Handler handler = new Handler()
	       {

				@Override
				public void handleMessage(Message msg) 
				{
					// Dismissed first so every outcome, failure included, clears the spinner.
					myProgressDialog.dismiss();
					
					String bangoRes = msg.getData().getString("bango");
					
					if(bangoRes == null)
					{
						// Maps a null reply to the text handleBillingResponce treats as a
						// connection failure.
						bangoRes = "purchasing failed";
					}
					handleBillingResponce(bangoRes);
				}

	        };
	        
	        
	        /**
	         * Accepted replies: "-1" for bad parameters, "Error:" followed by a message, "Key:"
	         * followed by a key to compare, and "1" for direct success; anything else is reported
	         * as unknown.
	         */
	        private void handleBillingResponce(String billingResponce)
	    	{
	    		KeyGenerator kg = null;
	    		String key=null;
	    		if(billingResponce.equals("-1"))
	    		{
	    			showPrompt("Invalid parameters");
	    			
	    		}
	    		else if(billingResponce.startsWith("Error:"))
	    		{
	    			// Drops the six-character prefix, so "Error:Card declined" shows "Card
	    			// declined".
	    			showPrompt("" + billingResponce.substring(6));
	    			
	    		}
	    		else if(billingResponce.startsWith("Key:"))
	    		{
		    		try
		    		{
		    			kg = new KeyGenerator();
		    			// The key comes from the device IMEI with the PID parsed as an integer
		    			// offset; a non-numeric PID leaves key null, so the comparison below
		    			// fails.
		    			int offset = Integer.parseInt(config.getPID());
		    			key = kg.genereateKeyL(config.getIMEI(),offset);
		    			System.out.println("key generated");
		    		}
		    		catch(Exception e)
		    		{
		    			e.printStackTrace();
		    			System.out.println("Exception occoured while generating key");
		    		}
		    		System.out.println("App key generated = " + (key != null));
		    		// substring(4) drops the "Key:" prefix; only an exact match with the locally
		    		// generated key counts as a purchase.
		    		if(billingResponce.substring(4).equals(key))
		    		{
		    			isRagister = true;
		    			
		    			EngineIO engineIO = new EngineIO(PurchasingActivity.this);
		    			// Records the purchase through these EngineIO setters and
		    			// AppConstants.appPurchased and writes "3" to Config.tempConfig; keep this
		    			// block in step with the "1" branch.
		    			config.setFTYPE("3");
		    			engineIO.setInstallationTime(System.currentTimeMillis());
		    			engineIO.setIsAddEnable("0");
		    			engineIO.setAddPosions("3");
		    			engineIO.setBuyAppEnableStatus("0");
		    			engineIO.setAuthorizationStatus("1");
		    			AppConstants.appPurchased = true;
		    			
		    			writeFile(Config.tempConfig, "3");
		    			
		    			showPrompt("You are registered successfully.Thanks for buying acmeapps application.");
		    			
		    		}
		    		else
		    		{
		    			showPrompt("Invalid " + billingResponce);
		    		}
	    		}
	    		
	    		else if(billingResponce.equals("1"))
	    		{
	    			// A plain "1" reply is taken as success without any key comparison.
	    			isRagister = true;
	    			
	    			EngineIO engineIO = new EngineIO(PurchasingActivity.this);
	    			config.setFTYPE("3");
	    			engineIO.setInstallationTime(System.currentTimeMillis());
	    			engineIO.setIsAddEnable("0");
	    			engineIO.setAddPosions("3");
	    			engineIO.setBuyAppEnableStatus("0");
	    			engineIO.setAuthorizationStatus("1");
	    			AppConstants.appPurchased = true;
	    			
	    			writeFile(Config.tempConfig, "3");
	    			
	    			showPrompt("You are registered successfully.Thanks for buying acmeapps application.");
	    		}
	    		else if(billingResponce.equals("purchasing failed"))
	    		{
	    			showPrompt(prompt);
	    			
	    		}
	    		else
	    		{
	    			showPrompt("Unknown responce " + billingResponce);
	    		}
	    		
	    	}
	        
	    	/**
	    	 * Reads a private app file whole and trims it; returns "NoInfo" when it cannot be
	    	 * opened or read.
	    	 */
	    	public String readFile(String filename)
	        {
	            String s="";
	            
	            try
	            {
	                FileInputStream fIn = openFileInput(filename);
	                byte[] buffer = new byte[fIn.available()];
	               
	                // Keeps reading until read returns -1 at end of stream; the buffer is sized
	                // from available(), which suits small files.
	                while ((fIn.read(buffer)) >= 0){}
	                s= new String(buffer);
	                s = s.trim();
	                
	                Log.v("Test","Data from file2  =  "+s.trim());
	                
	            } 
	            
	            catch (Exception e)
	            {
	                e.printStackTrace();
	                s="NoInfo";//If file does nt exist
	            }
	            
	            return s;
	            
	        }
	    	
	    	public void writeFile(String filename,String value)
	        { 
	            try 
	            {
	            	Log.v(value,"write file called with = "+value);
	            	
	            	// MODE_PRIVATE replaces earlier content, so after each write the file holds
	            	// only the given value.
	            	FileOutputStream fOut = openFileOutput(filename,MODE_PRIVATE);
	                fOut.write(value.getBytes());
	                
	                fOut.flush();
	                
	                fOut.close();
	                
	            } 
	           
	            catch (IOException ioe) 
	            {
	                ioe.printStackTrace();
	            }
	        }
	}
