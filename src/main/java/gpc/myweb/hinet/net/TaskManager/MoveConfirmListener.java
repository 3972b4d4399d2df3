/*
 * Dialog button handler that opens the app details screen through APP2SD and then finishes that
 * activity.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class MoveConfirmListener implements DialogInterface.OnClickListener
{
	final APP2SD activity;

	MoveConfirmListener(APP2SD activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.openAppDetails();
		this.activity.finish();
	}
}
