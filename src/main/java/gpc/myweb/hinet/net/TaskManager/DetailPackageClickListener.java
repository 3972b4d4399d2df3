package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Copies the package name to the clipboard; does nothing when it is null.
 */
final class DetailPackageClickListener implements View.OnClickListener {
	final Detail detail;

	DetailPackageClickListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final View view) {
		if (detail.packageName != null) {
			Detail.copyToClipboard(detail, detail.packageName);
		}
	}
}
