package android.engine;

/**
 * The engine's default banners (used when the ad host sends none). Holds the click link of the
 * default full-screen banner; "NA" while the engine has none.
 */
public class DefaultBannerParser
{
	/**
	 * Static, so it is shared by every screen. It stays "NA" until something sets it.
	 */
	public static String defaultfull_click="NA";
}
