/*
 * Opens the password dialog in mode 1, the old-password step, and returns true to mark the click
 * handled.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.preference.Preference;

final class ActionOneClick implements Preference.OnPreferenceClickListener {
	final Preferences prefs;

	ActionOneClick(Preferences p0) {
		prefs = p0;
	}

	public boolean onPreferenceClick(Preference preference) {
		Preferences.showPasswordDialog(prefs, 1);
		return true;
	}
}
