package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * A listener class that fills the password text with 0000.
 */
final class SetPinListener implements View.OnClickListener {

	final Login login;
	
	SetPinListener(Login activity) {
		login = activity;
	}

	@Override
	public final void onClick(View v) {
		// Replaces any typed text with 0000 rather than appending to it.
		login.passwordInput.setText("0000");
		login.updateLayout();
	}

}
