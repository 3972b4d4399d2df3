/*
 * Confirm button that remounts the root file system read-write through the shared shell, rechecks
 * whether it is writable, updates the directory watcher and toasts "OK".
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.widget.Toast;

final class MountRootfsListener
	implements DialogInterface.OnClickListener
{
	final TaskManager outer;

	MountRootfsListener(TaskManager outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Runs mount -o rw,remount rootfs / as one command with four arguments.
		String[] arrayOfString = { "-o", "rw,remount", "rootfs", "/" };
		TaskManager.shell.runCommandWithArgs("mount", arrayOfString);
		this.outer.checkRootWritable();
		TaskManager.updateDirectoryWatcher(outer);
		Toast.makeText(this.outer.context, "OK", 0).show();
		// mountDialogShown is cleared last, after the status is refreshed and shown.
		this.outer.mountDialogShown = false;
	}
}
