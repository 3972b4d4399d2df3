/*
 * Connects billing callbacks to the BigMenu screen. A purchase state change becomes an
 * updatePurchase call. A failed purchase request shows a failure toast, and a successful restore
 * shows a confirmation toast. Billing support triggers reloadPurchases. The activity and handler
 * are passed unchanged to PurchaseObserver, and only the menu is kept here.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import gpc.myweb.hinet.net.TaskManager.Billing.PurchaseObserver;
import gpc.myweb.hinet.net.TaskManager.Billing.PurchaseRequest;
import gpc.myweb.hinet.net.TaskManager.Billing.PurchaseState;
import gpc.myweb.hinet.net.TaskManager.Billing.ResponseCode;

final class BillingObserver extends PurchaseObserver {
	final BigMenu menu;

	public BillingObserver(BigMenu menu, Activity activity, Handler handler) {
		super(activity, handler);
		this.menu = menu;
	}

	@Override
	public final void onPurchaseStateChange(PurchaseState state, String productId) {
		// Only PURCHASED reports true, so every other state is passed on as not owned.
		boolean purchased = false;
		BigMenu target = this.menu;
		if (state == PurchaseState.PURCHASED) {
			purchased = true;
		}

		target.updatePurchase(productId, purchased);
	}

	@Override
	public final void onRequestPurchaseResponse(PurchaseRequest request, ResponseCode code) {
		// The purchase itself is applied in onPurchaseStateChange once the signed purchase state arrives
		if (code == ResponseCode.RESULT_OK) {
			Log.i("gpc", "onRequestPurchaseResponse: request sent for " + request.productId);
		} else if (code == ResponseCode.RESULT_ERROR || code == ResponseCode.RESULT_BILLING_UNAVAILABLE) {
			this.menu.showCustomToast(R.string.buy_inapp_fail);
		}

	}

	@Override
	public final void onRestoreTransactionsResponse(ResponseCode code) {
		// On success the menu is updated and a toast confirms it; any other code is only logged.
		if (code == ResponseCode.RESULT_OK) {
			this.menu.updatePurchase("this_is_a_test_ap", false);
			Toast
					.makeText(this.menu.context, this.menu.context.getString(R.string.buy_inapp_ok), Toast.LENGTH_SHORT)
					.show();
		} else {
			Log.e("gpc", "onRestoreTransactionsResponse: " + code);
		}

	}

	@Override
	public final void onBillingSupported(boolean supported) {
		// When billing is unsupported, nothing is reloaded.
		if (supported) {
			this.menu.reloadPurchases();
		}

	}
}
