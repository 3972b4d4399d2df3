/*
 * Handles taps on rows of the list that Security's shared adapter holds. A row with sortByLabel
 * set is rescanned on a PackageRefreshThread behind a progress dialog, and the shared loading flag
 * blocks further rescans until that thread clears it. Any other row shows its path in a toast when
 * packageName starts with "/", or otherwise opens Detail for that package.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class AppItemClickListener2 implements AdapterView.OnItemClickListener {
	
	/** The security. */
	final Security security;
	
	/**
	 * Instantiates a new app item click listener.
	 * 
	 * @param sec
	 *            the sec
	 */
	AppItemClickListener2(final Security sec) {
		security = sec;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		// Taps that arrive before a list exists are ignored, and position indexes items directly.
		if ((security.adapter != null) && (security.adapter.items != null)) {
			final AppItem item = security.adapter.items.get(position);
			if (item.sortByLabel) {
				if (!security.loading) {
					final String msg = security.getString(R.string.scan_apk);
					final String xmsg = item.label + "\n(" + item.packageName + ")";
					Security.showProgress(security, msg, xmsg);
					// The flag is set before the thread starts, so a second tap during the scan
					// does nothing.
					security.loading = true;
					new PackageRefreshThread(this, item, position).start();
				}
			} else {
				// A packageName beginning with "/" is a file path, so it is only displayed and is
				// never passed to Detail.
				if (item.packageName.startsWith("/")) {
					Toast.makeText(security.context, item.packageName, Toast.LENGTH_SHORT).show();
					return;
				}
				// If the activity cannot be started, the error is swallowed and the tap has no
				// effect.
				try {
					final Intent intent = new Intent(security.context, Detail.class);
					intent.putExtra("pkg", item.packageName);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					security.startActivity(intent);
				} catch (final Exception ex) {
				}
			}
		}
	}
	
}
