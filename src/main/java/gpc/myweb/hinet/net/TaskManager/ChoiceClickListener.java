/*
 * Stores the tapped item's position from a choice list in manager.smbIndex.
 * DeleteSmbChoiceListener reads that index later to build a profile path.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener
{
  final TaskManager manager;

  ChoiceClickListener(TaskManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    manager.smbIndex = which;
  }
}
