/*
 * Confirm button that remounts /system read-write through the shared shell, rechecks whether it is
 * writable, updates the directory watcher and toasts "OK".
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.widget.Toast;

final class MountSystemListener implements DialogInterface.OnClickListener {
	final TaskManager outer;

	MountSystemListener(TaskManager outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Runs mount -o rw,remount system /system as one command with four arguments.
		String[] arrayOfString = { "-o", "rw,remount", "system", "/system" };
		TaskManager.shell.runCommandWithArgs("mount", arrayOfString);
		this.outer.checkSystemWritable();
		TaskManager.updateDirectoryWatcher(this.outer);
		Toast.makeText(this.outer.context, "OK", 0).show();
		// mountDialogShown is cleared last, after the status is refreshed and shown.
		this.outer.mountDialogShown = false;
	}
}
