/*
 * Handles the three-entry start menu by index: 0 sets up a backup, 1 opens the restore chooser and
 * 2 leaves.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class MenuItemListener implements DialogInterface.OnClickListener {
    final PowerRestore activity;

    MenuItemListener(PowerRestore powerRestore) {
        super();
        this.activity = powerRestore;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // The values 8 and 0 are View.GONE and View.VISIBLE. bt7 is hidden, the option
                // checkboxes and bt1 are relabelled for backup, and the options panel is shown
                // before loading starts in mode 1.
                this.activity.bt7.setVisibility(8);
                this.activity.cb1.setText(R.string.backup_apkfile);
                this.activity.cb2.setText(R.string.backup_datafile);
                this.activity.cb3.setText(R.string.backup_force);
                this.activity.bt1.setText(R.string.backup);
                this.activity.dialogLayout.setVisibility(0);
                this.activity.mode = 1;
                this.activity.startLoading();
                return;
            case 1:
                this.activity.mode = 0;
                this.activity.showRestoreChooser();
                return;
            case 2:
                this.activity.finish();
                // disableAnimation is called after finish only on sdkVersion 5 and later.
                if (this.activity.sdkVersion >= 5) {
                    new BluetoothToggle().disableAnimation(this.activity.activity);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
