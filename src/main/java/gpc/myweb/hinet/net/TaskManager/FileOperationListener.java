package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

import java.io.File;

/**
 * Dispatches one file-menu choice for the list item at index.
 */
final class FileOperationListener implements DialogInterface.OnClickListener
{
  private final int index;
  final TaskManager manager;
  
  FileOperationListener(TaskManager taskmanager, int i)
  {
    manager = taskmanager;
    index = i;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The first menu entry is not shown in this case, so shift the index
    if ((!manager.canModify()) && (!BigMenu.isPhoneDevice) && (!BigMenu.isTabletDevice)) {
      paramInt++;
    }
    // Cases 2 and 7 lead to the same action.
    switch (paramInt)
    {
    case 0: 
      // For an entry inside a ZIP that does not exist on disk, the member is extracted and the
      // item is opened from tempDir/tmp_file.
      if ((!new File(((TaskItem)manager.adapter.items.get(index)).pkgName).exists()) && (manager.zipPath != null))
      {
        ZipUtils.extractFile(new File(manager.zipPath), manager.tempDir, ((TaskItem)manager.adapter.items.get(index)).pkgName.replace("/<ZIP>", "").replace(new File(manager.zipPath).getParent(), ""));
        String s = new StringBuilder(String.valueOf(manager.tempDir)).append("/tmp_file").toString();
        TaskManager.access$7500(manager, s, index);
        return;
      }
      TaskManager.access$7500(manager, ((TaskItem)manager.adapter.items.get(index)).pkgName, index);
      return;
    case 1: 
      // Actions 1 and 5 are refused while browsing inside a ZIP.
      if (manager.currentPath.indexOf("<ZIP>") >= 0)
      {
        TaskManager.access$3400(manager, R.string.zipviewer_err);
        return;
      }
      TaskManager.access$3700(manager);
      return;
    case 2: 
      TaskManager.access$5000(manager);
      return;
    case 3: 
      TaskManager.access$5100(manager);
      return;
    case 4: 
      TaskManager.access$5200(manager);
      return;
    case 5: 
      if (manager.currentPath.indexOf("<ZIP>") >= 0)
      {
        TaskManager.access$3400(manager, R.string.zipviewer_err);
        return;
      }
      TaskManager.access$4900(manager);
      return;
    case 6: 
      TaskManager.access$4400(manager);
      return;
    case 7: 
      TaskManager.access$5000(manager);
      return;
    default: 
      return;
    }
  }
}
