/*
 * On every connectivity broadcast, refreshes the activity's networkType. If a test is waiting and
 * mobile data is connected again (state 2), posts message 1 so UiHandler shows the result.
 */
package gpc.myweb.hinet.net.TaskManager.Signal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class ConnectivityReceiver extends BroadcastReceiver {
	final SignalActivity activity;
	ConnectivityReceiver(SignalActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.networkType = activity.networkChecker.getConnectionState();
		// mobile data is connected again while waiting: show the result
		if (activity.waitingForService && activity.networkType == 2) {
			// Cleared before posting, so later broadcasts do not post message 1 again.
			activity.waitingForService = false;
			Message msg = activity.uiHandler.obtainMessage(1);
			activity.uiHandler.sendMessage(msg);
		}
	}
}
