/*
 * Cancel button of the disable-service dialog: it clears alertShown on the Preferences reached
 * through the parent click handler, so the dialog can be reopened.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class DisableCancelClick implements DialogInterface.OnClickListener {
	final DisableServiceClick parent;

	DisableCancelClick(DisableServiceClick p0) {
		parent = p0;
	}

	public void onClick(DialogInterface dialog, int which) {
		parent.prefs.alertShown = false;
	}
}
