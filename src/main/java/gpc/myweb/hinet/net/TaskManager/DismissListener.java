/*
 * Dialog button handler whose only effect is to clear the manager's keepRunning flag.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
  final TaskManager manager;
  
  DismissListener(TaskManager taskmanager)
  {
    manager = taskmanager;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    manager.keepRunning = false;
  }
}
