/*
 * Drives a three-step password change through repeated dialogs: mode 1 checks the old password,
 * mode 2 takes the new one, and mode 3 confirms it. Each input is hashed with
 * CryptoUtil.encryptToHash before any comparison, and a failed step reopens the dialog for the
 * same mode. The first new hash waits in prefs.pendingText until step 3 matches it; it then
 * becomes prefs.password and is saved.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class PasswordDialogClick implements DialogInterface.OnClickListener {
	final Preferences prefs;
	private final EditText input;
	private final int mode; // 1 => enter old password; 2 => enter new password
							// 3 => re-enter new password

	PasswordDialogClick(Preferences p0, EditText edittext, int themode) {
		prefs = p0;
		input = edittext;
		mode = themode;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String s = input.getText().toString();
		// Empty input returns without reopening any dialog, which ends the sequence.
		if (s == null || s.length() == 0)
			return;

		s = CryptoUtil.encryptToHash(s);

		if (mode == 1) {
			if (s == null || s.length() <= 0 || !s.equals(prefs.password)) {
				Preferences.showPasswordDialog(prefs, mode);
				return;
			}

			// old password entered, next input new password
			Preferences.showPasswordDialog(prefs, 2);
		} else if (mode == 2) {
			// enter new password
			if (s == null || s.length() <= 0) {
				Preferences.showPasswordDialog(prefs, mode);
			} else {
				prefs.pendingText = s;

				// input second time
				Preferences.showPasswordDialog(prefs, 3);
			}
		} else if (mode == 3) {
			// re-enter new password
			if (s == null || s.length() <= 0
					|| !s.equals(prefs.pendingText)) {
				Preferences.showPasswordDialog(prefs, mode);
			} else {
				prefs.password = s;
				prefs.saveSettings();
				Toast.makeText(prefs.activityContext,
						prefs.getString(R.string.operation_done),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// An unknown mode simply reopens its own dialog.
			Preferences.showPasswordDialog(prefs, mode);
		}
	}
}
