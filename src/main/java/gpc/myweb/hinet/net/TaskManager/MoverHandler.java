/*
 * Runs on the thread that creates it and updates an APKMoverDialog from messages. Code 1 dismisses
 * the progress dialog, appends message.obj to the move_sd title and attaches the adapter to the
 * list. Code 2 replaces the progress dialog with a fresh loading dialog. Code 20 sets the progress
 * text from obj and the progress value from arg1. Other codes are ignored, and any exception is
 * printed rather than thrown.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Handler;
import android.os.Message;

final class MoverHandler extends Handler {
    final APKMoverDialog dialog;

    MoverHandler(APKMoverDialog apkmoverdialog) {
        super();
        dialog = apkmoverdialog;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            switch(message.what) {
            default:
                break;
            case 1:
                if(dialog.progressDialog != null && dialog.progressDialog.isShowing())
                    dialog.progressDialog.dismiss();
                String title = (new StringBuilder(String.valueOf(dialog.getString(R.string.move_sd)))).append((String)message.obj).toString();
                dialog.setTitle(title);
                dialog.listView.setAdapter(dialog.adapter);
                break;
            case 2:
                if(dialog.progressDialog != null && dialog.progressDialog.isShowing())
                    dialog.progressDialog.dismiss();
                dialog.showLoadingDialog();
                break;
            case 20:
                if(dialog.progressDialog != null) {
                    String text = (String)message.obj;
                    dialog.progressDialog.setMessage(text);
                    dialog.progressDialog.setProgress(message.arg1);
                }
                break;
            }
            return;
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }
}
