/*
 * Cancel listener whose only effect is to set the TaskManager's aborted flag to true when its
 * dialog is cancelled.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class CancelFlagListener implements DialogInterface.OnCancelListener {
	final TaskManager manager;

	CancelFlagListener(TaskManager manager) {
		this.manager = manager;
	}

	public final void onCancel(DialogInterface dialog) {
		manager.aborted = true;
	}
}
