/*
 * Builds a diagnostic link from device, build and app-status values read through Config and
 * EngineIO, and opens it in the browser; a second button shows the ads host address in a dialog.
 * Both helpers are created in onCreate before the listeners are attached, so the click handlers
 * can read them.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import mig.app.gallery_pro.R;

public class TestingModule extends Activity {

	/**
	 * Read on every click of the config button, so the link carries the values current at that
	 * moment.
	 */
	Config config;
	EngineIO engineIO;

	Button configTesting, adsTesting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.engine_test1);

		config = new Config(this);
		engineIO = new EngineIO(this);

		configTesting = (Button) findViewById(R.id.Button_config);
		adsTesting = (Button) findViewById(R.id.Button_ads);

		configTesting.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The base ends in "?", so the first key is appended with no separator and every
				// later key starts with "&".
				String testingUrl = "http://updates.example/Android/Engine/test.aspx?";
				String params = "";

				// DUC
				params = "DUC=" + config.getDUC();

				// Offset
				params = params + "&Offset=" + config.getPID();

				// VersinNo
				params = params + "&VersinNo=" + config.getVersion();

				// BuildNo
				params = params + "&BuildNo=" + config.getBuildNumber();

				// IMEI
				params = params + "&IMEI=" + config.getIMEI();

				// IMSI
				params = params + "&IMSI=" + config.getIMSI();

				// PhoneModel
				params = params + "&PhoneModel="
						+ (config.removeWhiteSpace(config.getMODEL()));

				// Countrycode
				params = params + "&Countrycode=" + config.getCountryCode();

				// PhoneLanguage
				params = params + "&PhoneLanguage=" + config.getPhoneLanguage();

				// OperatorName
				params = params + "&OperatorName="
						+ (config.removeWhiteSpace(config.getONAME()));

				// FileAuthorizeStatus
				params = params + "&FileAuthorizeStatus="
						+ engineIO.getAuthStatus();

				// BuyAppStatus
				params = params + "&BuyAppStatus="
						+ engineIO.getBuyAppStatus();

				// FreeAppStatus
				params = params + "&FreeAppStatus="
						+ engineIO.getFreeAppStatus();

				// AppLanguage
				params = params + "&AppLanguage=" + "English";

				// FileType
				params = params + "&FileType=" + config.getFTYPE();

				// temp
				params = params + "&temp1=" + 1 + "&temp2=" + 2 + "&temp3="
						+ 3 + "&temp4=" + 4;

				// The finished link goes into the static AppConstants field, and the intent below
				// reads it back from there, so the stored link and the opened link are the same.
				AppConstants.primaryConfigTestingLink = testingUrl + params;

				// ACTION_VIEW on an http URI lets the system choose an app, normally a browser, to
				// open the link.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(AppConstants.primaryConfigTestingLink));
				startActivity(browserIntent);
			}
		});

		adsTesting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// AdsHostIP is read at click time, so the dialog shows whatever value the static
				// field holds then.
				showPrompt("Ads fetching from " + AppConstants.AdsHostIP + " IP");
			}
		});

	}

	/**
	 * Builds a one-button alert titled "Ads IP:"; its Ok button only dismisses the dialog, and the
	 * activity stays open.
	 */
	public void showPrompt(String msg) {
		AlertDialog prompt = new AlertDialog.Builder(TestingModule.this)
				.create();
		prompt.setTitle("Ads IP:");
		prompt.setMessage(msg);
		prompt.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		prompt.show();
	}

	private String testing;

}
