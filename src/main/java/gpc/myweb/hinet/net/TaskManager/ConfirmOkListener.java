/*
 * Keeps the action code given when the confirmation was built and hands it to BigMenu.runAction on
 * OK.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/** OK of BigMenu.confirmAction: runs the confirmed action. */
final class ConfirmOkListener implements DialogInterface.OnClickListener {
	final BigMenu menu;
	private final int action;

	ConfirmOkListener(BigMenu menu, int action) {
		this.menu = menu;
		this.action = action;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The flag is cleared before the action runs, so the next confirmation can open.
		menu.confirmDialogShown = false;
		menu.runAction(action);
	}
}
