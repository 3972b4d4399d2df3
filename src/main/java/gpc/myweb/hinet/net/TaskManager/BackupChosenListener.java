/*
 * Reads the index the chooser's single-choice listener left in restore.selectedIndex, takes the
 * path at that index in realFiles, shows the progress layout and starts loading.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.view.View;

import java.util.List;

/**
 * OK in the backup chooser: loads the picked archive.
 */
final class BackupChosenListener implements DialogInterface.OnClickListener {
	final PowerRestore restore;
	private final List realFiles;

	BackupChosenListener(PowerRestore restore, List realFiles) {
		this.restore = restore;
		this.realFiles = realFiles;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The index must fall within realFiles or get throws IndexOutOfBoundsException.
		restore.targetSmbk = (String) realFiles.get(restore.selectedIndex);
		restore.dialogLayout.setVisibility(View.VISIBLE);
		restore.startLoading();
	}
}
