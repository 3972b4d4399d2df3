/*
 * Appends 9 by rebuilding the password text, then calls updateLayout so the screen reacts to the
 * longer entry.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/** Appends 9 to the password text, like AppendDigit7Listener. */
final class KeypadNineListener implements View.OnClickListener {
	final Login login;

	KeypadNineListener(Login activity) {
		login = activity;
	}

	@Override
	public final void onClick(View v) {
		// The digit always goes at the end, whatever the cursor position.
		login.passwordInput.setText(login.passwordInput.getText().toString() + "9");
		login.updateLayout();
	}
}
