package gpc.myweb.hinet.net.TaskManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts action 49 to the manager on every broadcast, except while the manager is in mode 4.
 */
final class TaskReceiver extends BroadcastReceiver
{
  final TaskManager manager;
  
  TaskReceiver(TaskManager taskmanager)
  {
    manager = taskmanager;
  }

 @Override
 public final void onReceive(Context context, Intent intent)
 {
   if (TaskManager.mode != 4) {
     manager.postAction(49);
   }
 }
}
