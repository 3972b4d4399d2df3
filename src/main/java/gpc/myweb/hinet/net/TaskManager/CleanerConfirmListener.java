/*
 * Serves as the positive button of the cleaner dialog that MenuHandler builds: it starts cleaning
 * and then closes the dialog.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class CleanerConfirmListener implements DialogInterface.OnClickListener {
	final MenuHandler handler;

	CleanerConfirmListener(MenuHandler handler) {
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Passes 1 here, while the menu item path in MenuItemClickListener calls startCleaning
		// with 0.
		this.handler.menu.startCleaning(1);
		dialog.dismiss();
	}
}
