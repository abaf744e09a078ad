// Stand-in for the Play in-app billing service (mig.testinapp.BillingService): there is no store to bind to; purchases go through BillingHelper, which answers unpaid.
package mig.testinapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BillingService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
