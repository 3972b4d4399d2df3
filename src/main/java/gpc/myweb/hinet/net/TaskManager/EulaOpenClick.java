/*
 * Starts the EULA activity in a new task, as FLAG_ACTIVITY_NEW_TASK requests, and returns true to
 * mark the click handled.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.preference.Preference;

final class EulaOpenClick implements Preference.OnPreferenceClickListener {
	final Preferences prefs;

	EulaOpenClick(Preferences p0) {
		prefs = p0;
	}

	public boolean onPreferenceClick(Preference preference) {
		Intent startConfig = new Intent(prefs.activityContext,
				EULA.class);
		startConfig.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		prefs.startActivity(startConfig);
		return true;
	}
}
