/*
 * Shows a confirmation dialog titled with R.string.disable_bg, whose body text is loaded from the
 * localized disable_service.txt asset read as UTF-8. The alertShown flag keeps dialogs from
 * stacking: a click while it is set does nothing, and both the Cancel and OK listeners clear it
 * again.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

final class DisableServiceClick implements Preference.OnPreferenceClickListener {
	final Preferences prefs;

	DisableServiceClick(Preferences p0) {
		prefs = p0;
	}

	public boolean onPreferenceClick(Preference preference) {
		if (!prefs.alertShown) {
			// Set before building, so a second click while this dialog is open is ignored.
			prefs.alertShown = true;

			String testString = AppUtils.readLocalizedAsset(
					"disable_service.txt", "utf-8", prefs.activityContext);

			LayoutInflater factory2 = LayoutInflater
					.from(prefs.activityContext);
			final View textEntryView2 = factory2.inflate(
					R.layout.webview2, null);
			AlertDialog.Builder adb2 = new AlertDialog.Builder(
					prefs.activityContext);
			adb2.setView(textEntryView2);
			adb2.setTitle(prefs.getString(R.string.disable_bg));
			((TextView) textEntryView2.findViewById(R.id.myWebView1))
					.setText(testString);

			adb2.setNegativeButton(prefs.getString(R.string.cancel),
					new DisableCancelClick(this));
			// DisableConfirmClick finishes the screen with result 4.
			adb2.setPositiveButton(prefs.getString(R.string.ok),
					new DisableConfirmClick(this));
			adb2.show();
		}

		// Returns true even when the dialog was already showing and nothing was done.
		return true;
	}
}
