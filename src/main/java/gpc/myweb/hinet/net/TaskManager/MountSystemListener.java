package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.widget.Toast;

final class MountSystemListener implements DialogInterface.OnClickListener {
	final TaskManager outer;

	MountSystemListener(TaskManager paramTaskManager) {
		this.outer = paramTaskManager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Remounts /system read-write through the root shell.
		String[] arrayOfString = { "-o", "rw,remount", "system", "/system" };
		TaskManager.rootShell.run("mount", arrayOfString);
		this.outer.updateSystemStatus();
		TaskManager.access$9400(this.outer);
		Toast.makeText(this.outer.context, "OK", 0).show();
		// rootWorking is cleared last, after the status is refreshed and shown.
		this.outer.rootWorking = false;
	}
}
