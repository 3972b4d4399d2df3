/*
 * Asks for confirmation before exporting by showing R.string.export_m with OK and Cancel buttons.
 * OK runs ExportOkClick, which closes the screen with result 22; Cancel runs ExportCancelClick,
 * which clears alertShown. Returns true.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.preference.Preference;

final class ExportClick implements Preference.OnPreferenceClickListener {
	final Preferences prefs;

	ExportClick(Preferences p0) {
		prefs = p0;
	}

	public boolean onPreferenceClick(Preference preference) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				prefs.activityContext);
		builder.setMessage(
				prefs.activityContext.getString(R.string.export_m))
				.setPositiveButton(prefs.getString(R.string.ok),
						new ExportOkClick(this)).setNegativeButton(
						prefs.getString(R.string.cancel),
						new ExportCancelClick(this));
		builder.show();
		return true;
	}
}
