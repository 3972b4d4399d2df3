/*
 * Shows the InfoDialog donation dialog on the activity context and returns false, reporting the
 * click as not handled.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.preference.Preference;

final class ShowInfoClick implements Preference.OnPreferenceClickListener {
	final Preferences prefs;

	ShowInfoClick(Preferences p0) {
		prefs = p0;
	}

	public boolean onPreferenceClick(Preference preference) {
		InfoDialog dd = new InfoDialog();
		dd.showDonationDialog(prefs.activityContext);
		return false;
	}
}
