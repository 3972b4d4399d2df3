/*
 * Sets uploadStopped when the dialog is cancelled; the SMB upload loop checks it after each read
 * and skips the remaining files.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class StopCancelListener implements DialogInterface.OnCancelListener {
    final TaskManager manager;

    StopCancelListener(TaskManager taskmanager) {
        manager = taskmanager;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        manager.uploadStopped = true;
    }
}
