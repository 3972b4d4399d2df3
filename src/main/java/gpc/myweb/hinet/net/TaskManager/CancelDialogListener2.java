/*
 * Dialog button listener that keeps a TaskManager reference, but its onClick takes no action.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener {
	final TaskManager manager;
	
	CancelDialogListener2(TaskManager manager) {
		this.manager = manager;
	}

	public final void onClick(DialogInterface dialog, int which) {
    }
}
