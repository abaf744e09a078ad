/*
 * Holds process-wide static state for an ad and cross-promotion engine: endpoint URLs, text and
 * toggle values, cached bitmaps and lists describing promoted apps. Call initURLs with a Context
 * before using any URL field or Vector list, because they stay null until then. initURLs reads
 * device and build values through Config and stored values through EngineIO, joins them into query
 * strings, and gives every list a new empty Vector. reInitializeDetails sets the ad and version
 * text fields back to "NA". Most fields are public and mutable, so any class can overwrite them,
 * and this class adds no synchronization around them.
 */
package android.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.Vector;

/**
 * Only config, height and upgradedXMLFile are per-instance. initURLs is an instance method, but
 * apart from config it writes only static fields, so callers create an instance just to run it.
 */
public class AppConstants
{
	/**
	 * Starts false and is changed by nothing in this class.
	 */
	public static boolean appPurchased=false;
	public static String featurePrompt="This Feature is available in Full Version only!";
	/**
	 * Each of these lists starts null and gets a new empty Vector on every initURLs call.
	 */
	public static Vector<Bitmap> crossPromotionBmps;
	public static Vector<Bitmap> tempCrossPromotionBmps;
	public static Vector<String> appName;
	public static Vector<String> appDesc;
	public static Vector<String> appLogo;
	public static Vector<String> appMsg;
	public static Vector<String> appBuy;
	public static Vector<String> tempAppName;
	public static Vector<String> tempAppDesc;
	public static Vector<String> tempAppLogo;
	public static Vector<String> tempAppMsg;
	public static Vector<String> tempAppBuy;
	
	public static String masterResponse;
	public static String crossPromotionXML;
	public static String addsXml;
	public static String addsPositions;
	public static String primaryMasterLink;
	public static String primaryCrossPromotionLink;
	/**
	 * initURLs sets this back to false each time it runs, so a fresh set of URLs always starts
	 * with no cross-promotion data marked as received.
	 */
	public static boolean crossPromotionInfoRecieved=false;
	public static String secondaryMasterLink;
	public static String secondaryCrossPromotionLink;
	public static String thirdMasterLink;
	public static String thirdCrossPromotionLink;
	public static boolean testing=false;
	/**
	 * add_request_url writes W=480 and H=50 as literals instead of reading this field, so changing
	 * this value alone does not change the requested ad size.
	 */
	static int width=480;
	public static String primaryConfigTestingLink;
	public static String primaryTestingPasswordUrl;
	public static String secondaryTestingPasswordUrl;
	public static String thirdTestingPasswordUrl;
	public static String primaryCheckPriceUrl;
	public static String secondaryCheckPriceUrl;
	public static String thirdCheckPriceUrl;
	public static String primaryFeedBackLink;
	public static String secondaryFeedBackLink;
	public static String thirdFeedBackLink;
	public static String primaryCheckURLVersionLink;
	public static String secondaryCheckURLVersionLink;
	public static String thirdCheckURLVersionLink;
	public static String primaryAddsInfoFetchingUrl;
	public static String secondaryAddsInfoFetchingUrl;
	public static String thirdAddsInfoFetchingUrl;
	public static String primaryBannerFetchingLink;
	public static String secondaryBannerFetchingLink;
	public static String thirdBannerFetchingLink;
	/**
	 * Read only when initURLs builds add_request_url. A new value takes effect in that URL only
	 * after initURLs runs again.
	 */
	public static String AdsHostIP="maps.vendor.example";
	public static String add_request_url;
	public static String upperAddRedirectionUrl;
	public static String lowerAddRedirectionUrl;
	/**
	 * These ID and timer values are strings, not numbers, and default to "1" until something else
	 * overwrites them.
	 */
	public static String upperAdsID="1";
	public static String lowerAdsID="1";
	public static String sessionTime="1";
	public static String appRestriction;
	public static String billingMode;
	public static String billinInfoLink2;
	public static String more_cp_apps;
	public static String free_apps_url;
	public static String default_migital_adds_Url;
	public static String iconImageFile;
	public static String screenShot1File;
	public static String screenShot2File;
	/**
	 * Only a file name, with no directory part.
	 */
	public static String freeAppImageFile="freeAppImage.png";
	public static String freeAppButtonImageLink;
	public static String freeAppButtonText;
	public static Drawable freeAppImage;
	public static long installtionTime;
	public static Bitmap default_full;
	public static Bitmap default_top;
	public static Bitmap default_Bottom;
	public static Bitmap bottom_add;
	public static Bitmap top_add;
	public static Bitmap bmp1;
	public static Bitmap bmp2;
	public static Bitmap bmp3;
	public static Bitmap bmp4;
	public static Bitmap bmp5;
	public static Bitmap bmp6;
	public static Bitmap bmp7;
	public static Bitmap bmp8;
	public static Bitmap bmp9;
	public static Bitmap bmp10;

