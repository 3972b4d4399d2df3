/*
 * Launches the system uninstall screen for this app. On API level 8 or higher it first calls
 * DeviceLockRemove.remove, then sends ACTION_DELETE for the package: URI. Failures in either step
 * are swallowed independently, and false is returned.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;

final class UninstallClick implements Preference.OnPreferenceClickListener {
	final Preferences prefs;

	UninstallClick(Preferences p0) {
		prefs = p0;
	}

	public boolean onPreferenceClick(Preference preference) {
		try {
			// Build.VERSION.SDK is a string; if parsing it fails, the exception is caught, which
			// skips the removal step but not the uninstall.
			int currentapiVersion = Integer.valueOf(Build.VERSION.SDK)
					.intValue();
			if (currentapiVersion >= 8) {
				DeviceLockRemove e = new DeviceLockRemove();
				e.remove(prefs.activityContext);
			}
		} catch (Exception ig2) {
		}

		try {
			Uri packageURI = Uri.parse("package:"
					+ prefs.activityContext.getPackageName());

			Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
			intent.putExtra("com.android.settings.changed", true);
			intent.putExtra("chg", true);
			prefs.startActivity(intent);
		} catch (Exception ig) {
		}
		return false;
	}
}
