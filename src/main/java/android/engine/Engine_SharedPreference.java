/*
 * Wraps the app's default SharedPreferences with typed getters and setters, each tied to one fixed
 * key, for prompt counters, timestamps, flags, stored responses and banner settings. A single
 * Editor made in the constructor is reused by every setter, and each setter commits so the value
 * is written before it returns. Every getter supplies a fixed default when its key is absent.
 */
package android.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Engine_SharedPreference 
{
	Context context;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	
	public Engine_SharedPreference(Context con)
	{
		this.context=con;
		preferences=PreferenceManager.getDefaultSharedPreferences(context);
		// All setters share this one editor; commit() writes synchronously on the calling thread.
		editor=preferences.edit();
	}
	
	
	public void setReviewPromptCount(int count)
	{
		editor.putInt("ReviewCounter", count);
		editor.commit();
	}
	
	public int getReviewPromptCount()
	{
		// A default of 0 means a fresh install passes the count<=3 test in CustomizedPrompts.
		return preferences.getInt("ReviewCounter", 0);
	}
	
	public void setBuyAppPrompt(int count)
	{
		editor.putInt("BuyCounter", count);
		editor.commit();
	}
	
	public int getBuyAppPrompt()
	{
		return preferences.getInt("BuyCounter", 0);
	}
	public void setMoreAppCount(int count)
	{
		editor.putInt("MoreCounter", count);
		editor.commit();
	}
	
	public int getMoreAppCount()
	{
		return preferences.getInt("MoreCounter", 0);
	}
	
	public void setInstallationDate(long timeInMillis)
	{
		editor.putLong("InstallationDate", timeInMillis);
		editor.commit();
	}
	
	public long getInstallationDate()
	{
		return preferences.getLong("InstallationDate", 0);
	}
	
	public void setshouldShowAds(boolean adsShown)
	{
		editor.putBoolean("_shouldShowAds", adsShown);
		editor.commit();
	}
	
	public boolean getshouldShowAds()
	{
		// Defaults to true, so ads are on until setshouldShowAds(false) is stored.
		return preferences.getBoolean("_shouldShowAds", true);
	}
	
	public void setNavigationCount(int count)
	{
		editor.putInt("NavigationCounter", count);
		editor.commit();
	}
	
	public int getNavigationCount()
	{
		return preferences.getInt("NavigationCounter", 0);
	}
	
	public void setBuyClickCount(int count)
	{
		editor.putInt("BuyClickCounter", count);
		editor.commit();
	}
	
	public int getBuyClickCount()
	{
		return preferences.getInt("BuyClickCounter", 0);
	}
	
	public void setBuyClickSuccessCount(int count)
	{
		editor.putInt("BuySuccessCounter", count);
		editor.commit();
	}
	
	public int getBuyClickSuccess()
	{
		return preferences.getInt("BuySuccessCounter", 0);
	}
	
	public void setLevelPlayCount(int count)
	{
		editor.putInt("LevelPlayCounter", count);
		editor.commit();
	}
	
	public int getLevelPlayCount()
	{
		return preferences.getInt("LevelPlayCounter", 0);
	}
	
	public void setMasterResponse(String response)
	{
		editor.putString("MasterResponse", response);
		editor.commit();
	}
	
	public String getMasterResponse()
	{
		return preferences.getString("MasterResponse", "");
	}
	
	
	public void setAdsDetail(String response)
	{
		editor.putString("adsDetail", response);
		editor.commit();
	}
	
	public String getAdsDetail()
	{
		// This default string is returned until setAdsDetail stores a value.
		return preferences.getString("adsDetail", "1#10#1#75#7");
	}
	
	public void setStartDay(String response)
	{
		editor.putString("startDay", response);
		editor.commit();
	}
	
	public String getStartDay()
	{
		return preferences.getString("startDay", "NA");
	}
	
	public void setErrorReport(String report)
	{
		// Appends to what is stored, joined by "##": starting from empty, "a" then "b" gives "##a"
		// and then "##a##b". The report keeps growing until clearErrorReport runs.
		String myReport = getErrorReport()+"##"+report;
		editor.putString("Report", myReport);
		editor.commit();
	}
	
	public void clearErrorReport()
	{
		// Writing "" leaves the same result as a missing key, since getErrorReport defaults to "".
		editor.putString("Report", "");
		editor.commit();
	}
	
	public String getErrorReport()
	{
		return preferences.getString("Report", "");
	}
	
	public void setUserRegistered(boolean val)
	{
		editor.putBoolean("register", val);
		editor.commit();
	}
	
	public boolean getUserRegistered()
	{
		return preferences.getBoolean("register",false);
	}
	//for default banner id
		public void setDefaultBannerId(String id)
		{
			// Short keys such as "id", "link" and "time" live in the default preferences file,
			// which is shared with any other code that uses it.
			editor.putString("id", id);
			editor.commit();
		}
		
		public String getDefaultBannerId()
		{
			return preferences.getString("id", "");
		}
		
		//for default banner link
		public void setDefaultBannerLink(String link)
		{
			editor.putString("link", link);
			editor.commit();
		}
		
		public String getDefaultBannerLink()
		{
			return preferences.getString("link", "");
		}
		//for wait time of single ad
		public void setWaitTimer(String val)
		{
			editor.putString("waitvalue", val);
			editor.commit();
		}
		
		public String getWaitTimer()
		{
			// This default string is returned until setWaitTimer stores a value.
			return preferences.getString("waitvalue", "2:4,1:3,2:5");
		}
		//policy accepted or rejected
		public void setPolicyAccepted(boolean choice)
		{
			editor.putBoolean("accepted", choice);
			editor.commit();
		}
		
		public boolean getPolicyAccepted()
		{
			return preferences.getBoolean("accepted",false);
		}
		
		//save time for notification
		public void setNotificationTime(Long val)
		{
			// val is unboxed for putLong, so passing null throws a NullPointerException.
			editor.putLong("time", val);
			editor.commit();
		}
		
		public Long getNotificationTime()
		{
			// The stored long is boxed on return, and is 0 when nothing has been saved.
			return preferences.getLong("time",0);
		}
		
		//save first time for notification
		public void setNotificationFirstTime(Long val)
		{
			editor.putLong("firsttime", val);
			editor.commit();
		}
		
		public Long getNotificationFirstTime()
		{
			return preferences.getLong("firsttime",0);
		}
		
		//FOR FULL SCREEN BANNER
		//for default banner id
		public void setDefaultFullId(String id)
		{
			editor.putString("idfull", id);
			editor.commit();
		}
		
		public String getDefaultFullId()
		{
			// Unlike the banner id, which defaults to "", this full-screen id defaults to "NA".
			return preferences.getString("idfull", "NA");
		}
		//for default banner link
		public void setDefaultFullLink(String link)
		{
			editor.putString("fulllink", link);
			editor.commit();
		}
		
		public String getDefaultFullLink()
		{
			return preferences.getString("fulllink", "");
		}
}