	public static Vector<String> Src;
	public static Vector<String> Link;
	public static Vector<String> Id; 
	public static String isAppAuthorized;
	public static String isAppRestricted;
	public static String isFreeAppEnable;
	public static String isBuyAppEnable;
	public static String isForceUpdateEnable;
	public static String upgradeInfoLink;
	public static String isUpgradedVirsionAvl;
	public static String forceUpdateLinkToDownload;
	public static String updatedFileName="Scheduler.apk";
	public static String primaryBangoBillingLink;
	public static int moreAppAddCount;
	public static int totalUpgradedApp;
	public static String timeStamp;
	public static String URL="http://maps1.vendor.example/V4/Services/android.php?wsdl";
	
	public static Vector<String>SmallDesc;
	public static Vector<String>LongDesc;
	public static Vector<String>SreenShot1;
	public static Vector<String>SreenShot2;
	public static Vector<String> AppName;
	public static Vector<String> AppIcon;
	public static Context context;
	public static String tag="NewAdsEngine";
	/**
	 * "NA" is the placeholder for a value not yet set. Fields 122 through 137 are exactly the
	 * sixteen that reInitializeDetails restores to "NA".
	 */
	public static String VERSION_URL="NA";
	public static String BUY_URL="NA";
	public static String REVIEW_URL="NA";
	public static String MORE_URL="NA";
	public static String REMOVE_URL="NA";
	public static String ADS_STARTDAY="NA";
	public static String ADS_MORE="NA";
	public static String ADS_REVIEW="NA";
	public static String ADS_BUY="NA";
	public static String REMOVE_TXT="NA";
	public static String VERSION_TXT="NA";
	public static String VERSION_CHECK_TIME="NA";
	public static String VERSION_NO="NA";
	public static String REVIEW_TXT="NA";
	public static String BUY_TXT="NA";
	public static String MORE_TXT="NA";
	/**
	 * From here down, fields are not touched by reInitializeDetails. Their values survive that
	 * reset, and several start as "1" or "3" rather than "NA".
	 */
	public static String fullAdsEnabled="NA";
	public static String fullAdsEnableEntry="NA";
	public static String fullAdsEnableExit="1";
	public static String shouldReportError="1";
	public static String waitTimer="1";
	public static String bannerUID="NA";
	public static String bannerTime="3";
	public static String broadDetail="NA";
	public static String fullUID="NA";
	public static boolean showExitAds=true;
	
	public static String notificationStatus="NA";
	
	/**
	 * Set only inside initURLs and null until the first call.
	 */
	Config config;

