/*
 * Shows one full-screen ad fetched from a remote ad service. onCreate builds the request and
 * click-report URLs from device details, shows a cancelable progress dialog and starts the Load
 * task. Load downloads the XML, parses it with FullAdsParser, stores the counter and times values
 * in shared preferences and fetches the image. onPostExecute then displays the image and reveals
 * the exit button. The data_recived and Backpressed flags are shared between the task and the
 * listeners: until the load finishes, taps on the click layout do nothing. Failures while loading
 * or displaying finish the activity.
 */
package android.engine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;

import mig.app.gallery.MainMenu;
import mig.app.gallery_pro.R;

public class FullAds2 extends Activity 
{
	
	
	/**
	 * The defaults of 3 and 5 hold until a load succeeds, after which Load overwrites
	 * FULL_ADS_COUNT and FULL_ADS_TIMES from the server reply. Because they are static, every
	 * instance shares them and they keep their last values from one screen to the next.
	 */
	public static int FULL_ADS_COUNT = 3,FULL_ADS_TIMES = 5,TEMP_FULL_ADS_COUNT = 0,TEMP_FULL_ADS_TIMES = 0;
	public Bitmap FULL_ADS_BITMAP;
	ImageView FULL_ADS_LAYOUT;
	
	Button FULL_ADS_EXIT;
	LinearLayout FULL_ADS_CLICK_LAYOUT;

			String xml;
			// Set once the ad has loaded, so cancelling the dialog no longer closes the screen
			boolean Backpressed = false;
			FullAdsParser fullAdsParser;
			/**
			 * Raised in onPostExecute; it gates the click layout so that no link is opened before
			 * the ad data has been read.
			 */
			public boolean data_recived = false;
			/**
			 * Filled from the first record of the parsed reply; FULL_ADS_SRC and FULL_ADS_LINK go
			 * through AdsWebService.decode before being used as URLs.
			 */
			public String FULL_ADS_SRC = null,FULL_ADS_LINK = null,FULL_ADS_ID = null;
			
			/**
			 * These are two separate preference files, "count" and "times", each holding a single
			 * int under a key with the same name as its file; setFullAdsData writes them.
			 */
			SharedPreferences sp_count;
			SharedPreferences sp_times;	
			ProgressDialog progressDialog;
			@Override
	protected void onCreate(Bundle savedInstanceState) 
	{		
	super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);  
			setContentView(R.layout.engine_full_adds);
							
			sp_count = getSharedPreferences("count", Context.MODE_PRIVATE);
			sp_times = getSharedPreferences("times", Context.MODE_PRIVATE);
			
