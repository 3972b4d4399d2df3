/*
 * Negative button of the delete confirmation dialog; calling cancel closes it even though the
 * builder made it non-cancelable.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class CancelDialogListener3
	implements DialogInterface.OnClickListener
{
	final MessageHandler2 outer;

	CancelDialogListener3(MessageHandler2 outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
