package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.content.DialogInterface;

import java.io.File;

/**
 * The last menu row is the add or remove action; every other row opens the favourite at that
 * index.
 */
final class ItemActionListener implements DialogInterface.OnClickListener
{
  final TaskManager manager;
  
  ItemActionListener(TaskManager taskmanager)
  {
    manager = taskmanager;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramInt == manager.menuItems.length - 1)
    {
      // Outside phone and tablet layouts, when modification is not allowed, the menu opens
      // instead, unless the app is read-only.
      if ((!BigMenu.isPhoneDevice) && (!BigMenu.isTabletDevice) && (!manager.canModify()))
      {
        if (!BigMenu.isReadOnly) {
          manager.openMenu();
        }
      }
      else if (manager.selectedIndex >= 0)
      {
        manager.favorEntries.remove(manager.selectedIndex);
        Activity localActivity = manager.activity;
        TaskHelper.saveFavorLists(manager.favorNames, manager.favorEntries);
      }
      else
      {
        TaskManager.access$7600(manager, manager.currentPath);
      }
    }
    else
    {
      String[] arrayOfString = ((String)manager.favorEntries.get(paramInt)).split("#");
      // Entries that do not split into exactly two fields are ignored.
      if (arrayOfString.length == 2)
      {
        // A favourite whose path no longer exists is dropped and the list is saved again.
        if (!new File(arrayOfString[1]).exists())
        {
          manager.favorEntries.remove(paramInt);
          Activity localActivity = manager.activity;
          TaskHelper.saveFavorLists(manager.favorNames, manager.favorEntries);
        }
        else
        {
          manager.currentPath = arrayOfString[1];
          manager.postAction(9);
        }
      }
    }
  }
}
