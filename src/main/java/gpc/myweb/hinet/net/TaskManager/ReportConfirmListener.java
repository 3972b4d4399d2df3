/*
 * On confirmation, joins the three lines with newlines into one report and passes it to
 * SecuritySuggestion.sendReport.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class ReportConfirmListener implements DialogInterface.OnClickListener {

	final SecuritySuggestion suggestion;
	private final String line1;
	private final String line2;
	private final String line3;

	ReportConfirmListener(SecuritySuggestion suggestion, String line1, String line2, String line3) {
		this.suggestion = suggestion;
		this.line1 = line1;
		this.line2 = line2;
		this.line3 = line3;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SecuritySuggestion.sendReport(suggestion, line1 + "\n" + line2 + "\n" + line3);
		// The activity is closed only after sendReport has been called.
		suggestion.finish();
	}
}
