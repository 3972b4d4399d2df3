/*
 * Background task that turns super_launcher on if it is off, then saves it and refreshes services
 * and the notification. In both cases it posts message 33 with the caller's requestCode in arg1
 * and the result in arg2.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;

final class SuperLauncherThread extends Thread {
	final BigMenu menu;
	private final int requestCode;
	SuperLauncherThread(BigMenu menu, int requestCode) {
		this.menu = menu;
		this.requestCode = requestCode;
	}
	@Override
	public final void run() {
		int res = 1; // 1 when newly enabled, 0 when already on
		if (!menu.superLauncher) {
			menu.superLauncher = true;
			SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(menu.context)
				.edit();
			editor.putBoolean("super_launcher",
				menu.superLauncher);
			editor.commit();
			menu.updateServices();
			menu.updateNotification();
		} else {
			res = 0;
		}
		Message msg = menu.billingHandler.obtainMessage(
			33);
		msg.arg1 = requestCode;
		msg.arg2 = res;
		menu.billingHandler.sendMessage(msg);
	}
}
