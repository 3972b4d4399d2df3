/*
 * Worker that prepares and initializes the scanner. It then scans either the APK file at
 * detail.apkPath, when that path is set and non-empty, or the installed package loaded with its
 * activities, receivers, services, permissions and signatures. The finally block posts message 48
 * with the AppItem, or with null after an exception, so the handler can dismiss the progress
 * dialog in either case.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

final class DetailScanThread extends Thread {
	final DetailScanClickListener owner;

	DetailScanThread(final DetailScanClickListener o) {
		owner = o;
	}

	@Override
	public final void run() {
		// stays null unless the scan completes
		AppItem appItem = null;
		try {
			Security.prepareScanner(owner.detail.context);
			Security.initScanner(owner.detail.context);
			if ((owner.detail.apkPath != null)
					&& (owner.detail.apkPath.length() > 0))
				appItem = Security.scanApkFile(owner.detail.context, owner.detail.apkPath,
						false, true);
			else {
				// getPackageInfo throws NameNotFoundException for an unknown package; the catch
				// then leaves appItem null.
				final PackageInfo packageInfo = owner.detail.packageManager
						.getPackageInfo(owner.detail.packageName,
								PackageManager.GET_ACTIVITIES
										| PackageManager.GET_RECEIVERS
										| PackageManager.GET_SERVICES
										| PackageManager.GET_PERMISSIONS
										| PackageManager.GET_SIGNATURES);
				appItem = Security.scanPackage(owner.detail.context, packageInfo, false,
						true);
			}
		} catch (final Exception exception) {
			exception.printStackTrace();
		} finally {
			final Message message = owner.detail.handler
					.obtainMessage(48);
			message.obj = appItem;
			owner.detail.handler.sendMessage(message);
		}
	}
}
