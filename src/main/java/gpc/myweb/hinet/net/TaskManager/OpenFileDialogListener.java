/*
 * Handles a choice about a script file. Items 0 and 1 run it through ScriptRunThread behind a
 * progress dialog, and only when TaskManager.debugMode is set. Any other item asks the system to
 * view the file using the MIME type that SmartDialTW returns for "sh".
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.File;

final class OpenFileDialogListener implements DialogInterface.OnClickListener {
	final TaskManager manager;
	private final String path;

	OpenFileDialogListener(TaskManager manager, String path) {
		this.manager = manager;
		this.path = path;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0 || which == 1) {
			if (TaskManager.debugMode) {
				manager.waitDialog = ProgressDialog.show(manager.context, manager.getString(R.string.run_script), manager.getString(R.string.cal2), true, false);
				manager.waitDialog.setOnKeyListener(AppUtils.backKeyListener);
				manager.waitDialog.show();
				// which becomes the run flag, so item 0 runs the command with a trailing " &" and
				// item 1 runs it as is.
				Thread thread = new ScriptRunThread(this, which, path);
				thread.start();
			}
		} else {
			Intent intent = new Intent();
			intent.putExtra("SENDER", manager.context.getClass().getName());
			intent.putExtra("ORG_NAME", path);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), SmartDialTW.getType("sh"));
			// If no activity accepts the intent, the exception is swallowed and nothing is shown.
			try {
				manager.context.startActivity(intent);
			} catch (Exception e) {
				// do nothing
			}
		}
	}
}
