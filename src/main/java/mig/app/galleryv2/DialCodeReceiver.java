package mig.app.galleryv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens to outgoing calls for the stealth dial code (Global_variables.str_stealth_sub_2, Help):
 * dialling *#007# (or *#007) shows the launcher icon again, ends stealth mode and opens the app.
 */
public class DialCodeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		// Only these two exact strings act. Any other number is left alone, since the receiver
		// never reads or changes the result data.
		if ("*#007#".equals(number) || "*#007".equals(number)) {
			V2AdvancedOption.stealthDeactive(context);
			new DataHandler(context).setIsStealthMode(context, false);
			Intent open = new Intent();
			open.setClassName(context, V2AdvancedOption.LAUNCHER);
			// NEW_TASK is required because the activity is started from a receiver's context,
			// which has no task of its own.
			open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(open);
		}
	}
}
