/*
 * Handles the backup-name choice. Item 0 backs up the APK under the label plus version, and item 1
 * under the package name; other indices only clear dialogShowing.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class DetailVersionDialogListener implements
		DialogInterface.OnClickListener {
	final Detail detail;

	DetailVersionDialogListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		detail.dialogShowing = false;
		switch (which) {
		case 0:
			final String suffix;
			// A v is added only when the version name lacks one. Label Foo with version 1.2 gives
			// Foo v1.2, while V1.2 gives Foo V1.2.
			if ((detail.packageInfo.versionName == null)
					|| (detail.packageInfo.versionName.length() <= 0)
					|| (!detail.packageInfo.versionName.substring(0, 1)
							.equalsIgnoreCase("v")))
				suffix = " v";
			else
				suffix = " ";
			detail.backupApk(detail.appLabel + suffix
					+ detail.packageInfo.versionName);
			break;
		case 1:
			detail.backupApk(detail.packageName);
			break;
		default:
			break;
		}
	}
}
