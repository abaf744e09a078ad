package android.engine;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The ad host's services used by the banners: decoding the links the host sends URL-encoded in
 * its XML, and counting a click on a banner.
 */
public class AdsWebService
{
	/** The ad host's links (Src, Link, Beacon) are URL-encoded: "+" is a space, %XX a byte. */
	public static String decode(String s)
	{
		return FullAds2.decode(s);
	}

	/** Tells the ad host that the banner with this id was clicked (sent in the background). */
	public void updateAds1(final String adsId,final String pid,final String duc)
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					// PID and Duc are Config's product codes; the id is the banner's Id from the
					// host.
					String url="http://"+AppConstants.AdsHostIP+"/Android/V1/AdsClick.aspx?AdsId="+adsId
							+"&PID="+pid+"&Duc="+duc;
					HttpURLConnection conn=(HttpURLConnection)new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// Reading the response code is what sends the request. The answer body is
					// never read.
					System.out.println("Ads click sent: "+conn.getResponseCode());
					conn.disconnect();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}.start();
	}
}
