/*
 * Starts the root check when the root preference is toggled. It shows a spinner that cannot be
 * cancelled, then runs RootCheckThread with the new value.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ProgressDialog;
import android.preference.Preference;

final class RootToggleChange implements Preference.OnPreferenceChangeListener {
	final Preferences prefs;

	RootToggleChange(Preferences p0) {
		prefs = p0;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		prefs.progressDialog = new ProgressDialog(prefs.activityContext);
		prefs.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		prefs.progressDialog.setCancelable(false);
		prefs.progressDialog.setTitle(R.string.e_root);
		prefs.progressDialog.setMessage(prefs.activityContext
				.getString(R.string.cal2));
		prefs.progressDialog.show();

		// check root in another thread to escape ANR
		(new RootCheckThread(this, newValue)).start();

		// Returning false keeps the preference from taking the new value now; the thread's result
		// arrives later as message 9.
		return false;
	}
}
