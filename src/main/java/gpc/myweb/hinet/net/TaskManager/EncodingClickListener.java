/*
 * Applies an encoding chosen in a list dialog. The clicked index picks the charset from
 * viewer.encodings and is saved as encodingIndex. The viewer content is then reloaded with that
 * charset.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class EncodingClickListener implements DialogInterface.OnClickListener {

	final SimpleHtmlViewer viewer;
	
	EncodingClickListener(SimpleHtmlViewer viewer) {
		this.viewer = viewer;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		viewer.charset = viewer.encodings[which];
		viewer.encodingIndex = which;
		dialog.dismiss();
		viewer.loadContent();
	}
}
