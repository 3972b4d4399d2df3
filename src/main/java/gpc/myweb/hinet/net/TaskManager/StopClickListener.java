/*
 * Sets uploadStopped on a press of any button in the dialog, with the same effect on the SMB
 * upload as cancelling.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class StopClickListener implements DialogInterface.OnClickListener {
    final TaskManager manager;

    StopClickListener(TaskManager taskmanager) {
        manager = taskmanager;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        manager.uploadStopped = true;
    }
}
