/*
 * Dialog button listener that keeps a TaskManager reference but takes no action in onClick.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class NeutralDialogListener implements DialogInterface.OnClickListener {
	final TaskManager manager;
	
	NeutralDialogListener(TaskManager manager) {
		this.manager = manager;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
