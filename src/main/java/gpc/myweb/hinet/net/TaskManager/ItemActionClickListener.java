/*
 * Menu listener for one item index. Choice 0 opens the zip dialog and choice 1 the unzip dialog;
 * any other choice only dismisses the dialog.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class ItemActionClickListener implements DialogInterface.OnClickListener {

	final TaskManager taskManager;
	private final int index;

	ItemActionClickListener(TaskManager taskManager, int index) {
		this.taskManager = taskManager;
		this.index = index;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			taskManager.showZipDialog(index);
			break;
		case 1:
			taskManager.showUnzipDialog(index);
			break;
		}
		dialog.dismiss();
	}
}
