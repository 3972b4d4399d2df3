/*
 * Shows the help menu as a titled list dialog with four entries: manual, R.string.d5, a web page,
 * and cancel. The order matters because HelpMenuItemClick dispatches on the index: 0 is the
 * manual, 1 the changelog, 2 the page, and 3 does nothing.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.preference.Preference;

final class HelpMenuClick implements Preference.OnPreferenceClickListener {
	final Preferences prefs;

	HelpMenuClick(Preferences p0) {
		prefs = p0;
	}

	public boolean onPreferenceClick(Preference preference) {
		final CharSequence[] items = { prefs.getString(R.string.manual),
				prefs.getString(R.string.d5),
				prefs.getString(R.string.d4_2), // facebook page
				prefs.getString(R.string.cancel) };

		AlertDialog.Builder builder = new AlertDialog.Builder(
				prefs.activityContext);
		builder.setTitle(prefs.getString(R.string.d4));
		builder.setItems(items, new HelpMenuItemClick(this));
		AlertDialog alert = builder.create();
		alert.show();
		return true;
	}
}
