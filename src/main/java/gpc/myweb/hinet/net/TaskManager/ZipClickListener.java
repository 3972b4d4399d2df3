/*
 * Confirms a zip dialog. With a non-empty archive name it shows a progress dialog that cannot be
 * cancelled, sends key presses to the shared back-key listener and starts a ZipThread. An empty
 * name does nothing.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

final class ZipClickListener implements DialogInterface.OnClickListener {

	final TaskManager taskManager;
	private final EditText nameInput;

	ZipClickListener(TaskManager taskManager, EditText input) {
		super();
		this.taskManager = taskManager;
		this.nameInput = input;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (nameInput.getText() != null && nameInput.getText().toString().length() > 0) {
			taskManager.waitDialog = ProgressDialog.show(taskManager.context, taskManager.getString(R.string.ziping),
					nameInput.getText().toString(), true, false);
			taskManager.waitDialog.setOnKeyListener(AppUtils.backKeyListener);
			// The thread reaches TaskManager through this listener's taskManager field.
			new ZipThread(this, nameInput).start();
		}
	}
}
