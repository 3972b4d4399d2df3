/*
 * Single-choice dialog handler that stores the picked value as the manager's processLabelMode,
 * refreshes the view with code 9 and closes the dialog.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class NameChoiceListener implements DialogInterface.OnClickListener
{
  private final String[] values;
  final TaskManager manager;
  
  NameChoiceListener(TaskManager taskmanager, String[] values)
  {
    manager = taskmanager;
    this.values = values;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    manager.processLabelMode = values[which];
    manager.refreshView(9);
    dialog.dismiss();
  }
}
