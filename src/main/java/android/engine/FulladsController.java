/*
 * Decides, on navigation, app entry or exit, whether to launch a full-screen ad, a broadcast
 * screen or a buy/review/more prompt, and builds push notifications from server data. The
 * constructor builds the ad request URL from the screen size and device identifiers and loads the
 * broadcast limits. showFullAds then drives counters held in static fields of FullAds,
 * FullAdsParser and BroadCastParser, so those counters outlive any one controller. Network work
 * runs in inner AsyncTask classes that write parsed values into those static fields and into this
 * instance's bitmap fields. Notifications run as a chain: image download, then a timing check
 * against shared preferences, then a daily data refresh that starts the chain again.
 */
package android.engine;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.widget.RemoteViews;

import java.util.Random;

import mig.app.gallery_pro.R;
import mig.app.galleryv2.MainMenu;

/**
 * Needs a Context that is an Activity, because the constructor casts it to read the display size,
 * and it launches activities through that same context.
 */
public class FulladsController 
{
	/**
	 * Built once in the constructor and fetched by Load whenever an INIT request runs.
	 */
	String URL=null;
	Context mContex;
	NetHandler netHandler=null;
	String xml=null;
	FullAdsParser fullAdsParser=null;
	String broadCastUrl="http://maps.example/V4/masterdetail/broadcast.php?pid=2034&W=480&H=800&osid=2&filetype=1&duc=A410";
	String broadResponse=null;
	BroadCastDetail broadDetail_obj=null;	
	/**
	 * Filled from the last parsed broadcast detail; if a later parse yields no detail object, the
	 * previous values remain here.
	 */
	String broadBtnLink,broadBtnText,broadHeader,broadId,broadImgLink,broadText,broadType;
	/**
	 * Usage counts at which the buy, review and more prompts fire; re-parsed on each
	 * showReviewPromts call, and left at 0 when the matching constant is missing or "NA".
	 */
	int buyEntry,moreEntry,reviewEntry;
	private static final int NOTIFY_ME_ID = 63;
	private NotificationManager mgr=null;
	/**
	 * Written by NotificationBackground and read by initializeUIElements; a failed download keeps
	 * the bitmap from an earlier run.
	 */
	Bitmap iconBitmap=null;
	Bitmap bannerBitmap=null;
	Engine_SharedPreference sharedData=null;
	RemoteViews contentView=null;
	String notificationResponse=null;
	String notificationURL="http://maps.example/V4/masterdetail/pushnotification.php?pid=2034&W=480&H=800&osid=2&filetype=1&duc=A410";
	NotificationDetail notification_obj;
	EngineIO engineIO;
	Config config;
	
	/**
	 * isRequesting stops a second Load from starting while one is pending.
	 */
	static boolean isRequesting=false;
	/**
	 * Set only by the DEFAULT branch in this class and never set back to false here, so after a
	 * default ad every later Load skips its fetch.
	 */
	static boolean stopAsynTask=false;	
	/**
	 * Set by initializeUIElements to tell createNotification whether a notification was actually
	 * posted, so the stored times are only updated after a real post.
	 */
	static boolean notificationShown=false;
	public static ProgressDialog pd;
	
	public FulladsController(Context context)
	{
		this.mContex=context;
		engineIO= new EngineIO(context);
		config = new Config(mContex);
		netHandler=new NetHandler(mContex);
		// Clears MainMenu.ask_password every time a controller is built.
		MainMenu.ask_password=false;
		/* Get screen size*/
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		int width= display.getWidth();
		int height=display.getHeight();
		
		/*Getting Imei Number*/
		String imeino=getIMEINO();
		
		String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
		
		// Width and height are in pixels of the default display, and the IMEI part may be random
		// digits or null, depending on the outcome of getIMEINO.
		URL="http://maps.example/V4/Android/FullAd/AdsFullReq.php?Duc="+config.getDUC()+"&PID="+config.getPID()+"&W="+width+"&H="+height+"&IMEI="+imeino+"&AndroidID="+id;

		
		// Must run before the first showFullAds, which compares against the broadcast limits this
		// sets.
		initBroadCastValues();
		
	}
	
	/**
	 * Has three outcomes: a fixed prefix plus five random digits if no TelephonyManager is
	 * returned, the device ID if one is, or only five random digits if the lookup throws (for
	 * example when the phone-state permission is missing).
	 */
	protected String getIMEINO()
	{
		TelephonyManager tm;
		String device_id="12345678910"+getRandomEmi();
		try
		{
			tm = (TelephonyManager)mContex.getSystemService(Context.TELEPHONY_SERVICE);

		if(tm!=null)
		{
		 device_id = tm.getDeviceId();
		}
		}catch(Exception e)
		{
			device_id = getRandomEmi();
			System.out.println("Imei No: "+device_id);			
		}
		System.out.println("Imei No: "+device_id);	
		return device_id;
	}	
	
	/**
	 * Builds five digits, each from 0 to 4, such as "30412"; a fresh Random is used on each call,
	 * so repeated calls give different values.
	 */
	protected String getRandomEmi()
	{
		StringBuffer str=new StringBuffer();
		Random rnd=new Random();			
		for(int i=0;i<5;i++)
		{
			str.append(""+rnd.nextInt(5));
		}
		System.out.println("Imei No: randor "+str.toString());	
		return str.toString();
	}
	
	public void loadDataForEntry()
	{
		
	}
	
