/*
 * Removes the checked entries from one pair of parallel FTP queue lists, chosen by panelMode as in
 * DeleteSelectedListener, without starting any transfer. It then reopens the queue dialog for the
 * same panel.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class RemoveSelectedListener implements DialogInterface.OnClickListener {
	final TaskManager manager;
	private final int[] selections;
	private final int panelMode;

	RemoveSelectedListener(TaskManager manager, int[] selections, int panelMode) {
		this.manager = manager;
		this.selections = selections;
		this.panelMode = panelMode;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		// Iterates from the end so that earlier indexes stay valid as entries are removed.
		for (int i = selections.length - 1; i >= 0; i--) {
			if (selections[i] == 0) {
				if (panelMode == 1) {
					manager.ftpLocalPaths.remove(i);
					manager.ftpRemotePaths.remove(i);
				} else if (panelMode == 2) {
					manager.ftpNames.remove(i);
					manager.ftpPaths.remove(i);
				}
			}
		}
		TaskManager.showFtpQueueDialog(manager, panelMode);
	}
}
