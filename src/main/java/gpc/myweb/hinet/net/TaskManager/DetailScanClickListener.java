/*
 * Scan button handler. It shows a non-cancellable progress dialog stored in detail.progressDialog
 * and starts DetailScanThread. That thread's message 48 is where DetailMessageHandler dismisses
 * this same dialog.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ProgressDialog;
import android.view.View;

final class DetailScanClickListener implements View.OnClickListener {
	final Detail detail;

	DetailScanClickListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final View view) {
		// Each click stores a new dialog in the shared field, replacing any older reference.
		detail.progressDialog = new ProgressDialog(detail.context);
		detail.progressDialog.setTitle(R.string.scan_apk);
		detail.progressDialog.setMessage(detail.getString(R.string.cal2));
		detail.progressDialog.setCancelable(false);
		detail.progressDialog.setOnKeyListener(AppUtils.backKeyListener);
		detail.progressDialog.show();
		new DetailScanThread(this).start();
	}
}
