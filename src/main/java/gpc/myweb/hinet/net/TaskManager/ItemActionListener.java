/*
 * Handles a pick from the favorites menu. The last entry shows About on some unlicensed devices;
 * otherwise it removes the favorite at favoriteIndex or asks to add the current folder. Any other
 * entry opens its saved folder.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.content.DialogInterface;

import java.io.File;

final class ItemActionListener implements DialogInterface.OnClickListener
{
  final TaskManager manager;
  
  ItemActionListener(TaskManager taskmanager)
  {
    manager = taskmanager;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The last position is the action entry; every other position indexes cacheList directly.
    if (which == manager.extensions.length - 1)
    {
      if ((!BigMenu.isPhoneDevice) && (!BigMenu.isTabletDevice) && (!manager.checkLicense()))
      {
        if (!BigMenu.isReadOnly) {
          manager.showAbout();
        }
      }
      else if (manager.favoriteIndex >= 0)
      {
        manager.cacheList.remove(manager.favoriteIndex);
        Activity activity = manager.context;
        AppUtils.saveFavorLists(manager.backupList, manager.cacheList);
      }
      else
      {
        TaskManager.showAddFavoriteDialog(manager, manager.currentPath);
      }
    }
    else
    {
      // Favorites are stored as name#path; an entry that does not split into exactly two parts is
      // ignored.
      String[] arrayOfString = ((String)manager.cacheList.get(which)).split("#");
      if (arrayOfString.length == 2)
      {
        if (!new File(arrayOfString[1]).exists())
        {
          // A favorite whose folder no longer exists is dropped and the lists are saved instead of
          // navigating.
          manager.cacheList.remove(which);
          Activity activity = manager.context;
          AppUtils.saveFavorLists(manager.backupList, manager.cacheList);
        }
        else
        {
          manager.currentPath = arrayOfString[1];
          manager.startLoad(9);
        }
      }
    }
  }
}
