package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Hands the reload off to the static helper on Detail.
 */
final class DetailReloadClickListener implements View.OnClickListener {
	final Detail detail;

	DetailReloadClickListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final View view) {
		Detail.reloadDetail(detail);
	}
}
