/*
 * Sets the Detail screen's orientationMode to 3, then shows the permissions view through
 * Detail.showPermissions.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class DetailModeThreeClickListener implements View.OnClickListener {
	final Detail detail;

	DetailModeThreeClickListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final View view) {
		detail.orientationMode = 3;
		Detail.showPermissions(detail);
	}
}
