/*
 * Handles exit confirmation: clears keepRunning, kills the app's own process, finishes the
 * activity, and on SDK 5 or later calls BluetoothToggle.disableAnimation.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener
{
  final TaskManager manager;
  
  ExitConfirmListener(TaskManager taskmanager)
  {
    manager = taskmanager;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    manager.keepRunning = false;
    android.os.Process.killProcess(android.os.Process.myPid());
    manager.finish();
    if (manager.sdkVersion >= 5) {
      new BluetoothToggle().disableAnimation(manager.context);
    }
  }
}
