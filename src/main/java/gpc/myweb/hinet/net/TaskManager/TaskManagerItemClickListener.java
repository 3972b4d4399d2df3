/*
 * List tap handler. While the manager is busy it only shows a busy message. In select mode with
 * viewMode 5, a tap toggles the item's selected flag and redraws the list. Group 101 items and all
 * other taps go to openItem.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.AdapterView;

final class TaskManagerItemClickListener implements AdapterView.OnItemClickListener {
	final TaskManager manager;

	TaskManagerItemClickListener(TaskManager manager) {
		this.manager = manager;
	}

	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		if (manager.busy) {
			manager.showMessage(R.string.sys_busy);
			return;
		}
		TaskItem item = (TaskItem) manager.appAdapter.items.get(position);
		// selection
		if (manager.selectMode && TaskManager.viewMode == 5) {
			if (item.group != 101) {
				if (item.selected) {
					item.selected = false;
				} else {
					item.selected = true;
				}
				manager.appAdapter.items.set(position, item);
				manager.listView.invalidateViews();
				return;
			}
		}
		manager.openItem(position);
	}
}
