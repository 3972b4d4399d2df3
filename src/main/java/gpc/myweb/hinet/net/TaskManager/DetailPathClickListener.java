package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Installs the APK file at apkPath; does nothing when it is null.
 */
final class DetailPathClickListener implements View.OnClickListener {
	final Detail detail;

	DetailPathClickListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final View view) {
		if (detail.apkPath != null) {
			Detail.installApk(detail, detail.apkPath);
		}
	}
}
