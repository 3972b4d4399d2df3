/*
 * Long-press on a list row opens TaskManager.showPageOptions for that position. Returning true
 * consumes the press.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.AdapterView;

final class TaskManagerLongClickListener implements AdapterView.OnItemLongClickListener {
	final TaskManager manager;

	TaskManagerLongClickListener(TaskManager manager) {
		this.manager = manager;
	}

	public final boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		TaskManager.showPageOptions(manager, position);
		return true;
	}
}
