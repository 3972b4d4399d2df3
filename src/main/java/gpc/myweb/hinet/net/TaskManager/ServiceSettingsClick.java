/*
 * Opens the LocationSelect activity. Any exception from starting it is swallowed, and false is
 * returned either way.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.preference.Preference;

final class ServiceSettingsClick implements Preference.OnPreferenceClickListener {
	final Preferences prefs;

	ServiceSettingsClick(Preferences p0) {
		prefs = p0;
	}

	public boolean onPreferenceClick(Preference preference) {
		try {
			Intent startConfig = new Intent(prefs.activityContext,
					LocationSelect.class);
			// CLEAR_TOP reuses an existing LocationSelect in the task by closing the activities
			// above it.
			startConfig.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			prefs.activityContext.startActivity(startConfig);
		} catch (Exception ig) {
		}
		return false;
	}
}
