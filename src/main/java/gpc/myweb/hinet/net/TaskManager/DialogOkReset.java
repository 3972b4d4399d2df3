/*
 * Button listener that clears prefs.alertShown, so a click handler that checks the flag may open
 * its dialog again.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class DialogOkReset implements DialogInterface.OnClickListener {
	final Preferences prefs;

	DialogOkReset(Preferences p0) {
		prefs = p0;
	}

	public void onClick(DialogInterface dialog, int which) {
		prefs.alertShown = false;
	}
}
