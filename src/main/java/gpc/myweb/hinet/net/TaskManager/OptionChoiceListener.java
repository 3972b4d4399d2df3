package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/**
 * Stores the chosen option and triggers action 9 before the dialog closes.
 */
final class OptionChoiceListener implements DialogInterface.OnClickListener
{
  private final String[] values;
  final TaskManager manager;
  
  OptionChoiceListener(TaskManager taskmanager, String[] paramArrayOfString)
  {
    manager = taskmanager;
    values = paramArrayOfString;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    manager.packageLabelMode = values[paramInt];
    manager.refreshView(9);
    paramDialogInterface.dismiss();
  }
}
