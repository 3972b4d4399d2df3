package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/**
 * Single-choice click of the install-location dialog: remembers the chosen location (0 auto,
 * 1 internal, 2 external) until OK applies it.
 */
final class LocationChoiceListener implements DialogInterface.OnClickListener {
	final APKInstallLocation activity;

	LocationChoiceListener(APKInstallLocation activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.selectedLocation = which;
	}
}
