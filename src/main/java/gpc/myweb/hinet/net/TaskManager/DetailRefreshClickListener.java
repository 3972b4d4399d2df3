package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Opens the market page of the package.
 */
final class DetailRefreshClickListener implements View.OnClickListener {
	final Detail detail;

	DetailRefreshClickListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final View view) {
		Detail.openMarket(detail);
	}
}
