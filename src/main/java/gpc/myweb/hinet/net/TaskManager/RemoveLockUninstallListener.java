/*
 * Click handler that, on SDK 8 or higher, first runs DeviceLockRemove.remove for the activity's
 * context. It then starts the system uninstall screen for this app's own package with two extra
 * flags and finishes the activity.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

final class RemoveLockUninstallListener implements View.OnClickListener
{
	final ARM activity;

	RemoveLockUninstallListener(ARM activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		try
		{
			int SDK = Integer.valueOf(Build.VERSION.SDK);
			if (SDK >= 8)
			{
				DeviceLockRemove rdl = new DeviceLockRemove();
				rdl.remove(activity.context);
			}
		}
		catch (Exception e) {}
		// The uninstall request is made even when the removal step threw, since that exception is
		// ignored.
		try
		{
			Intent intent = new Intent("android.intent.action.DELETE", Uri.parse("package:" + this.activity.context.getPackageName()));
			intent.putExtra("com.android.settings.changed", true);
			intent.putExtra("chg", true);
			this.activity.startActivity(intent);
		}
		catch (Exception e){}
		// Both failures are swallowed, so the activity finishes in every case.
		this.activity.finish();
	}
}