	int height; 
	/**
	 * Restores only the sixteen REVIEW, BUY, MORE, REMOVE, VERSION and ADS text and URL fields.
	 * The full-ad, banner and timer fields keep their current values.
	 */
	public static void reInitializeDetails()
	{
		ADS_STARTDAY="NA";
		REMOVE_TXT="NA";
		REMOVE_URL="NA";
		ADS_REVIEW="NA";
		ADS_BUY="NA";
		ADS_MORE="NA";
		REVIEW_TXT="NA";
		REVIEW_URL="NA";
		BUY_TXT="NA";
		BUY_URL="NA";
		MORE_TXT="NA";
		MORE_URL="NA";
		VERSION_TXT="NA";
		VERSION_URL="NA";
		VERSION_CHECK_TIME="NA";
		VERSION_NO="NA";
	}
	/**
	 * Both start as the string "default" and are not changed in this class.
	 */
	public static String upper_add="default", lower_add="default";
	/**
	 * Sample layout of an upgrade list: a Root element holding Record entries, each with AppName,
	 * AppIcon, SmallDesc, LongDesc, SreenShot and AppBuyLink.
	 */
	String upgradedXMLFile="<Root><Record><AppName>Application name</AppName><AppIcon>AppIconLink</AppIcon>" +
			"<SmallDesc>Text<SmallDesc><LongDesc>Text<LongDesc><SreenShot>Link for screenshot of app</SreenShot>" +
			"<AppBuyLink>Link to buy app</AppBuyLink></Record>" +
			"<Record><AppName>Application name</AppName><AppIcon>AppIconLink</AppIcon>" +
			"<SmallDesc>Text<SmallDesc><LongDesc>Text<LongDesc><SreenShot>Link for screenshot of app</SreenShot>" +
			"<AppBuyLink>Link to buy app</AppBuyLink></Record>" +
			"<Record><AppName>Application name</AppName><AppIcon>AppIconLink</AppIcon>" +
			"<SmallDesc>Text<SmallDesc><LongDesc>Text<LongDesc><SreenShot>Link for screenshot of app</SreenShot>" +
			"<AppBuyLink>Link to buy app</AppBuyLink></Record></Root>";


