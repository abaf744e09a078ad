/*
 * A broadcast receiver that, on the "mig.applock.smart.startstop" action, checks whether a service
 * named "LockServices" is running. isMyServiceRunning walks every running service the
 * ActivityManager reports and returns true on the first whose component class name equals the
 * given string exactly.
 */
package mig.applock.smart;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Watcher extends BroadcastReceiver{
   

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equalsIgnoreCase("mig.applock.smart.startstop")){
		        isMyServiceRunning(context,"LockServices");
		}
		
	}
	 public static boolean isMyServiceRunning(Context context, String servicename) {
	        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	            // getClassName() gives the full class name, so the given string must match it
	            // exactly, package included.
	            if (servicename.equals(service.service.getClassName())) {
	                return true; 
	            }
	        }
	        return false;
	    }

}
