/*
 * Opens a ColorPickerDialog seeded with prefs.textC2Value, passing prefs twice and target code 2,
 * so the picked color goes to textC2.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.preference.Preference;

final class ShowDialog2Click implements Preference.OnPreferenceClickListener {
	final Preferences prefs;

	ShowDialog2Click(Preferences p0) {
		prefs = p0;
	}

	public boolean onPreferenceClick(Preference preference) {
		ColorPickerDialog cpd = new ColorPickerDialog(prefs, prefs,
				prefs.textC2Value, 2); // 2 => textC2
		cpd.show();
		return true;
	}
}
