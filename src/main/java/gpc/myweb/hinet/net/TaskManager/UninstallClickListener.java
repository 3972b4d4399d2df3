/*
 * Opens the system uninstall screen for the given package, then closes the suggestion activity.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UninstallClickListener implements DialogInterface.OnClickListener {
	
	final SecuritySuggestion suggestion;
	private final String packageName;
	
	UninstallClickListener(SecuritySuggestion suggestion, String packageName) {
		this.suggestion = suggestion;
		this.packageName = packageName;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		try {
			// The data URI has the form package:name, for example package:com.example.app. The
			// intent also carries two true flags, one of them keyed by settingsChangedAction.
			Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
			intent.putExtra(suggestion.settingsChangedAction, true);
			intent.putExtra("chg", true);
			suggestion.startActivity(intent);
		} catch (Exception e) {
		}
		// Errors from starting the intent are ignored, so the activity finishes either way.
		suggestion.finish();
	}
}
