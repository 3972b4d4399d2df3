/*
 * Applies a new mode from a string-valued preference. "0" sets statusBarQuick and disables the
 * linked preference, "1" clears it and enables the preference, and "2" clears it and disables the
 * preference.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.preference.Preference;

final class ModeChangeListener implements Preference.OnPreferenceChangeListener {
	final Preferences prefs;
	private final Preference preference;

	ModeChangeListener(Preferences p0, Preference pref) {
		prefs = p0;
		preference = pref;
	}

	public boolean onPreferenceChange(Preference preference2, Object newValue) {
		String xx = (String) newValue;
		if (xx.equals("0")) {
			prefs.statusBarQuick = true;
			preference.setEnabled(false);
		} else if (xx.equals("1")) {
			prefs.statusBarQuick = false;
			preference.setEnabled(true);
		} else if (xx.equals("2")) {
			prefs.statusBarQuick = false;
			preference.setEnabled(false);
		}

		// Any other value leaves both untouched, but settings are still saved and reloaded.
		prefs.saveSettings();
		Preferences.reloadSettingsAndUpdatePower(prefs);

		return true;
	}
}
