/*
 * Removes the last character of the login's password text on each click, then has the login
 * refresh its layout.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * A simple listener class to respond backspace key pressed event.
 */
final class BackspaceListener implements View.OnClickListener {

	final Login login;

	BackspaceListener(Login activity) {
		login = activity;
	}

	@Override
	public final void onClick(View v) {
		final int len = login.passwordInput.getText().length();
		// For a length of 1 or 0 the text is simply cleared, so an empty field stays empty.
		if (len > 1) {
			login.passwordInput.setText(login.passwordInput.getText().toString().subSequence(0, len - 1));
		} else {
			login.passwordInput.setText("");
		}
		login.updateLayout();
	}

}
