/*
 * Shows an update offer screen, downloads the update package on a background thread through
 * NetHandler, then offers to install it. Both download paths, the screen's main button and
 * showUpdateDownloadDialog, show a progress dialog, save the file as the app name plus ".apk", and
 * post a boolean to handler2. handler2 then closes the progress dialog and calls
 * showInstallDialog. What the install dialog's OK button does depends on the "Status" extra read
 * in onCreate and on MainMenu.mainMenuStarted: it installs now, defers by setting installUpdate,
 * or sets exitApp. The public static flags are shared with other code. installUpdatedFile reads
 * the static config, so an instance must have been created first.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mig.app.gallery_pro.R;
import mig.app.galleryv2.MainMenu;

/**
 * Application update and installation class.
 * <p>
 * The class provides a framework for downloading updates and installing updates
 * <p>
 * showUpdateDownloadDialog() provides a dialog to initiate the download.
 * <p>
 * handler2 is a handler that receives the download status
 * <p>
 * showInstallDialog() is dialog for downloaded file installation
 */

public class UpdateApplication extends Activity {

	String status = "";
	EngineIO engineIO;
	/**
	 * Set to true when showUpdateDownloadDialog runs; nothing in this class sets it back to false.
	 */
	public static boolean showingUpdateDialog = false;
	/**
	 * Set to true only when a "Finish" download succeeds while MainMenu is already running, so no
	 * install is started here.
	 */
	public static boolean installUpdate = false;
	/**
	 * Set to true when a force update is refused or a "Finish" download fails while MainMenu is
	 * running; cancel and back reset it to false.
	 */
	public static boolean exitApp = false;
	/**
	 * Static so that the static installUpdatedFile can build the package path; it holds the Config
	 * of the most recently created instance.
	 */
	static Config config;
	ProgressDialog progressDialog;
	NetHandler netHandler;
	/**
	 * Compared with requestCode in onActivityResult to recognise the installer's result.
	 */
	private static int installationCode;

	RelativeLayout detailLayout;
	Button backButton, mainButton, cancelButton;
	ImageView showMore;
	TextView firstOption, secondOption, reviewMesz, reviewTitle;
	String updateLink = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is removed and fullscreen is set before setContentView, because
		// requestWindowFeature only takes effect before content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		netHandler = new NetHandler(this);
		config = new Config(this);
		engineIO = new EngineIO(this);
		// Decides the install dialog's behaviour; the branches there handle "Finish" and
		// "install".
		status = this.getIntent().getExtras().getString("Status");
		setContentView(R.layout.engine_updateapplication);

		reviewMesz = (TextView) findViewById(R.id.reviewMesz);
		mainButton = (Button) findViewById(R.id.postBtn);
		cancelButton = (Button) findViewById(R.id.cancelBtn);
		detailLayout = (RelativeLayout) findViewById(R.id.detailLayout);
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setVisibility(View.GONE);
		showMore = (ImageView) findViewById(R.id.showMoreMessage);
		showMore.setVisibility(View.GONE);

		if (AppConstants.VERSION_TXT != null)
			reviewMesz.setText(AppConstants.VERSION_TXT);
		// A missing link or the marker "NA" falls back to the fixed package URL below.
		if (AppConstants.VERSION_URL != null
				&& !AppConstants.VERSION_URL.equals("NA")) {
			updateLink = AppConstants.VERSION_URL;
		} else
			updateLink = "http://updates.example/Android/ProductFile/Voice_Reminder_997/VoiceReminder_FT1_DUC_A265.apk";

		listenEvents();

