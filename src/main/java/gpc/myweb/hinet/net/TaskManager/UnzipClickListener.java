/*
 * Confirms an unzip dialog. When a destination name has been typed, it shows a progress dialog
 * naming the source and destination and starts an UnzipThread; an empty name does nothing.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

final class UnzipClickListener implements DialogInterface.OnClickListener {

	final TaskManager taskManager;
	private final EditText nameInput;
	private final File targetFile;

	UnzipClickListener(TaskManager taskManager, EditText input, File file) {
		this.taskManager = taskManager;
		this.nameInput = input;
		this.targetFile = file;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (nameInput.getText() != null && nameInput.getText().toString().length() > 0) {
			// The progress dialog is indeterminate and not cancelable, and it stays in waitDialog
			// for others to close.
			taskManager.waitDialog = ProgressDialog
					.show(
							taskManager.context,
							taskManager.getString(R.string.unziping),
							targetFile.getAbsolutePath() + "\n=>\n"
									+ nameInput.getText().toString(), true, false);
			// The shared back-key listener handles key presses, and UnzipThread reaches
			// TaskManager through this listener's field.
			taskManager.waitDialog.setOnKeyListener(AppUtils.backKeyListener);
			new UnzipThread(this, targetFile, nameInput).start();
		}
	}
}
