/*
 * On confirmation, runs "pm setInstallLocation" through the activity's root shell with its
 * selectedLocation value, then dismisses the dialog and finishes the activity.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class InstallLocationListener implements DialogInterface.OnClickListener {
    final APKInstallLocation activity;

    InstallLocationListener(APKInstallLocation aPKInstallLocation) {
        super();
        this.activity = aPKInstallLocation;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The pressed button index is not checked.
        this.activity.rootShell.runCommandWithArgs("pm", new String[] { "setInstallLocation", String.valueOf(this.activity.selectedLocation) });
        dialog.dismiss();
        this.activity.finish();
    }
}
