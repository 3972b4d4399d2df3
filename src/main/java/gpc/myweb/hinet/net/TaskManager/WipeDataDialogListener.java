/*
 * Confirm handler for wiping data. It clears dialogShowing, shows the wipe_data progress dialog
 * and starts WipeDataThread, whose message 20 reports the result and reloads the package info.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class WipeDataDialogListener implements DialogInterface.OnClickListener {
	final Detail detail;

	WipeDataDialogListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		detail.dialogShowing = false;
		Detail.showProgressDialog(detail, detail.context
				.getString(R.string.wipe_data), detail.context
				.getString(R.string.cal2));
		new WipeDataThread(this).start();
	}
}