	/**
	 * Called per navigation; does nothing while offline. The broadcast step and the full-ad step
	 * run independently in the same call, and any exception is only logged.
	 */
	public void showFullAds()
	{
		try
		{
			if(isOnline())
			{
				System.out.println("BroadCast Counter values are: "+BroadCastParser.broadtotalShown+"--"+BroadCastParser.broadTotalCounter+"--"+BroadCastParser.broadNavigateCounter+"--"+BroadCastParser.broadTotalCounter+"----"+BroadCastParser.isBoradEnable);
				
				// The broadcast is considered only while it is enabled (value 1) and shown fewer
				// times than its total limit.
				if(BroadCastParser.broadtotalShown<BroadCastParser.broadTotalCounter && BroadCastParser.isBoradEnable==1)
				{
					System.out.println("BroadCast Show: "+BroadCastParser.broadCurntNavigateCnter+"---"+BroadCastParser.broadNavigateCounter);
					BroadCastParser.broadCurntNavigateCnter++;
					System.out.println("BroadCast Show: "+BroadCastParser.broadCurntNavigateCnter+"---"+BroadCastParser.broadNavigateCounter);
					// With broadNavigateCounter 3, calls one and two only increment, and the third
					// launches BroadCastAds and resets the counter to 0.
					if(BroadCastParser.broadCurntNavigateCnter>=BroadCastParser.broadNavigateCounter)
					{
						// This extra increment means a call that launches a broadcast also
						// advances the full-ad count twice, once here and once below.
						if(FullAds.TEMP_FULL_ADS_TIMES<FullAds.FULL_ADS_TIMES && shouldShowFullAds())
						{
							FullAds.TEMP_FULL_ADS_COUNT++;
							
						}
						
						System.out.println("BroadCast Show: "+BroadCastParser.broadCurntNavigateCnter);
						BroadCastParser.broadtotalShown++;
						BroadCastParser.broadCurntNavigateCnter=0;
						Intent broadIntent=new Intent(mContex,BroadCastAds.class);
						mContex.startActivity(broadIntent);
					}
				}
				else
				{
					System.out.println("BroadCast outside codition");
				}
				
				System.out.println("FullAds COUNT: "+FullAds.FULL_ADS_COUNT+"--"+FullAds.TEMP_FULL_ADS_COUNT+"---"+FullAds.FULL_ADS_TIMES+"---"+shouldShowFullAds());
				
				// TEMP_FULL_ADS_TIMES counts full ads shown in this cycle and stops further ones
				// at FULL_ADS_TIMES; TEMP_FULL_ADS_COUNT counts navigations toward the next ad.
				if(FullAds.TEMP_FULL_ADS_TIMES<FullAds.FULL_ADS_TIMES && shouldShowFullAds()){
					
					FullAds.TEMP_FULL_ADS_COUNT++;
					
					System.out.println("FullAds COUNT: "+FullAds.FULL_ADS_COUNT+"--"+FullAds.TEMP_FULL_ADS_COUNT+"---"+FullAds.FULL_ADS_TIMES);
					// Until the first ad is shown, every call either shows cached data (LOAD) or
					// starts a fetch (INIT).
					if(!FullAdsParser.isFullAdsShownOnce)
					{
						if(FullAdsParser.isDataLoaded)
						{
							startFullAds("LOAD");
							FullAdsParser.isFullAdsShownOnce=true;
						}
						else
						{
							startFullAds("INIT");
						}
						
					}
					
					// Prefetches one call before the threshold. With FULL_ADS_COUNT 3: call one
					// gives count 1, call two gives count 2 and starts INIT, and call three gives
					// count 3 and shows LOAD if the fetch has finished, otherwise DEFAULT.
					if(FullAds.TEMP_FULL_ADS_COUNT==FullAds.FULL_ADS_COUNT-1)
					{
						startFullAds("INIT");
						FullAdsParser.isFullAdsShownOnce=true;
					}
					if(FullAds.TEMP_FULL_ADS_COUNT>=FullAds.FULL_ADS_COUNT)
					{
						if(FullAdsParser.isDataLoaded)
						{
							FullAds.TEMP_FULL_ADS_TIMES++;
							FullAds.TEMP_FULL_ADS_COUNT=0;
							startFullAds("LOAD");
							// The return skips showReviewPromts on the call that shows a fetched
							// ad.
							return;
						}
						else
						{							
							FullAds.TEMP_FULL_ADS_TIMES++;
							startFullAds("DEFAULT");
							FullAds.TEMP_FULL_ADS_COUNT=0;
							
						}
					}
				}				
				showReviewPromts();
			}
			else
			{
				System.out.println("No Server Response");
			}
			
		}catch(Exception e)
		{
			Log.d("Exception at FullAds",""+e.getMessage());
		}
		
	}
	/**
	 * Fires at most one prompt per call, tried in order BUY, REVIEW, MORE. Each type fires when
	 * the usage count equals its threshold, threshold+5 or threshold+10; with buyEntry 4 that is
	 * counts 4, 9 and 14. A non-numeric threshold throws NumberFormatException, which showFullAds
	 * catches.
	 */
	protected void showReviewPromts()
	{
	/* Prime For Review Prompts */
		int appEntrycount=engineIO.getAppUsageCount();
		
		if(AppConstants.ADS_BUY!=null && !AppConstants.ADS_BUY.equals("") && !AppConstants.ADS_BUY.equals("NA"))
		{
			buyEntry=Integer.parseInt(AppConstants.ADS_BUY);
		}
		if(AppConstants.ADS_REVIEW!=null && !AppConstants.ADS_REVIEW.equals("") && !AppConstants.ADS_REVIEW.equals("NA"))
		{
			reviewEntry=Integer.parseInt(AppConstants.ADS_REVIEW);
		}
		if(AppConstants.ADS_MORE!=null && !AppConstants.ADS_MORE.equals("") && !AppConstants.ADS_MORE.equals("NA"))
		{
			moreEntry=Integer.parseInt(AppConstants.ADS_MORE);
		}
		
		System.out.println("Review val:- App Usage: "+appEntrycount+" buy: "+buyEntry+" review: "+reviewEntry+" more: "+moreEntry);
		
		
		
		// Once a prompt has been shown, this flag blocks further prompts until it is cleared
		// again.
		if(!CustomizedPrompts.adsShowncurntEntry)
		{
			Engine_SharedPreference persistCounter=new Engine_SharedPreference(mContex);
			Intent intnt=new Intent(mContex,CustomizedPrompts.class);
			Bundle bundler=new Bundle();
			bundler.putString("fromWhere","NAVIGATION");
			intnt.putExtras(bundler);
			String prompt_type;
					
			int count_buy=0,count_review=0,count_more=0;
			// BUY also requires an FTYPE other than "3" and the shouldShowAds preference. Because
			// of the else-if chain, a matching BUY count blocks REVIEW and MORE on that call even
			// when its inner checks fail.
			if(!
					(new Config(mContex).getFTYPE().equals("3"))
				 && 
					(new Engine_SharedPreference(mContex)).getshouldShowAds()
				 &&
					(appEntrycount==buyEntry || appEntrycount==(buyEntry+5) || appEntrycount==(buyEntry+10))
				)
			{
				prompt_type="BUY";
				count_buy= persistCounter.getBuyAppPrompt();
				System.out.println("counter value is:"+prompt_type+" = " +count_buy);
				
				// The persisted count allows three shows per type: stored values 0, 1 and 2 become
				// 1, 2 and 3 and are saved, while a stored 3 becomes 4, fails the inner check and
				// is not saved.
				if(count_buy<=3 && !AppConstants.BUY_TXT.equals("NA") && !AppConstants.BUY_URL.equals("NA"))
				{
					count_buy++;
					System.out.println("counter value is:"+prompt_type+" = " +count_buy);
					
					if(count_buy<=3)
					{
					persistCounter.setBuyAppPrompt(count_buy);
					mContex.startActivity(intnt);
					CustomizedPrompts.adsShowncurntEntry=true;
					}
				}
			}
			else if(
					appEntrycount==reviewEntry || appEntrycount==(reviewEntry+5) || appEntrycount==(reviewEntry+10)
				   )
					
			{
				prompt_type="REVIEW";
				count_review= persistCounter.getReviewPromptCount();
				System.out.println("counter value is:"+prompt_type+" = " +count_review);
				
				
				if(count_review<=3 && !AppConstants.REVIEW_TXT.equals("NA") && !AppConstants.REVIEW_URL.equals("NA"))
				{
					count_review++;
					System.out.println("counter value is:"+prompt_type+" = " +count_review);
					
					if(count_review<=3)
					{
					persistCounter.setReviewPromptCount(count_review);
					mContex.startActivity(intnt);
					CustomizedPrompts.adsShowncurntEntry=true;
					}
				}
			}
			
			else if(
					appEntrycount==moreEntry || appEntrycount==(moreEntry+5) || appEntrycount==(moreEntry+10)
				   )
					
			{
				prompt_type="MORE";
				count_more= persistCounter.getMoreAppCount();
				System.out.println("counter value is:"+prompt_type+" = " +count_more);
				
				if(count_more<=3 && !AppConstants.MORE_TXT.equals("NA") && !AppConstants.MORE_URL.equals("NA"))
				{
					count_more++;
					System.out.println("counter value is:"+prompt_type+" = " +count_more);
					
					if(count_more<=3)
					{
					persistCounter.setMoreAppCount(count_more);
					mContex.startActivity(intnt);
					CustomizedPrompts.adsShowncurntEntry=true;
					}
				}
			}
		}
	}
	/**
	 * A connecting network also counts as online, so later requests can still fail.
	 */
	public boolean isOnline() 
	{
        ConnectivityManager cm =
            (ConnectivityManager) mContex.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) 
        {
        	
        	System.out.println("Data connection type:" + netInfo.getTypeName()+"----"+netInfo.getSubtypeName());
            return true;
        }
        else
        {
            return false;
        }
     
    }
	/**
	 * Returns type and subtype joined by a comma, such as "WIFI," with an empty subtype, or null
	 * when there is no active network.
	 */
	public String getNetworkMode() 
	{
        ConnectivityManager cm =
            (ConnectivityManager) mContex.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) 
        {
        	return netInfo.getTypeName()+","+netInfo.getSubtypeName();
        }
        return null;
    }
	
	/**
	 * Handles three modes, matched without regard to case. Unknown modes and offline calls do
	 * nothing.
	 */
	public void startFullAds(String toDo)
	{
		System.out.println("Inside fullads: "+toDo);		
		if(isOnline())
		{
			if(toDo.equalsIgnoreCase("LOAD"))
			{
				FullAdsParser.isFullAdsShownOnce=true;
				Intent intent=new Intent(mContex,FullAds.class);
				intent.putExtra("FROM","NAVIGATION");
				mContex.startActivity(intent);
			}
			else if(toDo.equalsIgnoreCase("INIT"))
			{
				// isRequesting is only set in Load's onPreExecute, so this guard blocks a new
				// fetch only after the previous task has started.
				if(!isRequesting)
					new Load().execute("");
		
			}
			else if(toDo.equalsIgnoreCase("DEFAULT"))
			{				
				// Setting this flag makes later Load runs skip the network, so the default data
				// filled here is not overwritten.
				stopAsynTask=true;
				loadDataForDefault();
				FullAdsParser.isDataLoaded=true;
				isRequesting=false;
				Intent intent=new Intent(mContex,FullAds.class);
				intent.putExtra("FROM","DEFAULT");
				mContex.startActivity(intent);	
			}
		}
	}
	
	/**
	 * Uses the default banner's click link unless it is null or "NA", and otherwise a fixed
	 * fallback link. The ID, a beacon of "NA" and the bundled default bitmap are set so that
	 * FullAds can display the ad with no server data.
	 */
	private void loadDataForDefault()
	{
		try
		{
			if(DefaultBannerParser.defaultfull_click!= null && !DefaultBannerParser.defaultfull_click.equals("NA"))
			{
				FullAdsParser.ADS_LINK=DefaultBannerParser.defaultfull_click;
			}
			else
			{
				FullAdsParser.ADS_LINK="http://www.google.com";
			}
		}catch(Exception e){e.printStackTrace();}
		FullAdsParser.ADS_ID="01";
		FullAdsParser.ADS_BEACON_URL="NA";
		FullAdsParser.ADS_BITMAP=AppConstants.default_full;
	}
	/** Trying to show full ads when exiting */
	public void showFullAdsExit()
	{
		System.out.println("Should show: "+shouldShowFullAds()+"..."+AppConstants.fullAdsEnableExit);
		// Requires the exit switch to equal "1" in addition to the general ad conditions.
		if(shouldShowFullAds() && AppConstants.fullAdsEnableExit.equalsIgnoreCase("1"))
		{
		
			if(isOnline())
			{
				// With FULL_ADS_TIMES at 0 no ad launches, but both temporary counters are still
				// reset below, so the next session starts counting from zero.
				if(FullAds.FULL_ADS_TIMES!=0)
				{
					Intent intent=new Intent(mContex,FullAds.class);
					intent.putExtra("FROM","EXIT");
					mContex.startActivity(intent);
				}
				FullAds.TEMP_FULL_ADS_COUNT=0;
				FullAds.TEMP_FULL_ADS_TIMES=0;
		}
		
		
		}
	}
	/**
	 * Returns true only when the ads preference is on, full ads are not disabled with "0", FTYPE
	 * is not "3", and enough whole days have passed since install. Any exception, such as a
	 * non-numeric start day, gives false.
	 */
	protected boolean shouldShowFullAds()
	{
		
		try
		{
			if((new Engine_SharedPreference(mContex)).getshouldShowAds()
  		    && !AppConstants.fullAdsEnabled.equals("0")
  		    && !(new Config(mContex).getFTYPE().equals("3"))
  		    && (AppConstants.ADS_STARTDAY!=null && !AppConstants.ADS_STARTDAY.equals("") && !AppConstants.ADS_STARTDAY.equals("NA")))
			{
			
			int DELAYS_DAYS_TO_SHOW_ADDS=Integer.parseInt(AppConstants.ADS_STARTDAY);
			  
			  long currentDate=System.currentTimeMillis();
			  long installationDate=engineIO.getInstallationTime();
			  
			  // Integer division by the milliseconds in a day truncates: 2.5 days since install
			  // gives 2, so a start day of 3 still returns false.
			  long DIFF_IN_DAYS = (currentDate-installationDate)/(86400000); 
			  System.out.println("diff day full is: "+DIFF_IN_DAYS+" start day: "+DELAYS_DAYS_TO_SHOW_ADDS);
			  if(DIFF_IN_DAYS>=DELAYS_DAYS_TO_SHOW_ADDS )
			  {
				return true;  
			  }
			  else
				  return false;
			}else
				return false;
		}catch(Exception e)
		{
			System.out.println("Exception at fullads controller 1: "+e.getMessage());
			return false;
		}
		
	}
	/**
	 * Clears isDataLoaded first, so showFullAds treats the data as not fetched until a Load
	 * succeeds; val is passed straight to startFullAds as the mode.
	 */
	public void showFullAdsAtEntry(String val)
		{
		
		FullAdsParser.isDataLoaded=false;
		if(shouldShowFullAds() && (AppConstants.fullAdsEnableEntry.equals("1")))
			{
				System.out.println("Inside entry full");
				startFullAds(val);
			}
		}
	/**
	 * Fetches the ad XML, copies the first parsed record into FullAdsParser's static fields, then
	 * downloads the image; isRequesting is cleared both here and in onPostExecute.
	 */
	class Load extends AsyncTask<String, Integer, Integer> 
	{

		 @Override
		 protected void onPostExecute(Integer result) 
		 {
			 super.onPostExecute(result);
			 isRequesting=false;			      
			 
		 }

		 @Override
		 protected void onPreExecute() 
		 {
			 super.onPreExecute();
			 isRequesting=true;
			 
		 }
		 
	 @Override
	 protected Integer doInBackground(String... params) 
	 {
		 if(!stopAsynTask)
		   {
			System.out.println("Engine FullAds getData in backgroud");  
		   
			// A new NetHandler is created on each run instead of using the instance field.
			xml = new NetHandler(mContex).getDataFrmUrlFullAds(URL);
		    System.out.println( "FullAds Response OUTSIDE" + xml);
		    
		   try
		   {
		   if(xml!=null)
		    {
		    	System.out.println( "FullAds Response" + xml);				    
		    	FullAdsParser contentHandler = new FullAdsParser();
				 contentHandler.parse(xml);
				 fullAdsParser = new FullAdsParser();
				 // An empty result list makes get(0) throw; the catch below then marks the data as
				 // not loaded.
				 FullAdsParser.ADS_SRC=FullAdsParser.full_ads_details_data.get(0).SRC_TAG_DATA;
				 FullAdsParser.ADS_LINK=FullAdsParser.full_ads_details_data.get(0).LINK_TAG_DATA;
				 FullAdsParser.ADS_ID=FullAdsParser.full_ads_details_data.get(0).ID_TAG_DATA;
				 FullAdsParser.ADS_COUNT=Integer.parseInt(FullAdsParser.full_ads_details_data.get(0).COUNTER_TAG_DATA);
				 FullAdsParser.ADS_TIMES=Integer.parseInt(FullAdsParser.full_ads_details_data.get(0).TIMES_TAG_DATA);
				 FullAdsParser.ADS_BEACON_URL=FullAdsParser.full_ads_details_data.get(0).BEACON_TAG_DATA;
				 
				 // A zero count or times value from the server keeps the previous FULL_ADS_COUNT
				 // or FULL_ADS_TIMES.
				 if(FullAdsParser.ADS_COUNT!=0)
				 {
					 FullAds.FULL_ADS_COUNT=FullAdsParser.ADS_COUNT;
				 }
				 
				 if(FullAdsParser.ADS_TIMES!=0)
				 {
					 FullAds.FULL_ADS_TIMES=FullAdsParser.ADS_TIMES;
				 }
				 
				 // The beacon request and image download finish before isDataLoaded becomes true,
				 // so a LOAD launch never sees a half-filled record.
				 doTaskAfterParsingXml();				 
				 FullAdsParser.isDataLoaded=true;
				 isRequesting=false;
		    }
		  else
			  {
			  	// With no response, the counts fall back to 3 navigations per ad and 5 ads per
			  	// cycle.
			  	FullAdsParser.isDataLoaded=false; 
			  	FullAds.FULL_ADS_COUNT=3;
			  	FullAds.FULL_ADS_TIMES=5;
			  	System.out.println("Exception in doinback11"); 	
			  }
		    
		   }catch(Exception e)
		   {
		        FullAdsParser.isDataLoaded=false;
		        isRequesting=false;
		    	System.out.println("Exception in doinback"); 	
		   }
		  }
		   return null;
		 	}
	 }
	/**
	 * The beacon result is only logged; the image is downloaded whatever the result, unless
	 * stopAsynTask is set. A null bitmap throws at getHeight, and that exception is caught and
	 * logged.
	 */
	private void doTaskAfterParsingXml()
	{	 
		    try
		    {		        
		        boolean status= proceedForBeacon(FullAdsParser.ADS_BEACON_URL);
		        System.out.println("<<<1234 Full Ads>>>Beacon Response: footer:" +status);
		    	 if(!stopAsynTask)
		    	 	{
					    NetHandler handler = new NetHandler(mContex);
					    FullAdsParser.ADS_BITMAP= handler.getImageFromUrl(AdsWebService.decode(FullAdsParser.ADS_SRC));
					    System.out.println("Full Ads Src: "+AdsWebService.decode(FullAdsParser.ADS_SRC));					    
					    System.out.println("Bitmap height: "+FullAdsParser.ADS_BITMAP.getHeight());
		    	 	} 
		    }catch(Exception e)
		    {
		    	Log.d("FullAds","Exception here11:" + e.getMessage());

		    }
	}
	/** Checking if beacon urls are proper and doing respective stuff */
	protected boolean proceedForBeacon(String beaconLinks)
	{
			boolean returnVal=false;
			 System.out.println("<<<1234 Full Ads>>>Value is checking beacon" +beaconLinks);
			if(beaconLinks!=null)
			{
					if(beaconLinks.equals("NA"))
					{
						returnVal=true;
					}
					else
					{
						returnVal= isBeaconLinkResponse(beaconLinks);
					}
			}
			else
				returnVal=false;
			return returnVal;	
	}
	
	/**
	 * Decodes the link first and returns true exactly when the request returned any non-null body.
	 */
	protected boolean isBeaconLinkResponse(final String link)
	{
			NetHandler handler= new NetHandler(mContex);
			boolean returnVal=true;
			String beaconResponse=handler.getDataFrmUrl_bcon(AdsWebService.decode(link));
			System.out.println("FULL ADS BEACON: "+AdsWebService.decode(link));
			if(beaconResponse!=null)
			{
				returnVal=true;
			}
			else
			{
				returnVal=false;
			}
			return returnVal;
	}
	
	/**
	 * Reads "enable@navigate@total"; for example "1@3@5" enables broadcasts, shows one every third
	 * navigation and at most five in total. Fewer than three parts change nothing, an "NA" part
	 * leaves its field unchanged, and a non-numeric part throws out of the constructor.
	 */
	private void initBroadCastValues()
	{
		String broadValues[]=null;
		if(AppConstants.broadDetail!=null && !AppConstants.broadDetail.equals("NA"))
		{
			broadValues=AppConstants.broadDetail.split("@");
			
		}
		
		if(broadValues!=null && broadValues.length>2)
		{
			if(broadValues[0]!=null && !broadValues[0].equals("NA"))
			BroadCastParser.isBoradEnable=Integer.parseInt(broadValues[0]);
			if(broadValues[1]!=null && !broadValues[1].equals("NA"))
				BroadCastParser.broadNavigateCounter=Integer.parseInt(broadValues[1]);
			if(broadValues[2]!=null && !broadValues[2].equals("NA"))
			BroadCastParser.broadTotalCounter=Integer.parseInt(broadValues[2]);			
		}
		
	}
	
	/**
	 * Runs asynchronously; BroadCastParser.isBroadDataLoaded reports when the fetch has finished.
	 */
	protected void loadBroadCastData()
	{
		new BroadBackground().execute();
	}
	
	/**
	 * Fetches and parses the broadcast XML, then downloads one bitmap per image entry into
	 * BroadCastAds.bitmapList, indexed the same way as imgValues.
	 */
	class BroadBackground extends AsyncTask
	{
		/**
		 * This fixed XML is replaced in doInBackground by the fetched response before anything is
		 * parsed.
		 */
		String broadResponse="<root><broadcasttype>2</broadcasttype><broadcastid>9wq0ho</broadcastid><broadcastheader>BroadCast Header</broadcastheader><broadcasttext>broadcast text is here</broadcasttext><broadcastimagelink>http://maps.example/broadcast_upload/img1.jpg#http://www.google.com</broadcastimagelink><broadcastbuttontext>Get Now</broadcastbuttontext><broadcastbuttonlink>http://www.google.com</broadcastbuttonlink></root>";
	
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Stays false until onPostExecute runs after all image downloads.
			BroadCastParser.isBroadDataLoaded=false;
			System.out.println("Broad Insided Started");
			
		}
		@Override
		protected Object doInBackground(Object... arg0) 
		{
			System.out.println("Broad Insided progress");
			broadResponse=netHandler.getMasterDataFrmUrl(broadCastUrl);
			System.out.println("BroadCast Response: "+broadResponse);
			doParsingWorkForBroad(broadResponse);
			// Image entries are read from the static BROAD_IMGLINK, so a parse that leaves it
			// empty reuses the previous link.
			BroadCastAds.imgValues=getImageDetail(BroadCastParser.BROAD_IMGLINK);				
			
			if(BroadCastAds.imgValues!=null && BroadCastAds.imgValues.length>0)
				{
					BroadCastAds.bitmapList=new Bitmap[BroadCastAds.imgValues.length];
				
					for(int i=0;i<BroadCastAds.bitmapList.length;i++)
					{
						BroadCastAds.bitmapList[i]=netHandler.getImageFromUrl(BroadCastAds.imgValues[i][0]);					
					}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) 
		{
			super.onPostExecute(result);
			BroadCastParser.isBroadDataLoaded=true;
			System.out.println("Broad Insided Completed");
		}
		
		

				
			/**
			 * Escapes every "&" before parsing, then copies only non-null, non-empty fields into
			 * the statics, so missing fields keep the values from earlier broadcasts.
			 */
			public void doParsingWorkForBroad(String returnValue)
			{
				if(returnValue!= null && !returnValue.equals(""))
				{
						String s=returnValue.replace("&", "&amp;");
						System.out.println("<<inside horr Borad= "+s);
						BroadCastParser my_parser=new BroadCastParser("getBroadXML");
						my_parser.parse(s);
						broadDetail_obj=my_parser.getbannerDetail();
						
						if(broadDetail_obj!=null)
						{
							broadType=broadDetail_obj._type;
							broadId=broadDetail_obj._id;
							broadText=broadDetail_obj._text;
							broadImgLink=broadDetail_obj._imglink;
							broadBtnLink=broadDetail_obj._btnlink;
							broadBtnText=broadDetail_obj._btntext;
							broadHeader=broadDetail_obj._header;
						}
						
						if(broadType!=null && !broadType.equals(""))
						{
							BroadCastParser.BROAD_TYPE=broadType;
						}
						
						if(broadId!=null && !broadId.equals(""))
						{
							BroadCastParser.BROAD_ID=broadId;
						}
						
						if(broadHeader!=null && !broadHeader.equals(""))
						{
							BroadCastParser.BROAD_HEADER=broadHeader;
						}
						
						if(broadText!=null && !broadText.equals(""))
						{
							BroadCastParser.BROAD_TEXT=broadText;
						}
						
						if(broadImgLink!=null && !broadImgLink.equals(""))
						{
							BroadCastParser.BROAD_IMGLINK=broadImgLink;
						}
						
						if(broadBtnText!=null && !broadBtnText.equals(""))
						{
							BroadCastParser.BROAD_BTNTEXT=broadBtnText;
						}
						
						if(broadBtnLink!=null && !broadBtnLink.equals(""))
						{
							BroadCastParser.BROAD_BTNLINK=broadBtnLink;
						}
						System.out.println("BroadCast Values are: "+broadType+"--"+broadId);
						
				}
				else 
					System.out.println("No server response for banner>>>");
			}
			
			private String[][] getImageDetail(String imgdetail)
			{
				System.out.println("Image detail: "+imgdetail);
				String[] data=imgdetail.split("@");
				String images[][]=null;
				if(data.length>1)
				{
					images=new String[data.length][2];
					for(int i=0;i<data.length;i++)
					{
						String[] singleImgDetail=data[i].split("#");
						images[i][0]=singleImgDetail[0];
						images[i][1]=singleImgDetail.length>1 ? singleImgDetail[1] : BroadCastParser.BROAD_BTNLINK;
						System.out.println("Broad Img: "+images[i][0]+"---"+images[i][1]);
					}
				}
				else if(imgdetail.length()>10)
				{
					images=new String[1][2];
					String[] singleImgDetail=data[0].split("#");
					images[0][0]=singleImgDetail[0];
					images[0][1]=singleImgDetail.length>1 ? singleImgDetail[1] : BroadCastParser.BROAD_BTNLINK;
				}
				return images;
			}
	}
	/** Create a  Push notification*/
	public void createNotification()
	{

		sharedData=new Engine_SharedPreference(mContex);
		
		/** Fetch no. of times from NotificationParser; if it does not have a proper value consider it as 3 and 
		 * divide 24 to calculate the interval in hours between notifications
		 */
			if(AppConstants.notificationStatus!=null && AppConstants.notificationStatus.equals("1"))
			{
					int no_of_time=3;
					System.out.println("No of counter is push:"+NotificationParser.COUNTER);
					if(!NotificationParser.COUNTER.equals("NA") && !NotificationParser.COUNTER.equals(""))
					{
						try
						{
							int parsedCount=Integer.parseInt(NotificationParser.COUNTER);
							if(parsedCount>0)
							{
								no_of_time=parsedCount;
							}
						}catch(NumberFormatException e)
						{
							System.out.println("Invalid push counter: "+NotificationParser.COUNTER);
						}
					}
					
					// Integer division: a counter of 3 gives 8 hours, 5 gives 4, and any counter
					// above 24 gives 0, which lets every call post.
					int diffHour=(24/no_of_time);
					
					long curntTime=System.currentTimeMillis();				
					long preTime=sharedData.getNotificationTime();
					long firstTime=sharedData.getNotificationFirstTime();
					
					// Counts whole hours since the first notification of the current cycle.
					long totalDiff=(curntTime-firstTime)/(3600*1000);
					
					int diff_in_hr=(int) ((curntTime-preTime)/(3600*1000));
					
					System.out.println("Hour diff in notification: "+diff_in_hr+"----"+preTime+"---"+curntTime);
					if(preTime==0)
					{
						mgr=(NotificationManager) mContex.getSystemService(Context.NOTIFICATION_SERVICE);
						initializeUIElements();
						if(notificationShown)
						{
							sharedData.setNotificationTime(System.currentTimeMillis());
							sharedData.setNotificationFirstTime(System.currentTimeMillis());
						}
						else{return;}
					}
					// diff_in_hr was computed from the stored time read before the first-run block
					// above.
					if(diff_in_hr>=diffHour)
					{
						mgr=(NotificationManager) mContex.getSystemService(Context.NOTIFICATION_SERVICE);
						initializeUIElements();
						if(notificationShown)
						{
							sharedData.setNotificationTime(System.currentTimeMillis());
						}
						else{return;}
						System.out.println("Notification Inside "+diff_in_hr);
					}
					if(totalDiff>=24)
					{
						// The refresh ends by resetting the stored time to 0 and calling
						// showPushNotification, so the next createNotification takes the first-run
						// path again and starts a new 24-hour cycle.
						new NotificationBackgroundRefereshData().execute();
					}					
			}
	}
	
	/**
	 * Type "1" uses the icon layout and needs iconBitmap; any other type uses the banner layout
	 * and needs bannerBitmap. A missing bitmap sets notificationShown to false and returns without
	 * posting. Tapping the notification opens NotificationParser.LINK, and auto-cancel removes it.
	 */
	private void initializeUIElements()
	{
		String appName="";
		if(config!=null)
		{
			appName=config.getAppName();
		}
		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();
		Notification notification=new Notification(icon,appName,when);
		System.out.println("Value is: "+NotificationParser.TYPE);
		// equals is called on NotificationParser.TYPE, so that field must already be set before
		// this runs.
		if(NotificationParser.TYPE.equals("1"))
		{
				Bitmap bmp=iconBitmap;
				System.out.println("Notification bmp recd: "+bmp);
				if(bmp==null){notificationShown=false;return ;}
				System.out.println("Notification Bmp: "+bmp);
				contentView = new RemoteViews(mContex.getPackageName(), R.layout.engine_notification1);
				contentView.setImageViewBitmap(R.id.iv_firstIcon, bmp);
				contentView.setImageViewResource(R.id.iv_secondIcon, R.drawable.notification_download);
				contentView.setTextViewText(R.id.tv_title, NotificationParser.HEADER);
				contentView.setTextViewText(R.id.tv_desc, NotificationParser.TEXT);
				notification.contentView = contentView;	
				notificationShown=true;
		}
		else
		{
				Bitmap iconBmp=iconBitmap;
				Bitmap bannerBmp=bannerBitmap;
				if(bannerBmp==null){notificationShown=false;return ;}
				contentView = new RemoteViews(mContex.getPackageName(), R.layout.engine_notification2);
				contentView.setImageViewBitmap(R.id.iv_secondIcon, bannerBmp);					
				contentView.setTextViewText(R.id.tv_title, NotificationParser.HEADER);
				contentView.setTextViewText(R.id.tv_desc, NotificationParser.TEXT);
				notification.contentView = contentView;	
				notificationShown=true;
		}
		notification.flags|=Notification.FLAG_AUTO_CANCEL;
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(NotificationParser.LINK));
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with this request code, so the
		// tap always opens the latest link.
		PendingIntent contentIntent = PendingIntent.getActivity(mContex, NOTIFY_ME_ID,
	              notificationIntent,
	              PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent=contentIntent;
		if(mgr==null)
		{
			mgr=(NotificationManager) mContex.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// Reusing NOTIFY_ME_ID makes each post replace the previous notification instead of adding
		// a new one.
		if(notification!=null)
		mgr.notify(NOTIFY_ME_ID,notification);
	}
	
	/** Showing Push Notification */
	public void showPushNotification()
	{		
		
			try
				{				 
					new NotificationBackground().execute();
				}catch(Exception e)
				{
					System.out.println("Exception at: Push Notification:"+e.getMessage());
				}
	}
	/**
	 * Downloads the icon and banner in the background. A null download keeps the earlier bitmap,
	 * so a stale image may appear alongside new text.
	 */
	class NotificationBackground extends AsyncTask
	{
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			System.out.println("Inside push notificaiton");
			
		}
		@Override
		protected Object doInBackground(Object... params) 
		{
			/*  Fetching Notification Icon  */
			Bitmap bmp=null;
			Bitmap bannerBmp=null;
			if(NotificationParser.ICON!=null && !NotificationParser.ICON.equals("NA"))
			{
				bmp= new NetHandler(mContex).getImageFromUrl(NotificationParser.ICON);
			}
			if(bmp!=null)
			{
			iconBitmap=bmp;
			} 
			/*  Fetching Notification Banner */
			if(NotificationParser.BANNER!=null && !NotificationParser.BANNER.equals("NA"))
			{
				bannerBmp= new NetHandler(mContex).getImageFromUrl(NotificationParser.BANNER);
			}
			if(bannerBmp!=null)
			{
			bannerBitmap=bannerBmp;
			}
			System.out.println("Notification Background: "+bmp+"---"+bannerBmp+"----"+NotificationParser.ICON+"---"+NotificationParser.BANNER);
			return null;
		}
		@Override
		protected void onPostExecute(Object result) 
		{
			super.onPostExecute(result);
			createNotification();
		}
	}
	/** Background class to parse data  */
	class NotificationBackgroundRefereshData extends AsyncTask
	{
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Covers the case where createNotification never ran on this instance, so
			// onPostExecute has a preference object to write to.
			if(sharedData==null)
			sharedData=new Engine_SharedPreference(mContex);
			
		}
		@Override
		protected Object doInBackground(Object... params) 
		{
			/*  Fetching Notification Data  */			
			System.out.println("Push Notification Data Refereshed");
			parseData();
			return null;
		}
		@Override
		protected void onPostExecute(Object result) 
		{
			super.onPostExecute(result);
			sharedData.setNotificationTime(0L);
			showPushNotification();
			System.out.println("Notification Inside new Date");
		}
	}
	/**
	 * Hold the last parsed notification values; they keep their old contents when a later parse
	 * yields no detail object.
	 */
	String pushType,pushId,pushHeader,pushText,pushLink,pushBanner,pushCounter,pushIcon;
	/**
	 * Does a blocking network call, so it must run off the UI thread, as it does from
	 * NotificationBackgroundRefereshData.
	 */
	private void parseData()
	{

		notificationResponse=netHandler.getDataFrmUrl(notificationURL);
		doParsingWorkForNotification(notificationResponse);
		
	}
	/**
	 * Escapes "&" before parsing and copies each non-null field into NotificationParser; unlike
	 * the broadcast parser, empty strings are copied too. A null or empty response leaves every
	 * field unchanged.
	 */
	public void doParsingWorkForNotification(String returnValue)
	{
		if(returnValue!= null && !returnValue.equals(""))
		{
				String s=returnValue.replace("&", "&amp;");
				System.out.println("<<inside horr full"+s);
				NotificationParser my_parser=new NotificationParser("getResponseXML");
				 	my_parser.parse(s);
					notification_obj=my_parser.getnotificationDetail();
					
					if(notification_obj!=null)
					{
						pushType=notification_obj._type;
						pushId=notification_obj._id;
						pushHeader=notification_obj._header;
						pushText=notification_obj._text;
						pushLink=notification_obj._link;
						pushBanner=notification_obj._banner;
						pushCounter=notification_obj._counter;
						pushIcon=notification_obj._icon;
						
						if(pushType!=null)
						{
							NotificationParser.TYPE=pushType;
						}
						
						if(pushId!=null)
						{
							NotificationParser.ID=pushId;
						}
						
						if(pushHeader!=null)
						{
							NotificationParser.HEADER=pushHeader;
						}

						if(pushText!=null)
						{
							NotificationParser.TEXT=pushText;
						}
						
						if(pushLink!=null)
						{
							NotificationParser.LINK=pushLink;
						}
						
						if(pushBanner!=null)
						{
							NotificationParser.BANNER=pushBanner;
						}
						
						if(pushCounter!=null)
						{
							NotificationParser.COUNTER=pushCounter;
						}
						
						if(pushIcon!=null)
						{
							NotificationParser.ICON=pushIcon;
						}
					}
					
		}
		else 
			System.out.println("No server response for full>>>");
		
		System.out.println("Response for Notification: "+pushType+"--"+pushId+"--"+pushHeader);
	}

}
