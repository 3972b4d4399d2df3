/*
 * Creates a folder named by the text field inside manager.currentPath. The marker in that path
 * picks how: an FTP path uses ftpClient, an SMB path uses smbSession, debugMode uses a busybox
 * mkdir through the root shell, and anything else uses File.mkdir. FTP and SMB failures show a
 * long toast. In every case the scroll position is then saved and the listing reloaded with
 * startLoad(9).
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

final class MkdirClickListener implements DialogInterface.OnClickListener
{
  final TaskManager manager;
  private final EditText nameInput;

  MkdirClickListener(TaskManager manager, EditText input)
  {
    this.manager = manager;
    nameInput = input;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // An empty or null name does nothing: no folder is made and no reload happens.
    if(nameInput.getText()!=null && nameInput.getText().toString().length()>0)
    {
      // This local File is only used by the shell and mkdir branches below.
      final File f = new File(manager.currentPath+File.separator+nameInput.getText().toString());
      if(manager.currentPath.contains("<FTP>"))
      {
        // The marker and its space are stripped and the name appended. For example, "<FTP> /pub"
        // with "new" gives "/pub/new". The replace below turns "//new", from a root path "<FTP>
        // /", into "/new".
        String ftpPath = manager.currentPath.replace("<FTP> ", "")+"/"+nameInput.getText().toString();
        ftpPath = ftpPath.replace("//", "/");
        try
        {
          // the FTP client takes names re-encoded as ISO-8859-1
          String srcName = new String(ftpPath.getBytes(manager.ftpSettings.encoding),"iso-8859-1");
          // makeDirectory returns false when the server refuses, so the server's reply text goes
          // into the toast.
          if(!manager.ftpClient.makeDirectory(srcName))
            Toast.makeText(nameInput.getContext(), "Failed to create folder: "+manager.ftpClient.getReplyString(), Toast.LENGTH_LONG).show();
        }
        catch(Exception ex3)
        {
          Toast.makeText(nameInput.getContext(), "Failed to create folder: "+ex3.getMessage(), Toast.LENGTH_LONG).show();
        }
      }
      else
      if(manager.currentPath.contains("<SMB>"))
      {
        // Built the same way as the FTP path. For example, "<SMB> /share" with "new" gives
        // "/share/new".
        String smbPath = manager.currentPath.replace("<SMB> ", "")+"/"+nameInput.getText().toString();
        smbPath = smbPath.replace("//", "/");
        try
        {
          manager.smbSession.createDirectory(smbPath);
        }
        catch(Exception ex3)
        {
          Toast.makeText(nameInput.getContext(), "Failed to create folder: "+ex3.getMessage(), Toast.LENGTH_LONG).show();
        }
      }
      else
      if(TaskManager.debugMode)
      {
        final String[] cmdArg = {f.getAbsolutePath()};
        // The full local path is passed as a separate argument, not joined into the command
        // string.
        TaskManager.shell.runCommandWithArgs(RootShell.busyboxPath+" mkdir", cmdArg);
      }
      else
      {
        f.mkdir();
      }
      // The scroll position is saved before reloading so the list can return to it.
      manager.saveScrollPosition();
      manager.startLoad(9);

    }

  }

}
