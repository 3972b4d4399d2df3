/*
 * Button that calls remountRoot, then rechecks root writability, updates the directory watcher,
 * toasts "OK" and clears mountDialogShown; the check follows the remount so it sees the new state.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.widget.Toast;

final class UnmountRootfsListener
	implements DialogInterface.OnClickListener
{
	final TaskManager outer;

	UnmountRootfsListener(TaskManager outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		outer.remountRoot();
		outer.checkRootWritable();
		TaskManager.updateDirectoryWatcher(outer);
		Toast.makeText(outer.context, "OK", 0).show();
		outer.mountDialogShown = false;
	}
}
