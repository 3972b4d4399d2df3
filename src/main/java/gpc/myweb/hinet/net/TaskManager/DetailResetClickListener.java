/*
 * Returns the Detail screen to orientationMode 1 and clears sizeQueried and cacheSizes before
 * loadPackageInfo runs.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class DetailResetClickListener implements View.OnClickListener {
	final Detail detail;

	DetailResetClickListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final View view) {
		detail.orientationMode = 1;
		detail.sizeQueried = false;
		detail.cacheSizes = null;
		detail.loadPackageInfo();
	}
}
