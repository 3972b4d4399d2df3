package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/**
 * Stores the chosen name and triggers action 9 before the dialog closes.
 */
final class NameChoiceListener implements DialogInterface.OnClickListener
{
  private final String[] values;
  final TaskManager manager;
  
  NameChoiceListener(TaskManager taskmanager, String[] paramArrayOfString)
  {
    manager = taskmanager;
    values = paramArrayOfString;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    manager.processLabelMode = values[paramInt];
    manager.refreshView(9);
    paramDialogInterface.dismiss();
  }
}
