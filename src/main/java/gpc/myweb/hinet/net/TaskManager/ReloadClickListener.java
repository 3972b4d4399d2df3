/*
 * Dialog button listener that calls SimpleHtmlViewer.saveFile for its viewer, whichever button was
 * pressed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class ReloadClickListener implements DialogInterface.OnClickListener {

	final SimpleHtmlViewer viewer;
	
	ReloadClickListener(SimpleHtmlViewer viewer) {
		this.viewer = viewer;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SimpleHtmlViewer.saveFile(viewer);
	}
}
