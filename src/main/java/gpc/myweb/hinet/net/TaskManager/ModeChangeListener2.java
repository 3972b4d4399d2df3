/*
 * Maps the chosen mode value to statusBarQuick and the target preference's enabled state. "0"
 * turns quick mode on and disables the target, "1" turns it off and enables the target, and "2"
 * turns it off and disables the target. Any other value changes neither, but every value is saved
 * and reloaded. Returning true accepts the choice.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.preference.Preference;

final class ModeChangeListener2 implements Preference.OnPreferenceChangeListener
  {

    final Preferences3 preferences;
    private final Preference target;

    ModeChangeListener2(Preferences3 preferences, Preference target)
    {
        this.preferences = preferences;
        this.target = target;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        String str = (String) newValue;
        if (str.equals("0"))
        {
            preferences.statusBarQuick = true;
            this.target.setEnabled(false);
        }
        else if (str.equals("1"))
        {
            preferences.statusBarQuick = false;
            this.target.setEnabled(true);
        }
        else if (str.equals("2"))
        {
            preferences.statusBarQuick = false;
            this.target.setEnabled(false);
        }

        preferences.savePreferences();
        Preferences3.reloadAndNotifyPower(preferences);
        return true;
    }
}
