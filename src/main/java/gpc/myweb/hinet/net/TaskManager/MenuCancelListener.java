/*
 * Clears the menu's menuShowing flag when the dialog is cancelled.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class MenuCancelListener implements DialogInterface.OnCancelListener {
	final BigMenu menu;

	MenuCancelListener(BigMenu menu) {
		this.menu = menu;
	}

	public final void onCancel(DialogInterface dialog) {
		this.menu.menuShowing = false;
	}
}
