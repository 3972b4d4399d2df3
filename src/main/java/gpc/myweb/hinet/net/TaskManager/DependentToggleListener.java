/*
 * Handles the on/off switch for a setting that two other preferences depend on. Switching it off
 * disables both. Switching it on enables dependtic, and enables depender only when statusBarQuick
 * is false. The default value is set to "0" or "1" to match, and returning true lets the new value
 * be stored.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.preference.Preference;

final class DependentToggleListener implements Preference.OnPreferenceChangeListener
  {
    final Preferences3 preferences;
    private final Preference dependtic;
    private final Preference depender;

    DependentToggleListener(Preferences3 preferences, Preference dependentic, Preference depender)
    {
      this.preferences = preferences;
      this.dependtic = dependentic;
      this.depender = depender;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
      if (((Boolean) newValue).booleanValue())
      {
        this.dependtic.setEnabled(true);
        if (preferences.statusBarQuick)
        {
          this.depender.setEnabled(false);
          this.dependtic.setDefaultValue("0");
        }
        else
        {
          this.depender.setEnabled(true);
          this.dependtic.setDefaultValue("1");
        }
      }
      else
      {
        this.dependtic.setEnabled(false);
        this.depender.setEnabled(false);
      }
      return true;
    }
}
