/*
 * Background loader that builds a fresh ApkMoverAdapter for the dialog from installed packages,
 * skipping system apps and this app, and stores each one's name, label, external-storage flag,
 * Location index and icon. It then sorts the items and counts the apps and those on external
 * storage. Finally it sets the adapter's lastIndex to that external-storage count minus one and
 * sends message 1 with a summary string to the dialog's handler.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Message;

import java.util.Collections;
import java.util.List;

final class AppListLoaderThread2 extends Thread {
	final APKMoverDialog dialog;

	AppListLoaderThread2(APKMoverDialog dialog) {
		this.dialog = dialog;
	}

	public final void run() {
		dialog.adapter = new ApkMoverAdapter(dialog, dialog.context);
		List<PackageInfo> packages = dialog.packageManager.getInstalledPackages(0);
		int appCount = 0;
		int sdCount = 0;
		for (int i = 0; i < packages.size(); i++) {
			try {
				ApplicationInfo appInfo = packages.get(i).applicationInfo;

				// 排除 system apps 與本身
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || appInfo.packageName.contains(dialog.context.getPackageName())) {
					continue;
				}

				appCount++;

				// profile
				String pkgName = appInfo.packageName;
				String dispName = dialog.packageManager.getApplicationLabel(appInfo).toString();
				int sdStatus = appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE;
				if (sdStatus > 0) {
					sdCount++;
				}
				int sdIndex = new Location().get(packages.get(i));
				Drawable icon = dialog.packageManager.getApplicationIcon(appInfo);

				// add a new item
				AppItem item = new AppItem(pkgName, dispName, sdStatus, sdIndex, icon);
				dialog.adapter.items.add(item);
			} catch (Exception e) {
				// do nothing
			}
		}

		// refresh
		Collections.sort(dialog.adapter.items);
		dialog.adapter.lastIndex = sdCount - 1;
		Message msg = dialog.handler.obtainMessage(1);
		// For 12 listed apps with 3 on external storage the text is " APP:12 [SD]:3", including
		// the leading space.
		msg.obj = " APP:" + appCount + " [SD]:" + sdCount;
		dialog.handler.sendMessage(msg);
	}
}
