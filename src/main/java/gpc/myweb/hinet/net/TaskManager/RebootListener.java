package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Starts the Reboot activity on its automatic path: after a restore (PowerRestore), or because the
 * frozen-switch change asks for a reboot (MessageHandler2).
 */
final class RebootListener
  implements DialogInterface.OnClickListener
{
  final Context context;

  RebootListener(PowerRestore restore) {
    context = restore.activity;
  }

  RebootListener(MessageHandler2 handler) {
    context = handler.outer.context;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    Intent reboot = new Intent(context, gpc.myweb.hinet.net.TaskManager.Reboot.class);
    // 402653184 is 0x18000000, which is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_MULTIPLE_TASK.
    // NEW_TASK is needed when starting from a non-activity context.
    reboot.setFlags(402653184);
    // The Reboot activity reads the "ex" extra to choose the automatic reboot path.
    reboot.putExtra("ex", "reboot_auto");
    context.startActivity(reboot);
  }
}
