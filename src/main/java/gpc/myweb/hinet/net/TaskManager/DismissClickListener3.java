/*
 * Dialog click listener that keeps a TaskManager reference, but its onClick body is empty, so a
 * click runs no code.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class DismissClickListener3 implements DialogInterface.OnClickListener {

	final TaskManager taskManager;

	DismissClickListener3(TaskManager taskManager) {
		this.taskManager = taskManager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
