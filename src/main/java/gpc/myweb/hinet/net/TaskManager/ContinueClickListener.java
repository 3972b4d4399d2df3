/*
 * Any button press sets copyCancelled unless openedExternally is set. OpenFileClickListener sets
 * that flag before launching a viewer, so in that case the press leaves the transfer running.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class ContinueClickListener implements DialogInterface.OnClickListener {
    final TaskManager manager;

    ContinueClickListener(TaskManager taskmanager) {
        manager = taskmanager;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        if(!manager.openedExternally)
            manager.copyCancelled = true;
    }
}
