/*
 * Broadcast receiver that reloads the Detail screen's package info on every broadcast it gets,
 * whatever intent arrived.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DetailRefreshReceiver extends BroadcastReceiver {
	final Detail detail;

	DetailRefreshReceiver(final Detail d) {
		detail = d;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		detail.loadPackageInfo();
	}
}
