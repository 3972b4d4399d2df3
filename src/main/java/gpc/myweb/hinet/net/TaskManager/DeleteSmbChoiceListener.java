/*
 * On a button press, loads the SMB profile picked earlier from the list and starts a reload with
 * code 9.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

import java.util.List;

final class DeleteSmbChoiceListener implements DialogInterface.OnClickListener
{
  final TaskManager manager;
  private final List items;

  DeleteSmbChoiceListener(TaskManager manager, List items)
  {
    this.manager = manager;
    this.items = items;
  }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		manager.busy3 = false;

		// smbIndex is set by ChoiceClickListener. A negative value means no entry was picked, so
		// nothing is loaded.
		if (manager.smbIndex >= 0)
		{
			// Stars are removed from the entry. For example, "home*" gives baseDir/smb/home.vsmb,
			// the same form that SaveSmbProfileClickListener writes.
			String path = manager.baseDir+"/smb/"+(((String)items.get(manager.smbIndex)).replace("*", ""))+".vsmb";
			TaskManager.loadSmbProfile(manager, path);
			manager.startLoad(9);
		}
	}
}
