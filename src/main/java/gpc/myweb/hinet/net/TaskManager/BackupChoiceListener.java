package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/**
 * Remembers the backup picked in the chooser list.
 */
final class BackupChoiceListener implements DialogInterface.OnClickListener {
	final PowerRestore restore;

	BackupChoiceListener(PowerRestore restore) {
		this.restore = restore;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		restore.selectedIndex = which;
	}
}
