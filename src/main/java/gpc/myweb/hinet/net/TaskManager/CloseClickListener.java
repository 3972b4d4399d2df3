package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Finishes the ADB activity.
 */
final class CloseClickListener implements View.OnClickListener
{
	final ADB activity;

	CloseClickListener(ADB paramADB)
	{
		this.activity = paramADB;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.activity.finish();
	}
}
