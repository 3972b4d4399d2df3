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
		manager.dialogShowing = false;

		if (manager.checkedItem >= 0)
		{
			String path = manager.dataDir+"/smb/"+(((String)items.get(manager.checkedItem)).replace("*", ""))+".vsmb";
			manager.deleteSmbPath(path);
			manager.doAction(9);
		}
	}
}
