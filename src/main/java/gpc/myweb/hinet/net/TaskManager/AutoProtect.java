/*
 * Broadcast receiver that handles a newly installed package in three independent steps, each gated
 * by a default-preferences flag. First, an optional security scan may open SecuritySuggestion.
 * Next, a package holding a sensitive permission is added to protected list 2. Finally, on API
 * level 8 or later, the APP2SD screen opens. A failure in the scan is printed and does not stop
 * the later steps. The scan and the SD step skip this app's own package, but the protection step
 * does not.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.List;

public class AutoProtect extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		int VERSION = Integer.valueOf(Build.VERSION.SDK);
		String action = intent.getAction();
		if (action != null
				&& action.equals("android.intent.action.PACKAGE_ADDED")) {
			boolean scan = PreferenceManager.getDefaultSharedPreferences(
					context).getBoolean("enable_apk_auto_scan", false);
			boolean app2sd = PreferenceManager.getDefaultSharedPreferences(
					context).getBoolean("auto_app2sd", false);
			boolean ap = PreferenceManager.getDefaultSharedPreferences(context)
					.getBoolean("auto_protect", true);
			// A package-added broadcast carries a "package:<name>" URI, so the scheme-specific
			// part is the bare package name.
			String pkg = intent.getData().getSchemeSpecificPart();
			if (scan && !pkg.equals(context.getPackageName())) {
				try {
					AppUtils.updateScanNotification(context);
					PackageInfo pi = context.getPackageManager()
							.getPackageInfo(
									pkg,
									PackageManager.GET_ACTIVITIES
											| PackageManager.GET_RECEIVERS
											| PackageManager.GET_SERVICES
											| PackageManager.GET_SIGNATURES
											| PackageManager.GET_PERMISSIONS);
					AppUtils.showInstallNotification(context, context
							.getString(R.string.scan_installed_app) + pkg);
					// The scanner is prepared and initialized on every install broadcast, before
					// this single package is scanned.
					Security.prepareScanner(context);
					Security.initScanner(context);
					AppItem li = Security.scanPackage(context, pi, false, true);
					Calendar calendar = Calendar.getInstance();
					// Records the local time and the package, for example "<local time>
					// com.example.app".
					Security.lastScanTarget = calendar.getTime().toLocaleString() + " " + pkg;
					String word = null;
					boolean hide_report = false;
					if (li != null) {
						// Bit 0x4000 of rank only sets hide_report, which is passed on as an
						// extra. A null result leaves word null, so no suggestion screen opens.
						if ((li.rank & 0x4000) != 0)
							hide_report = true;
						word = Security.buildSuggestion(context, li, true);
					}
					if (word != null && word.length() > 0) {
						Intent sug = new Intent(context,
								SecuritySuggestion.class);
						// A receiver context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is
						// needed to start an activity from here.
						sug.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						sug.putExtra("word", word);
						sug.putExtra("pkg", pkg);
						sug.putExtra("md5", li.lockSetting);
						sug.putExtra("hide_report", hide_report);
						context.startActivity(sug);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (ap
					&& AppUtils.hasSensitiveAppPermission(pkg, context
							.getPackageManager())) {
				List<String> blacklist = AppUtils.getProtectedList(context, 1);
				List<String> whitelist = AppUtils.getProtectedList(context, 2);
				// Removing and then adding keeps a single entry for the package and moves it to
				// the end of the list.
				if (whitelist.contains(pkg))
					whitelist.remove(pkg);
				whitelist.add(pkg);
				AppUtils.saveBlackWhiteLists(blacklist, whitelist);
				// The shared static flag is set only after both lists are saved.
				ForegroundAppMonitor.refreshRequested = true;
			}
			if (VERSION >= 8 && app2sd && !pkg.equals(context.getPackageName()))
				try {
					Intent application2sd = new Intent(context, APP2SD.class);
					application2sd.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					application2sd.putExtra("pkg", pkg);
					context.startActivity(application2sd);
				} catch (Exception e) {
					// ignored
				}
		}
	}
}
