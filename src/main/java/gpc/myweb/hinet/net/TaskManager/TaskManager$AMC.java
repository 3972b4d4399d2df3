/*
 * Called back when a package data removal completes. It reports the KB difference between index 1
 * of TaskManager.getDataStorageStats() and taskManager.freeSpace, posts that text as message 23 to
 * the TaskManager handler, and finishes that activity.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.pm.IPackageDataObserver;
import android.os.Message;

class TaskManager$AMC extends IPackageDataObserver.Stub {

	final TaskManager taskManager;

	TaskManager$AMC(TaskManager manager) {
		super();
		taskManager = manager;
	}

	@Override
	public void onRemoveCompleted(String packageName, boolean succeeded) {
		// The stored string is parsed as a long. For example, a difference of 2048000 gives "2000
		// KB" in the clear_cache_done text.
		long value = (Long.valueOf(TaskManager.getDataStorageStats()[1]) - taskManager.freeSpace) / 1024;
		Message msg = taskManager.handler.obtainMessage(23);
		msg.obj = taskManager.context.getString(R.string.clear_cache_done)
				.replace("%s", value + " KB");
		taskManager.handler.sendMessage(msg);
		taskManager.finish();
		// disableAnimation is called only when the stored SDK level is 5 or higher.
		if (taskManager.sdkVersion >= 5) {
			new BluetoothToggle().disableAnimation(taskManager.context);
		}
	}
}
