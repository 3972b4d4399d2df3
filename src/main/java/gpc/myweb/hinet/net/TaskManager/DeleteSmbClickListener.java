/*
 * When a dialog button is pressed, deletes the local file at path. It then reopens the SMB dialog
 * and dismisses this one.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

import java.io.File;

final class DeleteSmbClickListener implements DialogInterface.OnClickListener
{
  final TaskManager manager;
  private final String path;

  DeleteSmbClickListener(TaskManager manager, String path)
  {
    this.manager = manager;
    this.path = path;
  }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null path skips the delete but still returns to the SMB dialog.
		if (path!=null)
		{
			File f = new File(path);
			f.delete();
		}
		manager.showSmbDialog();
		dialog.dismiss();
	}
}
