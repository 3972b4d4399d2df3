/*
 * Dialog button handler that finishes the APP2SD activity whichever button index is passed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	final APP2SD activity;

	CancelClickListener(APP2SD activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.finish();
	}
}
