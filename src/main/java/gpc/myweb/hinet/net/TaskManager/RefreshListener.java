/*
 * Button that leaves the mount unchanged: it rechecks root writability, updates the directory
 * watcher and clears mountDialogShown.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class RefreshListener
	implements DialogInterface.OnClickListener
{
	final TaskManager outer;

	RefreshListener(TaskManager outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		outer.checkRootWritable();
		TaskManager.updateDirectoryWatcher(outer);
		outer.mountDialogShown = false;
	}
}
