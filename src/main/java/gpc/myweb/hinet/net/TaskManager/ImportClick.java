/*
 * Asks for confirmation before importing by showing R.string.inport_m with OK and Cancel buttons.
 * OK runs ImportOkClick, which calls AppUtils.backupOrRestoreData with true and finishes with
 * result 2; Cancel clears alertShown.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.preference.Preference;

final class ImportClick implements Preference.OnPreferenceClickListener {
	final Preferences prefs;

	ImportClick(Preferences p0) {
		prefs = p0;
	}

	public boolean onPreferenceClick(Preference preference) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				prefs.activityContext);
		builder.setMessage(prefs.activityContext.getString(R.string.inport_m))
				.setPositiveButton(prefs.getString(R.string.ok),
						new ImportOkClick(this)).setNegativeButton(
						prefs.getString(R.string.cancel),
						new ImportCancelClick(this));
		builder.show();
		return true;
	}
}
