/*
 * Button listener that dismisses its dialog and then finishes the APKInstallLocation activity, so
 * both close together.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class FinishOnDismissClick implements DialogInterface.OnClickListener {
	final APKInstallLocation activity;

	FinishOnDismissClick(APKInstallLocation a) {
		activity = a;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
