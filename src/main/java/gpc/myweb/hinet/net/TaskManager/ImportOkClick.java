/*
 * OK button of the import prompt. It clears alertShown, calls AppUtils.backupOrRestoreData with
 * true, sets ForegroundAppMonitor.refreshRequested, and only then closes the screen with result 2.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class ImportOkClick implements DialogInterface.OnClickListener {
	final ImportClick parent;

	ImportOkClick(ImportClick p0) {
		parent = p0;
	}

	public void onClick(DialogInterface dialog, int which) {
		parent.prefs.alertShown = false;
		AppUtils.backupOrRestoreData(parent.prefs.activityContext, true);
		ForegroundAppMonitor.refreshRequested = true;
		// finish the preferences screen with result 2
		parent.prefs.setResult(2);
		parent.prefs.finish();
	}
}
