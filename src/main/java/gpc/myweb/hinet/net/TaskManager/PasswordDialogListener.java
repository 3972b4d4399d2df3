/*
 * Runs one step of a three-step password change. The input is hashed before any comparison. Mode 1
 * checks it against the stored hash, mode 2 keeps the new hash in pendingText, and mode 3 saves it
 * only if it matches. A failed step reopens the same step.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class PasswordDialogListener implements DialogInterface.OnClickListener
  {
    final Preferences2 preferences;
    private final EditText input;
    // 1: verify current password, 2: enter new password, 3: confirm new password
    private final int mode;
    
    PasswordDialogListener(Preferences2 preferences, EditText input, int mode)
    {
      this.preferences = preferences;
      this.input = input;
      this.mode = mode;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
      String str = input.getText().toString();
      // Empty input ends the flow without reopening any dialog.
      if ((str != null) && (str.length() != 0)) {
        str = CryptoUtil.encryptToHash(str);
        if (mode == 1) {
          if ((str != null) && (str.length() > 0) && (str.equals(preferences.password))) {
            Preferences2.showPasswordDialog(preferences, 2);
            return;
          }
        } else if (mode == 2) {
          if ((str != null) && (str.length() > 0)) {
            preferences.pendingText = str;
            Preferences2.showPasswordDialog(preferences, 3);
            return;
          }
        } else if (mode == 3 && (str != null) && (str.length() > 0) && (str.equals(preferences.pendingText))) {
          preferences.password = str;
          Preferences2.saveSettings(preferences);
          Toast.makeText(preferences.activityContext, preferences.getString(R.string.operation_done), 0).show();
          return;
        }
        // Reached on any mismatch. For example, a wrong confirmation in mode 3 reopens mode 3
        // rather than going back to mode 2.
        Preferences2.showPasswordDialog(preferences, mode);
      }
    }
}
