package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/**
 * OK button of a message dialog that has no listener of its own: closes the dialog.
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
