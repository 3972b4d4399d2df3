/*
 * Closes the activity when the dialog button is pressed; on sdkVersion 5 and later it then calls
 * disableAnimation with the activity's activity field.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class NoBackupListener implements DialogInterface.OnClickListener {
    final PowerRestore activity;

    NoBackupListener(PowerRestore powerRestore) {
        super();
        this.activity = powerRestore;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        if (this.activity.sdkVersion >= 5) {
            new BluetoothToggle().disableAnimation(this.activity.activity);
        }
    }
}
