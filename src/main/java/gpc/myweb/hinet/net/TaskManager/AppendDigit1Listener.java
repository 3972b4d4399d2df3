package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * A simple listener class for appending 1 to password text.
 */
final class AppendDigit1Listener implements View.OnClickListener {

	final Login login;
	
	AppendDigit1Listener(Login activity) {
		login = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The text is rebuilt from its current value, so the digit always lands at the end, then
		// the layout is refreshed.
		login.passwordInput.setText(login.passwordInput.getText().toString() + "1");
		login.updateLayout();
	}

}
