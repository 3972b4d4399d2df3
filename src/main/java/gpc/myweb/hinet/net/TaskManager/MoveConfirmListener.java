package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/**
 * Confirm button of the APP2SD dialog; it runs the activity's action and then closes the activity.
 */
final class MoveConfirmListener implements DialogInterface.OnClickListener
{
	final APP2SD activity;

	MoveConfirmListener(APP2SD paramAPP2SD)
	{
		this.activity = paramAPP2SD;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.activity.openAppDetails();
		this.activity.finish();
	}
}
