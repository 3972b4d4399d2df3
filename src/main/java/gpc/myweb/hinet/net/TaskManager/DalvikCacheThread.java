/*
 * Background worker that uses a root shell to scan /data/dalvik-cache for entries whose source APK
 * is not installed. It totals their size and, in mode 1, deletes them. Directory permissions are
 * opened first and set back to 771 in the finally block. It always ends by posting message 32 to
 * the billing handler, with the mode in arg1 and a text report in obj. Any exception yields a 0 KB
 * report.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.pm.PackageInfo;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class DalvikCacheThread extends Thread {
	final BigMenu menu;
	private final int mode;
	DalvikCacheThread(BigMenu menu, int mode) {
		this.menu = menu;
		this.mode = mode;
	}
	@Override
	public final void run() {
		List<PackageInfo> appList;
		String log = menu.context.getString(R.string.dalvik_cleaner2) + " 0 KB";
		Message msg;
		RootShell shell = null;
		try {
			shell = new RootShell(menu.context);
			if (shell.isRunning()) {
				String apk, packageX;
				// Opening the directory lets the listFiles call below see its entries.
				shell.runCommand(RootShell.busyboxPath + " chmod 777 " + "/data/dalvik-cache");
				log = ""; long totalSize = 0;
				appList = menu.context.getPackageManager().getInstalledPackages(0);
				ArrayList<String> xList = new ArrayList<String>();
				for(PackageInfo pi : appList) {
					xList.add(pi.applicationInfo.sourceDir);
				}
				File d = new File("/data/dalvik-cache");
				File[] list = d.listFiles();
				if (list != null) {
					for(File f : list) {
						apk = File.separator + f.getName()
							.replace("@classes.dex", "")
							.replaceAll("@", File.separator);
						if (!xList.contains(apk) && !apk.contains(MyApplication.appDir)) {
							// uninstalled app
							packageX = f.getName()
								.replace(".jar@classes.dex", "")
								.replace(".apk@classes.dex", "")
								.replaceAll("@", File.separator);
							// Keeps only the last path segment, so the same entry is reported as
							// foo.
							packageX = packageX.substring(packageX.lastIndexOf(File.separator) + 1);
							totalSize += f.length();
							if (mode == 1) {
								// remove cache
								String[] cmd = {"rm", f.getAbsolutePath()};
								shell.runCommandWithArgs(RootShell.busyboxPath, cmd);
							}
							log += packageX + " " + (f.length()) + " bytes\n";
						}
					}
				}
				// The header total is in whole kilobytes, truncated, so 3000 bytes shows as 2 KB.
				log = menu.context.getString(R.string.dalvik_cleaner2) + " " + ((int)(totalSize / 1024)) + " KB\n\n" + log;
			}
		} catch (Exception e) {
			log = menu.context.getString(R.string.dalvik_cleaner2) + " 0 KB";
		} finally {
			if (shell != null) {
				try {
					if (shell.isRunning()) {
						shell.runCommand(RootShell.busyboxPath + " chmod 771 " + "/data/dalvik-cache");
					}
				} catch (Exception e) {}
				try {
					shell.close();
				} catch (Exception e) {}
			}
		}
		msg = menu.billingHandler.obtainMessage(32);
		msg.arg1 = mode;
		msg.obj = log;
		menu.billingHandler.sendMessage(msg);
	}
}
