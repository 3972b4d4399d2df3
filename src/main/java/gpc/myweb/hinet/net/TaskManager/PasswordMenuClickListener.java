/*
 * Starts the password change flow at step 1, asking for the current password, and returns true to
 * mark the click handled.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.preference.Preference;

final class PasswordMenuClickListener implements Preference.OnPreferenceClickListener
  {
    final Preferences2 preferences;

    PasswordMenuClickListener(Preferences2 preferences)
    {
      this.preferences = preferences;
    }
    
    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
      Preferences2.showPasswordDialog(preferences, 1);
      return true;
    }
}
