/*
 * Receives a broadcast that cancels notification 115 and computes the trial status text.
 * getLeftTime2 counts the days left in a 15-day trial from the stored install time. Once the trial
 * is over, it resets locked-app and mode settings according to which bundles were bought. The
 * DataHandler and EngineIO fields are created on first use and then reused. startAppService
 * restarts Lockservice, and isMyServiceRunning looks for it in the running-service list.
 */
package mig.app.gallery;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.engine.EngineIO;
import android.engine.MainActivity;
import android.widget.Toast;

import java.util.ArrayList;

import mig.app.gallery_pro.R;
import mig.app.galleryv2.DataHandler;
import mig.app.galleryv2.Lockservice;
import mig.app.galleryv2.V2AdvancedOption;
import mig.applock.smart.StoreList;

public class TimeAlarm extends BroadcastReceiver{

	DataHandler datahandler=null;
	public static boolean set = false;
	NotificationManager nm =null;
	EngineIO engineIO =null;
	@Override
	public void onReceive(Context context, Intent intact) {
		if(datahandler  == null){
			datahandler = new DataHandler(context);
		}
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if(engineIO == null){
			engineIO = new EngineIO(context);
		}
		
			CharSequence from = "Gallery Lock Pro";
			CharSequence message = "";
			Intent notificationIntent = new Intent(context,
					MainActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					0, notificationIntent, 0);
			Notification notif = new Notification(R.drawable.icon,
					"Gallery Lock", System.currentTimeMillis());

			notif.setLatestEventInfo(context, from, message, contentIntent);
			notif.flags = Notification.FLAG_NO_CLEAR;
			if(new DataHandler(context).getIsCompleteProtection(context)){
				if(nm!= null)nm.cancel(115);
			}else {
				 System.out.println("calling on recive else "+nm);
				if(nm!= null)nm.cancel(115);
			}
			
	}

	public String getLeftTime2(Context ctx,long currentTime){
		String left ="";
		try{
		if(datahandler == null)datahandler = new DataHandler(ctx);
		System.out.println("getting app installation time "+datahandler.getAPPinstallationTime(ctx));
		// 15-day trial counted from the installation time
		long day_left = 15 - ((currentTime - datahandler.getAPPinstallationTime(ctx))/86400000);
		// A clock earlier than the install time makes the elapsed days negative, and this caps the
		// result at 15.
		if(day_left > 15)day_left = 15;
		
		// Once the expired flag is stored, the count is forced to -5 whatever the clock says.
		if(datahandler.get_is_trail_expired(ctx)){
			 day_left = -5;
		}
		
		// Cleanup runs at most once. This block always sets the cleaned flag, so later calls with
		// day_left below 1 return an empty string.
		if(day_left < 1 && !datahandler.getDataClened(ctx)){
			
			// Without the lock bundle, a null list is written under each of the three app-list
			// names and passed to Lockservice, and the lock setting is turned off.
			if(!datahandler.getLockBundlePurched(ctx)){
				System.out.println("Deletion stage 1");
				
				ArrayList<String> GlobalAppList = new ArrayList<String>();
				GlobalAppList = null;
				StoreList.SerailizedArrayList(GlobalAppList, ctx,"SystemAppList");
				StoreList.SerailizedArrayList(GlobalAppList, ctx,"ThiredAppList");
				StoreList.SerailizedArrayList(GlobalAppList, ctx,"GlobalAppList");
				datahandler.setIsSettingLock(ctx,false);
				Lockservice.updatedArrayList(GlobalAppList);
				
				
			}
			
			// Double-door data is reset only when the mode bundle was not bought and the app share
			// flag is not set.
			if(!datahandler.getModeBundlePurched(ctx)&& !datahandler.getappshare(ctx)){
				System.out.println("Deletion stage 2");	
				datahandler.setDoubdleDoor(ctx,"no data");
				datahandler.setIsDoubleDoor(ctx,false);
			}
			
				// Without the mode bundle, stealth mode is turned off and the primary value is
				// replaced with "no data".
				if(!datahandler.getModeBundlePurched(ctx)){ 
					System.out.println("Deletion stage 3");   
					new V2AdvancedOption().stealthDeactive(ctx);;
					new DataHandler(ctx).setIsStealthMode(ctx,false);
					new DataHandler(ctx).setPrimaryGV(ctx,"no data");
					
					datahandler.setDataClened(ctx,true);
				
				}
				datahandler.setDataClened(ctx,true);
				datahandler.set_is_trail_expired(ctx,true);
		}else if(day_left > 0){
	          left =  day_left+" days trial remaining";
		}
		}catch(Exception e){}
		return left;
	}
	private boolean isMyServiceRunning(Context ctx) {
	    ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MIN_VALUE)) {
	        // Matches on the fully qualified class name of Lockservice.
	        if (Lockservice.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	public void startAppService(Context ctx){


		Toast.makeText(ctx, "Starting service", Toast.LENGTH_LONG).cancel();
		Intent i = new Intent(ctx, Lockservice.class);
		try{
			// Stopping first means startService begins a fresh instance; a failure to stop is
			// ignored.
			ctx.stopService(i);
		}catch(Exception ee){

		}

		ctx.startService(i);
	}

	
}
