package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

/**
 * Resets the PIN to the default when the typed text equals the reset code. An empty or missing
 * code matches no input, so nothing is reset then.
 */
final class ResetConfirmListener implements DialogInterface.OnClickListener {
	final Login login;
	private final String resetCode;

	ResetConfirmListener(Login activity, String resetCode) {
		login = activity;
		this.resetCode = resetCode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		login.resetShown = false;
		if (resetCode == null || resetCode.length() == 0 || login.passwordInput == null
				|| !resetCode.equals(login.passwordInput.getText().toString())) {
			return;
		}
		PreferenceManager.getDefaultSharedPreferences(login).edit()
				.putString("mypwd3", CryptoUtil.primaryKeyHex).commit();
		login.password = CryptoUtil.primaryKeyHex;
		login.passwordInput.setText("");
		login.updateLayout();
	}
}
