/*
 * Sets copyCancelled when the dialog is cancelled; the SMB download loop polls that flag to stop
 * copying and skip the remaining files.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class ContinueCancelListener implements DialogInterface.OnCancelListener {
    final TaskManager manager;

    ContinueCancelListener(TaskManager taskmanager) {
        manager = taskmanager;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        manager.copyCancelled = true;
    }
}
