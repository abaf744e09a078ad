package android.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import mig.app.gallery_pro.R;
import mig.app.galleryv2.MainMenu;

/**
 * Banner ads of a screen. Each screen makes one in onCreate and calls init(its code) in onResume;
 * init asks the ad host (AppConstants.add_request_url) for two banners and, when the host sends
 * any, shows them over the top and/or bottom edge of the screen. Without an ad from the host
 * nothing is shown.
 * <p>
 * The host's answer has the same form as the full-screen ad's (an &lt;Ads&gt; record per banner
 * with Src, Link and Id), so it is read with FullAdsParser. A Src that is a link is the banner's
 * image, any other Src is the banner's text.
 */
public class AddManager
{
	/** "Resumed" while the screen using ads is in front, "Paused" otherwise. */
	public static String activityState="Paused";
	/** Code of the screen that last asked for ads (e.g. 1 main menu, 23 in-app, 25 password page). */
	public static int currentActivityCode=0;
	/** False once ads are switched off (after a purchase), so exit ads and "remove ads" go too. */
	public static boolean show_exit_ads=true;
	/** How many banner requests were made since the screen last reset the count. */
	public static int BackGround_Ads_Referesh=0;
	/** No new request is made once the count reaches this. */
	public static int BackGround_Ads_Referesh_Max=5;

	/**
	 * Key in the default preferences, written by EngineIO.setAddPosions. It reads "0" while
	 * nothing is stored.
	 */
	static final String ADD_POSITIONS_KEY="AddPositions";

	/**
	 * Static, so all screens' managers share it. Only one banner request runs at a time, and an
	 * init that comes while one is running shows the banners already loaded.
	 */
	static boolean isRequesting=false;

	Context context;
	EngineIO engineIO;
	boolean showTopAdd=false;
	boolean paused=false;
	View topView,bottomView;
	/**
	 * Bound to the main looper, so showAdds always runs on the UI thread even when the load
	 * finishes on the worker thread.
	 */
	Handler handler=new Handler(Looper.getMainLooper());

	public AddManager(Context context)
	{
		this.context=context;
		engineIO=new EngineIO(context);
		// show_exit_ads is static, so one stored "ads off" switch turns exit ads off for every
		// screen.
		if(!engineIO.isAddEnable())
		{
			show_exit_ads=false;
		}
	}

	/** "yes": the screen shows a top banner as well as the bottom one. */
	public void displayAdds(String showTop)
	{
		showTopAdd=showTop!=null && showTop.equalsIgnoreCase("yes");
	}

	public void getCurrentActivity(int activityCode)
	{
		currentActivityCode=activityCode;
	}

