/*
 * Background loader that keeps only the packages with at least one preferred-activity
 * registration. It builds a new PreferredAppAdapter with one item per such package, sorts the
 * items and posts message 1 to the owner's handler. An item's type holds its number of preferred
 * components, and its subtitle lists the categories of all the matched filters.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PreferredAppsLoader extends Thread {
	final APKPreferred preferred;
	
	PreferredAppsLoader(APKPreferred apkPreferred) {
		super();
		preferred = apkPreferred;
	}
	@Override
	public final void run() {
		preferred.adapter = new PreferredAppAdapter(preferred, preferred.context);
		List<PackageInfo> packages = preferred.packageManager.getInstalledPackages(0);
		final int total = packages.size();
		for (int i = 0; i < total; i++) {
			try {
				PackageInfo packageInfo = packages.get(i);
				ApplicationInfo app = packageInfo.applicationInfo;
				final String packageName = app.packageName;
				final String label = preferred.packageManager.getApplicationLabel(app).toString();
				List<ComponentName> componentList = new ArrayList<ComponentName>();
				List<IntentFilter> allFilter = new ArrayList<IntentFilter>();
				// Both lists are filled for this package only, and the component count becomes the
				// item's type, so a package with two preferred defaults gets type 2.
				preferred.packageManager.getPreferredActivities(allFilter, componentList, packageName);
				int componentNum = componentList.size();
				if (componentNum > 0) {
					String className = "";
					for (IntentFilter filter: allFilter) {
						int CNum = filter.countCategories();
						if (CNum > 0) {
							for (int k = 0; k < CNum; k++) {
								// Every category ends with a newline, so two filters with
								// categories A and B give "A\nB\n". Filters without categories add
								// nothing.
								className = className + filter.getCategory(k)+"\n";
							}
						}
					}
					Drawable appIcon = preferred.packageManager.getApplicationIcon(app);
					AppItem item = new AppItem(packageName, label, componentNum, 0, false, appIcon, className);
					preferred.adapter.items.add(item);
				}
			} catch (Exception e) {}
		}
		Collections.sort(preferred.adapter.items);
		Message msg = preferred.handler.obtainMessage(1);
		msg.obj = "";
		preferred.handler.sendMessage(msg);
	}
}
