/*
 * Confirm listener for a multi-choice dialog. It pulls each checked entry out of one pair of
 * parallel queue lists and passes the pulled names and paths to a transfer. Panel mode 1 uses
 * ftpLocalPaths and ftpRemotePaths and starts an upload. Every other mode starts a download, and
 * mode 2 takes its entries from ftpNames and ftpPaths.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

final class DeleteSelectedListener implements DialogInterface.OnClickListener {
	final TaskManager manager;
	private final int[] selections;
	private final int panelMode;

	DeleteSelectedListener(TaskManager manager, int[] selections, int panelMode) {
		this.manager = manager;
		this.selections = selections;
		this.panelMode = panelMode;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		List<String> selectedNames = new ArrayList<String>();
		List<String> selectedPaths = new ArrayList<String>();
		// Walking backwards keeps unvisited indexes valid after each remove. A selections value of
		// 0 marks a checked item, and the collected lists come out in reverse order.
		for (int i = selections.length - 1; i >= 0; i--) {
			if (selections[i] == 0) {
				if (panelMode == 1) {
					selectedNames.add((String) manager.ftpLocalPaths.get(i));
					selectedPaths.add((String) manager.ftpRemotePaths.get(i));
					manager.ftpLocalPaths.remove(i);
					manager.ftpRemotePaths.remove(i);
				} else if (panelMode == 2) {
					selectedNames.add((String) manager.ftpNames.get(i));
					selectedPaths.add((String) manager.ftpPaths.get(i));
					manager.ftpNames.remove(i);
					manager.ftpPaths.remove(i);
				}
			}
		}
		if (panelMode == 1) {
			// The matching counter, totalByte2 for upload or ratioA for download, is zeroed before
			// the transfer starts.
			manager.totalByte2 = 0.0;
			manager.startUpload(selectedNames, selectedPaths);
		} else {
			manager.ratioA = 0.0;
			manager.downloadFiles(selectedNames, selectedPaths);
		}
	}
}
