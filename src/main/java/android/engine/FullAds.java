/*
 * Shows a full-screen image ad. onCreate builds a request URL from config values, screen size and
 * device identifiers. A Load AsyncTask then fetches and parses the ad XML in the background,
 * checks a beacon URL and downloads the image. Its onPostExecute sizes the image, rounds its
 * corners and reveals the exit and remove buttons. Ad values are shared through static
 * FullAdsParser fields, and when isDataLoaded is already set the fetch is skipped and the cached
 * values and bitmap are reused. A Timer ticking once a second closes the screen if loading runs
 * too long, and onDestroy resets the shared static state.
 */
package android.engine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import mig.app.gallery_pro.R;

public class FullAds extends Activity {

	ImageView FULL_ADS_LAYOUT;
	public Bitmap FULL_ADS_BITMAP;
	/**
	 * Static defaults that Load overwrites with the counter and times values parsed from the ad
	 * XML.
	 */
	public  static int FULL_ADS_COUNT=3;
	public static int FULL_ADS_TIMES=20;
	public  static int TEMP_FULL_ADS_COUNT=0;
	public static int TEMP_FULL_ADS_TIMES=0;
	Button FULL_ADS_EXIT;
	LinearLayout.LayoutParams ln;
	RelativeLayout mainLayout;
	/**
	 * Gates the ad-click handler, which does nothing until setValues sets this after the ad is
	 * shown.
	 */
	public boolean data_recived = false;
	public String FULL_ADS_SRC = null;
	public String FULL_ADS_LINK = null;
	public String FULL_ADS_ID = null;
	/**
	 * Prefix of the click-report URL; the still-encoded ad link is appended after Target=.
	 */
	public String SEND_URL_TO_SERVER = "";
	public String FULL_ADS_BEACON_URL = null;
	FullAdsParser fullAdsParser;
	EngineIO engineIO;
	String URL = null;
	Config config = null;
	ProgressDialog progressDialog;
	Button REMOVE_ADS;
	TextView SERVER_BASED_TXT;
	/**
	 * Becomes true only in setValues. The back key and the progress dialog's cancel listener both
	 * check it, so cancelling the dialog on success does not close the screen.
	 */
	private boolean Backpressed;
	Load doTask;
	String fromWhere = "";
	String xml;
	final Handler handler = new Handler();
	/**
	 * Created with the activity but scheduled only when a network fetch happens; set to null once
	 * stopped so later code can tell it is gone.
	 */
	Timer t = new Timer();
	TimerTask scanTask;
	LinearLayout FULL_ADS_CLICK_LAYOUT;
	/**
	 * Counts timer ticks; it is only changed on the main thread via handler.
	 */
	int TIME_ELAPSED = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Backpressed = false;

		setContentView(R.layout.engine_full_adds);
		engineIO = new EngineIO(this);
		System.out.println("App usage count: " + engineIO.getAppUsageCount());
		// The launching intent must carry a FROM extra; the value EXIT adds a blocking progress
		// dialog.
		fromWhere = getIntent().getExtras().getString("FROM").toString();
		System.out.println("FROM HERE: " + fromWhere);
		doTask = new Load();

