/*
 * Builds an archive at the typed path from every selected item in TaskManager's adapter. It then
 * switches the current path to the archive's folder and posts message 13.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class ZipThread extends Thread {

	final ZipClickListener owner;
	private final EditText nameInput;

	ZipThread(ZipClickListener listener, EditText nameInput) {
		super();
		owner = listener;
		this.nameInput = nameInput;
	}

	public final void run() {
		File targetFile = new File(nameInput.getText().toString());

		List<File> selectedFiles = new ArrayList();

		for (TaskItem item : (List<TaskItem>) owner.taskManager.appAdapter.items) {
			if (item.selected)
				selectedFiles.add(new File(item.pkgName));
		}

		File[] selected = (File[]) selectedFiles.toArray(new File[selectedFiles.size()]);

		String oldPath = owner.taskManager.currentPath;

		// Zip errors are only logged, so the path still changes and message 13 is still sent.
		try {
			ZipUtil.zipFiles(selected, targetFile);
		} catch (Exception e) {
			e.printStackTrace();
		}

		owner.taskManager.currentPath = targetFile.getParent();

		Message msg = owner.taskManager.handler.obtainMessage(13);
		owner.taskManager.handler.sendMessage(msg);
	}
}
