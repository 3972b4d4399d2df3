/*
 * Clears the owning screen's dialogShowing flag when a dialog's cancel button is pressed, so it
 * records that no dialog is open.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.content.DialogInterface;

final class SleepyCancelListener implements DialogInterface.OnClickListener
{
	final SleepyScheduleLocation owner;
	
	SleepyCancelListener(SleepyScheduleLocation thisClass)
	{
		this.owner = thisClass;
	}
	
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		owner.dialogShowing = false;
	}
}