		// A message longer than 50 characters starts collapsed, scrolling once as a marquee, with
		// the show-more icon visible. A shorter message stays fully shown with both toggles
		// hidden.
		if (reviewMesz.getText().length() > 50) {
			detailLayout.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			reviewMesz.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			showMore.setVisibility(View.VISIBLE);
			reviewMesz.setMarqueeRepeatLimit(1);

		}
	}

	protected void listenEvents() {
		mainButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The installer opens the package from /sdcard, so the download only starts when
				// external storage is mounted; otherwise a prompt asks for an SD card.
				if (Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					// An indeterminate, non-cancellable-by-progress dialog; handler2 dismisses it
					// when the worker reports.
					progressDialog = ProgressDialog.show(
							UpdateApplication.this, "Downloading...",
							"Please wait..", true);
					// The network download runs off the main thread; the result goes back through
					// handler2, because the dialogs may only be touched on the main thread.
					Thread t = new Thread() {
						public void run() {
							super.run();

							Message message = new Message();
							Bundle bundle = new Bundle();

							try {

								// The file name matches the path that installUpdatedFile opens, so
								// the two must change together.
								boolean result = netHandler
										.DownloadFromUrl(
												updateLink, config.getAppName()
														+ ".apk");
								System.out
										.println("update file reslt: " + result);
								bundle.putBoolean("DownLoadResult", result);
								message.setData(bundle);
								handler2.sendMessage(message);

							} catch (Exception e) {
								System.out
										.println("exception occoured in downloading updates = "
												+ e.toString());
								// Any exception is reported as a failed download, so handler2
								// still receives a message and the progress dialog is closed.
								bundle.putBoolean("DownLoadResult", false);
								message.setData(bundle);
								handler2.sendMessage(message);
							}
						}
					};

					t.start();
				} else
					engineIO.showPrompt(UpdateApplication.this,
							"Please insert SD Card");

			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel clears exitApp, then startApp opens MainMenu, unless testing mode is on.
				exitApp = false;
				finish();
				startApp();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Back collapses the message to two lines and restores the detail layout and the
				// show-more icon.
				reviewMesz.setMaxLines(2);
				reviewMesz.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				detailLayout.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.GONE);
				showMore.setVisibility(View.VISIBLE);
			}
		});

		showMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Expands the message to up to ten lines with no ellipsis and swaps the show-more
				// icon for the back button.
				reviewMesz.setMaxLines(10);
				reviewMesz.setEllipsize(null);
				detailLayout.setVisibility(View.GONE);
				backButton.setVisibility(View.VISIBLE);
				showMore.setVisibility(View.GONE);
			}
		});
	}

	/** Dialog offering to download the update */
	public void showUpdateDownloadDialog() {

		showingUpdateDialog = true;
		final AlertDialog updateDownloadDialog = new AlertDialog.Builder(this)
				.create();
		updateDownloadDialog.setTitle("Download Updates");

		updateDownloadDialog.setMessage("Updated version of '"
				+ config.getAppName()
				+ "' available click yes to download");

		updateDownloadDialog.setButton("Yes",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						if (Environment.getExternalStorageState().equals(
								android.os.Environment.MEDIA_MOUNTED)) {
							progressDialog = ProgressDialog.show(
									UpdateApplication.this, "Downloading...",
									"Please wait..", true);
							Thread t = new Thread() {
								public void run() {
									super.run();

									Message message = new Message();

									Bundle bundle = new Bundle();

									try {

										// This path downloads from EngineIO's force-update link
										// instead of updateLink.
										boolean result = netHandler
												.DownloadFromUrl(
														engineIO.getforceUpdateLinkToDownload(),
														config.getAppName()
																+ ".apk");
										bundle.putBoolean("DownLoadResult",
												result);
										message.setData(bundle);
										handler2.sendMessage(message);

									} catch (Exception e) {
										System.out
												.println("exception occoured in downloading updates = "
														+ e.toString());
										bundle.putBoolean("DownLoadResult",
												false);
										message.setData(bundle);
										handler2.sendMessage(message);
									}
								}
							};

							t.start();
						} else
							engineIO.showPrompt(UpdateApplication.this,
									"Please insert SD Card");

					}
				});
		String buttonName = "";
		final String updateType = engineIO.getUpdateType();

		// "ForceUpdate" labels the second button "Exit" and sets exitApp; "ChoiceUpdate" labels it
		// "Cancel" and clears exitApp. Any other type leaves an empty label, and that button only
		// finishes.
		if (updateType.equals("ForceUpdate"))
			buttonName = "Exit";

		else if (updateType.equals("ChoiceUpdate"))
			buttonName = "Cancel";

		updateDownloadDialog.setButton2(buttonName,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						updateDownloadDialog.dismiss();
						finish();

						if (updateType.equals("ForceUpdate"))
							exitApp = true;
						else if (updateType
								.equals("ChoiceUpdate")) {
							exitApp = false;
							finish();
						}
					}
				});

		updateDownloadDialog.show();
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there.
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {

			// Dismisses the progress dialog shown by whichever path started the download.
			progressDialog.dismiss();
			boolean downloadOkay = msg.getData().getBoolean("DownLoadResult");

			if (downloadOkay) {
				showInstallDialog("Download Complete. Install Now ", true);
			} else {
				showInstallDialog("Error in downloading. Please try later",
						false);
			}
		}
	};

	/** Installation dialog */
	private void showInstallDialog(String msg, final boolean success) {
		AlertDialog prompt = new AlertDialog.Builder(UpdateApplication.this)
				.create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// For "Finish": success with MainMenu running sets installUpdate; MainMenu not
				// running installs now, whatever the download result; failure with MainMenu
				// running sets exitApp. Any other status value only dismisses the dialog.
				if (status.equals("Finish")) {
					if (success == true && MainMenu.mainMenuStarted == true) {
						installUpdate = true;
					} else if (MainMenu.mainMenuStarted == false) {
						installUpdatedFile(UpdateApplication.this);
						finish();
					} else if (success == false)
						exitApp = true;
					finish();
				} else if (status.equals("install")) {
					// For "install", a successful download launches the installer and any failure
					// just closes the screen.
					if (success == true) {
						installUpdatedFile(UpdateApplication.this);
						finish();
					} else {
						finish();
					}
				}
			}
		});
		prompt.show();
	}

	/** Installs the downloaded file */
	public static void installUpdatedFile(Context context) {
		Intent intent = new Intent();
		// ACTION_VIEW with the package-archive MIME type hands the downloaded file to the system
		// installer.
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file:///sdcard/"
				+ config.getAppName() + ".apk"), "application/vnd.android.package-archive");
		((Activity) context).startActivity(intent);
	}

	/** Start Application */
	public void startApp() {
		// In testing mode nothing happens and the screen stays open.
		if (AppConstants.testing) {
		} else {
			// Each normal start adds one to the stored usage count, for example 4 becomes 5,
			// before MainMenu opens.
			engineIO.setAppUsageCount(engineIO.getAppUsageCount() + 1);
			Intent mainIntent = new Intent(this, MainMenu.class);
			startActivity(mainIntent);
			finish();
		}
	}

	/** action performed when back key is pressed */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back clears exitApp, closes this screen and opens MainMenu; the event is still passed on
		// to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exitApp = false;
			finish();
			Intent mainIntent = new Intent(this, MainMenu.class);
			startActivity(mainIntent);
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Action performed on activity result */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v(tag, "resultCode = " + resultCode);
		if (requestCode == installationCode) {

			// A cancelled install prompts the user to uninstall the current version and install
			// the file from the SD card.
			if (resultCode == RESULT_CANCELED) {

				engineIO.showPrompt(UpdateApplication.this,
						"Please uninstall current version to install updated version and install updated version from SD Card/"
								+ AppConstants.updatedFileName);
			}
		}
	}

	private String tag = "Engine";
}
