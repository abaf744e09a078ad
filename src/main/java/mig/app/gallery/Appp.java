/*
 * Logs the activities that the package manager resolves for each received broadcast intent,
 * keeping only the latest list in data.
 */
package mig.app.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class Appp extends BroadcastReceiver {
	
	List<ResolveInfo> data ;
	@Override
	public void onReceive(Context context, Intent intent) {
		data = context.getPackageManager().queryIntentActivities(intent,0);
		System.out.println("mdata = "+data);

	}

}
