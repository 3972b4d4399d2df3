/*
 * Confirm-button handler for wiping an app's data. It clears busy3, shows a progress dialog
 * through manager.showProgress and starts ClearDataThread, whose message 12 carries the result.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class WipeDataClickListener implements DialogInterface.OnClickListener {
    final TaskManager manager;
    private final String packageName;

    WipeDataClickListener(TaskManager manager, String packageName) {
        this.manager = manager;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        manager.busy3 = false;
        manager.showProgress(
                manager.context.getString(R.string.wipe_data),
                manager.context.getString(R.string.cal2));

        // The thread reaches the manager through this listener's manager field.
        new ClearDataThread(this, packageName).start();
    }
}
