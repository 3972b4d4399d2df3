package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * A simple listener class that leaves the login screen on click.
 */
final class ModeToggleListener implements View.OnClickListener {

	final Login login;

	ModeToggleListener(Login activity) {
		login = activity;
	}

	@Override
	public final void onClick(View v) {
		// Leaves the login screen without checking the password text.
		login.goHome();
	}

}
