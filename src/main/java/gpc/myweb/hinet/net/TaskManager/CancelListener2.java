/*
 * Cancel button of the details dialog; the body is empty because AlertDialog closes itself after a
 * button listener returns.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class CancelListener2
	implements DialogInterface.OnClickListener
{
	final MessageHandler2 outer;

	CancelListener2(MessageHandler2 outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
