package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Buttons of the backup screen: bt1 runs the mode's task (after the purchase check), bt2 to bt6
 * select all, none, user apps, system apps or apps not installed, bt7 picks another backup.
 */
final class PowerRestoreClickListener implements View.OnClickListener {
	final PowerRestore restore;

	PowerRestoreClickListener(PowerRestore restore) {
		this.restore = restore;
	}

	@Override
	public final void onClick(View v) {
		if (v == restore.bt1) {
			if (PowerRestore.promptPurchase(restore))
				return;
			if (restore.mode == 1)
				PowerRestore.startBackup(restore);
			else if (restore.mode == 0)
				PowerRestore.startRestore(restore);
			else
				PowerRestore.startSync(restore);
		} else if (v == restore.bt7) {
			restore.showRestoreChooser();
		} else if (restore.adapter != null && !restore.syncing) {
			for (AppItem item : restore.adapter.items) {
				if (v == restore.bt2)
					item.locked = true;
				else if (v == restore.bt3)
					item.locked = false;
				else if (v == restore.bt4)
					item.locked = item.rank == 1;
				else if (v == restore.bt5)
					item.locked = item.rank == 0;
				else if (v == restore.bt6)
					item.locked = item.type == -1;
			}
			restore.fileList.invalidateViews();
			PowerRestore.updateTitleOnly(restore);
		}
	}
}
