/*
 * Applies a font size picked from a dialog list. The chosen fontSizes entry is parsed as an
 * integer, stored in the viewer, and set on the editor in dip units.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.util.TypedValue;

final class FontSizeClickListener implements DialogInterface.OnClickListener {

	final SimpleHtmlViewer viewer;
	
	FontSizeClickListener(SimpleHtmlViewer viewer) {
		this.viewer = viewer;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		viewer.fontSize = Integer.valueOf(viewer.fontSizes[which]);
		viewer.editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, viewer.fontSize);
		dialog.dismiss();	
	}
}
