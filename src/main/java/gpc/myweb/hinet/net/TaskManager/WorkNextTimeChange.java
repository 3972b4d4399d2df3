/*
 * Accepts any new value and shows a long toast with R.string.work_next_time; returning true lets
 * the framework store the value.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.preference.Preference;
import android.widget.Toast;

final class WorkNextTimeChange implements Preference.OnPreferenceChangeListener {
	final Preferences prefs;

	WorkNextTimeChange(Preferences p0) {
		prefs = p0;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Toast.makeText(prefs.activityContext, R.string.work_next_time,
				Toast.LENGTH_LONG).show();
		return true;
	}
}
