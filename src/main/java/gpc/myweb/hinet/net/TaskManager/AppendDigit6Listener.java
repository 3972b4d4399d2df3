package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * A simple listener class for appending 6 to password text.
 */
final class AppendDigit6Listener implements View.OnClickListener {

	final Login login;

	AppendDigit6Listener(Login activity) {
		login = activity;
	}

	@Override
	public final void onClick(View v) {
		// The text is rebuilt from its current value, so the digit always lands at the end, then
		// the layout is refreshed.
		login.passwordInput.setText(login.passwordInput.getText().toString() + "6");
		login.updateLayout();
	}

}
