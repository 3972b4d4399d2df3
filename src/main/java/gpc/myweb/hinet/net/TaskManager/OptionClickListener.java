/*
 * Filter-choice listener that stores the chosen index as the process, service or package filter,
 * depending on TaskManager's static viewMode. It then reloads with startLoad(9) and closes the
 * dialog.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class OptionClickListener implements DialogInterface.OnClickListener {

	final TaskManager taskManager;

	OptionClickListener(TaskManager taskManager) {
		this.taskManager = taskManager;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Any other view mode stores nothing but still reloads.
		switch (TaskManager.viewMode) {
		case 1:
			taskManager.appFilterProcesses = which;
			break;
		case 2:
			taskManager.appFilterServices = which;
			break;
		case 3:
			taskManager.appFilterPackages = which;
			break;
		}
		taskManager.startLoad(9);
		dialog.dismiss();
	}
}
