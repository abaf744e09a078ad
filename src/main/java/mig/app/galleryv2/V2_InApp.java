/*
 * Runs a full-screen purchase screen for feature bundles and full-version upgrades. onCreate wires
 * the views, reads the stored counters and bundle flags, and counts owned bundles into
 * purchase_count. It then either reports that everything is owned or starts Load, which downloads
 * and parses price data off the main thread and fills the buttons, price texts and an expandable
 * feature list. Purchases go through BillingHelper, and its completion handler reads the static
 * pmode to decide which bundle flags to store through DataHandler and which thanks dialog to show.
 * Visit and purchase counters live in fields and are written back to Engine_SharedPreference on
 * each pause.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.engine.AddManager;
import android.engine.Config;
import android.engine.Engine_SharedPreference;
import android.engine.NetHandler;
import android.engine.UpdateApplication;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mig.app.gallery_pro.R;
import mig.testinapp.BillingHelper;
import mig.testinapp.BillingService;

public class V2_InApp extends Activity {

	/**
	 * Shown in onCreate while Load runs; onPostExecute cancels it on both success and failure.
	 */
	ProgressDialog progressDialog;

	/**
	 * Raw response of the price request in Load; when it is null, parsing is skipped and the lists
	 * stay empty.
	 */
	String xml;
	/**
	 * Used only by checkPasswordPage to decide whether the password page opens.
	 */
	Lockservice lockservice;

	AddManager addManager;
	Config config;
	RelativeLayout intro_layout;

	Button fb_share_button;
	RelativeLayout fb_share_layout;

	// full
	TextView full_price, intro_price_text, full_purchase, full_feature_text;
	// NORMAL
	TextView nor_full_price, nor_intro_price_text, nor_full_purchase,
			nor_full_feature_text;
	RelativeLayout nor_intro_layout;

	Button call_1, all_gall, all_lock, all_modes, into;

	private static final String TAG = "BillingService";

	Engine_SharedPreference engineSharedPreference;
	/**
	 * Loaded from Engine_SharedPreference in onCreate and written back in saveData: screen visits
	 * (bumped once per onCreate), clicks on the full-version button, and completed purchases.
	 */
	public int total_enterance_count = 0, inapp_navigation_count = 0,
			inapp_success_count = 0;

	/**
	 * Set when the share button opens the browser, so the next onResume lets isShared make one
	 * confirmation request.
	 */
	boolean clicked = false;
	/**
	 * Filled by Load from one '#'-separated entry: full price, intro price (or "NA") and feature
	 * text.
	 */
	String full_app_price, full_app_text, intro_price, normal_full_app_price,
			normal_full_app_text, normal_full_app_url, normal_intro_price;
	/**
	 * Raw '#'-separated lists from the parsed data; setFeatureData splits them into the parallel
	 * feature_id, feature_name and feature_price lists.
	 */
	String datafreaturesid = "", datafreaturesname = "", datafreaturesprice = "";
	DataHandler dataHandler;
	/**
	 * Static, so it is shared across instances; holds the product ID last chosen by the
	 * full-version buttons and decides which flags mTransactionHandler stores.
	 */
	public static String pmode = "";

	/**
	 * Cleared when Load starts its work and set once its results are shown.
	 */
	boolean Backpressed = false;

	INAPP_Parser inappParser;

	private MyListAdapter listAdapter;
	String data;
	/**
	 * Groups shown in the expandable list; loadSomeData appends to it.
	 */
	private ArrayList<Continent> continentList = new ArrayList<Continent>();
	// number of bundles (gallery, modes, locker) already purchased
	int purchase_count = 0;
	private ExpandableListAdapter mAdapter;
	private ExpandableListView myList;

	private static final String NAME = "NAME";

	private static final String IS_EVEN = "IS_EVEN";
	LinearLayout header_1, header_2, header_3, layout_1, layout_2, layout_3;

	TextView header_text_1, header_text_2, header_text_3, normal_text_into,
			full_text_into;

	String gallery_price = "";
	String locker_price = "";
	String mode_price = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.unlock_feature2);
		engineSharedPreference = new Engine_SharedPreference(
				getApplicationContext());
		total_enterance_count = engineSharedPreference.getNavigationCount();
		inapp_navigation_count = engineSharedPreference.getBuyClickCount();
		inapp_success_count = engineSharedPreference.getBuyClickSuccess();
		// Counts this visit; the new value is only stored when onPause calls saveData.
		total_enterance_count = total_enterance_count + 1;
		addManager = new AddManager(this);
		config = new Config(getApplicationContext());

		fb_share_layout = (RelativeLayout) findViewById(R.id.fb_share_layout);
		fb_share_button = (Button) findViewById(R.id.fb_share_button);

		// Only logs the stored bundle flags and countdown value.
		TestInapp();

		call_1 = (Button) findViewById(R.id.unlock_i);
		call_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), Call_I.class);
				startActivity(intent);

			}
		});

		// FULL
		full_feature_text = (TextView) findViewById(R.id.full_feature_text);

		full_price = (TextView) findViewById(R.id.full_price);
		intro_price_text = (TextView) findViewById(R.id.feature_text);
		full_purchase = (TextView) findViewById(R.id.feature_buy);
		intro_layout = (RelativeLayout) findViewById(R.id.intro_layout);
		// NORMAL
		nor_full_feature_text = (TextView) findViewById(R.id.nor_full_text);
		nor_full_price = (TextView) findViewById(R.id.nor_full_price);
		nor_intro_price_text = (TextView) findViewById(R.id.nor_feature_text);
		nor_full_purchase = (TextView) findViewById(R.id.nor_feature_buy);
		nor_intro_layout = (RelativeLayout) findViewById(R.id.nor_intro_layout);
		full_text_into = (TextView) findViewById(R.id.full_text_intro);
		normal_text_into = (TextView) findViewById(R.id.normal_text_intro);

		dataHandler = new DataHandler(getApplicationContext());
		if (dataHandler.getNormalPurchased(getApplicationContext())) {
			normal_puchased = true;
		}

		lockservice = new Lockservice();
		// The flag that checkPasswordPage reads; it is cleared here and again before each purchase
		// request.
		MainMenu.ask_password = false;
		fb_is_shared = dataHandler.getappshare(getApplicationContext());

		progressDialog = ProgressDialog.show(V2_InApp.this, "",
				"Please wait...");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				if (!Backpressed) {
					Backpressed = false;
				}

			}
		});

		fb_share_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Appends pid and Imei from Config as query parameters to share_link, opens the
				// page in the browser, and sets clicked so isShared checks the result on the next
				// resume.
				String url = share_link + "pid=" + config.getPID() + "&Imei="
						+ config.getIMEI();

				System.out.println("share link " + url);

				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(url)));
				clicked = true;

			}
		});

		header_1 = (LinearLayout) findViewById(R.id.v2_inapp_top_layout_1);
		header_2 = (LinearLayout) findViewById(R.id.v2_inapp_top_layout_2);
		header_3 = (LinearLayout) findViewById(R.id.v2_inapp_top_layout_3);

		layout_1 = (LinearLayout) findViewById(R.id.inapp_layout_1);
		layout_2 = (LinearLayout) findViewById(R.id.inapp_layout_2);
		layout_3 = (LinearLayout) findViewById(R.id.inapp_layout_3);

		header_text_1 = (TextView) findViewById(R.id.inapp_header_text1);
		header_text_2 = (TextView) findViewById(R.id.inapp_header_text2);
		header_text_3 = (TextView) findViewById(R.id.inapp_header_text3);

		all_gall = (Button) findViewById(R.id.all_g);
		all_lock = (Button) findViewById(R.id.all_l);
		all_modes = (Button) findViewById(R.id.all_m);

		into = (Button) findViewById(R.id.into_sp);

		// The billing service is started and the completion handler registered before any buy
		// button is used, so results of handle_In_App reach mTransactionHandler.
		startService(new Intent(getApplicationContext(), BillingService.class));

		BillingHelper.setCompletedHandler(mTransactionHandler);

		all_gall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainMenu.ask_password = false;
				// Requests a fixed product ID and leaves pmode as it is, so the completion handler
				// branches on whatever pmode already holds.
				handle_In_App("android.test.purchased");
			}
		});

		all_lock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainMenu.ask_password = false;
				handle_In_App("android.test.purchased");
			}
		});

		all_modes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainMenu.ask_password = false;
				handle_In_App("android.test.purchased");
			}
		});

		full_purchase.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MainMenu.ask_password = false;

				try {
					inapp_navigation_count = inapp_navigation_count + 1;
					MainMenu.ask_password = false;
					// The product depends on how many bundles are owned: 0 gives upgrade.lp, 1
					// gives upgrade.ln, 2 gives upgrade.np. pmode is set before the request so the
					// completion handler can read it. purchase_count does not change between the
					// checks, so at most one branch runs, and with 3 none does.
					if (purchase_count == 0) {
						pmode = "upgrade.lp";

						handle_In_App("upgrade.lp");
					}
					if (purchase_count == 1) {
						pmode = "upgrade.ln";
						handle_In_App("upgrade.ln");
					}
					if (purchase_count == 2) {
						pmode = "upgrade.np";
						handle_In_App("upgrade.np");
					}

				} catch (Exception e) {

				}

			}
		});

		nor_full_purchase.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					MainMenu.ask_password = false;

					// Requests upgrade.ln whatever is already owned.
					handle_In_App("upgrade.ln");
					pmode = "upgrade.ln";
				} catch (Exception e) {

				}

			}
		});

		// The three headers act as tabs. The tapped one gets green text and the header background,
		// the other two get a transparent background and deep_white text, and only its matching
		// layout stays visible.
		header_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				header_text_1.setTextColor(getResources().getColor(
						R.color.green));
				header_text_2.setTextColor(getResources().getColor(
						R.color.deep_white));
				header_text_3.setTextColor(getResources().getColor(
						R.color.deep_white));

				header_1.setBackgroundResource(R.drawable.v2_adv_header_button);
				header_2.setBackgroundResource(R.drawable.transp);
				header_3.setBackgroundResource(R.drawable.transp);

				layout_1.setVisibility(View.VISIBLE);
				layout_2.setVisibility(View.GONE);
				layout_3.setVisibility(View.GONE);

			}
		});

		header_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				header_text_2.setTextColor(getResources().getColor(
						R.color.green));
				header_text_1.setTextColor(getResources().getColor(
						R.color.deep_white));
				header_text_3.setTextColor(getResources().getColor(
						R.color.deep_white));

				header_2.setBackgroundResource(R.drawable.v2_adv_header_button);
				header_1.setBackgroundResource(R.drawable.transp);
				header_3.setBackgroundResource(R.drawable.transp);

				layout_2.setVisibility(View.VISIBLE);
				layout_1.setVisibility(View.GONE);
				layout_3.setVisibility(View.GONE);

			}
		});

		header_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				header_text_3.setTextColor(getResources().getColor(
						R.color.green));
				header_text_1.setTextColor(getResources().getColor(
						R.color.deep_white));
				header_text_2.setTextColor(getResources().getColor(
						R.color.deep_white));

				header_3.setBackgroundResource(R.drawable.v2_adv_header_button);
				header_2.setBackgroundResource(R.drawable.transp);
				header_1.setBackgroundResource(R.drawable.transp);

				layout_3.setVisibility(View.VISIBLE);
				layout_2.setVisibility(View.GONE);
				layout_1.setVisibility(View.GONE);

			}
		});

		// Must run before the check below, since purchase_count chooses between the "already
		// owned" prompt and loading prices; Load also reads it to pick a price entry.
		getPuchasedStatus();

		// More than 2 means all three bundle flags are stored, so the price request is skipped and
		// the user is marked pro.
		if (purchase_count > 2) {
			showPromptPurchasedAll();
			dataHandler.set_is_pro_user(getApplicationContext(), true);
		} else {

			new Load().execute("");
		}

	}

	/**
	 * Sends the purchase request only when BillingHelper reports billing support; otherwise it
	 * logs and shows a toast. The outcome arrives later through mTransactionHandler, not as a
	 * return value.
	 */
	public void handle_In_App(String id) {

		if (BillingHelper.isBillingSupported()) {
			System.out.println("Getting in app Id " + id);
			BillingHelper.requestPurchase(getApplicationContext(), "" + id);
		} else {
			System.out.println("In App Biling not supported");
			Log.i(TAG, "Can't purchase on this device");
			Toast.makeText(getApplicationContext(),
					"Unable to purchase.", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the billing service started in onCreate.
		BillingHelper.stopService();

		super.onDestroy();
	}

	/**
	 * Called by BillingHelper when a transaction completes, and reads its static latestPurchase.
	 * Nothing is stored or shown when isPurchased() is false.
	 */
	public Handler mTransactionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Log.i(TAG, "Transaction complete");
			Log.i(TAG, "Transaction status: "
					+ BillingHelper.latestPurchase.purchaseState);
			Log.i(TAG, "Item attempted purchase is: "
					+ BillingHelper.latestPurchase.productId);

			Log.i(TAG,
					"Item attempted purchase is 2: "
							+ BillingHelper.latestPurchase.isPurchased());
			if (BillingHelper.latestPurchase.isPurchased()) {
				
				inapp_success_count = inapp_success_count + 1;
				System.out.println("In App  Billing product ID"
						+ BillingHelper.latestPurchase.productId);
				System.out.println("Billing product time"
						+ BillingHelper.latestPurchase.purchaseTime);
				System.out.println("Billing product product state"
						+ BillingHelper.latestPurchase.purchaseState);
				System.out.println("Billing product product ispurched"
						+ BillingHelper.latestPurchase.isPurchased());

				System.out.println("pmode =  " + pmode);

				// Ads are disabled for any completed purchase, before the product is looked at.
				AddManager addManager = new AddManager(V2_InApp.this);
				addManager.disableAds(V2_InApp.this);
				// The branches test pmode rather than latestPurchase.productId. They are separate
				// ifs, but pmode holds one value, so at most one matches.
				if (pmode.equalsIgnoreCase("mig.galleryall")) {
					dataHandler.setGalleryBundlePurched(getApplicationContext(), true);
					 showPromptThanks("Thanks for purchasing 'All Gallery' features!");
				}

				if (pmode.equalsIgnoreCase("mig.lockerall")) {
					dataHandler.setLockBundlePurched(getApplicationContext(),
							true);
					showPromptThanks("Thanks for purchasing 'All Locker' features!");
				}

				if (pmode.equalsIgnoreCase("mig.modesall")) {
					dataHandler.setModeBundlePurched(getApplicationContext(),
							true);
					showPromptThanks("Thanks for purchasing 'All Modes' features!");
				}

				// All three full-version IDs set every bundle flag and the pro flag; only
				// upgrade.lp also sets three use counts to 50.
				if (pmode.equalsIgnoreCase("upgrade.ln")) {
					dataHandler.setGalleryBundlePurched(getApplicationContext(), true);
					dataHandler
							.setLockBundlePurched(getApplicationContext(), true);
					dataHandler
							.setModeBundlePurched(getApplicationContext(), true);
					showPromptThanks(" Thanks for purchasing the full version of Gallery & Apps Lock Pro!");
					
					dataHandler.set_is_pro_user(getApplicationContext(), true);
				}
				if (pmode.equalsIgnoreCase("upgrade.lp")) {
					dataHandler.setGalleryBundlePurched(getApplicationContext(), true);
					dataHandler
							.setLockBundlePurched(getApplicationContext(), true);
					dataHandler
							.setModeBundlePurched(getApplicationContext(), true);

					
					showPromptThanks(" Thanks for purchasing the full version of Gallery & Apps Lock Pro!");

					dataHandler.set_is_pro_user(getApplicationContext(), true);

					dataHandler.set_settings_use_count(getApplicationContext(),
							50);
					dataHandler.set_stealth_use_count(getApplicationContext(),
							50);
					dataHandler
							.set_dd_use_count(getApplicationContext(), 50);
				}
				
				if (pmode.equalsIgnoreCase("upgrade.np")) {
					dataHandler.setGalleryBundlePurched(getApplicationContext(), true);
					dataHandler
							.setLockBundlePurched(getApplicationContext(), true);
					dataHandler
							.setModeBundlePurched(getApplicationContext(), true);
					showPromptThanks(" Thanks for purchasing the full version of Gallery & Apps Lock Pro!");
					
					dataHandler
							.set_is_pro_user(getApplicationContext(), true);
				}
				
			}

		}
	};

	/**
	 * Splits data on '#' and inserts each piece at position i of a_list; on an empty list this is
	 * plain appending, so "a#b#c" gives [a, b, c]. Java's split drops trailing empty pieces, so
	 * "a#b#" gives [a, b]. The three lists filled this way must stay aligned by index, because
	 * onPostExecute finds a price through the index of its ID.
	 */
	public void setFeatureData(String data, ArrayList<String> a_list) {

		String[] newdata = data.split("#");

		for (int i = 0; i < newdata.length; i++) {
			a_list.add(i, newdata[i]);

		}

	}

	/**
	 * Opens V2_Password_Page only when MainMenu.ask_password is set and
	 * Lockservice.show_password_dialog also returns true.
	 */
	public void checkPasswordPage() {
		if (MainMenu.ask_password) {
			if (lockservice
					.show_password_dialog(getApplicationContext())) {

				Intent tent = new Intent(getApplicationContext(),
						V2_Password_Page.class);
				startActivity(tent);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears ask_password, closes the screen and consumes the key; other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainMenu.ask_password = false;
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void TestInapp() {
		DataHandler datah = new DataHandler(getApplicationContext());
		System.out.println("In App datah.isLock "
				+ datah.isLockBundleEnable(getApplicationContext()));

		System.out.println("In App  datah.isMode "
				+ datah.isModeBundleEnable(getApplicationContext()));

		System.out.println("In App  datah.isGallery "
				+ datah.isGalleryBundleEnable(getApplicationContext()));

		System.out.println("In App  datatime "
				+ datah.getCountDownDay(getApplicationContext()));

	}

	public boolean normal_puchased = false;

	/**
	 * Used for load failures; both OK and cancel close the screen.
	 */
	public void showPrompt(String msg) {
		AlertDialog prompt = new AlertDialog.Builder(V2_InApp.this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);

		prompt.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
				finish();
			}
		});

		prompt.show();

		prompt.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});

	}
	/**
	 * Not cancelable, so OK is the only way out, and it closes the screen.
	 */
	public void showPromptPurchasedAll() {

		String msg="You already have the full version of Gallery & Apps Lock Pro";
		AlertDialog prompt = new AlertDialog.Builder(V2_InApp.this).create();
		prompt.setCancelable(false);
		prompt.setTitle("Note:");
		prompt.setMessage(msg);

		prompt.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
				finish();
			}
		});

		prompt.show();

	}

	/**
	 * Fetches and parses the price data off the main thread; onPostExecute then writes the results
	 * to the views on the main thread.
	 */
	class Load extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {

			NetHandler nHandler = new NetHandler(getApplicationContext());
			xml = nHandler.getDataFrmUrl(link);
			System.out.println("full getting xml " + xml);

			try {
				Backpressed = false;
				if (xml != null) {
					// parse fills the static INAPP_Parser.full_ads_details_data, and only its
					// first entry is read below.
					new INAPP_Parser().parse(xml);

					// The entry follows the number of owned bundles: FULL_APP_DATA_1 for none, _2
					// for one, _3 for two. Each splits on '#' into price, intro price and text.
					// For example, "4.99#2.99#Full~more" gives price 4.99, intro 2.99 and, after
					// the '~' replacement below, text "Full&more". Fewer than three pieces throws,
					// and the catch below only logs it.
					if (purchase_count == 0) {

						String[] data = INAPP_Parser.full_ads_details_data
								.get(0).FULL_APP_DATA_1.split("#");
						full_app_price = data[0];
						intro_price = data[1];
						full_app_text = data[2];

					} else if (purchase_count == 1) {

						String[] data = INAPP_Parser.full_ads_details_data
								.get(0).FULL_APP_DATA_2.split("#");
						full_app_price = data[0];
						intro_price = data[1];
						full_app_text = data[2];

					} else if (purchase_count == 2) {

						String[] data = INAPP_Parser.full_ads_details_data
								.get(0).FULL_APP_DATA_3.split("#");
						full_app_price = data[0];
						intro_price = data[1];
						full_app_text = data[2];

					}

					datafreaturesid = INAPP_Parser.full_ads_details_data.get(0).SUB_FEATURE_ID;
					datafreaturesname = INAPP_Parser.full_ads_details_data
							.get(0).SUB_FEATURE_NAME;
					datafreaturesprice = INAPP_Parser.full_ads_details_data
							.get(0).SUB_FEATURE_PRICE;

					full_app_text = full_app_text.replace('~', '&');

					System.out.println("Inapp datafull_app_price "
							+ full_app_price);
					System.out.println("Inapp full_app_text " + full_app_text);
					System.out.println("Inapp intro_price " + intro_price);

					System.out
							.println(" Inapp NORMAL datafull_app_price "
									+ normal_full_app_price);
					System.out.println("Inapp NORMAL full_app_url "
							+ normal_full_app_url);
					System.out.println("Inapp NORMAL full_app_text "
							+ normal_full_app_text);
					System.out.println("Inapp NORMAL intro_price "
							+ normal_intro_price);

					System.out.println("Inapp datafreaturesid "
							+ datafreaturesid);
					System.out.println("Inapp datafreaturesname "
							+ datafreaturesname);
					System.out.println("Inapp datafreaturesprice "
							+ datafreaturesprice);

					// Fills the parallel lists that onPostExecute searches by product ID.
					setFeatureData(datafreaturesid, feature_id);
					setFeatureData(datafreaturesname, feature_name);
					setFeatureData(datafreaturesprice, feature_price);
					System.out.println("data 322 " + datafreaturesprice);

				}

			} catch (Exception e) {
				System.out.println("Into else block 0 " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {

			try {

				// Each price is found through the index of its ID in feature_id. A missing ID
				// gives index -1, get throws, and the catch shows the retry prompt, which closes
				// the screen. The same happens when the request failed and the lists are empty.
				all_lock.setText("All Lockers  "
						+ feature_price
								.get(feature_id.indexOf("mig.lockerall")) + "$");
				all_modes.setText("All Modes "
						+ feature_price
								.get(feature_id.indexOf("mig.modesall")) + "$");
				all_gall.setText("All Gallery "
						+ feature_price
								.get(feature_id.indexOf("mig.galleryall"))
						+ "$");
				

				 gallery_price = feature_price.get(feature_id
							.indexOf("mig.galleryall"));
				 locker_price = feature_price.get(feature_id
							.indexOf("mig.lockerall"));
				 mode_price = feature_price.get(feature_id
							.indexOf("mig.modesall"));

				full_feature_text.setText("" + full_app_text);

				
				// An intro price of "NA" hides the intro layout and its text, and puts the full
				// price in intro_price_text without the "$" prefix. Any other value shows both
				// prices.
				if (!intro_price.equalsIgnoreCase("NA")) {
					full_price.setText(" $ " + full_app_price);
					intro_price_text.setText("$ " + intro_price);
				} else {
					intro_layout.setVisibility(View.GONE);
					intro_price_text.setText(""+full_app_price);
					full_text_into.setVisibility(View.GONE);
				}

				// Built only here because loadSomeData uses the group prices set just above.
				displayList();
				progressDialog.cancel();
				Backpressed = true;

			} catch (Exception e) {
				System.out.println("Into else block " + e);
				progressDialog.cancel();
				showPrompt("Please try again");
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Request URL for the price data read by Load.
	 */
	String link = "http://host.example/V4/masterdetail/featuredetail.php?DUC=YOUR_DUC&PID=YOUR_PID";
	/**
	 * Parallel lists filled by setFeatureData; the same index refers to the same feature in each
	 * list.
	 */
	ArrayList<String> feature_name = new ArrayList<String>();
	ArrayList<String> feature_id = new ArrayList<String>();
	ArrayList<String> feature_price = new ArrayList<String>();

	private void displayList() {
		loadSomeData();

		myList = (ExpandableListView) findViewById(R.id.expandableList);

		listAdapter = new MyListAdapter(V2_InApp.this, continentList);

		myList.setAdapter(listAdapter);

	}

	/**
	 * Appends three groups to continentList without clearing it: gallery, locker and modes. Each
	 * has fixed rows, the price set in onPostExecute with a "$ " prefix, and a purchased flag read
	 * from DataHandler.
	 */
	private void loadSomeData() {

		ArrayList<Country> countryList = new ArrayList<Country>();
		Country country = new Country("Photo Hider", "Current Limit: 100 photos", 10000000);
		countryList.add(country);

		country = new Country("Video Hider ", " Current Limit: 5 Videos",
				20000000);
		countryList.add(country);

		country = new Country("Encryption ",
				" Current Limit: 1 photo+ 1 video", 20000000);
		countryList.add(country);


		Continent continent = null;
		if (dataHandler.getGalleryBundlePurched(getApplicationContext())) {
			continent = new Continent("All Gallery", countryList,
					"$ " + gallery_price , true);
		} else {

			continent = new Continent("All Gallery", countryList, "$ "
					+ gallery_price , false);

		}

		continentList.add(continent);

		countryList = new ArrayList<Country>();
		country = new Country("Apps Lock", "Current Limit: 10 Apps", 10000100);

		countryList.add(country);

		country = new Country("Settings Lock", "Current Limit: 10 times",
				20000200);
		countryList.add(country);

		country = new Country("Disable Notification", "Disabled", 10000100);

		countryList.add(country);

		Continent continent1 = null;
		if (dataHandler.getLockBundlePurched(getApplicationContext())) {
			continent1 = new Continent("All Locker", countryList,"$ "
					+ locker_price , true);
		} else {

			continent1 = new Continent("All Locker", countryList, "$ "
					+ locker_price , false);

		}

		continentList.add(continent1);

		countryList = new ArrayList<Country>();
		country = new Country("Break In Alerts", "Current Limit: 2 times",
				20000200);

		countryList.add(country);
		country = new Country("Double Door Protection",
				"Current Limit: 10 times", 20000200);
		countryList.add(country);

		country = new Country("Stealth Mode", "Current Limit: 5 times",
				20000200);

		countryList.add(country);

		country = new Country("Voice Access", "Disabled",
				10000100);
		countryList.add(country);

		Continent continent2 = null;
		if (dataHandler.getModeBundlePurched(getApplicationContext())) {
			continent2 = new Continent("All Modes", countryList,"$ "
					+ mode_price, true);
		} else {

			continent2 = new Continent("All Modes", countryList, "$ "
					+ mode_price , false);

		}

		continentList.add(continent2);
	}

	/**
	 * Base URLs for opening the share page and for confirming the share; both get pid and Imei
	 * appended.
	 */
	String share_link = "http://host.example/share/fandroid.php?";
	String check_share_link = "http://host.example/share/shareconfrm.php?";

	/**
	 * fb_is_shared starts from the stored value in onCreate and is stored again once the server
	 * confirms.
	 */
	public boolean fb_is_shared = false, check_share = false;

	/**
	 * Runs from onResume. It makes one confirmation request per share click, and only while no
	 * share is recorded. clicked is reset first, so a failed request is not retried on later
	 * resumes. A response of "1" records the share, any other text keeps it unrecorded, a null
	 * response changes nothing, and exceptions are swallowed.
	 */
	public void isShared() {
		System.out.println("Fb share " + fb_is_shared + "clicked " + clicked);
		if (!fb_is_shared && clicked) {
			try {
				clicked = false;

				NetHandler nethandler;
				String url = check_share_link + "pid=" + config.getPID()
						+ "&Imei=" + config.getIMEI();
				nethandler = new NetHandler(getApplicationContext());
				data = nethandler.getDataFrmUrl(url);
				System.out.println("Fb share  " + data);

				if (data != null) {
					if (data.equals("1")) {
						fb_is_shared = true;
						dataHandler.setappshare(getApplicationContext(), true);
					} else {

						fb_is_shared = false;
					}
				}

			} catch (Exception e) {
			}

		}

	}

	@Override
	protected void onResume() {
		AddManager.activityState = "Resumed";
		// finish() does not return, so the steps below still run for this resume.
		if (UpdateApplication.exitApp||UpdateApplication.installUpdate) {
			this.finish();
		}
		addManager.init(23);
		isShared();

		// Confirms pending transactions for the listed product ID on every resume.
		String[] mProducts = { "android.test.purchased", };

		BillingHelper mBillingHelper = new BillingHelper();
		mBillingHelper.confirmTransaction(mProducts);

		super.onResume();

	}

	/**
	 * Recounts purchase_count from the three stored bundle flags, so it is always 0 to 3; with
	 * gallery and locker owned it is 2.
	 */
	public void getPuchasedStatus() {

		purchase_count = 0;
		if (dataHandler.getGalleryBundlePurched(getApplicationContext())) {

			purchase_count = purchase_count + 1;
		}

		if (dataHandler.getModeBundlePurched(getApplicationContext())) {

			purchase_count = purchase_count + 1;
		}

		if (dataHandler.getLockBundlePurched(getApplicationContext())) {

			purchase_count = purchase_count + 1;
		}
	}

	/**
	 * Not cancelable, and OK closes the screen. Callers store their bundle flags first, so setpro,
	 * which runs before the dialog shows, sees the new count.
	 */
	public void showPromptThanks(String msg) {
		AlertDialog prompt = new AlertDialog.Builder(V2_InApp.this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setCancelable(false);

		prompt.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
				finish();
			}
		});
		setpro();
		prompt.show();

	}

	/**
	 * Bumps the click counter in memory only; saveData stores it.
	 */
	public void addcount() {
		inapp_navigation_count = inapp_navigation_count + 1;
	}

	public void saveData() {
		engineSharedPreference.setNavigationCount(total_enterance_count);
		engineSharedPreference.setBuyClickCount(inapp_navigation_count);
		engineSharedPreference.setBuyClickSuccessCount(inapp_success_count);
	}

	/**
	 * Saves the counters on every pause, so they are kept even when the screen closes through
	 * finish().
	 */
	@Override
	protected void onPause() {
		saveData();
		super.onPause();
	}
	/**
	 * Recounts the owned bundles and marks the user pro only when all three flags are stored.
	 */
	public void setpro() {
		getPuchasedStatus();
		if (purchase_count>2) {
			dataHandler.set_is_pro_user(getApplicationContext(), true);
		}
	}

	/**
	 * Stores the modes bundle flag and shows the matching thanks dialog, which can then mark the
	 * user pro through setpro.
	 */
	public void setAsPro(){
		dataHandler.setModeBundlePurched(getApplicationContext(), true);
		showPromptThanks("Thanks for purchasing 'All Modes' features!");
	}
	
}
