/*
 * Dialog button handler that only clears the menu's menuShowing flag.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class DismissDialogListener
implements DialogInterface.OnClickListener {
	final BigMenu menu;
	DismissDialogListener(BigMenu menu) {
		this.menu = menu;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		menu.menuShowing = false;
	}
}
