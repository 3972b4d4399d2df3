package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class RootDialogCancelClick implements DialogInterface.OnClickListener {
	final Preferences0 owner;

	RootDialogCancelClick(Preferences0 p0) {
		owner = p0;
	}

	/**
	 * Clears the guard flag so other dialogs can open.
	 */
	public void onClick(DialogInterface dialog, int which) {
		owner.alertShown = false;
	}
}
