/*
 * Clears prefs.alertShown when the dialog is cancelled, so handlers that check that flag can show
 * a dialog again.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class DialogCancelReset implements DialogInterface.OnCancelListener {
	final Preferences prefs;

	DialogCancelReset(Preferences p0) {
		prefs = p0;
	}

	public void onCancel(DialogInterface dialog) {
		prefs.alertShown = false;
	}
}
