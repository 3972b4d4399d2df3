package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Uninstalls the package; does nothing when its name is null.
 */
final class DetailPackageClickListener implements View.OnClickListener {
	final Detail detail;

	DetailPackageClickListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final View view) {
		if (detail.packageName != null) {
			Detail.uninstallPackage(detail, detail.packageName);
		}
	}
}
