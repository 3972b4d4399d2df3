package gpc.myweb.hinet.net.TaskManager;

import android.preference.Preference;

/**
 * Opens the colour picker with id 3, starting from the current notification colour.
 */
final class OpenDialog3ClickListener implements Preference.OnPreferenceClickListener
  {
    final Preferences3 preferences;

    OpenDialog3ClickListener(Preferences3 preferences)
    {
      this.preferences = preferences;
    }
    
    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
      // The id tells the shared callback which setting the chosen colour belongs to.
      new ColorPickerDialog(preferences, preferences, preferences.notificationColor, 3).show();
      return true;
    }
}
