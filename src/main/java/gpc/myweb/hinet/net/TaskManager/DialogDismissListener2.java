package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/**
 * A listener class that clears the login's resetShown flag when the dialog button is clicked.
 */
final class DialogDismissListener2 implements DialogInterface.OnClickListener {

	final Login login;
	
	DialogDismissListener2(Login activity) {
		login = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Resetting the flag lets the reset dialog be shown again later.
		login.resetShown = false;
	}

}
