/*
 * Click handler that finishes the ADB activity when its attached view is clicked.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
	final ADB activity;

	CloseClickListener(ADB activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		this.activity.finish();
	}
}
