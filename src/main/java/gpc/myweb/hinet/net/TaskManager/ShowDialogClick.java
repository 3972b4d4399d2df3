/*
 * Opens a ColorPickerDialog seeded with prefs.arrowColor, passing prefs twice and target code 4,
 * so the picked color goes to arrowColor.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.preference.Preference;

final class ShowDialogClick implements Preference.OnPreferenceClickListener {
	final Preferences prefs;

	ShowDialogClick(Preferences p0) {
		prefs = p0;
	}

	public boolean onPreferenceClick(Preference preference) {
		ColorPickerDialog cpd = new ColorPickerDialog(prefs, prefs,
				prefs.arrowColor, 4); // 4=arrowColor
		cpd.show();
		return true;
	}
}
