// Stand-in for the market's in-app billing (not available here): the observer BillingManager calls back.
package gpc.myweb.hinet.net.TaskManager.Billing;

import android.app.Activity;
import android.os.Handler;

public abstract class PurchaseObserver {
	protected final Activity activity;
	protected final Handler handler;

	public PurchaseObserver(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(PurchaseState state, String productId);

	public abstract void onRequestPurchaseResponse(PurchaseRequest request, ResponseCode code);

	public abstract void onRestoreTransactionsResponse(ResponseCode code);
}
