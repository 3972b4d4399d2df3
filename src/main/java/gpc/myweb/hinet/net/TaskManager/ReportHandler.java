/*
 * Handles results on the suggestion screen's thread. Message 2, posted by RawReportThread after a
 * report is sent, shows a short toast; other codes are ignored.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ReportHandler extends Handler {

	final SecuritySuggestion suggestion;
	
	ReportHandler(SecuritySuggestion suggestion) {
		this.suggestion = suggestion;	
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2: {
			Toast.makeText(suggestion.context, R.string.report_apk2, Toast.LENGTH_SHORT).show();
			break;
		}
		default: {
			break;
		}
		}
	}
}
