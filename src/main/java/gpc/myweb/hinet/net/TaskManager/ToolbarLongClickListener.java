/*
 * Long-press handler for toolbar buttons. A long press on toolbarButtons[1] finishes the
 * TaskManager activity, and every long press returns true so it is consumed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.ImageButton;

final class ToolbarLongClickListener implements View.OnLongClickListener {
	final TaskManager manager;

	ToolbarLongClickListener(TaskManager manager) {
		this.manager = manager;
	}

	public final boolean onLongClick(View v) {
		ImageButton button = (ImageButton) v;
		if (button == manager.toolbarButtons[1]) {
			manager.finish();
			// disableAnimation is called only when sdkVersion is 5 or higher.
			if (manager.sdkVersion >= 5) {
				(new BluetoothToggle()).disableAnimation(manager.context);
			}
		}
		return true;
	}
}
