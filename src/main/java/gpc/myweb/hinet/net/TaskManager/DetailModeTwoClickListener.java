/*
 * Sets the Detail screen's orientationMode to 2, then shows the components view through
 * Detail.showComponents.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class DetailModeTwoClickListener implements View.OnClickListener {
	final Detail detail;

	DetailModeTwoClickListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final View view) {
		detail.orientationMode = 2;
		Detail.showComponents(detail);
	}
}
