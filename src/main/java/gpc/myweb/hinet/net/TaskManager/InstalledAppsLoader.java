/*
 * Background loader that builds a fresh RemoverAppAdapter from the installed packages, leaving out
 * system apps that carry no update and this app itself. It sorts the items and then posts message
 * 1 to the owner's handler, so the list is attached on the UI thread. Each item's subtitle holds
 * the APK size in KB, an updated-system marker when it applies, and the package name.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Message;

import java.io.File;
import java.util.Collections;
import java.util.List;

final class InstalledAppsLoader extends Thread {
	final APKRemover remover;
	
	InstalledAppsLoader(APKRemover apkRemover) {
		super();
		remover = apkRemover;
	}
	@Override
	public final void run() {
		remover.adapter = new RemoverAppAdapter(remover, remover.context);
		List<PackageInfo> packages = remover.packageManager.getInstalledPackages(0);
		final int total = packages.size();
		for (int i = 0; i < total; i++) {
			try {
				PackageInfo packageInfo = packages.get(i);
				ApplicationInfo app = packageInfo.applicationInfo;
		    final String packageName = app.packageName;
				final String label = remover.packageManager.getApplicationLabel(app).toString();
				final int flag = app.flags;
				// A system app is skipped unless it has been updated: flags with FLAG_SYSTEM set
				// but FLAG_UPDATED_SYSTEM_APP clear produce no item.
				if ((flag & ApplicationInfo.FLAG_SYSTEM) != 0
						&& (flag & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
				} else {
				final int type = flag & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
				Drawable appIcon = remover.packageManager.getApplicationIcon(app);
				// Integer division truncates, so a 2,560,000-byte APK shows as "(2500 kb) ".
				String className = "("+(int) (new File(app.sourceDir).length()/1024)+" kb) ";
				
				if (type != 0) {
					className = className + remover.context.getString(R.string.system_updated) + " ";
				}
				className = className + packageName;
				AppItem item = new AppItem(packageName, label, type, 1, false, appIcon, className);
				if (packageName.equals(remover.context.getPackageName())) {
				} else {
				   remover.adapter.items.add(item);
				}
			  }
			} catch (Exception e) {}
		}
		Collections.sort(remover.adapter.items);
		Message msg = remover.handler.obtainMessage(1);
		msg.obj = "";
		remover.handler.sendMessage(msg);
	}
}
