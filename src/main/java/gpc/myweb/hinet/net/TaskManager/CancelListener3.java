/*
 * When its dialog is cancelled, sets manager.busy3 to false. DeleteSmbChoiceListener clears the
 * same flag when its button is pressed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class CancelListener3 implements DialogInterface.OnCancelListener
{
  final TaskManager manager;

  CancelListener3(TaskManager manager)
  {
    this.manager = manager;
  }

	@Override
	public void onCancel(DialogInterface dialog)
	{
		manager.busy3 = false;
	}
}
