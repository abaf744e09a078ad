package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Vector;

/**
 * The engine's stored state and its common actions: how often the app was used, when it was
 * installed, what the engine hosts allow (ads, buying, free apps, updates), the upgraded-app list,
 * and the buy, update, exit and note prompts the screens share.
 * <p>
 * Switches are kept as "0"/"1" strings in the app's default preferences, the same store
 * Engine_SharedPreference uses.
 */
public class EngineIO
{
	/** Host of the engine's master, cross-promotion, price and feedback pages. */
	static final String PRIMARY_LINK="scms.vendor.example";

	/** The upgraded-app list is offered once per run. */
	static boolean upgradedAppListShown=false;

	/**
	 * Static for the run. The getters hand out these same objects, so a change through one caller
	 * is seen by all.
	 */
	static Vector<String> upgradedAppPrice=new Vector<String>();
	static Vector<String> upgradedAppRating=new Vector<String>();
	static Vector<String> upgradedAppBuyLinks=new Vector<String>();

	Context context;
	SharedPreferences preferences;
	Engine_SharedPreference enginePreference;

	public EngineIO(Context context)
	{
		this.context=context;
		preferences=PreferenceManager.getDefaultSharedPreferences(context);
		enginePreference=new Engine_SharedPreference(context);
	}

	/** Nothing is held open between calls, the preferences commit on every write. */
	public void close()
	{
	}

	private String getValue(String key,String defaultValue)
	{
		return preferences.getString(key,defaultValue);
	}

	private void setValue(String key,String value)
	{
		// commit stores before returning, so a read right after the write sees the new value.
		preferences.edit().putString(key,value).commit();
	}

	/* ---------------- usage and installation ---------------- */

	public int getAppUsageCount()
	{
		// Stored as an int, unlike the "0"/"1" string switches.
		return preferences.getInt("AppUsageCount",0);
	}

	public void setAppUsageCount(int count)
	{
		preferences.edit().putInt("AppUsageCount",count).commit();
	}

	public long getInstallationTime()
	{
		return enginePreference.getInstallationDate();
	}

	public void setInstallationTime(long time)
	{
		enginePreference.setInstallationDate(time);
	}

	public long getInstallationDate()
	{
		return getInstallationTime();
	}

	/* ---------------- switches from the engine hosts ---------------- */

	public boolean isAddEnable()
	{
		// Defaults to "1": ads stay on until a host answer or a purchase stores "0".
		return getValue("IsAddEnable","1").equals("1");
	}

	public void setIsAddEnable(String value)
	{
		setValue("IsAddEnable",value);
	}

	public void setAddPosions(String positions)
	{
		setValue(AddManager.ADD_POSITIONS_KEY,positions);
		// Mirrored in AppConstants so screens already running see it without reading the
		// preferences.
		AppConstants.addsPositions=positions;
	}

	public boolean getAuthorizationStatus()
	{
		return authStatus().equals("1");
	}

	public void setAuthorizationStatus(String value)
	{
		setValue("AuthorizationStatus",value);
		AppConstants.isAppAuthorized=value;
	}

	public String authStatus()
	{
		// Defaults to "0", while the buy switch defaults to "1".
		return getValue("AuthorizationStatus","0");
	}

	public String getAuthStatus()
	{
		return authStatus();
	}

	public boolean getBuyAppEnableStatus()
	{
		return BuyAppStatus().equals("1");
	}

	public void setBuyAppEnableStatus(String value)
	{
		setValue("BuyAppStatus",value);
		AppConstants.isBuyAppEnable=value;
	}

	public String BuyAppStatus()
	{
		return getValue("BuyAppStatus","1");
	}

	public String getBuyAppStatus()
	{
		return BuyAppStatus();
	}

	public boolean getFreeAppEnableStatus()
	{
		return FreeAppStatus().equals("1");
	}

	public String FreeAppStatus()
	{
		// Not stored: it comes only from AppConstants for this run, and is "0" until set.
		if(AppConstants.isFreeAppEnable!=null)
		{
			return AppConstants.isFreeAppEnable;
		}
		return "0";
	}

	public String getFreeAppStatus()
	{
		return FreeAppStatus();
	}

	public String getFreeAppButtonText()
	{
		if(AppConstants.freeAppButtonText!=null)
		{
			return AppConstants.freeAppButtonText;
		}
		return "Free Apps";
	}

	public Drawable getFreeAppButtonImage()
	{
		return AppConstants.freeAppImage;
	}

	public String getBillingMode()
	{
		return AppConstants.billingMode;
	}

	public String getPrimaryLink()
	{
		return PRIMARY_LINK;
	}

	public String getUrlVersion()
	{
		return getValue("UrlVersion","1");
	}

