/*
 * Click handler that starts the system uninstaller, an ACTION_DELETE intent with a "package:" URI,
 * for this app's own package and then finishes the ARM activity.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class UninstallListener implements View.OnClickListener
{
	final ARM activity;

	UninstallListener(ARM activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		try
		{
			Intent intent = new Intent("android.intent.action.DELETE", Uri.parse("package:" + this.activity.context.getPackageName()));
			intent.putExtra("com.android.settings.changed", true);
			intent.putExtra("chg", true);
			this.activity.startActivity(intent);
		}
		catch (Exception e){}
		this.activity.finish();
	}
}
