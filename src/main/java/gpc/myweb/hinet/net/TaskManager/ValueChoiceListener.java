package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/**
 * Stores the chosen value and triggers action 9 before the dialog closes.
 */
final class ValueChoiceListener implements DialogInterface.OnClickListener
{
  private final String[] values;
  final TaskManager manager;
  
  ValueChoiceListener(TaskManager taskmanager, String[] paramArrayOfString)
  {
    manager = taskmanager;
    values = paramArrayOfString;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    manager.sortCodeFolder = values[paramInt];
    manager.refreshView(9);
    paramDialogInterface.dismiss();
  }
}
