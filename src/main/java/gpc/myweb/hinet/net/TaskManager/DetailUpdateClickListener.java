package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Hands the update off to the static helper on Detail.
 */
final class DetailUpdateClickListener implements View.OnClickListener {
	final Detail detail;

	DetailUpdateClickListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final View view) {
		Detail.updateDetail(detail);
	}
}
