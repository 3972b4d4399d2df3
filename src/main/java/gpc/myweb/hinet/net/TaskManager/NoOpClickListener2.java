/*
 * Dialog button handler that does nothing; this class itself never uses the manager reference it
 * stores.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class NoOpClickListener2 implements DialogInterface.OnClickListener
{
  final TaskManager manager;
  
  NoOpClickListener2(TaskManager taskmanager)
  {
    manager = taskmanager;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
