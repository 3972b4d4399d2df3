package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/** The fake "force close" button: leaves for the home screen. */
final class FCDialogConfirmListener implements DialogInterface.OnClickListener {
	final FCDialog dialog;

	FCDialogConfirmListener(FCDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		dialog.closeAndGoHome();
	}
}
