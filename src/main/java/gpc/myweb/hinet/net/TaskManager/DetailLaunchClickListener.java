/*
 * Launch button handler that starts the package's launch intent. Any exception from the start is
 * swallowed, so a failed launch has no visible effect.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class DetailLaunchClickListener implements View.OnClickListener {
	final Detail detail;

	DetailLaunchClickListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final View view) {
		try {
			detail.startActivity(detail.packageManager
					.getLaunchIntentForPackage(detail.packageName));
		} catch (final Exception exception) {
		}
	}
}
