/*
 * Clear-cache button handler. When AppUtils.isAdbEnabled reports false it opens the ADB screen
 * instead. Otherwise it shows a progress dialog and starts ClearCacheThread, whose message 20
 * later reaches the Detail handler.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.view.View;

final class DetailClearCacheClickListener implements View.OnClickListener {
	final Detail detail;

	DetailClearCacheClickListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final View view) {
		if (!AppUtils.isAdbEnabled(detail.context)) {
			final Intent intent = new Intent(detail.context, ADB.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			detail.context.startActivity(intent);
		} else {
			Detail.showProgressDialog(detail, detail.context
					.getString(R.string.clear_cache2), detail.context
					.getString(R.string.cal2));
			new ClearCacheThread(this).start();
		}
	}
}
