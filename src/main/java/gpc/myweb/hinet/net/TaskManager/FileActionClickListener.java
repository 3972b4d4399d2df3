/*
 * Handles a choice from a file-action menu for one file. Choice 0 installs the file as an APK,
 * choice 1 opens the zip item at the stored position and choice 5 shows the script menu. Any other
 * choice asks the system to view the file, using a MIME type looked up from a fixed extension.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.File;

//執行相關檔案
final class FileActionClickListener implements DialogInterface.OnClickListener {

	final TaskManager taskManager;
	private final int position;
	private final String path;

	FileActionClickListener(TaskManager taskManager, int position, String path) {
		this.taskManager = taskManager;
		this.position = position;
		this.path = path;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Only indices 2 to 5 hold extensions, so choice 3 views the file as "txt" and choice 4 as
		// "mp3".
		String[] fileTypes = new String[8];
		fileTypes[2] = "jpg";
		fileTypes[3] = "txt";
		fileTypes[4] = "mp3";
		fileTypes[5] = "mp4";
		// Choice 5 opens the script menu before the array is read, so its "mp4" slot is never used
		// here.
		if (which == 1)
			taskManager.openZipItem(position);
		else if (which == 0)
			taskManager.installApk(path);
		else if (which == 5)
			taskManager.showScriptMenu(path);
		else {
			Intent intent = new Intent();
			// The extras hand the receiving activity the caller's class name and the file path.
			intent.putExtra("SENDER", taskManager.context.getClass().getName());
			intent.putExtra("ORG_NAME", path);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)),
					SmartDialTW.getType(fileTypes[which]));
			// A failure to start the activity, such as no app handling the type, is dropped with
			// no message.
			try {
				taskManager.context.startActivity(intent);
			} catch (Exception ex) {
			}
		}
	}
}
