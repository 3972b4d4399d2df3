package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.content.Intent;

final class RebootListener
  implements DialogInterface.OnClickListener
{
  final PowerRestore restore;

  RebootListener(PowerRestore paramPowerRestore) {
    restore = paramPowerRestore;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    Intent reboot = new Intent(restore.activity, gpc.myweb.hinet.net.TaskManager.Reboot.class);
    // 402653184 is 0x18000000, which is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_MULTIPLE_TASK.
    reboot.setFlags(402653184);
    // The Reboot activity reads the "ex" extra to choose the automatic reboot path.
    reboot.putExtra("ex", "reboot_auto");
    restore.activity.startActivity(reboot);
  }
}
