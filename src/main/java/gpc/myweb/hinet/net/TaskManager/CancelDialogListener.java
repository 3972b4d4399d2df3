/*
 * Clears the manager's busy3 flag when the dialog button is pressed; neither the dialog nor the
 * button index is used.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final TaskManager manager;

    CancelDialogListener(TaskManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        manager.busy3 = false;
    }
}
