// Stand-in for the Play in-app billing helper (mig.testinapp.BillingHelper): every purchase request completes unpaid (latestPurchase.isPurchased() false); only a test may set a purchase through setTestPurchase.
package mig.testinapp;

import android.content.Context;
import android.os.Handler;

public class BillingHelper {

	public static class Purchase {
		public static final int PURCHASED = 0;
		public static final int CANCELED = 1;

		public final String productId;
		public final int purchaseState;
		public final long purchaseTime;

		public Purchase(String productId, int purchaseState, long purchaseTime) {
			this.productId = productId;
			this.purchaseState = purchaseState;
			this.purchaseTime = purchaseTime;
		}

		public boolean isPurchased() {
			return purchaseState == PURCHASED;
		}
	}

	public static Purchase latestPurchase = new Purchase(null, Purchase.CANCELED, 0);

	private static Handler completedHandler;
	private static Purchase testPurchase;

	/** For tests only: the purchase the next requestPurchase reports (null = unpaid again). */
	public static void setTestPurchase(Purchase purchase) {
		testPurchase = purchase;
	}

	public static void setCompletedHandler(Handler handler) {
		completedHandler = handler;
	}

	public static boolean isBillingSupported() {
		return true;
	}

	public static void requestPurchase(Context context, String itemId) {
		if (testPurchase != null) {
			latestPurchase = testPurchase;
			testPurchase = null;
		} else {
			latestPurchase = new Purchase(itemId, Purchase.CANCELED, System.currentTimeMillis());
		}
		if (completedHandler != null) {
			completedHandler.sendEmptyMessage(0);
		}
	}

	public static void stopService() {
		completedHandler = null;
	}

	public void confirmTransaction(String[] productIds) {
	}
}
