package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Passes the APK path to the handler on Detail; does nothing when it is null.
 */
final class DetailPathClickListener implements View.OnClickListener {
	final Detail detail;

	DetailPathClickListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final View view) {
		if (detail.apkPath != null) {
			Detail.handleApkPathClick(detail, detail.apkPath);
		}
	}
}
