/*
 * When a dialog button is pressed, deletes the local file at path. It then reopens the FTP dialog
 * and dismisses this one.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

import java.io.File;

final class DeleteClickListener implements DialogInterface.OnClickListener
{
  final TaskManager manager;
  private final String path;

  DeleteClickListener(TaskManager manager, String path)
  {
    this.manager = manager;
    this.path = path;
  }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null path skips the delete but still returns to the FTP dialog.
		if (path!=null)
		{
			File f = new File(path);
			f.delete();
		}
		manager.showFtpDialog();
		dialog.dismiss();
	}
}
