/*
 * Confirm-button handler that runs "pm uninstall" for the stored package through the root shell on
 * the thread delivering the click, then clears the manager's busy3 flag.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class UninstallClickListener2 implements DialogInterface.OnClickListener {
    final TaskManager manager;
    private final String packageName;

    UninstallClickListener2(TaskManager manager, String packageName) {
        this.manager = manager;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        try {
            String[] pm_uninstall = {"uninstall", packageName};
            // The command result is not checked; an exception only prints a stack trace, and busy3
            // is still cleared.
            TaskManager.shell.runCommandWithArgs("pm", pm_uninstall);

        } catch (Exception e) {
            e.printStackTrace();
        }

        manager.busy3 = false;
    }
}
