package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen on/off for the sleep service: while the screen is off, foreground app changes do not end
 * a sleep (foregroundRule -1).
 */
final class ScreenStateReceiver extends BroadcastReceiver {
	final mService service;

	ScreenStateReceiver(mService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		service.foregroundRule = Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) ? -1 : 0;
	}
}