	/**
	 * Every URL is a snapshot of the Config and EngineIO values at the time of the call. Nothing
	 * is URL-encoded, and later changes to those values, or to AdsHostIP, reach the URLs only if
	 * this method runs again.
	 */
	public void initURLs(Context context)
	{
		// session supplies the host name and stored state: status flags, URL version, install date
		// and usage count. config supplies the device and build identifiers.
		EngineIO session=new EngineIO(context);
		config=new Config(context);
		AppConstants.crossPromotionInfoRecieved = false;
		// Model and operator name go through removeWhiteSpace because values are joined into the
		// query without encoding, and a space would split the URL. The other values are inserted
		// exactly as returned.
		AppConstants.primaryMasterLink = "http://"+session.getPrimaryLink()+"/Android/Engine/master.aspx?DUC="+config.getDUC()+"&Offset="+config.getPID()+
		"&VersinNo="+config.getVersion()+"&BuildNo="+config.getBuildNumber()+"&IMEI="+config.getIMEI()+"&IMSI="+config.getIMSI()
		+"&PhoneModel="+config.removeWhiteSpace(config.getMODEL())+"&Countrycode="+config.getCountryCode()+"&PhoneLanguage="+
		config.getPhoneLanguage()+"&OperatorName="+config.removeWhiteSpace(config.getONAME())+"&FileAuthorizeStatus="+
		session.authStatus()+"&BuyAppStatus="+session.BuyAppStatus()+"&FreeAppStatus="+session.FreeAppStatus()+"&AppLanguage=English&FileType="+config.getFTYPE()+"&EngVer="+config.getEngineVersion()+"&temp1=1&temp2=2&temp3=3&temp4=4";
	
		AppConstants.primaryCrossPromotionLink = "http://"+session.getPrimaryLink()+"/Android/Engine/Cpresponce.aspx?DUC="+config.getDUC()+"&Pid="+
		config.getPID()+"&FType="+config.getFTYPE()+"&BuildNo="+config.getBuildNumber()+"&EngineVersion="+config.getEngineVersion()+"&IMEI="+
		config.getIMEI()+"&AppLanguage=English&IMSI="+config.getIMSI()+"&PhoneModel="+config.removeWhiteSpace(config.getMODEL())+"&CountryCode="+config.getCountryCode()+
		"&OperatorName="+config.removeWhiteSpace(config.getONAME());

		// Sends the stored URL version with the install date and usage count.
		AppConstants.primaryCheckURLVersionLink = "http://"+session.getPrimaryLink()+"/Android/Engine/UrlVersion.aspx?version="+session.getUrlVersion()+"&instDate="+
		session.getInstallationDate()+"&uses="+session.getAppUsageCount()+"&temp1=1&temp2=2&temp3=3&temp4=4";	

		// Uses a fixed host instead of session.getPrimaryLink(). The status values come from the
		// getAuthStatus, getBuyAppStatus and getFreeAppStatus getters, while the master links use
		// authStatus, BuyAppStatus and FreeAppStatus.
		AppConstants.primaryConfigTestingLink = "http://scms.vendor.example/Android/Engine/test.aspx?DUC="+config.getDUC()+"&Offset="+
		config.getPID()+"&VersinNo="+config.getVersion()+"&BuildNo="+config.getBuildNumber()+"&IMEI="+config.getIMEI()+"&IMSI="+
		config.getIMSI()+"&PhoneModel="+config.removeWhiteSpace(config.getMODEL())+"&Countrycode="+config.getCountryCode()+"&PhoneLanguage="+
		config.getPhoneLanguage()+"&OperatorName="+config.removeWhiteSpace(config.getONAME())+"&FileAuthorizeStatus="+
		session.getAuthStatus()+"&BuyAppStatus="+session.getBuyAppStatus()+"&FreeAppStatus="+session.getFreeAppStatus()+
		"&AppLanguage=English&FileType="+config.getFTYPE()+"&temp1=1&temp2=2&temp3=3&temp4=4";

		// Ends with an empty Pwd= parameter, so the caller appends the password text directly to
		// this string.
		AppConstants.primaryTestingPasswordUrl = "http://"+session.getPrimaryLink()+"/Android/Engine/TestPwd.aspx?Pwd=";

		AppConstants.primaryCheckPriceUrl = "http://scms.vendor.example/Android/Engine/AppPrice.aspx?DUC="+config.getDUC()+"&Offset="+
		config.getPID();

		AppConstants.primaryFeedBackLink = "http://"+session.getPrimaryLink()+"/Android/engine/WriteFeedBack.aspx?duc="+config.getDUC()+"&offset="+config.getPID();

		// The ads-info and banner links use fixed hosts for all three variants, not the session
		// host.
		AppConstants.primaryAddsInfoFetchingUrl = "http://maps.vendor.example/Android/AppSession.aspx?pid="+config.getPID()+ "&duc="+
		config.getDUC()+"&imei="+config.getIMEI();

		// The query carries only the banner version from config.
		AppConstants.primaryBannerFetchingLink = "http://maps.vendor.example/Android/UpdateBanner.aspx?vid="+config.getBANNER_VERSION();

		AppConstants.primaryBangoBillingLink = "http://"+session.getPrimaryLink()+"/Android/Download/BangoBill.aspx?new=1";

		// The secondary and third variants repeat the primary query strings, with the same
		// parameter names and order. The ads-info and banner links differ from the primary ones
		// only in host.
		AppConstants.secondaryMasterLink = "http://"+session.getPrimaryLink()+"/Android/Engine/master.aspx?DUC="+config.getDUC()+"&Offset="+config.getPID()+
		"&VersinNo="+config.getVersion()+"&BuildNo="+config.getBuildNumber()+"&IMEI="+config.getIMEI()+"&IMSI="+config.getIMSI()
		+"&PhoneModel="+config.removeWhiteSpace(config.getMODEL())+"&Countrycode="+config.getCountryCode()+"&PhoneLanguage="+
		config.getPhoneLanguage()+"&OperatorName="+config.removeWhiteSpace(config.getONAME())+"&FileAuthorizeStatus="+
		session.authStatus()+"&BuyAppStatus="+session.BuyAppStatus()+"&FreeAppStatus="+session.FreeAppStatus()+"&AppLanguage=English&FileType="+config.getFTYPE()+"&EngVer="+config.getEngineVersion()+"&temp1=1&temp2=2&temp3=3&temp4=4";

		AppConstants.secondaryCrossPromotionLink = "http://"+session.getPrimaryLink()+"/Android/Engine/Cpresponce.aspx?DUC="+config.getDUC()+"&Pid="+
		config.getPID()+"&FType="+config.getFTYPE()+"&BuildNo="+config.getBuildNumber()+"&EngineVersion="+config.getEngineVersion()+"&IMEI="+
		config.getIMEI()+"&AppLanguage=English&IMSI="+config.getIMSI()+"&PhoneModel="+config.removeWhiteSpace(config.getMODEL())+"&CountryCode="+config.getCountryCode()+
		"&OperatorName="+config.removeWhiteSpace(config.getONAME());

		// Unlike primaryCheckPriceUrl, which uses a fixed host, this one uses the session host.
		AppConstants.secondaryCheckPriceUrl = "http://"+session.getPrimaryLink()+"/Android/Engine/AppPrice.aspx?DUC="+config.getDUC()+"&Offset="+
		config.getPID();

		AppConstants.secondaryCheckURLVersionLink = "http://"+session.getPrimaryLink()+"/Android/Engine/UrlVersion.aspx?version="+session.getUrlVersion()+"&instDate="+
		session.getInstallationDate()+"&uses="+session.getAppUsageCount()+"&temp1=1&temp2=2&temp3=3&temp4=4";
		
		AppConstants.secondaryTestingPasswordUrl = "http://"+session.getPrimaryLink()+"/Android/Engine/TestPwd.aspx?Pwd=";
		
		AppConstants.secondaryAddsInfoFetchingUrl = "http://maps.vendor-net.example/Android/AppSession.aspx?pid="+config.getPID()+ "&duc="+
		config.getDUC()+"&imei="+config.getIMEI();

		AppConstants.secondaryBannerFetchingLink = "http://maps.vendor-net.example/Android/UpdateBanner.aspx?vid="+config.getBANNER_VERSION();

		AppConstants.thirdMasterLink = "http://"+session.getPrimaryLink()+"/Android/Engine/master.aspx?DUC="+config.getDUC()+"&Offset="+config.getPID()+
		"&VersinNo="+config.getVersion()+"&BuildNo="+config.getBuildNumber()+"&IMEI="+config.getIMEI()+"&IMSI="+config.getIMSI()
		+"&PhoneModel="+config.removeWhiteSpace(config.getMODEL())+"&Countrycode="+config.getCountryCode()+"&PhoneLanguage="+
		config.getPhoneLanguage()+"&OperatorName="+config.removeWhiteSpace(config.getONAME())+"&FileAuthorizeStatus="+
		session.authStatus()+"&BuyAppStatus="+session.BuyAppStatus()+"&FreeAppStatus="+session.FreeAppStatus()+"&AppLanguage=English&FileType="+config.getFTYPE()+"&EngVer="+config.getEngineVersion()+"&temp1=1&temp2=2&temp3=3&temp4=4";

		// The path starts with /AndroidCms/ instead of /Android/, and Pid is read from the
		// config.PID field rather than getPID().
		AppConstants.thirdCrossPromotionLink = "http://"+session.getPrimaryLink()+"/AndroidCms/Engine/Cpresponce.aspx?DUC="+config.getDUC()+"&Pid="+
		config.PID+"&FType="+config.getFTYPE()+"&BuildNo="+config.getBuildNumber()+"&EngineVersion="+config.getEngineVersion()+"&IMEI="+
		config.getIMEI()+"&AppLanguage=English&IMSI="+config.getIMSI()+"&PhoneModel="+config.removeWhiteSpace(config.getMODEL())+"&CountryCode="+config.getCountryCode()+
		"&OperatorName="+config.removeWhiteSpace(config.getONAME());	
		
		AppConstants.thirdCheckPriceUrl = "http://"+session.getPrimaryLink()+"/Android/Engine/AppPrice.aspx?DUC="+config.getDUC()+"&Offset="+
		config.getPID();

		AppConstants.thirdCheckURLVersionLink = "http://"+session.getPrimaryLink()+"/AndroidCms/Engine/UrlVersion.aspx?version="+session.getUrlVersion()+"&instDate="+
		session.getInstallationDate()+"&uses="+session.getAppUsageCount()+"&temp1=1&temp2=2&temp3=3&temp4=4";
		
		AppConstants.thirdTestingPasswordUrl = "http://"+session.getPrimaryLink()+"/Android/Engine/TestPwd.aspx?Pwd=";
		
		AppConstants.thirdAddsInfoFetchingUrl = "http://maps.vendor-sites.example/Android/AppSession.aspx?pid="+config.getPID()+ "&duc="+
		config.getDUC()+"&imei="+config.getIMEI();

		AppConstants.thirdBannerFetchingLink = "http://maps.vendor-sites.example/Android/UpdateBanner.aspx?vid="+config.getBANNER_VERSION();

		// Requests two ads of 480 by 50 with a fixed SessionId of 999999. The host comes from
		// AdsHostIP, and AdsId comes from config.getAdsID().
		AppConstants.add_request_url= "http://"+AppConstants.AdsHostIP+"/Android/V1/AdsReq.aspx?Duc="+config.getDUC()+"&PID="+config.getPID()+
		"&W=480&H=50&TotAds=2&AdsId="+config.getAdsID()+"&SessionId=999999&IMEI="+config.getIMEI()+"";

		// The match on "A610" ignores case. All three store links then get one fixed address.
		// Because equalsIgnoreCase is called on getDUC()'s result, a null DUC throws a
		// NullPointerException here, after the earlier URLs have already been assigned.
		if(config.getDUC().equalsIgnoreCase("A610"))
		{
			AppConstants.default_migital_adds_Url = "http://www.samsungapps.com/";
			AppConstants.more_cp_apps = "http://www.samsungapps.com/";	
			AppConstants.free_apps_url="http://www.samsungapps.com/";
		}
		else
		{

			AppConstants.default_migital_adds_Url="http://scms.vendor.example/android/wap/index.aspx?param=Adsclick";
			AppConstants.free_apps_url = "http://scms.vendor.example/Android/Engine/FreeApps.aspx?DUC="+config.getDUC()+"&Offset="+
			config.getPID()+"&Ftype="+config.getFTYPE()+"&param=freeapps";
			// more_cp_apps is the same String object as free_apps_url.
			AppConstants.more_cp_apps = AppConstants.free_apps_url;
		}
		
		AppConstants.billinInfoLink2 = "http://scms.vendor.example/android/download/bangodetails.aspx?pid="+config.getPID()+"&imei="+config.getIMEI()+"&os=Android";
		
		// Replaces every list with a new empty Vector, so data loaded before this call is dropped.
		// Code still holding an old Vector keeps seeing the old contents.
		Src = new Vector<String>();
		Link = new Vector<String>();
		Id = new Vector<String>();
		appName = new Vector<String>();
		appLogo = new Vector<String>();
		appDesc= new Vector<String>();
		appBuy = new Vector<String>();
		appMsg = new Vector<String>();
		crossPromotionBmps= new Vector<Bitmap> ();
		tempAppName=new Vector<String>();
		tempAppDesc=new Vector<String>();
		tempAppLogo=new Vector<String>();
		tempAppBuy=new Vector<String>();
		tempAppMsg=new Vector<String>();
		tempCrossPromotionBmps= new Vector<Bitmap> ();

		AppConstants.AppName = new Vector<String>();
		AppConstants.AppIcon = new Vector<String>();
		AppConstants.SmallDesc= new Vector<String>();
		AppConstants.LongDesc= new Vector<String>();
		AppConstants.SreenShot1= new Vector<String>();
		AppConstants.SreenShot2 = new Vector<String>();
	}
	
}
