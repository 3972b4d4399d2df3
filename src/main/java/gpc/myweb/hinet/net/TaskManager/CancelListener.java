/*
 * Sets the manager's aborted flag when the dialog is cancelled, for example by the back key,
 * rather than closed through a button.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final TaskManager manager;

    CancelListener(TaskManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        manager.aborted = true;
    }
}
