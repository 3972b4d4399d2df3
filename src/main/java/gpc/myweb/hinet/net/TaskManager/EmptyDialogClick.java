/*
 * Button listener that does nothing; the dialog still closes through the platform's default button
 * handling.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class EmptyDialogClick implements DialogInterface.OnClickListener {
	final Preferences prefs;

	EmptyDialogClick(Preferences p0) {
		prefs = p0;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
