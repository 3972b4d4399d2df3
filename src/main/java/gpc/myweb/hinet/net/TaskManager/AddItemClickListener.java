/*
 * Dialog button handler that saves the text typed into an EditText as a favorite for the manager's
 * current folder and then stores the updated favorites lists.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

final class AddItemClickListener implements DialogInterface.OnClickListener
{
  private final EditText editText;
  final TaskManager manager;
  
  AddItemClickListener(TaskManager taskmanager, EditText edittext)
  {
    manager = taskmanager;
    editText = edittext;
  }

 @Override
 public final void onClick(DialogInterface dialog, int which)
 {
   if ((editText.getText() != null) && (editText.getText().toString().length() > 0) && (!editText.getText().toString().contains("#")) && (!editText.getText().toString().contains("*")))
   {
     // Entries are stored as name#path, so a name containing '#' is refused above; for example
     // 'Music' typed in /sdcard/Music becomes 'Music#/sdcard/Music'.
     manager.cacheList.add(new StringBuilder(String.valueOf(editText.getText().toString())).append("#").append(manager.currentPath).toString());
     Activity activity = manager.context;
     AppUtils.saveFavorLists(manager.backupList, manager.cacheList);
   }
 }
}