			FULL_ADS_CLICK_LAYOUT = (LinearLayout)findViewById(R.id.click_layout);
			// The dialog can be cancelled with Back but not by touching outside it, so Back is the
			// only way to leave while the ad loads.
			progressDialog = ProgressDialog.show(this, "", "Please wait...");
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					if(!Backpressed)
					{
					System.out.println("117 cancelll");
					Backpressed = false;
					finish();
					}
				}
			});
			Backpressed = false;

		final Config config = new Config(getApplicationContext());
		
		String duc = config.getDUC();
		String PID = config.getPID();
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		String IMEI = config.getIMEI();
		String ANDROID_ID = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		
		System.out.println("ID Android Id " + ANDROID_ID);
		
		// The screen size in pixels and the device identifiers go into the query as raw, unencoded
		// values; this replaces the field initializer of URL before Load is started below.
		URL = "http://ads.example/Android/FullAd/AdsFullReq.aspx" + "?Duc=" + duc + "&PID=" + PID + "&W="
				+ width + "&H=" + height + "&IMEI="
				+ IMEI + "&AndroidID=" + ANDROID_ID;

		// The URL ends with "Target=" so the click handler can append the ad link directly.
		SEND_URL_TO_SERVER = "http://ads.example/Android/FullAd/AdsFullClick.aspx" + "?Duc=" + duc + "&PID=" + PID + "&Target=";
		
		FULL_ADS_EXIT = (Button)findViewById(R.id.full_ads_exit);
		// Hidden until onPostExecute, so during loading the only exit is cancelling the progress
		// dialog.
		FULL_ADS_EXIT.setVisibility(View.GONE);
		FULL_ADS_EXIT.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{				
				finish();
			}
		});
				
		// set before the load may close the screen: one closed before it starts gets no onPause
		MainMenu.ads_clicked = true;
		Load obj = new Load();
		obj.execute("");
				
		FULL_ADS_CLICK_LAYOUT.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				if (data_recived) 
				{
					
					// The browser gets the decoded link, while the click report below appends the
					// raw, still-encoded FULL_ADS_LINK after "Target=".
					Intent i = new Intent(Intent.ACTION_VIEW, Uri
							.parse(AdsWebService.decode(FULL_ADS_LINK)));
					startActivity(i);
					
					String clickUrl = SEND_URL_TO_SERVER
							+ FULL_ADS_LINK;

					// The reply to the click report is discarded; only the request itself is sent.
					new NetHandler(getApplicationContext())
							.getDataFrmUrl(clickUrl);
					System.out.println("SEND_URL_TO_SERVER = "
							+ clickUrl);

				}
				
			}
		});
		
	}
	
	// Decodes '+' to a space and %XX escapes to their byte values
	public static String decode(String s) {
		// For "a+b%41", the '+' becomes a space and %41 gives 4*16+1 = 65, so the result is "a
		// bA". A '%' followed by fewer than two characters throws StringIndexOutOfBoundsException,
		// and a non-hex character gives -1 from Character.digit, which is folded into the written
		// byte unchanged. The bytes are turned back into text with the platform default charset.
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

	public String SEND_URL_TO_SERVER ="";
	
	/**
	 * Uses commit, so both values are written to disk before this returns; Load calls it from its
	 * background thread.
	 */
	public void setFullAdsData(int count,int times)
	{
		SharedPreferences.Editor ed = sp_count.edit();
		ed.putInt("count", count);
		ed.commit();
		
		SharedPreferences.Editor ed1 = sp_times.edit();
		ed1.putInt("times", times);
		ed1.commit();
			
		
	}
	
	/**
	 * onCreate replaces this before Load runs, so this fixed query is never the one requested.
	 */
	String URL = "http://ads.example/Android/FullAd/AdsFullReq.aspx" + "?Duc=A410&PID=1072&W=480&H=800&IMEI=000000000000000&AndroidID=9774d56d682e549c";
	
	/**
	 * Does the network work off the main thread. Its result is always null; only the fields it
	 * fills carry data to onPostExecute.
	 */
	class Load extends AsyncTask<String, Integer, Integer> 
	{
		@Override
		protected Integer doInBackground(String... params) 
		{
		
			// A null reply finishes the activity, and onPostExecute still runs afterwards.
			xml = new NetHandler(getApplicationContext()).getDataFrmUrl(URL);
		
			
			try
			{
				if(xml!=null)
				{
					
				// parse fills the static full_ads_details_data list. The second instance created
				// right after it does not reset that list, so the reads below still see the parsed
				// records.
				fullAdsParser = new FullAdsParser();
				fullAdsParser.parse(xml);
				fullAdsParser = new FullAdsParser();
				
				// Only the first record is used. An empty list throws IndexOutOfBoundsException
				// and a non-numeric counter or times value throws NumberFormatException; both are
				// caught below, which finishes the activity.
				FULL_ADS_SRC =  fullAdsParser.full_ads_details_data.get(0).SRC_TAG_DATA;			
				FULL_ADS_LINK =  fullAdsParser.full_ads_details_data.get(0).LINK_TAG_DATA;
				FULL_ADS_ID =  fullAdsParser.full_ads_details_data.get(0).ID_TAG_DATA;
				FULL_ADS_COUNT = Integer.parseInt(fullAdsParser.full_ads_details_data.get(0).COUNTER_TAG_DATA);
				FULL_ADS_TIMES = Integer.parseInt(fullAdsParser.full_ads_details_data.get(0).TIMES_TAG_DATA);
								
				FULL_ADS_LAYOUT = (ImageView)findViewById(R.id.full_ads_background);
				FULL_ADS_EXIT = (Button)findViewById(R.id.full_ads_exit);
				
				setFullAdsData(FULL_ADS_COUNT, FULL_ADS_TIMES);
				// The image is fetched only when none is held yet, so a bitmap that is already set
				// is kept.
				if(FULL_ADS_BITMAP ==null)
				{
					FULL_ADS_BITMAP = new NetHandler(getApplicationContext()).getImageFromUrl(AdsWebService.decode(FULL_ADS_SRC));
					System.out.println("Src = "+AdsWebService.decode(FULL_ADS_SRC));
				}
			
				}
				else
				{
					finish();
				}
			}
			catch (Exception e) 
			{
				finish();
			}
			
			return null;
		}
		
		protected void onPostExecute(Integer result) {

			try 
			{
				// With no bitmap, because the reply or the image fetch failed, the image is left
				// unset, yet the flags below are still raised and the exit button is shown.
				if(FULL_ADS_BITMAP!=null)
				{
				FULL_ADS_LAYOUT.setImageBitmap(FULL_ADS_BITMAP);
					
				FULL_ADS_LAYOUT.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

					}
				});
				}
				data_recived = true;
				progressDialog.cancel();
				FULL_ADS_EXIT.setVisibility(View.VISIBLE);
				Backpressed = true;
			} 
			catch (Exception e) 
			{
				finish();
			}
				super.onPostExecute(result);
			}
		
			protected void onPreExecute()
			{
				super.onPreExecute();
				
			}
		}

	@Override
	protected void onDestroy()
	{
		// The flag is raised again here and in onPause, so it is set whichever way this screen
		// goes away.
		MainMenu.ads_clicked = true;
		super.onDestroy();
	}
	
	@Override
	protected void onPause() 
	{
		MainMenu.ads_clicked = true;
		super.onPause();
	}
	
	 			
	}