		FULL_ADS_CLICK_LAYOUT = (LinearLayout) findViewById(R.id.click_layout);
		SERVER_BASED_TXT = (TextView) findViewById(R.id.serverbased_txt);
		mainLayout = (RelativeLayout) findViewById(R.id.MainLayout);
		mainLayout.setVisibility(View.GONE);
		SERVER_BASED_TXT.setVisibility(View.GONE);
		if (fromWhere.equals("EXIT")) {

			progressDialog = ProgressDialog.show(this, "", "Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

					System.out.println("117 cancelll" + Backpressed);
					// On timeout the dialog is cancelled while this is still false, so the screen
					// closes; setValues sets it true before cancelling, so a successful load stays
					// open.
					if (!Backpressed) {
						System.out.println("117 cancelll");
						Backpressed = false;
						finish();
					}
				}
			});
		}
		config = new Config(this);
		String duc = config.getDUC();
		String pid = config.getPID();

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		String imei = config.getIMEI();
		String androidId = Secure.getString(this.getApplicationContext()
				.getContentResolver(), Secure.ANDROID_ID);
		System.out.println("ID Android Id " + androidId);

		// The request carries DUC, PID, screen width and height in pixels, IMEI and Android ID as
		// plain query parameters.
		URL = "http://adserver.example/V4/Android/FullAd/AdsFullReq.php?Duc="
				+ duc + "&PID=" + pid + "&W=" + width + "&H=" + height
				+ "&IMEI=" + imei + "&AndroidID=" + androidId;

		SEND_URL_TO_SERVER = "  http://adserver.example/V4/Android/FullAd/AdsFullClick.php?Duc="
				+ duc + "&PID=" + pid + "&Target=";

		// init must run before execute so the views and listeners exist when onPostExecute and
		// setValues use them.
		init();
		// execute runs onPreExecute first, which builds scanTask before doInBackground schedules
		// it.
		doTask.execute("");
		System.out.println("Full Ads LInk: " + URL);
	}

	protected void init() {

		FULL_ADS_EXIT = (Button) findViewById(R.id.full_ads_exit);
		REMOVE_ADS = (Button) findViewById(R.id.remove_ads_btn);
		FULL_ADS_LAYOUT = (ImageView) findViewById(R.id.full_ads_background);
		REMOVE_ADS.setVisibility(View.GONE);
		FULL_ADS_EXIT.setVisibility(View.GONE);
		REMOVE_ADS.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out
						.println("Inside remove ads clicked."
								+ AppConstants.REMOVE_TXT + " url; "
								+ AppConstants.REMOVE_URL);
				// The store page opens only when REMOVE_URL is set and is not "NA"; the screen
				// closes either way.
				if (AppConstants.REMOVE_URL != null
						&& !AppConstants.REMOVE_URL.equals("")
						&& !AppConstants.REMOVE_URL.equals("NA")) {
					System.out.println("Inside  remove url");
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(AppConstants.REMOVE_URL));
					startActivity(intent);
				}
				finish();
			}
		});
		FULL_ADS_EXIT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		FULL_ADS_CLICK_LAYOUT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (data_recived) {

					try {
						// FULL_ADS_LINK is kept encoded: the decoded form opens in the browser,
						// while the encoded form is appended to the click report.
						String link = AdsWebService.decode(FULL_ADS_LINK);
						Uri uri = Uri.parse(link);
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(i);
						String clickUrl = SEND_URL_TO_SERVER + FULL_ADS_LINK
								+ "";
						System.out.println("Link send to server: "
								+ clickUrl);
						// The report's response is only logged; any exception is caught below and
						// the screen stays open.
						String snd = new NetHandler(getApplicationContext())
								.getDataFrmUrl(clickUrl);
						System.out.println("Link send to server Response: "
								+ snd);
						finish();
						System.out.println("SEND_URL_TO_SERVER = "
								+ clickUrl);
					} catch (Exception e) {
						System.out.println("Exception at FullAds: "
								+ e.getMessage());
					}

				}
			}
		});

	}

	/**
	 * Fetches and parses the ad off the main thread, then displays it on the main thread.
	 */
	class Load extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {

			System.out.println("Engine FullAds getData"
					+ FullAdsParser.isDataLoaded);
			// With cached data, the fetch, parse and timer are all skipped.
			if (!FullAdsParser.isDataLoaded) {
				// First tick after 100 ms, then every 1000 ms.
				t.schedule(scanTask, 100, 1000);

				xml = new NetHandler(getApplicationContext())
						.getDataFrmUrl(URL);

				try {
					if (xml != null) {
						// Parsing fills the static full_ads_details_data list, and only its first
						// entry is read below.
						new FullAdsParser().parse(xml);
						fullAdsParser = new FullAdsParser();

						FullAdsParser.ADS_SRC = FullAdsParser.full_ads_details_data
								.get(0).SRC_TAG_DATA;
						FullAdsParser.ADS_LINK = FullAdsParser.full_ads_details_data
								.get(0).LINK_TAG_DATA;
						FullAdsParser.ADS_ID = FullAdsParser.full_ads_details_data
								.get(0).ID_TAG_DATA;
						// Counter and times must be numeric; otherwise NumberFormatException is
						// caught below and the screen is asked to close.
						FullAdsParser.ADS_COUNT = Integer
								.parseInt(FullAdsParser.full_ads_details_data
										.get(0).COUNTER_TAG_DATA);
						FullAdsParser.ADS_TIMES = Integer
								.parseInt(FullAdsParser.full_ads_details_data
										.get(0).TIMES_TAG_DATA);
						FullAdsParser.ADS_BEACON_URL = FullAdsParser.full_ads_details_data
								.get(0).BEACON_TAG_DATA;

					} else {
						System.out.println("Exception in doinback11");
						// finish only requests closing, so this thread still continues, copies the
						// statics and calls doTaskAfterParsingXml.
						finish();
					}

				} catch (Exception e) {
					System.out.println("Exception in doinback");
					finish();
				}

			}
			// Copies the statics into instance fields, whether they were just parsed or cached
			// from an earlier load.
			FULL_ADS_SRC = FullAdsParser.ADS_SRC;
			FULL_ADS_LINK = FullAdsParser.ADS_LINK;
			FULL_ADS_ID = FullAdsParser.ADS_ID;
			FullAds.FULL_ADS_COUNT = FullAdsParser.ADS_COUNT;
			FullAds.FULL_ADS_TIMES = FullAdsParser.ADS_TIMES;
			FULL_ADS_BEACON_URL = FullAdsParser.ADS_BEACON_URL;
			System.out.println("Full ads value: " + FullAds.FULL_ADS_COUNT
					+ " time: " + FullAds.FULL_ADS_TIMES);

			if (FullAds.FULL_ADS_TIMES == 0)

				System.out.println("FullAds COUNT CASE:"
						+ FullAds.FULL_ADS_TIMES + "---"
						+ FullAds.FULL_ADS_COUNT);

			// The beacon check and the image download also run here on the background thread.
			doTaskAfterParsingXml();

			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {

			// A null bitmap means the beacon check or the download failed; the screen closes,
			// though setValues is still tried below.
			if (FULL_ADS_BITMAP != null) {
				System.out.println("Engine FullAds bitmap not null");
				System.out.println("height is: " + FULL_ADS_BITMAP.getHeight());

				Display display = getWindowManager().getDefaultDisplay();
				int totalHeight = display.getHeight();

				// Banded scaling applies only to bitmaps taller than 70 px on displays taller than
				// 400 px; otherwise the image takes full width and wraps its height.
				if (FULL_ADS_BITMAP.getHeight() > 70 && totalHeight > 400)
					ln = new LinearLayout.LayoutParams(
							getAdsScaledWidth(FULL_ADS_BITMAP),
							getAdsScaledHeight(FULL_ADS_BITMAP));
				else {
					ln = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
				}
				if (ln != null)
					FULL_ADS_LAYOUT.setLayoutParams(ln);

				FULL_ADS_LAYOUT.setImageBitmap(getRoundedCornerBitmap(FULL_ADS_BITMAP));
			} else {
				System.out.println("Engine FullAds bitmap null after ruturn");
				finish();
			}
			try {
				setValues();
			} catch (Exception ex) {
				System.out.println("Exception 234: " + ex.getMessage());
			}

			// Stops the timeout timer so it cannot close an ad that has already been shown.
			if (t != null) {
				t.cancel();
				t.purge();
				t = null;
			}
			super.onPostExecute(result);

		}

		@Override
		protected void onPreExecute() {
			checkDownloadTime();
			super.onPreExecute();
		}
	}

	/**
	 * URL-decodes s: '+' becomes a space, "%XY" becomes the byte 16*X+Y, and other chars are
	 * written as their low byte. For example, "a%20b+c" gives "a b c", with the result built using
	 * the default charset.
	 */
	public static String decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(s.length());
		for (int i = 0; i < s.length(); i++) {
			int c = s.charAt(i);
			if (c == '+') {
				out.write(' ');
			} else if (c == '%') {
				int c1 = Character.digit(s.charAt(++i), 16);
				int c2 = Character.digit(s.charAt(++i), 16);
				out.write((char) (c1 * 16 + c2));
			} else {
				out.write(c);
			}
		}
		return out.toString();
	}

	/**
	 * Expresses the bitmap's height as a percent of 70% of the display height, then remaps it by
	 * band. Example: height 800 gives a base of 560; a 168 px bitmap is 30%, which the 25–40 band
	 * raises to 60%, returning 336 px. A percent of 0 returns 0, and anything over 70% becomes
	 * 95%.
	 */
	protected int getAdsScaledHeight(Bitmap bim) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int totalHeight = (int) (height * 0.70);
		int adsHeight = bim.getScaledHeight(dm);
		int adsHeightPercnt = adsHeight * 100 / totalHeight;
		int adsHeightPerct = 0;
		System.out.println("value is height: " + adsHeight + "..." + totalHeight
				+ "....." + adsHeight + "---" + height);
		if (adsHeightPercnt > 0 && adsHeightPercnt <= 25) {
			adsHeightPerct = adsHeightPercnt;
		} else if (adsHeightPercnt > 25 && adsHeightPercnt <= 40)
			adsHeightPerct = adsHeightPercnt + 30;
		else if (adsHeightPercnt > 40 && adsHeightPercnt <= 50) {
			adsHeightPerct = adsHeightPercnt + 30;
		}

		else if (adsHeightPercnt > 50 && adsHeightPercnt <= 60) {
			// Displays under 400 px tall get a smaller boost in this band and the next.
			if (height < 400) {
				adsHeightPerct = adsHeightPercnt + 10;
			} else
				adsHeightPerct = adsHeightPercnt + 30;
		} else if (adsHeightPercnt > 60 && adsHeightPercnt <= 70) {
			if (height < 400) {
				adsHeightPerct = adsHeightPercnt;
			} else
				adsHeightPerct = adsHeightPercnt + 10;
		} else if (adsHeightPercnt > 70) {
			adsHeightPerct = 95;
		}
		adsHeight = (adsHeightPerct * totalHeight) / 100;
		System.out.println("height is:Fullads= " + adsHeight + " Bitmap: "
				+ bim.getScaledHeight(dm) + " percent:" + adsHeightPerct + "--"
				+ adsHeightPercnt);
		return adsHeight;
	}

	/**
	 * Multiplies both dimensions by the factor, truncating to whole pixels, and returns a new
	 * filtered bitmap.
	 */
	public static Bitmap ScaleBitmap(Bitmap bm, float scalingFactor) {
		int scaleHeight = (int) (bm.getHeight() * scalingFactor);
		int scaleWidth = (int) (bm.getWidth() * scalingFactor);
		bm = Bitmap.createScaledBitmap(bm, scaleWidth, scaleHeight, true);
		return bm;
	}

	/**
	 * Divides the display width, minus the image view's left and right margins, by the bitmap
	 * width. It requires the view's params to be LinearLayout.LayoutParams, otherwise the cast
	 * throws.
	 */
	private float getBitmapScalingFactor(Bitmap bm) {
		// Get the dimensions of the view
		int dstWidth = getWindowManager().getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) FULL_ADS_LAYOUT
				.getLayoutParams();
		int leftMargin = layoutParams.leftMargin;
		int rightMargin = layoutParams.rightMargin;
		dstWidth = dstWidth - (leftMargin + rightMargin);
		float srcWidth = bm.getWidth();
		float dstScale = dstWidth / srcWidth;
		return dstScale;
	}

	/**
	 * Same as the width factor but vertical, using the display height, the top and bottom margins
	 * and the bitmap height.
	 */
	private float getBitmapScalingFactorHeight(Bitmap bm) {
		int dstHeight = getWindowManager().getDefaultDisplay().getHeight();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) FULL_ADS_LAYOUT
				.getLayoutParams();
		int topMargin = layoutParams.topMargin;
		int bottomMargin = layoutParams.bottomMargin;
		dstHeight = dstHeight - (topMargin + bottomMargin);
		float srcHeight = bm.getHeight();
		float dstScale = dstHeight / srcHeight;
		return dstScale;
	}

	/**
	 * Expresses the bitmap width as a percent of 80% of the display width: up to 40% is kept,
	 * 41–70% becomes 80%, and above 70% becomes 100%. Example: width 480 gives a base of 384; a
	 * 200 px bitmap is 52%, so it becomes 80%, returning 307 px.
	 */
	protected int getAdsScaledWidth(Bitmap bim) {

		Display display = getWindowManager().getDefaultDisplay();

		int width = display.getWidth();
		int totalWidth = (int) (width * 0.8);
		int adsWidth = bim.getWidth();
		int adsWidthPercnt = adsWidth * 100 / totalWidth;
		int adsWidthPerct = 0;

		if (adsWidthPercnt > 0 && adsWidthPercnt <= 40) {
			adsWidthPerct = adsWidthPercnt;
		} else if (adsWidthPercnt > 40 && adsWidthPercnt <= 70)
			adsWidthPerct = 80;
		else if (adsWidthPercnt > 70) {
			adsWidthPerct = 100;
		}
		adsWidth = (adsWidthPerct * totalWidth) / 100;
		System.out.println("width is:Fullads= " + adsWidth + " Bitmap: "
				+ bim.getWidth() + " percent:" + adsWidthPerct + "--"
				+ adsWidthPercnt);
		return adsWidth;
	}

	/**
	 * Paints an opaque rounded rectangle with 35 px corners onto a transparent ARGB_8888 canvas of
	 * the same size. SRC_IN then draws the bitmap only where that rectangle was painted, leaving
	 * the corners transparent.
	 */
	public  static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
				.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		float roundPx = 35;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * On a fresh load the beacon must succeed before the image is downloaded; on a cached load the
	 * stored ADS_BITMAP is reused. Any exception closes the screen.
	 */
	private void doTaskAfterParsingXml() {

		try{
			
		
		System.out.println("Engine FullAds getData PARSING"
				+ FullAdsParser.isDataLoaded);
		if (!FullAdsParser.isDataLoaded) {
			System.out.println("<<<1234 Full Ads>>>Beacon Link"
					+ FULL_ADS_BEACON_URL);
			
			boolean status = proceedForBeacon(FULL_ADS_BEACON_URL);	

			System.out
					.println("<<<1234 Full Ads>>>Beacon Response: footer:"
							+ status);

			// On beacon failure it stops the timer and returns with the bitmap still null, so
			// onPostExecute also closes the screen.
			if (!status) {
				if (t != null) {
					t.cancel();
					t.purge();
					t = null;

				}
				finish();
				return;
			}
			if (FULL_ADS_BITMAP == null) {
				System.out.println("Engine FullAds bitmap null");
				NetHandler handler = new NetHandler(this.getApplicationContext());
				FULL_ADS_BITMAP = handler
						.getImageFromUrl(AdsWebService.decode(FULL_ADS_SRC));
			}
		} else {
			System.out.println("Data already loaded:");
			FULL_ADS_BITMAP = FullAdsParser.ADS_BITMAP;
		}
		}catch(Exception e){
			finish();
		}
	}

	/**
	 * Backpressed is set before the dialog is cancelled so the cancel listener does not close the
	 * screen.
	 */
	private void setValues() {
		data_recived = true;
		Backpressed = true;
		if (progressDialog != null) {
			progressDialog.cancel();
		}

		FULL_ADS_EXIT.setVisibility(View.VISIBLE);
		REMOVE_ADS.setVisibility(View.VISIBLE);
		SERVER_BASED_TXT.setText(getTextFromServer());
		SERVER_BASED_TXT.setVisibility(View.VISIBLE);
		mainLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Returns an empty string when REMOVE_TXT is null, empty or "NA".
	 */
	protected String getTextFromServer() {
		if (AppConstants.REMOVE_TXT != null
				&& !AppConstants.REMOVE_TXT.equals("NA")
				&& !AppConstants.REMOVE_TXT.equals("")) {
			return AppConstants.REMOVE_TXT;
		} else
			return "";

	}

	/**
	 * The TimerTask runs on the timer thread and posts to handler, so the counter and the UI
	 * changes happen on the main thread. The 8th tick, about 7.1 s after start, cancels the
	 * dialog, the task and the timer, then closes the screen.
	 */
	public void checkDownloadTime() {

		scanTask = new TimerTask() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {

						TIME_ELAPSED = TIME_ELAPSED + 1;
						// onPostExecute sets t to null, so a tick already posted before the timer
						// stopped cannot close an ad that is showing.
						if (TIME_ELAPSED > 7 && t != null) {
							if (progressDialog != null)
								progressDialog.cancel();
							doTask.cancel(true);
							t.cancel();
							t.purge();
							finish();
						}
					}
				});
			}
		};
	}

	/**
	 * A null link returns false and aborts the ad, "NA" means no beacon and passes, and any other
	 * value is requested over the network.
	 */
	protected boolean proceedForBeacon(String beaconLinks) {
		
		System.out
				.println("<<<1234 Full Ads>>>Value is checking beacon" + beaconLinks);
		if (beaconLinks != null) {

			if (!beaconLinks.equals("NA")) {
					return isBeaconLinkResponse(beaconLinks);
			} else
				return true;
		}

		return false;
	}

	/**
	 * Any non-null response counts as success; its content is ignored.
	 */
	protected boolean isBeaconLinkResponse(String link) {
		
		String beaconResponse = new NetHandler(this)
				.getDataFrmUrl_bcon(AdsWebService.decode(link));
		System.out.println("FULL ADS BEACON: "
				+ AdsWebService.decode(link));
		if (beaconResponse != null) {

			return true;
		} else {
			return false;

		}

	}

	/**
	 * The back key is swallowed until the ad is shown, and after that it closes the screen; other
	 * keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Backpressed) {
				finish();
			}
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	/**
	 * Resets the shared parser values and controller flags so the next launch does not reuse this
	 * ad.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("Ondestroy FullAds");
		FullAdsParser.ADS_BEACON_URL = "NA";
		FullAdsParser.ADS_BITMAP = null;
		FullAdsParser.ADS_COUNT = 0;
		FullAdsParser.ADS_ID = "NA";
		FullAdsParser.ADS_LINK = "NA";
		FullAdsParser.ADS_SRC = "NA";
		FullAdsParser.ADS_TIMES = 0;
		FullAdsParser.isDataLoaded = false;
		FulladsController.isRequesting = false;
		FulladsController.stopAsynTask = false;

	}

	/**
	 * Converts dp to pixels with rounding; for example, 10 dp at density 1.5 gives 15.5, which
	 * truncates to 15.
	 */
	public int scaledValue(int dp) {
		float scale = getResources().getDisplayMetrics().density;
		int pixel = (int) (dp * scale + 0.5f);
		return pixel;
	}
}
