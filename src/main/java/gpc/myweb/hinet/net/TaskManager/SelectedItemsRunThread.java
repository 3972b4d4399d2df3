/*
 * Background pass that calls installApk with the pkgName of each selected TaskItem in group 7. Any
 * exception ends the pass early. The finally block sends message 13 to the handler in every case.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.util.Iterator;

final class SelectedItemsRunThread extends Thread {
	final TaskManager manager;

	SelectedItemsRunThread(TaskManager manager) {
		this.manager = manager;
	}

	public final void run() {
		try {
			Iterator iterator = manager.appAdapter.items.iterator();
			while (iterator.hasNext()) {
				TaskItem item = (TaskItem) iterator.next();
				if (item.selected && item.group == 7) {
					manager.installApk(item.pkgName);
				}
			}
		} catch (Exception e) {
			// do nothing
		} finally {
			Message msg = manager.handler.obtainMessage(13);
			manager.handler.sendMessage(msg);
		}
	}
}
