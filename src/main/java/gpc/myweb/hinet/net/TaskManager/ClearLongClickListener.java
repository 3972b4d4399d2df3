package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * A simple class for clearing the password text on a long click.
 */
final class ClearLongClickListener implements View.OnLongClickListener {

	final Login login;

	ClearLongClickListener(Login activity) {
		login = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		// Clears the whole password in one step; returning true consumes the long click.
		login.passwordInput.setText("");
		login.updateLayout();
		return true;
	}

}
