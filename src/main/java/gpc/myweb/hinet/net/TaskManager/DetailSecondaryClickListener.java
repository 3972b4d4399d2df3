/*
 * Click handler that forwards the Detail screen's context, sdkLevel and packageName to
 * Detail.openAppSettings.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class DetailSecondaryClickListener implements View.OnClickListener {
	final Detail detail;

	DetailSecondaryClickListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final View view) {
		Detail.openAppSettings(detail.context, detail.sdkLevel, detail.packageName);
	}
}
