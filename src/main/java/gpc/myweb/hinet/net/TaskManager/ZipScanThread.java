/*
 * Extracts selected entries of manager.archivePath into currentPath. Each selected path has
 * "/<ZIP>" and the archive's parent directory removed to form the entry name passed to
 * ZipUtil.extractFiltered. Failures are ignored, and the finally block always clears selectedPaths
 * and sends message 13.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ZipScanThread extends Thread {
	final TaskManager manager;

	ZipScanThread(TaskManager manager) {
		this.manager = manager;
	}

	public final void run() {
		try {
			List<String> entryPaths = new ArrayList<String>();
			Iterator iterator = manager.selectedPaths.iterator();
			while (iterator.hasNext()) {
				String path = (String) iterator.next();
				entryPaths.add(path.replace("/<ZIP>", "").replace((new File(manager.archivePath)).getParent(), ""));
			}
			ZipUtil.extractFiltered(new File(manager.archivePath), manager.currentPath, entryPaths);
		} catch (Exception e) {
			// do nothing
		} finally {
			manager.selectedPaths.clear();
			Message msg = manager.handler.obtainMessage(13);
			manager.handler.sendMessage(msg);
		}
	}
}
