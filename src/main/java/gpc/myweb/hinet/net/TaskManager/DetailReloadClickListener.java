/*
 * Unlike DetailModeThreeClickListener, it calls Detail.showPermissions without setting
 * orientationMode first, so the current mode is kept.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Lists the permissions the package requests.
 */
final class DetailReloadClickListener implements View.OnClickListener {
	final Detail detail;

	DetailReloadClickListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final View view) {
		Detail.showPermissions(detail);
	}
}
