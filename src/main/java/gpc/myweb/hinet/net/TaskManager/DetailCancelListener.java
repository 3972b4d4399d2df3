/*
 * Button handler for a Detail dialog whose only effect is resetting detail.dialogShowing to false.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class DetailCancelListener implements DialogInterface.OnClickListener {
	final Detail detail;

	DetailCancelListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		detail.dialogShowing = false;
	}
}
