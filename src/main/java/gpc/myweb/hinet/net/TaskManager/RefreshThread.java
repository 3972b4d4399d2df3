package gpc.myweb.hinet.net.TaskManager;

/**
 * Restarts the core service when any display option differs from its default, and only stops it
 * otherwise.
 */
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
    if ((manager.showHidden) || (manager.showSystem) || (!manager.sortOrder.equals("0")) || (manager.filterEnabled) || (manager.hasNotice))
    {
      ServiceController.stopCoreService(manager.activity);
      ServiceController.startCoreService(manager.activity);
      return;
    }
    ServiceController.stopCoreService(manager.activity);
  }
}
