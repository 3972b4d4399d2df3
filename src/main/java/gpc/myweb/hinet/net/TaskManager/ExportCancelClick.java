/*
 * Cancel button of the export prompt; it clears alertShown on the Preferences held by the parent
 * ExportClick.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class ExportCancelClick implements DialogInterface.OnClickListener {
	final ExportClick parent;

	ExportCancelClick(ExportClick p0) {
		parent = p0;
	}

	public void onClick(DialogInterface dialog, int which) {
		parent.prefs.alertShown = false;
	}
}
