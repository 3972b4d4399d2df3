/*
 * Dialog button handler whose only action is to call startLoading on the restore screen, which
 * loads its list again.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class RebootLaterListener
  implements DialogInterface.OnClickListener
{
  final PowerRestore restore;

  RebootLaterListener(PowerRestore restore) {
    this.restore = restore;
  }
  
  public final void onClick(DialogInterface dialog, int which) {
    restore.startLoading();
  }
}
