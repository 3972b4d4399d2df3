/*
 * Stand-in for the market's in-app billing service (no market here). It answers unpaid: billing
 * is supported, but no purchase completes and a restore finds nothing. Only test code may set
 * paid; then a purchase completes and is reported as PURCHASED.
 */
package gpc.myweb.hinet.net.TaskManager.Billing;

import android.content.Context;

public class BillingService {
	public static boolean paid = false;
	Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	public void checkBillingSupported() {
		if (BillingManager.observer != null) BillingManager.observer.onBillingSupported(true);
	}

	public void purchase(String productId) {
		PurchaseObserver o = BillingManager.observer;
		if (o == null) return;
		if (!paid) {
			o.onRequestPurchaseResponse(new PurchaseRequest(productId), ResponseCode.RESULT_BILLING_UNAVAILABLE);
			return;
		}
		o.onRequestPurchaseResponse(new PurchaseRequest(productId), ResponseCode.RESULT_OK);
		o.onPurchaseStateChange(PurchaseState.PURCHASED, productId);
	}

	public void restoreTransactions() {
		if (BillingManager.observer != null) BillingManager.observer.onRestoreTransactionsResponse(ResponseCode.RESULT_OK);
	}

	public void unbind() {
		context = null;
	}
}
