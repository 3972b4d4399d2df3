/*
 * Starts the ToolBar activity with NEW_TASK plus MULTIPLE_TASK, so each click opens it in a
 * separate new task rather than reusing one. Returns false.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.preference.Preference;

final class ToolBarOpenClick implements Preference.OnPreferenceClickListener {
	final Preferences prefs;

	ToolBarOpenClick(Preferences p0) {
		prefs = p0;
	}

	public boolean onPreferenceClick(Preference preference) {
		Intent startConfig = new Intent(prefs.activityContext,
				ToolBar.class);
		startConfig.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		prefs.activityContext.startActivity(startConfig);
		return false;
	}
}
