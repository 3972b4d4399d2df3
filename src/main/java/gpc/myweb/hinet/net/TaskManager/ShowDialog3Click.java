/*
 * Opens a ColorPickerDialog seeded with prefs.notificationColor, passing prefs twice and target
 * code 3, so the picked color goes to notificationColor.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.preference.Preference;

final class ShowDialog3Click implements Preference.OnPreferenceClickListener {
	final Preferences prefs;

	ShowDialog3Click(Preferences p0) {
		prefs = p0;
	}

	public boolean onPreferenceClick(Preference preference) {
		ColorPickerDialog cpd = new ColorPickerDialog(prefs, prefs,
				prefs.notificationColor, 3); // 3 => notificationColor
		cpd.show();
		return true;
	}
}
