/*
 * Restarts the core service in the background. The service is always stopped, and started again
 * only when at least one of autoStart, busy2, chmodFlag, notifyEnabled or a colorA other than "0"
 * is set.
 */
package gpc.myweb.hinet.net.TaskManager;

final class RefreshThread extends Thread
{
  final TaskManager manager;
  
  RefreshThread(TaskManager taskmanager)
  {
    manager = taskmanager;
  }
  
  @Override
  public final void run()
  {
    if ((manager.autoStart) || (manager.busy2) || (!manager.colorA.equals("0")) || (manager.chmodFlag) || (manager.notifyEnabled))
    {
      ServiceController.stopCoreService(manager.context);
      ServiceController.startCoreService(manager.context);
      return;
    }
    ServiceController.stopCoreService(manager.context);
  }
}
