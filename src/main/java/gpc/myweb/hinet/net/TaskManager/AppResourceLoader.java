/*
 * Loads an app's display label and icon from its APK file. It builds a separate Resources object
 * over an AssetManager pointed at that path, using the caller's display metrics and configuration.
 * Each value falls back when its resource id is 0 or the lookup throws.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

public final class AppResourceLoader {
	public static IconTextHolder loadAppLabelAndIcon(final Activity activity,
			final ApplicationInfo appInfo, final String apkPath) {
		System.gc();
		final IconTextHolder holder = new IconTextHolder();
		final Resources resources = activity.getResources();
		final AssetManager assetManager = new AssetManager();
		assetManager.addAssetPath(apkPath);
		final Resources appResources = new Resources(assetManager, resources
				.getDisplayMetrics(), resources.getConfiguration());
		// A labelRes of 0 means no label resource. A missing resource is swallowed, so the
		// fallback below applies.
		if (appInfo.labelRes != 0) {
			try {
				holder.text = appResources.getText(appInfo.labelRes);
			} catch (Resources.NotFoundException e) {
			}
		}
		// Example: labelRes 0 with nonLocalizedLabel null gives the package name as the label.
		if ((holder.text == null))
			holder.text = ((appInfo.nonLocalizedLabel != null) ? appInfo.nonLocalizedLabel : appInfo.packageName);
		if (appInfo.icon != 0) {
			try {
				holder.icon = appResources.getDrawable(appInfo.icon);
			} catch (Exception e) {
			}
		}
		// The AssetManager is closed only after both lookups, since appResources reads through it.
		if (holder.icon == null)
			holder.icon = activity.getPackageManager().getDefaultActivityIcon();
		assetManager.close();
		return holder;
	}
}
