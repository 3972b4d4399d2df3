/*
 * Dialog button listener that closes the SecuritySuggestion activity, whichever button was
 * pressed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class FinishClickListener2 implements DialogInterface.OnClickListener {

	final SecuritySuggestion suggestion;

	FinishClickListener2(SecuritySuggestion suggestion) {
		this.suggestion = suggestion;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		suggestion.finish();
	}
}
