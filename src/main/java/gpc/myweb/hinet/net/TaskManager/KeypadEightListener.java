/*
 * Appends 8 by rebuilding the password text, then calls updateLayout so the screen reacts to the
 * longer entry.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/** Appends 8 to the password text, like AppendDigit7Listener. */
final class KeypadEightListener implements View.OnClickListener {
	final Login login;

	KeypadEightListener(Login activity) {
		login = activity;
	}

	@Override
	public final void onClick(View v) {
		// The digit always goes at the end, whatever the cursor position.
		login.passwordInput.setText(login.passwordInput.getText().toString() + "8");
		login.updateLayout();
	}
}
