package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Starts the Reboot activity, because the frozen-switch change asks for a reboot.
 */
final class RebootListener
	implements DialogInterface.OnClickListener
{
	final MessageHandler2 outer;

	RebootListener(MessageHandler2 paramMessageHandler2)
	{
		this.outer = paramMessageHandler2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(this.outer.outer.context, Reboot.class);

		// The values are FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_MULTIPLE_TASK. NEW_TASK is
		// needed when starting from a non-activity context.
		intent.setFlags(268435456 | 134217728);

		intent.putExtra("ex", "reboot_auto");

		this.outer.outer.context.startActivity(intent);
	}
}
