/*
 * Button that calls remountSystem, then rechecks system writability, updates the directory
 * watcher, toasts "OK" and clears mountDialogShown; the check follows the remount so it sees the
 * new state.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.widget.Toast;

final class UnmountSystemListener
	implements DialogInterface.OnClickListener
{
	final TaskManager outer;

	UnmountSystemListener(TaskManager outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.outer.remountSystem();
		this.outer.checkSystemWritable();
		TaskManager.updateDirectoryWatcher(this.outer);
		Toast.makeText(this.outer.context, "OK", 0).show();
		this.outer.mountDialogShown = false;
	}
}
