/*
 * Stores the typed text in manager.searchText and starts a load with code 0. An empty or null
 * field changes nothing.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.widget.EditText;

final class SetNameClickListener implements DialogInterface.OnClickListener
{
  final TaskManager manager;
  private final EditText input;

  SetNameClickListener(TaskManager manager, EditText input)
  {
    this.manager = manager;
    this.input = input;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if (input.getText()!=null && input.getText().toString().length()>0)
    {
      manager.searchText = input.getText().toString();
      manager.startLoad(0);
    }
  }
}
