/*
 * Dismisses the dialog and finishes the screen. On SDK level 5 or higher it also calls
 * BluetoothToggle's disableAnimation with the activity.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class NameCancelListener
  implements DialogInterface.OnClickListener
{
  final PowerRestore restore;

  NameCancelListener(PowerRestore restore) {
    this.restore = restore;
  }
  
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    restore.finish();
    if (restore.sdkVersion >= 5) {
      new BluetoothToggle().disableAnimation(restore.activity);
    }
  }
}
