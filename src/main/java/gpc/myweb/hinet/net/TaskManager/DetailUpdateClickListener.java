package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Asks to wipe the data of the package.
 */
final class DetailUpdateClickListener implements View.OnClickListener {
	final Detail detail;

	DetailUpdateClickListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final View view) {
		Detail.confirmWipeData(detail);
	}
}
