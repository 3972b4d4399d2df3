/*
 * Only dismisses the dialog; the logger is never read, so cancelling charts nothing and changes no
 * state.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/**
 * Cancel in the date-range dialog.
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {
	final PowerLogger logger;

	DialogCancelListener(PowerLogger logger) {
		this.logger = logger;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
