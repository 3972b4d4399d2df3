/*
 * Applies scan progress and results to Security's views on the handler's thread, while worker
 * threads only post numbered codes. Code 1 shows the finished list, 2 and 3 report database and
 * core version data, 10 and 11 drive the progress dialog, 20 redraws rows, and 28 reports a core
 * version error. Any exception inside a case is printed rather than thrown.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class MessageHandler extends Handler {
	
	/** The security. */
	final Security security;
	
	/**
	 * Instantiates a new message handler.
	 * 
	 * @param main
	 *            the main
	 */
	MessageHandler(final Security main) {
		security = main;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void handleMessage(final Message msg) {
		boolean err;
		try {
			switch (msg.what) {
			// The adapter is attached even when empty, and the title shows the item count, for
			// example "(42)".
			case 1:
				if (security.progressDialog != null) {
					if (security.progressDialog.isShowing()) {
						security.progressDialog.dismiss();
					}
				}
				security.appListView.setAdapter(security.adapter);
				// An empty list shows emptyView with the bare title, then stops.
				if ((security.adapter != null) && (security.adapter.items != null) && (security.adapter.items.size() == 0)) {
					security.emptyView.setVisibility(View.VISIBLE);
					security.setTitle(R.string.apk_bodyguard);
					break;
				}
				security.emptyView.setVisibility(View.GONE);
				security.setTitle(security.context.getString(R.string.apk_bodyguard) + " (" + security.adapter.items.size() + ")");
				break;
			case 2:
				if (security.progressDialog != null) {
					if (security.progressDialog.isShowing()) {
						security.progressDialog.dismiss();
					}
				}
				// The dialog appears only when coreVersion is non-empty and vdbInfo has more than
				// two entries, and only vdbInfo[0] is displayed.
				if ((security.coreVersion != null) && (security.coreVersion.length() > 0)) {
					if ((Security.vdbInfo != null) && (Security.vdbInfo.length > 2)) {
						final String msg1 = security.context.getString(R.string.apk_bodyguard_db) + Security.vdbInfo[0] + "\n" + security.context.getString(R.string.core_version) + security.coreVersion;
						AppUtils.showDialog(security.context, R.string.update_vdb, msg1);
					}
				}
				break;
			case 3:
				String xmsg = security.context.getString(R.string.apk_vdb_err);
				// err records missing data: vdbInfo with fewer than three entries, or coreVersion
				// shorter than two characters, which is stricter than the check in case 2.
				err = false;
				if ((Security.vdbInfo != null) && (Security.vdbInfo.length > 2)) {
					xmsg = security.context.getString(R.string.apk_bodyguard_db) + Security.vdbInfo[0] + "\n";
				} else {
					err = true;
				}
				if ((security.coreVersion != null) && (security.coreVersion.length() > 1)) {
					xmsg += security.context.getString(R.string.core_version) + security.coreVersion + "\n";
				} else {
					err = true;
				}
				security.startButton.setText(xmsg);
				// The first time data is missing, startScan runs, and vdbErrorShown stops later
				// code-3 messages from starting it again.
				if (!security.vdbErrorShown) {
					if (err) {
						security.vdbErrorShown = true;
						Security.startScan(security);
					}
				}
				break;
			// Progress changes only while the dialog is showing, and a null or empty label keeps
			// the previous message.
			case 10:
				if (security.progressDialog != null) {
					if (security.progressDialog.isShowing()) {
						security.progressDialog.setProgress(msg.arg1);
						final String label = (String) msg.obj;
						if (label != null) {
							if (label.length() > 0) {
								final String lmsg = security.context.getString(R.string.scan) + "\n" + label;
								security.progressDialog.setMessage(lmsg);
							}
						}
					}
				}
				break;
			case 11:
				if (security.progressDialog != null) {
					if (security.progressDialog.isShowing()) {
						security.progressDialog.setMax(msg.arg1);
					}
				}
				break;
			// PackageRefreshThread sends this after replacing a single row, so only a redraw is
			// needed.
			case 20:
				if (security.progressDialog != null) {
					if (security.progressDialog.isShowing()) {
						security.progressDialog.dismiss();
					}
				}
				security.appListView.invalidateViews();
				break;
			case 28:
				if (security.progressDialog != null) {
					if (security.progressDialog.isShowing()) {
						security.progressDialog.dismiss();
					}
				}
				Toast.makeText(security.context, security.context.getString(R.string.core_version_err), Toast.LENGTH_SHORT).show();
				break;
			}
		} catch (final Exception e) {
			// A failing case is only printed, so one bad message does not stop later ones.
			e.printStackTrace();
		}
	}
	
}
