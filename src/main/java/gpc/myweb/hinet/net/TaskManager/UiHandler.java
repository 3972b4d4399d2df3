/*
 * Runs on the handler's thread and applies the background tasks' results to the restore screen.
 * Message 1 attaches the loaded adapter, message 2 ends a sync or restore, and message 37 updates
 * the progress dialog's text and value. Every case checks that the dialog is showing and the
 * activity is not finishing before it touches the dialog, and any exception is only logged.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UiHandler
  extends Handler
{
  final PowerRestore restore;

  UiHandler(PowerRestore restore) {
    this.restore = restore;
  }
  
  public final void handleMessage(Message msg)
  {
    try
    {
      switch (msg.what)
      {
      case 1: 
        if ((restore.dialog != null) && (restore.dialog.isShowing()) && (!restore.isFinishing())) {
          restore.dialog.dismiss();
        }
        restore.fileList.setAdapter(restore.adapter);
        // In auto mode, the loaded list goes straight to prepareAutoMode after the buttons are
        // updated.
        if (restore.autoMode)
        {
          restore.updateButtons();
          restore.prepareAutoMode();
        }
        else
        {
          restore.updateButtons();
        }
        break;
      case 2: 
        if ((restore.dialog != null) && (restore.dialog.isShowing()) && (!restore.isFinishing())) {
          restore.dialog.dismiss();
        }
        // In mode 1, auto mode shows a short toast with the path and finishes, while manual mode
        // shows a dialog and reloads. Mode 0 shows the reboot dialog, and any other mode reloads.
        if (restore.mode == 1)
        {
          String path = (String)msg.obj;
          if (restore.autoMode)
          {
            if ((path != null) && (path.length() > 0))
            {
              path = restore.activity.getString(R.string.backup_ok) + "\n" + path;
              Toast.makeText(restore.activity, 
                path, 0).show();
            }
            restore.finish();
          }
          else
          {
            if ((path != null) && (path.length() > 0))
            {
              AppUtils.showDialog(restore.activity, R.string.backup_ok, path);
            }
            restore.startLoading();
          }
        }
        else if (restore.mode == 0)
        {
          PowerRestore.showRebootDialog(restore);
        }
        else
        {
          restore.startLoading();
        }
        break;
      case 37: 
        // The value set here counts against the maximum that SyncTask set on the dialog.
        if ((restore.dialog != null) && (restore.dialog.isShowing()) && (!restore.isFinishing()))
        {
          String message = (String)msg.obj;
          restore.dialog.setMessage(message);
          restore.dialog.setProgress(msg.arg1);
        }
        break;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
