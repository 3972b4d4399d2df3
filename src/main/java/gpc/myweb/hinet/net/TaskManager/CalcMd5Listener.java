/*
 * Button listener from the details dialog that asks for the MD5: it sets md5Requested on the
 * TaskManager and reopens the details with showDetails.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class CalcMd5Listener
	implements DialogInterface.OnClickListener
{
	final MessageHandler2 outer;

	CalcMd5Listener(MessageHandler2 outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.outer.outer.md5Requested = true;
		TaskManager.showDetails(this.outer.outer);
	}
}
