package gpc.myweb.hinet.net.TaskManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "ScreenFilter" broadcast: the filter settings changed, so the overlay is recoloured.
 */
final class FilterReceiver extends BroadcastReceiver {
	final Filter filter;

	FilterReceiver(Filter filter) {
		this.filter = filter;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		filter.applyFilter();
	}
}
