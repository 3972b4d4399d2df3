/*
 * Button that leaves the /system mount unchanged: it rechecks system writability, updates the
 * directory watcher and clears mountDialogShown.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class RefreshSystemListener
	implements DialogInterface.OnClickListener
{
	final TaskManager outer;

	RefreshSystemListener(TaskManager outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.outer.checkSystemWritable();
		TaskManager.updateDirectoryWatcher(this.outer);
		this.outer.mountDialogShown = false;
	}
}
