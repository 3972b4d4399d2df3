/*
 * Button listener that only clears prefs.alertShown, letting handlers guarded by that flag show a
 * dialog again.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class DialogDismissClick implements DialogInterface.OnClickListener {
	final Preferences prefs;

	DialogDismissClick(Preferences p0) {
		prefs = p0;
	}

	public void onClick(DialogInterface dialog, int which) {
		prefs.alertShown = false;
	}
}
