/*
 * Scans every installed package on a background thread. The packages are fetched with their
 * permissions, signatures, services, receivers and activities. Each one goes through
 * Security.scanPackage with the safeScan flag, and non-null results are gathered in a new adapter
 * and sorted. Each package is reported to security.handler as code 10, carrying its index and
 * package name. Code 1 always follows at the end, even when no package list could be obtained.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import java.util.Collections;
import java.util.List;

final class InstalledPackageScanner extends Thread {
	
	/** The security. */
	final Security security;
	
	/** The safe scan. */
	private final boolean safeScan;
	
	/**
	 * Instantiates a new installed package scanner.
	 * 
	 * @param main
	 *            the main
	 * @param secureScan
	 *            the secure scan
	 */
	InstalledPackageScanner(final Security main, final boolean secureScan) {
		security = main;
		safeScan = secureScan;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		security.adapter = new ItemListAdapter(security, security.context);
		final PackageManager packageManager = security.context.getPackageManager();
		List<PackageInfo> packList = null;
		if (packageManager != null) {
			// These flags make each returned PackageInfo include those parts.
			packList = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS | PackageManager.GET_SIGNATURES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_ACTIVITIES);
		}
		if (packList != null) {
			// The maximum is set on the dialog directly from this thread, whereas FileScanThread
			// sends code 11 instead.
			security.progressDialog.setMax(packList.size());
			Security.prepareScanner(security.context);
			Security.initScanner(security.context);
			try {
				for (int i = 0; i < packList.size(); i++) {
					if (security.cancelled) {
						break;
					}
					// A failure on one package is printed and the loop moves on to the next.
					try {
						final PackageInfo packageInfo = packList.get(i);
						final Message message = security.handler.obtainMessage(10);
						message.arg1 = i;
						message.obj = packageInfo.packageName;
						security.handler.sendMessage(message);
						final AppItem newListItem = Security.scanPackage(security.context, packageInfo, safeScan, false);
						if (newListItem != null) {
							security.adapter.items.add(newListItem);
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
			} catch (final Exception e) {
			}
			try {
				Collections.sort(security.adapter.items);
			} catch (final Exception e) {
			}
		}
		// This is also reached when packList is null, and the UI then receives an empty adapter.
		security.loading = false;
		final Message message = security.handler.obtainMessage(1);
		security.handler.sendMessage(message);
	}
	
}
