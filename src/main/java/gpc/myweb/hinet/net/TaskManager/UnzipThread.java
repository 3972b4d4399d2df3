/*
 * Worker that extracts the zip into the directory typed in the dialog and makes that directory
 * TaskManager's current path. It then posts message 13 to the handler.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;
import android.widget.EditText;

import java.io.File;

final class UnzipThread extends Thread {

	final UnzipClickListener owner;
	private final File sourceFile;
	private final EditText nameInput;

	UnzipThread(UnzipClickListener listener, File sourceFile, EditText nameInput) {
		owner = listener;
		this.sourceFile = sourceFile;
		this.nameInput = nameInput;
	}

	public final void run() {
		// The EditText text is read here, off the UI thread, both before and after extraction.
		ZipUtil.extractAll(sourceFile, nameInput.getText().toString());

		owner.taskManager.currentPath = nameInput.getText().toString();

		Message msg = owner.taskManager.handler.obtainMessage(13);
		owner.taskManager.handler.sendMessage(msg);
	}
}
