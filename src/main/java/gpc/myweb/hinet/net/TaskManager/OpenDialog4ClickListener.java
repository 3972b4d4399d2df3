/*
 * Opens colour picker 4, starting from the current arrow colour, with the settings screen passed
 * as both of the first two arguments; returning true marks the click handled.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.preference.Preference;

final class OpenDialog4ClickListener implements Preference.OnPreferenceClickListener
  {
    final Preferences3 preferences;

    OpenDialog4ClickListener(Preferences3 preferences)
    {
      this.preferences = preferences;
    }
    
    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
      new ColorPickerDialog(preferences, preferences, preferences.arrowColor, 4).show();
      return true;
    }
}
