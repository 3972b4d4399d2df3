/*
 * Runs on the viewer's UI thread and responds to message 0 from the loader. It closes the progress
 * dialog, puts the loaded text in the editor and refreshes the view.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Handler;
import android.os.Message;

final class HtmlViewerHandler extends Handler {
	
	final SimpleHtmlViewer viewer;
	
	HtmlViewerHandler(SimpleHtmlViewer viewer) {
		this.viewer = viewer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			// Null text finishes the activity at once, skipping the dialog dismissal and the
			// editor update.
			if (viewer.text == null) {
				viewer.finish();
				return;
			}
			viewer.progressDialog.dismiss();
			viewer.editText.setText(viewer.text);
			viewer.refreshView();
			break;
		}
		default: {
			break;
		}
		}
	}
}
