/*
 * Background loader that replaces the manager's adapter with a new one and fills it with an
 * AppItem for each BOOT_COMPLETED broadcast receiver. Receivers of the "android" package and of
 * this app are left out. Each item carries the app label, icon and receiver class, plus a state
 * from the receiver's enabled setting and a mode from the system flag. It then sorts the items and
 * sends message 1 to the manager's handler.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Message;

import java.util.Collections;
import java.util.Iterator;

final class LoadAppsThread extends Thread
{
	final APKStartupManager manager;

	LoadAppsThread(APKStartupManager manager)
	{
		this.manager = manager;
	}

	@Override
	public final void run()
	{
		// A new adapter starts empty, so items from an earlier load are not kept.
		this.manager.adapter = new AppListAdapter(this.manager, this.manager.context);
		Iterator<ResolveInfo> Loop = this.manager.packageManager.queryBroadcastReceivers(new Intent("android.intent.action.BOOT_COMPLETED"), 600).iterator();
		while (true)
		{
			if (!Loop.hasNext())
			{
				// Collections.sort uses AppItem's natural ordering, so AppItem must be Comparable.
				Collections.sort(this.manager.adapter.items);
				Message message = this.manager.handler.obtainMessage(1);
				message.obj = "";
				this.manager.handler.sendMessage(message);
				return;
			}
			ResolveInfo PkgShort = (ResolveInfo)Loop.next();
			String PkgPath = PkgShort.activityInfo.packageName;
			if ((PkgPath.equals("android")) || (PkgPath.equals(this.manager.context.getPackageName()))) continue;
			String PkgWhole = PkgShort.activityInfo.name;
			try
			{
				ApplicationInfo AppInfo = this.manager.packageManager.getApplicationInfo(PkgPath, 0);
				String AppLabel = this.manager.packageManager.getApplicationLabel(AppInfo).toString();
				int AppState = 0;
				// Enabled setting 2 is COMPONENT_ENABLED_STATE_DISABLED; such receivers get state
				// 1.
				if (this.manager.packageManager.getComponentEnabledSetting(new ComponentName(PkgPath, PkgWhole)) == 2) AppState = 1;
				int AppMode = 0;
				// Bit 0x1 is ApplicationInfo.FLAG_SYSTEM; apps without it get mode 1.
				if ((AppInfo.flags & 0x1) == 0) AppMode = 1;
				Drawable AppIcon = this.manager.packageManager.getApplicationIcon(AppInfo);
				AppItem item = new AppItem(PkgPath, AppLabel, AppState, AppMode, false, AppIcon, PkgWhole);
				this.manager.adapter.items.add(item);
			}
			catch (Exception e)
			{
			}
		}
	}
}
