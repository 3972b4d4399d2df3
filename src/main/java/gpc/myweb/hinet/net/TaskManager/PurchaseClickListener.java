/*
 * Dialog button handler that starts an in-app purchase of the given sku through the menu's billing
 * service. If no billing service is set, it shows the buy-failed toast instead.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;

final class PurchaseClickListener
implements DialogInterface.OnClickListener {
	final BigMenu menu;
	private final String sku;
	PurchaseClickListener(BigMenu menu, String sku) {
		this.menu = menu;
		this.sku = sku;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// On first use, this creates purchasedItems with one fixed entry, so the list is non-null
		// afterwards.
		if (menu.purchasedItems == null) {
			menu.purchasedItems = new ArrayList<String>();
			menu.purchasedItems.add("tHUIYdcxl90e8*AKLScxsakI*OUIOUIOUIUhjcvx10365&%4");
		}
		if (menu.billingService == null) {
			Toast.makeText(menu.context,
				menu.context.getString(R.string.buy_inapp_fail),
				Toast.LENGTH_SHORT).show();
		} else {
			menu.billingService.purchase(sku);
		}
	}
}
