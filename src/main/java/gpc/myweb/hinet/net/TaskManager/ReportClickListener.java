/*
 * Dialog button listener that starts a VirusReportThread with its three report lines on each
 * click, so the network post runs off the UI thread.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class ReportClickListener implements DialogInterface.OnClickListener {

	private final String line1;
	private final String line2;
	private final String line3;

	ReportClickListener(String line1, String line2, String line3) {
		this.line1 = line1;
		this.line2 = line2;
		this.line3 = line3;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new VirusReportThread(this, line1, line2, line3).start();
	}

}
