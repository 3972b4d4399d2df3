/*
 * Click handler that opens this app's settings through Detail.openAppSettings, passing the SDK
 * level parsed from Build.VERSION.SDK, and then finishes the suggestion activity.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Build;
import android.view.View;

final class OpenDetailListener implements View.OnClickListener
{
	final APP2SDSuggestion activity;

	OpenDetailListener(APP2SDSuggestion activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		int SDK = Integer.valueOf(Build.VERSION.SDK);
		Detail.openAppSettings(this.activity.context, SDK, this.activity.context.getPackageName());
		this.activity.finish();
	}
}
