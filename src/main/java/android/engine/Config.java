package android.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

import mig.app.gallery_pro.R;

/**
 * The engine's view of this build and of the device: the product codes the engine hosts know the
 * app by (DUC, PID, file type), the app's version, and the phone details sent with every engine
 * request.
 */
public class Config
{
	/** File in the app's private files holding the file type; a purchase writes "3" here. */
	public static String tempConfig="TempConfig.txt";

	/** Product codes of this build, the same ones the engine's fixed links carry. */
	String DUC="A410";
	String PID="2034";
	String FTYPE="1";
	/**
	 * Engine version of this build, returned by getEngineVersion.
	 */
	String ENGINE_VERSION="4";

	Context context;

	public Config(Context context)
	{
		this.context=context;
	}

	public String getDUC()
	{
		return DUC;
	}

	public String getPID()
	{
		return PID;
	}

	/** The file type stored in tempConfig, or this build's own type while none is stored. */
	public String getFTYPE()
	{
		String type="";
		try
		{
			FileInputStream fIn=context.openFileInput(tempConfig);
			// Read whole and trimmed, so a trailing newline does not change the type.
			byte[] input=new byte[fIn.available()];
			fIn.read(input);
			fIn.close();
			type=new String(input).trim();
		}catch(Exception e)
		{
			// A missing file, meaning nothing has been stored yet, also ends here and falls back
			// to this build's FTYPE.
			type="";
		}
		if(type.equals(""))
		{
			return FTYPE;
		}
		return type;
	}

	public void setFTYPE(String type)
	{
		try
		{
			// MODE_PRIVATE replaces the file. After setFTYPE("3"), getFTYPE returns "3" and
			// AddManager stops showing banners.
			FileOutputStream fOut=context.openFileOutput(tempConfig,Context.MODE_PRIVATE);
			fOut.write(type.getBytes());
			fOut.close();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public String getEngineVersion()
	{
		return ENGINE_VERSION;
	}

	public String getAppName()
	{
		return context.getString(R.string.app_name);
	}

	public String getVersion()
	{
		PackageInfo info=getPackageInfo();
		if(info!=null && info.versionName!=null)
		{
			return info.versionName;
		}
		// Fallbacks, "1.0" here and "1" for the build number, used when the package info can't be
		// read.
		return "1.0";
	}

	public String getBuildNumber()
	{
		PackageInfo info=getPackageInfo();
		if(info!=null)
		{
			return ""+info.versionCode;
		}
		return "1";
	}

	private PackageInfo getPackageInfo()
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(),0);
		}catch(Exception e)
		{
			return null;
		}
	}

	/** The phone's IMEI; without one (or without the permission) the Android id stands in. */
	public String getIMEI()
	{
		String imei=null;
		try
		{
			TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if(tm!=null)
			{
				imei=tm.getDeviceId();
			}
		}catch(Exception e)
		{
			imei=null;
		}
		// A missing permission or a missing telephony service makes this fall back to the Android
		// id. The method never returns null or empty.
		if(imei==null || imei.length()==0)
		{
			try
			{
				imei=Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
			}catch(Exception e)
			{
				imei=null;
			}
		}
		if(imei==null || imei.length()==0)
		{
			imei="000000000000000";
		}
		return imei;
	}

	public String getIMSI()
	{
		String imsi=null;
		try
		{
			TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if(tm!=null)
			{
				imsi=tm.getSubscriberId();
			}
		}catch(Exception e)
		{
			imsi=null;
		}
		if(imsi==null || imsi.length()==0)
		{
			// "NA" marks a missing value, as in the other phone details.
			return "NA";
		}
		return imsi;
	}

	public String getMODEL()
	{
		return Build.MODEL;
	}

	/** Operator name of the network the phone is on. */
	public String getONAME()
	{
		String name=null;
		try
		{
			TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if(tm!=null)
			{
				name=tm.getNetworkOperatorName();
			}
		}catch(Exception e)
		{
			name=null;
		}
		if(name==null || name.length()==0)
		{
			return "NA";
		}
		return name;
	}

	/** Mobile country code (the first three digits of the network operator), e.g. "310" for the US. */
	public String getCountryCode()
	{
		String operator=null;
		try
		{
			TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if(tm!=null)
			{
				operator=tm.getNetworkOperator();
			}
		}catch(Exception e)
		{
			operator=null;
		}
		// For example, operator "310260" gives "310". A shorter or missing operator gives "NA".
		if(operator==null || operator.length()<3)
		{
			return "NA";
		}
		return operator.substring(0,3);
	}

	public String getPhoneLanguage()
	{
		return Locale.getDefault().getLanguage();
	}

	/** Version of the default banner held, sent when asking the ad host for a newer one. */
	public String getBANNER_VERSION()
	{
		String id=new Engine_SharedPreference(context).getDefaultBannerId();
		if(id==null || id.length()==0)
		{
			return "0";
		}
		return id;
	}

	/** Id of the last banner shown, sent with the next banner request. */
	public String getAdsID()
	{
		return AppConstants.upperAdsID;
	}

	public String getUserAgent()
	{
		// For example: "Mozilla/5.0 (Linux; U; Android 4.4; en; <model>)".
		return "Mozilla/5.0 (Linux; U; Android "+Build.VERSION.RELEASE+"; "
				+Locale.getDefault().getLanguage()+"; "+Build.MODEL+")";
	}

	/** The text without any whitespace, so it can go into a link's query. */
	public static String removeWhiteSpace(String text)
	{
		// Removes every whitespace character, so "My Phone 2" becomes "MyPhone2". A null text
		// throws.
		return text.replaceAll("\\s","");
	}
}
