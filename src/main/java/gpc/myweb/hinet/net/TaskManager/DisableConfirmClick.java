/*
 * Positive button of the disable-service dialog. It clears alertShown first, then closes the
 * preferences screen so that the caller receives result code 4.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class DisableConfirmClick implements DialogInterface.OnClickListener {
	final DisableServiceClick parent;

	DisableConfirmClick(DisableServiceClick p0) {
		parent = p0;
	}

	public void onClick(DialogInterface dialog, int which) {
		parent.prefs.alertShown = false;

		// finish the preferences screen with result 4
		parent.prefs.setResult(4);
		parent.prefs.finish();
	}
}
