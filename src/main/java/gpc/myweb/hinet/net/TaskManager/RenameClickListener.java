/*
 * Renames the entry at path to the typed name in the same folder. The marker in path picks the
 * method: FTP, SMB, a busybox mv in debugMode, or File.renameTo. A search result view is then
 * refreshed with updateList(0). A folder view saves its scroll position and reloads with
 * startLoad(9).
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

final class RenameClickListener implements DialogInterface.OnClickListener
{
  final TaskManager manager;
  private final EditText input;
  private final String path;

  RenameClickListener(TaskManager manager, EditText input, String path)
  {
    this.manager = manager;
    this.input = input;
    this.path = path;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // An empty or null name skips both the rename and the refresh.
    if(input.getText()!=null && input.getText().toString().length()>0)
    {
      if(path.contains("<FTP>"))
      {
        // FTP
        if(manager.ftpClient==null || manager.ftpClient.isConnected()==false)
        {
          // FTP not connected
        }
        else
        {
          String oldName = path.replace("<FTP> ", "");
          // Everything up to and including the last slash is kept, so "/a/b.txt" with "c.txt"
          // gives "/a/c.txt". With no slash, lastIndexOf returns -1 and the new name stands alone.
          String newName = oldName.substring(0, oldName.lastIndexOf("/")+1)+input.getText().toString();
          try
          {
            // Each name is encoded in the profile's charset and the bytes are read back as
            // ISO-8859-1, which maps each byte to one char. A UTF-8 "é" therefore becomes two
            // chars carrying its two bytes.
            String srcName = new String(oldName.getBytes(manager.ftpSettings.encoding),"iso-8859-1");
            String dstName = new String(newName.getBytes(manager.ftpSettings.encoding),"iso-8859-1");
            // A false result shows the server's last reply text.
            if(!manager.ftpClient.rename(srcName,dstName))
              Toast.makeText(input.getContext(), manager.ftpClient.getReplyString(), Toast.LENGTH_LONG).show();
          }
          catch(Exception ex3)
          {
            Toast.makeText(input.getContext(), ex3.toString(), Toast.LENGTH_LONG).show();
          }
        }
      }
      else
      if(path.contains("<SMB>"))
      {
        // SMB
        if(manager.smbSession==null)
        {
          // SMB not connected
        }
        else
        {
          String oldName = path.replace("<SMB> ", "");
          // Same parent-keeping rule as the FTP branch.
          String newName = oldName.substring(0, oldName.lastIndexOf("/")+1)+input.getText().toString();
          try
          {
            if(!manager.smbSession.renameFile(oldName,newName))
              Toast.makeText(input.getContext(), "Failed to rename "+oldName, Toast.LENGTH_LONG).show();
          }
          catch(Exception ex3)
          {
            Toast.makeText(input.getContext(), ex3.toString(), Toast.LENGTH_LONG).show();
          }
        }
      }
      else
      if(TaskManager.debugMode)
      {
        // Linux mv command
        File f = new File(path);
        // The old path and the new sibling path are passed to mv as separate arguments.
        final String[] cmdArg = {path, f.getParent()+File.separator+input.getText().toString()};
        TaskManager.shell.runCommandWithArgs(RootShell.busyboxPath+" mv", cmdArg);
      }
      else
      {
        File f = new File(path);
        f.renameTo(new File(f.getParent()+File.separator+input.getText().toString()));
      }

      // SearchThread appends "<SEARCH>" to currentPath. A rename inside results therefore rebuilds
      // the result list instead of loading a folder.
      if(manager.currentPath.contains("<SEARCH>"))
      {
        manager.updateList(0);
      }
      else
      {
        manager.saveScrollPosition();
        manager.startLoad(9);
      }

    }

  }


}
