package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * A simple listener class for appending 3 to password text.
 */
final class AppendDigit3Listener implements View.OnClickListener {

	final Login login;
	
	AppendDigit3Listener(Login activity) {
		login = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The text is rebuilt from its current value, so the digit always lands at the end, then
		// the layout is refreshed.
		login.passwordInput.setText(login.passwordInput.getText().toString() + "3");
		login.updateLayout();
	}

}
