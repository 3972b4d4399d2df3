/*
 * Keeps two preferences in step with a boolean toggle. When it is on, enabledPref is enabled and
 * dependentPref follows prefs.statusBarQuick; when it is off, both are disabled.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.preference.Preference;

final class EnableDependencyChange implements Preference.OnPreferenceChangeListener {
	final Preferences prefs;
	private final Preference enabledPref;
	private final Preference dependentPref;

	EnableDependencyChange(Preferences p0, Preference a, Preference b) {
		prefs = p0;
		enabledPref = a;
		dependentPref = b;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// True if it is enabled, false otherwise
		Boolean b = (Boolean) newValue;
		if (b.booleanValue()) {
			enabledPref.setEnabled(true);

			// ModeChangeListener sets statusBarQuick for mode "0"; the dependent then stays off
			// and the default becomes "0".
			if (prefs.statusBarQuick) {
				dependentPref.setEnabled(false);
				enabledPref.setDefaultValue("0");
			} else {
				dependentPref.setEnabled(true);
				enabledPref.setDefaultValue("1");
			}
		} else {
			enabledPref.setEnabled(false);
			dependentPref.setEnabled(false);
		}
		// Returning true lets the framework store the new value.
		return true;
	}
}
