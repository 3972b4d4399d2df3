/*
 * Watches one directory for attribute changes, creations, deletions, files moved in and moves of
 * the directory itself, and posts message 0 to TaskManager's handler for each such event.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.FileObserver;
import android.os.Message;

//偵測目錄檔案異動
final class DirectoryObserver extends FileObserver {

	final TaskManager taskManager;

	public DirectoryObserver(TaskManager taskManager, String path) {
		super(path, FileObserver.ATTRIB | FileObserver.MOVED_TO | FileObserver.CREATE
				| FileObserver.DELETE | FileObserver.MOVE_SELF);
		this.taskManager = taskManager;
	}

	public final void onEvent(int event, String fileName) {

		// Events with no file name send nothing, and so does every event while TaskManager is
		// paused.
		if (fileName != null && !taskManager.paused) {

			Message msg = taskManager.handler.obtainMessage(0);
			taskManager.handler.sendMessage(msg);
		}
	}
}
