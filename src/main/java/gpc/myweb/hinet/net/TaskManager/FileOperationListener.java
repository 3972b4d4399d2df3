/*
 * Sends a choice from the per-file action menu, for the list item at index, to the matching
 * TaskManager operation: open, rename, details, copy, cut, encrypt or share. For unlicensed
 * devices that are neither phone nor tablet, the clicked position is first shifted by one. Rename
 * and encrypt are refused with an error message while currentPath is inside a ZIP.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

import java.io.File;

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
  public final void onClick(DialogInterface dialog, int which)
  {
    // The first menu entry is not shown in this case, so shift the index
    if ((!manager.checkLicense()) && (!BigMenu.isPhoneDevice) && (!BigMenu.isTabletDevice)) {
      which++;
    }
    switch (which)
    {
    case 0: 
      // For an entry inside a ZIP that does not exist on disk, the member is extracted and the
      // item is opened from baseDir/tmp_file.
      if ((!new File(((TaskItem)manager.appAdapter.items.get(index)).pkgName).exists()) && (manager.archivePath != null))
      {
        // The member name is the item path with the '/<ZIP>' marker and the archive's parent
        // folder removed.
        ZipUtil.extractFile(new File(manager.archivePath), manager.baseDir, ((TaskItem)manager.appAdapter.items.get(index)).pkgName.replace("/<ZIP>", "").replace(new File(manager.archivePath).getParent(), ""));
        String s = new StringBuilder(String.valueOf(manager.baseDir)).append("/tmp_file").toString();
        manager.showOpenAsDialog(s, index);
        return;
      }
      manager.showOpenAsDialog(((TaskItem)manager.appAdapter.items.get(index)).pkgName, index);
      return;
    case 1: 
      // A '<ZIP>' marker in currentPath means the listing shows the contents of an archive.
      if (manager.currentPath.indexOf("<ZIP>") >= 0)
      {
        TaskManager.showMessage(manager, R.string.zipviewer_err);
        return;
      }
      TaskManager.showRenameDialog(manager);
      return;
    case 2: 
      TaskManager.showDetails(manager);
      return;
    case 3: 
      TaskManager.copy(manager);
      return;
    case 4: 
      TaskManager.cut(manager);
      return;
    case 5: 
      if (manager.currentPath.indexOf("<ZIP>") >= 0)
      {
        TaskManager.showMessage(manager, R.string.zipviewer_err);
        return;
      }
      TaskManager.encryptSelectedFile(manager);
      return;
    case 6: 
      TaskManager.shareSelectedFiles(manager);
      return;
    // Positions 2 and 7 both lead to the details view.
    case 7: 
      TaskManager.showDetails(manager);
      return;
    default: 
      return;
    }
  }
}
