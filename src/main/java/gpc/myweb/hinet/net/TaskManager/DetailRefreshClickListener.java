package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Hands the refresh off to the static helper on Detail.
 */
final class DetailRefreshClickListener implements View.OnClickListener {
	final Detail detail;

	DetailRefreshClickListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final View view) {
		Detail.refreshDetail(detail);
	}
}
