/*
 * Cancel button of the import prompt; it clears alertShown on the Preferences held by the parent
 * ImportClick.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class ImportCancelClick implements DialogInterface.OnClickListener {
	final ImportClick parent;

	ImportCancelClick(ImportClick p0) {
		parent = p0;
	}

	public void onClick(DialogInterface dialog, int which) {
		parent.prefs.alertShown = false;
	}
}