	/** Keeps the engine master page's answer (its fields are '#'-separated). */
	public void saveMasterResponse(String response)
	{
		AppConstants.masterResponse=response;
		enginePreference.setMasterResponse(response);
	}

	/* ---------------- updates and upgraded apps ---------------- */

	public boolean getForceUpdateEnableStatus()
	{
		// "1".equals tolerates a null value that was never set.
		return "1".equals(AppConstants.isForceUpdateEnable);
	}

	public String getUpdateType()
	{
		if(getForceUpdateEnableStatus())
		{
			return "ForceUpdate";
		}
		return "ChoiceUpdate";
	}

	public String getforceUpdateLinkToDownload()
	{
		return AppConstants.forceUpdateLinkToDownload;
	}

	public boolean getUpgradedVirsionAvlStatus()
	{
		return "1".equals(AppConstants.isUpgradedVirsionAvl);
	}

	public int getUpgradedAppCount()
	{
		return AppConstants.totalUpgradedApp;
	}

	/**
	 * Never returns null, so callers can iterate without a check.
	 */
	private Vector<String> list(Vector<String> values)
	{
		if(values==null)
		{
			return new Vector<String>();
		}
		return values;
	}

	public Vector<String> getAppName()
	{
		return list(AppConstants.AppName);
	}

	public Vector<String> getAppIcon()
	{
		return list(AppConstants.AppIcon);
	}

	public Vector<String> getSmallDesc()
	{
		return list(AppConstants.SmallDesc);
	}

	public Vector<String> getLongDesc()
	{
		return list(AppConstants.LongDesc);
	}

	public Vector<String> getScreenShot1()
	{
		return list(AppConstants.SreenShot1);
	}

	public Vector<String> getScreenShot2()
	{
		return list(AppConstants.SreenShot2);
	}

	public Vector<String> getPrice()
	{
		return upgradedAppPrice;
	}

	public Vector<String> getRating()
	{
		return upgradedAppRating;
	}

	public Vector<String> getUpgradedAppBuyLinks()
	{
		return upgradedAppBuyLinks;
	}

	/** Opens the upgraded-app list once per run, when the engine host has announced upgraded apps. */
	public void showUpgradedAppList(Activity activity)
	{
		if(!upgradedAppListShown && getUpgradedVirsionAvlStatus() && getUpgradedAppCount()>0)
		{
			// Set before the screen starts, so a second call in this run does nothing even if the
			// list was closed at once.
			upgradedAppListShown=true;
			Intent intent=new Intent(activity,UpgradedApps.class);
			intent.putExtra("AppState","Entry");
			activity.startActivity(intent);
		}
	}

	/* ---------------- shared actions ---------------- */

	public void handleUpdateButton(Activity activity)
	{
		Intent intent=new Intent(activity,UpdateApplication.class);
		intent.putExtra("Status","install");
		activity.startActivity(intent);
	}

	/**
	 * Asks the engine's price page for the app's price, then opens the card purchase screen with
	 * it (empty when the page gives none).
	 */
	public void handleBuyApp(final Context context)
	{
		// The price is fetched off the main thread, and the purchase screen is started back on the
		// main looper.
		final Handler handler=new Handler(Looper.getMainLooper());
		new Thread()
		{
			public void run()
			{
				String price=null;
				if(AppConstants.primaryCheckPriceUrl!=null)
				{
					price=new NetHandler(context).getDataFrmUrl(AppConstants.primaryCheckPriceUrl);
				}
				// No price link or a failed fetch gives an empty price; otherwise the text is
				// trimmed.
				final String appPrice=(price==null)?"":price.trim();
				handler.post(new Runnable()
				{
					public void run()
					{
						Intent intent=new Intent(context,PurchasingActivity.class);
						intent.putExtra("android.engine.app_price",appPrice);
						// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
						// a context that is not an Activity.
						if(!(context instanceof Activity))
						{
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						context.startActivity(intent);
					}
				});
			}
		}.start();
	}

	public void showPrompt(Activity activity,String message)
	{
		AlertDialog prompt=new AlertDialog.Builder(activity).create();
		prompt.setTitle("Note:");
		prompt.setMessage(message);
		prompt.setButton("Ok",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog,int which)
			{
				dialog.dismiss();
			}
		});
		prompt.show();
	}

	/** Asks before leaving; "Yes" closes the screen. */
	public void showBackPressedDialog(final Activity activity)
	{
		AlertDialog prompt=new AlertDialog.Builder(activity).create();
		prompt.setTitle(new Config(activity).getAppName());
		prompt.setMessage("Do you want to exit?");
		prompt.setButton("Yes",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog,int which)
			{
				dialog.dismiss();
				// Finishes only this activity, not the whole task.
				activity.finish();
			}
		});
		prompt.setButton2("No",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog,int which)
			{
				dialog.dismiss();
			}
		});
		prompt.show();
	}
}
