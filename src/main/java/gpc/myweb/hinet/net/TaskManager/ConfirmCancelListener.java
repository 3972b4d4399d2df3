package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/** Cancel of BigMenu.confirmAction: lets the next confirmation open. */
final class ConfirmCancelListener implements DialogInterface.OnClickListener {
	final BigMenu menu;

	ConfirmCancelListener(BigMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		menu.confirmDialogShown = false;
	}
}
