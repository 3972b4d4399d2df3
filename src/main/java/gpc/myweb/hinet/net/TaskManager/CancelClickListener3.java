/*
 * Dialog button listener that only cancels its own dialog; the stored viewer is never read here.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class CancelClickListener3 implements DialogInterface.OnClickListener {
	
	final SimpleHtmlViewer viewer;

	CancelClickListener3(SimpleHtmlViewer viewer) {
		this.viewer = viewer;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
