/*
 * Confirm listener for transfers between local storage and FTP. When the FTP client is connected,
 * it resets filePaths and targetPaths and shows a non-cancellable indeterminate progress dialog.
 * It then starts LocalTransferThread for a local source or FtpTransferThread for an FTP source.
 * Without a connection it does nothing.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

final class TransferConfirmListener implements DialogInterface.OnClickListener {
	final TaskManager manager;
	private final boolean localSource;
	private final boolean ftpSource;

	TransferConfirmListener(TaskManager manager, boolean localSource, boolean ftpSource) {
		this.manager = manager;
		this.localSource = localSource;
		this.ftpSource = ftpSource;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// localSource is tested first, so when both flags are set only the local-to-FTP branch
		// runs.
		if (localSource) {
			// 傳送至 FTP
			if (manager.ftpClient != null && manager.ftpClient.isConnected()) {
				manager.filePaths = new ArrayList<String>();
				manager.targetPaths = new ArrayList<String>();
				manager.waitDialog = ProgressDialog.show(manager.context, manager.getString(R.string.cal1), manager.getString(R.string.cal2), true, false);
				manager.waitDialog.setOnKeyListener(AppUtils.backKeyListener);
				manager.waitDialog.show();
				// which becomes moveFlag: 0 copies, and any other value moves.
				Thread thread = new LocalTransferThread(this, which);
				thread.start();
			}
		} else if (ftpSource) {
			// 由 FTP 下載
			if (manager.ftpClient != null && manager.ftpClient.isConnected()) {
				manager.filePaths = new ArrayList<String>();
				manager.targetPaths = new ArrayList<String>();
				manager.waitDialog = ProgressDialog.show(manager.context, manager.getString(R.string.cal1), manager.getString(R.string.cal2), true, false);
				manager.waitDialog.setOnKeyListener(AppUtils.backKeyListener);
				manager.waitDialog.show();
				Thread thread = new FtpTransferThread(this, which);
				thread.start();
			}
		}
	}
}