	public String getAddsPositoinString()
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString(ADD_POSITIONS_KEY,"0");
	}

	/**
	 * All four must hold. File type "3" is the one a purchase writes through Config.setFTYPE.
	 */
	private boolean isAddAllowed()
	{
		return show_exit_ads
				&& engineIO.isAddEnable()
				&& new Engine_SharedPreference(context).getshouldShowAds()
				&& !new Config(context).getFTYPE().equals("3");
	}

	public void init(int activityCode)
	{
		currentActivityCode=activityCode;
		paused=false;
		if(!isAddAllowed())
		{
			removeAdds();
			return;
		}
		// With no host, a request in flight, or the request limit reached, whatever AppConstants
		// already holds is shown.
		if(AppConstants.add_request_url==null || isRequesting
				|| BackGround_Ads_Referesh>=BackGround_Ads_Referesh_Max)
		{
			showAdds();
			return;
		}
		// Counted before the request starts, so a failed request still uses up one of the
		// BackGround_Ads_Referesh_Max tries.
		BackGround_Ads_Referesh++;
		isRequesting=true;
		new Thread()
		{
			public void run()
			{
				try
				{
					loadAdds(new NetHandler(context).getDataFrmUrl(AppConstants.add_request_url));
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				// Cleared and showAdds posted even when the load threw, so the screen still gets
				// the previous banners.
				isRequesting=false;
				handler.post(new Runnable()
				{
					public void run()
					{
						showAdds();
					}
				});
			}
		}.start();
	}

	/** Reads the host's answer into AppConstants (Src, Link, Id, upper/lower banner). */
	private void loadAdds(String response)
	{
		// An empty or unreadable answer leaves AppConstants untouched, so earlier banners stay.
		if(response==null || response.trim().length()==0)
		{
			return;
		}
		FullAdsParser parser=new FullAdsParser();
		parser.parse(response);
		if(FullAdsParser.full_ads_details_data==null || FullAdsParser.full_ads_details_data.size()==0)
		{
			return;
		}
		Vector<String> src=new Vector<String>();
		Vector<String> link=new Vector<String>();
		Vector<String> id=new Vector<String>();
		// Only the first two records are used: record 0 is the upper banner, record 1 the lower.
		for(int i=0;i<FullAdsParser.full_ads_details_data.size() && i<2;i++)
		{
			FullAdsParser.FULL_ADS_DETAILS detail=FullAdsParser.full_ads_details_data.get(i);
			src.add(detail.SRC_TAG_DATA);
			link.add(AdsWebService.decode(detail.LINK_TAG_DATA));
			id.add(detail.ID_TAG_DATA);
		}
		NetHandler netHandler=new NetHandler(context);
		String upper=getType(src.get(0));
		Bitmap upperBitmap=null;
		if(upper.equals("image"))
		{
			upperBitmap=netHandler.getImageFromUrl(AdsWebService.decode(src.get(0)));
		}
		// With a single record both banners use it. The lists are padded to two entries, so index
		// 1 always exists for showAdd and openAdd.
		String lower=upper;
		Bitmap lowerBitmap=upperBitmap;
		if(src.size()>1)
		{
			lower=getType(src.get(1));
			lowerBitmap=null;
			if(lower.equals("image"))
			{
				lowerBitmap=netHandler.getImageFromUrl(AdsWebService.decode(src.get(1)));
			}
		}
		else
		{
			src.add(src.get(0));
			link.add(link.get(0));
			id.add(id.get(0));
		}
		// Written only at the end. Until then, showAdds keeps reading the previous banners.
		AppConstants.Src=src;
		AppConstants.Link=link;
		AppConstants.Id=id;
		AppConstants.upperAdsID=id.get(0);
		AppConstants.lowerAdsID=id.get(1);
		AppConstants.top_add=upperBitmap;
		AppConstants.bottom_add=lowerBitmap;
		AppConstants.upper_add=upper;
		AppConstants.lower_add=lower;
	}

	/**
	 * "default" (empty Src) is never shown by showAdd. A Src that starts with "http" once decoded
	 * is an image link.
	 */
	private String getType(String src)
	{
		if(src==null || src.trim().length()==0)
		{
			return "default";
		}
		if(AdsWebService.decode(src).startsWith("http"))
		{
			return "image";
		}
		return "text";
	}

	/** Puts the loaded banners on the screen, if it is still in front. */
	private void showAdds()
	{
		// The load thread may finish after the screen paused or left the front. Then nothing is
		// added to it.
		if(paused || !(context instanceof Activity) || !"Resumed".equals(activityState))
		{
			return;
		}
		if(!isAddAllowed())
		{
			removeAdds();
			return;
		}
		// The bottom banner is always tried. The top one only after displayAdds("yes").
		if(showTopAdd)
		{
			topView=showAdd(topView,R.layout.engine_topads_layout,R.id.ImageView_upper,R.id.TextView_upper,
					AppConstants.upper_add,AppConstants.top_add,0,Gravity.TOP);
		}
		bottomView=showAdd(bottomView,R.layout.engine_bottomads_layout,R.id.ImageView_lower,R.id.TextView_lower,
				AppConstants.lower_add,AppConstants.bottom_add,1,Gravity.BOTTOM);
	}

	private View showAdd(View view,int layout,int imageId,int textId,String type,Bitmap bitmap,
			final int index,int gravity)
	{
		// An image banner needs its bitmap and a text banner needs a Src entry at its index.
		// Otherwise the view is hidden but kept for reuse.
		boolean hasAdd=(type.equals("image") && bitmap!=null)
				|| (type.equals("text") && AppConstants.Src!=null && AppConstants.Src.size()>index);
		if(!hasAdd)
		{
			if(view!=null)
			{
				view.setVisibility(View.GONE);
			}
			return view;
		}
		Activity activity=(Activity)context;
		// Inflated and added over the content once per manager. Later calls reuse it, so repeated
		// init never stacks banners.
		if(view==null)
		{
			view=LayoutInflater.from(activity).inflate(layout,null);
			activity.addContentView(view,new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,gravity));
		}
		ImageView imageView=(ImageView)view.findViewById(imageId);
		TextView textView=(TextView)view.findViewById(textId);
		if(type.equals("image"))
		{
			textView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bitmap);
		}
		else
		{
			imageView.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			textView.setText(AppConstants.Src.get(index));
		}
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Index 0 is the top banner and 1 the bottom one. It picks both the link and the
				// id counted.
				openAdd(index);
			}
		});
		return view;
	}

	private void openAdd(int index)
	{
		if(AppConstants.Link==null || AppConstants.Link.size()<=index)
		{
			return;
		}
		MainMenu.ask_password=false;
		Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(AppConstants.Link.get(index)));
		context.startActivity(intent);
		Config config=new Config(context);
		// The click is counted after the browser is asked to open, using the upper id for index 0
		// and the lower one otherwise.
		new AdsWebService().updateAds1(index==0?AppConstants.upperAdsID:AppConstants.lowerAdsID,
				config.getPID(),config.getDUC());
	}

	/** Stops showing banners on this screen (it is going away). */
	public void pauseAdds()
	{
		// Only this instance is affected, and the next init clears it again.
		paused=true;
	}

	/** Takes the banners off the screen and forgets the loaded ones (the app was bought). */
	public void removeAdds()
	{
		if(topView!=null)
		{
			topView.setVisibility(View.GONE);
		}
		if(bottomView!=null)
		{
			bottomView.setVisibility(View.GONE);
		}
		// "default" makes showAdd hide both banners until a new load. Src and Link are left as
		// they are.
		AppConstants.top_add=null;
		AppConstants.bottom_add=null;
		AppConstants.upper_add="default";
		AppConstants.lower_add="default";
	}

	/** Switches ads off for good, after a purchase that removes them. */
	public void disableAds(Context context)
	{
		show_exit_ads=false;
		AppConstants.showExitAds=false;
		new EngineIO(context).setIsAddEnable("0");
		new Engine_SharedPreference(context).setshouldShowAds(false);
		removeAdds();
	}
}
