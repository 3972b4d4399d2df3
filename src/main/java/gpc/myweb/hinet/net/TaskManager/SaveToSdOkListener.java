/*
 * OK button of the saved-APK dialog. The body is empty, so a click only closes the dialog, as
 * AlertDialog buttons do.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class SaveToSdOkListener implements DialogInterface.OnClickListener {
	final DetailMessageHandler handler;

	SaveToSdOkListener(final DetailMessageHandler t) {
		handler = t;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
