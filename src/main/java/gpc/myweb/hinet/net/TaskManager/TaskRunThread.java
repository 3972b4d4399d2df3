package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

/**
 * Reloads the task data and builds the list for the current mode. Message 2 with resultCode is
 * always sent from finally, even after an early return or an exception.
 */
final class TaskRunThread extends Thread
{
  private final int resultCode;
  final TaskManager manager;
  
  TaskRunThread(TaskManager taskmanager, int i)
  {
    manager = taskmanager;
    resultCode = i;
  }

  @Override
  public final void run()
  {
    try
    {
    	manager.reload();
    	System.gc();
      manager.adapter = new TaskListAdapter2(manager, manager.activity);
      switch (TaskManager.mode)
      {
      case 1: 
        TaskManager.access$9200(manager);
        return;
      case 2: 
        TaskManager.access$9300(manager);
        return;
      case 3: 
        TaskManager.access$9100(manager);
        return;
      case 4: 
        TaskManager.access$1200(manager);
        return;
      case 5: 
        // In mode 5, FTP is used only while the client is connected; SMB paths come next; anything
        // else falls to the default listing.
        if ((manager.currentPath.contains("<FTP> ")) && (manager.ftpClient != null) && (manager.ftpClient.isConnected()))
        {
          TaskManager.access$2200(manager);
          return;
        }
        if (manager.currentPath.contains("<SMB> "))
        {
          TaskManager.access$2100(manager);
          return;
        }
        TaskManager.access$2500(manager);
        return;
      default: 
        return;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    } 
    finally
    {
      Message localMessage = manager.handler.obtainMessage(2);
      localMessage.arg1 = resultCode;
      manager.handler.sendMessage(localMessage);
    }
  }
}
