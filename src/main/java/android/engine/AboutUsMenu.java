/*
 * Shows the about menu, whose five buttons open the company page, the product page, the update
 * flow, the upgraded-apps list and the feedback form. Each button's touch listener resets all
 * buttons to the white background on press and then paints the pressed one red. On release it
 * resets them and runs its action; on cancel it only resets. The update and upgrade paths may
 * first fetch server data in a background thread through NetHandler and store it with EngineIO.
 * The install flow starts when any message is posted to handler: it asks the user, then opens the
 * package installer and reports its result.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import mig.app.gallery_pro.R;

public class AboutUsMenu extends Activity  {	

	Button comp, prod, updateAppButton,upgradeAppButton, feedbackButton;
	EngineIO engineIO;
	NetHandler netHandler;
	AddManager addManager;
	ProgressDialog myProgressDialog;
	private ProgressDialog progressDialog;
	private Dialog dialog;
	/**
	 * Request code passed to startActivityForResult for the installer and matched again in
	 * onActivityResult.
	 */
	private int installationCode=1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_about);
		

	    engineIO = new EngineIO(this);
	    netHandler = new NetHandler(this);
	    addManager  = new AddManager(this);

		comp = (Button) findViewById(R.id.comp);
		prod = (Button) findViewById(R.id.prod);
		
		updateAppButton = (Button) findViewById(R.id.update_app);
		upgradeAppButton = (Button) findViewById(R.id.upgrade_app);
		feedbackButton=(Button)findViewById(R.id.feedback);

		comp.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent me) {
				int action = me.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:

					// Resetting every button first keeps only one highlighted, even if an earlier
					// press ended without UP or CANCEL.
					changeButtonImage();
					comp.setBackgroundResource(R.drawable.bred);
					comp.setTextColor(Color.WHITE);

					break;

				case MotionEvent.ACTION_MOVE:

					break;

				case MotionEvent.ACTION_UP:

					changeButtonImage();
					Intent i = new Intent(getApplicationContext(),
							AboutCompany.class);
					startActivity(i);
					break;
				case MotionEvent.ACTION_CANCEL:
					changeButtonImage();
					break;
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
		});

		prod.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent me) {
				int action = me.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
								
					
					changeButtonImage();
					prod.setBackgroundResource(R.drawable.bred);
					prod.setTextColor(Color.WHITE);
					
					break;

				case MotionEvent.ACTION_MOVE:

					break;

				case MotionEvent.ACTION_UP:
	
					changeButtonImage();
					Intent i2 = new Intent(getApplicationContext(),
							AboutProduct.class);
					startActivity(i2);
					break;
				case MotionEvent.ACTION_CANCEL:
					changeButtonImage();
					break;
				}
				return false;
			}
		});
		
		updateAppButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent me) {
				int action = me.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
								
					
					changeButtonImage();
					updateAppButton.setBackgroundResource(R.drawable.bred);
					updateAppButton.setTextColor(Color.WHITE);
					
					break;

				case MotionEvent.ACTION_MOVE:

					break;

				case MotionEvent.ACTION_UP:
					changeButtonImage();
					// Data is fetched only when EngineIO reports that force update is not enabled;
					// handleUpdateButton runs in either case without waiting for that fetch.
					if(!engineIO.getForceUpdateEnableStatus()){
						hitMasterLink();
					}
					
					engineIO.handleUpdateButton(AboutUsMenu.this);
					break;
				case MotionEvent.ACTION_CANCEL:
					changeButtonImage();
					break;
				}
				return false;
			}
		});
		upgradeAppButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent me) {
				int action = me.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:

					changeButtonImage();
					upgradeAppButton.setBackgroundResource(R.drawable.bred);
					upgradeAppButton.setTextColor(Color.WHITE);

					break;

				case MotionEvent.ACTION_MOVE:

					break;

				case MotionEvent.ACTION_UP:
					
					
					
					// hitMasterLink only starts a thread and returns, so showUpgradedApps reads
					// the status EngineIO held before this fetch finishes.
					if(!engineIO.getUpgradedVirsionAvlStatus()){
						hitMasterLink();
					}
					showUpgradedApps();
					changeButtonImage();

					break;
				case MotionEvent.ACTION_CANCEL:
					changeButtonImage();
					break;
				}
				return false;
			}
		});


		feedbackButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent me) {
				int action = me.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:						
					changeButtonImage();
					feedbackButton.setBackgroundResource(R.drawable.bred);
					feedbackButton.setTextColor(Color.WHITE);					
					break;

				case MotionEvent.ACTION_MOVE:						
					break;

				case MotionEvent.ACTION_UP:	
					// Start the feed back activity
					Intent i = new Intent(AboutUsMenu.this, FeedBackForm.class);
					startActivity(i);
					
					// Return button to normal state
					changeButtonImage();
					break;
					
				case MotionEvent.ACTION_CANCEL:
					changeButtonImage();
					break;
				}
				return false;
			}
		});

	}
	
	/**
	 * Only backgrounds change here; the white text color set on press stays.
	 */
	public void changeButtonImage() {
		comp.setBackgroundResource(R.drawable.bwhite);
		prod.setBackgroundResource(R.drawable.bwhite);
		updateAppButton.setBackgroundResource(R.drawable.bwhite);
		upgradeAppButton.setBackgroundResource(R.drawable.bwhite);
		feedbackButton.setBackgroundResource(R.drawable.bwhite);		
	}
	
	
	
	/**
	 * Opens UpgradedApps with AppState "Entry" only when EngineIO reports an upgraded version and
	 * a count above zero. A count of 0 and a false status both show the same not-available prompt.
	 */
	public void showUpgradedApps(){
		if(engineIO.getUpgradedVirsionAvlStatus()){
			if(engineIO.getUpgradedAppCount() > 0){
				Intent intent = new Intent(AboutUsMenu.this, UpgradedApps.class);
				intent.putExtra("AppState", "Entry");			
				startActivity(intent);
			}else{				
				engineIO.showPrompt(AboutUsMenu.this,"No upgraded version available now, please try later.");
			}
		}else{			
			engineIO.showPrompt(AboutUsMenu.this,"No upgraded version available now, please try later.");
		}
	}
	
	/**
	 * Yes dismisses the dialog and starts installUpdatedFile; No has an empty handler, and the
	 * button click still closes the dialog.
	 */
	private void showInstallDialog(String msg) {
		AlertDialog prompt = new AlertDialog.Builder(this).create();

		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
				installUpdatedFile();
			}
		});
		prompt.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		
		prompt.show();
	}
	
	/**
	 * Opens the package installer on an APK at a fixed SD card path; the result comes back to
	 * onActivityResult under installationCode.
	 */
	public void installUpdatedFile() {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri
				.parse("file:///sdcard/Sample Apps/BPTracker.apk"),
				"application/vnd.android.package-archive");
		startActivityForResult(intent, installationCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK and RESULT_CANCELED produce prompts; any other result code is ignored.
		if (requestCode == installationCode) {
			if (resultCode == RESULT_OK) {
				engineIO.showPrompt(AboutUsMenu.this,"Application Sucessfully installed");
			} else if (resultCode == RESULT_CANCELED) {
				engineIO.showPrompt(AboutUsMenu.this,"Please uninstall current version to install updated version and install updated version from SD Card/"+AppConstants.updatedFileName);	
			}
		}
	}
	
	/**
	 * Unlike the two about pages, this resume does no password check. It finishes when a global
	 * update flag is set, yet it still calls addManager.init with 6.
	 */
	protected void onResume() {
		super.onResume();
		AddManager.activityState="Resumed";
		if( UpdateApplication.exitApp || UpdateApplication.installUpdate){
			finish();
		}
		addManager.init(6);
		
	}
	
	
	
	/**
	 * synchronized covers only starting the thread, not the fetch, so overlapping calls each run
	 * their own thread.
	 */
	public synchronized void hitMasterLink(){
		
		new Thread(){
			private String masterResponse;

			public void run(){
				super.run();	
				try{					
						// Tries the primary, then the secondary, then the third link. A response
						// counts only if it is non-null and contains '#', and the first such
						// response is saved. If all three fail, nothing is saved.
						masterResponse  = netHandler.getDataFrmUrl(AppConstants.primaryMasterLink);
						if(masterResponse != null && masterResponse.indexOf("#") != -1){
							engineIO.saveMasterResponse(masterResponse);
						}else{
							System.out.println("fails first time and masterResponse = "+ masterResponse);
							masterResponse  = netHandler.getDataFrmUrl(AppConstants.secondaryMasterLink);
							if(masterResponse != null && masterResponse.indexOf("#") != -1){							
								engineIO.saveMasterResponse(masterResponse);
							}else{
								System.out.println("fails second time time and masterResponse = "+ masterResponse);
								masterResponse  = netHandler.getDataFrmUrl(AppConstants.thirdMasterLink);
								if(masterResponse != null && masterResponse.indexOf("#") != -1){								
									engineIO.saveMasterResponse(masterResponse);											
								}
							}
						}	
				
				}catch(Exception e){
					// An exception from any fetch ends the thread, so the later links are not
					// tried after it.
					e.printStackTrace();
				}				
			}
		}.start();
	}
	
	/**
	 * Built while the activity is constructed, so it handles messages on that thread even when
	 * they are posted from another thread; the message content is ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			showInstallDialog("Download Complete ,Install Now ?");
		}
	};
	

}
