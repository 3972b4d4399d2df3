/*
 * Loads the main list in the background. It prepares the root shell, creates a fresh
 * FileListAdapter and fills it according to the static viewMode: processes, services, packages, an
 * APK scan, or a folder listing. Whatever happens, the finally block posts message 2 with the
 * result code to the manager's handler.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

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
    	manager.initRootShell();
    	System.gc();
      manager.appAdapter = new FileListAdapter(manager, manager.context);
      switch (TaskManager.viewMode)
      {
      case 1: 
        TaskManager.loadRunningProcesses(manager);
        return;
      case 2: 
        TaskManager.loadRunningServices(manager);
        return;
      case 3: 
        TaskManager.loadInstalledPackages(manager);
        return;
      case 4: 
        TaskManager.scanApkFiles(manager);
        return;
      case 5: 
        // Mode 5 lists over FTP only while the client is connected; otherwise a path containing
        // '<SMB> ' goes to the SMB lister, and any other path is read locally.
        if ((manager.currentPath.contains("<FTP> ")) && (manager.ftpClient != null) && (manager.ftpClient.isConnected()))
        {
          TaskManager.listFtpDirectory(manager);
          return;
        }
        if (manager.currentPath.contains("<SMB> "))
        {
          TaskManager.listSmbDirectory(manager);
          return;
        }
        TaskManager.listLocalDirectory(manager);
        return;
      default: 
        return;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    } 
    finally
    {
      Message message = manager.handler.obtainMessage(2);
      message.arg1 = resultCode;
      manager.handler.sendMessage(message);
    }
  }
}
