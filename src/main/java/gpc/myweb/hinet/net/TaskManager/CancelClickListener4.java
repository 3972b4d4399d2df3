/*
 * Click listener holding a TaskManager reference. Its onClick runs no code, so the dialog keeps
 * its default behavior.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class CancelClickListener4 implements DialogInterface.OnClickListener
{
  final TaskManager manager;

  CancelClickListener4(TaskManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {

  }
}
