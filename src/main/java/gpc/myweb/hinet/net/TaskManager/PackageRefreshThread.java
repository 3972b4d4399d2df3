/*
 * Rescans a single installed package off the UI thread for AppItemClickListener2. It reads a fresh
 * PackageInfo, runs Security.scanPackage with the last flag set to true, and writes the result
 * into the adapter at the tapped position. Afterwards it posts code 20 and clears loading, so the
 * dialog closes and further taps are accepted.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

final class PackageRefreshThread extends Thread {
	
	/** The parent. */
	final AppItemClickListener2 parent;
	
	/** The item. */
	private final AppItem item;
	
	/** The position. */
	private final int position;
	
	/**
	 * Instantiates a new package refresh thread.
	 * 
	 * @param par
	 *            the par
	 * @param info
	 *            the info
	 * @param pos
	 *            the pos
	 */
	PackageRefreshThread(final AppItemClickListener2 par, final AppItem info, final int pos) {
		parent = par;
		item = info;
		position = pos;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		try {
			final PackageManager pm = parent.security.context.getPackageManager();
			final PackageInfo info = pm.getPackageInfo(item.packageName, PackageManager.GET_PERMISSIONS | PackageManager.GET_SIGNATURES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_ACTIVITIES);
			final AppItem newItem = Security.scanPackage(parent.security.context, info, false, true);
			if (newItem != null) {
				// The row is replaced in place, so position must still point at the tapped item.
				// TabClickListener2 and ScreenReceiver skip reloads while loading is set, which
				// keeps that position valid.
				parent.security.adapter.items.set(position, newItem);
			} else {
				// When the scan yields nothing, the flag is cleared, so the next tap opens Detail
				// instead of rescanning.
				item.sortByLabel = false;
				parent.security.adapter.items.set(position, item);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// This is sent even after an exception, such as a package that is no longer installed, so
		// the dialog always closes.
		final Message msg = parent.security.handler.obtainMessage(20);
		parent.security.handler.sendMessage(msg);
		parent.security.loading = false;
	}
	
}
