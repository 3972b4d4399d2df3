/*
 * Positive button that ExportClick attaches to its export prompt; it reaches the activity through
 * parent.prefs.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class ExportOkClick implements DialogInterface.OnClickListener {
	final ExportClick parent;

	ExportOkClick(ExportClick p0) {
		parent = p0;
	}

	public void onClick(DialogInterface dialog, int which) {
		// finish the preferences screen with result 22
		parent.prefs.setResult(22);
		parent.prefs.finish();
	}
}
