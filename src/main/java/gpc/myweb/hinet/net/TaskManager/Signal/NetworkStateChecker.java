/*
 * Reduces the mobile network's state to 0 (none or not usable), 1 (data enabled but not connected)
 * or 2 (connected). A missing NetworkInfo, or a DISCONNECTED, SUSPENDED or UNKNOWN state, gives 0,
 * and CONNECTED gives 2. Any other state is settled by the hidden data-enabled flag, read by
 * reflection on API 9 and up.
 */
package gpc.myweb.hinet.net.TaskManager.Signal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.lang.reflect.Method;

public final class NetworkStateChecker {
	Context context;

	public NetworkStateChecker(Context context) {
		this.context = context;
	}

	/**
	 * Any reflection failure is printed and yields false, so getConnectionState reports 0 rather
	 * than throwing.
	 */
	private boolean isMobileDataEnabled() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean result = false;
		Method method;
		try {
			method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true);
			result = (Boolean) method.invoke(cm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 0: no mobile data, 1: mobile data enabled, 2: mobile data connected
	public final int getConnectionState() {
		// Build.VERSION.SDK is a string, parsed here to compare API levels.
		int apiVersion = Integer.valueOf(Build.VERSION.SDK);
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		int state = 0;
		if (networkInfo == null) {
			// no mobile network, return 0
		} else {
			NetworkInfo.State gprs = networkInfo.getState();
			if (gprs.equals(NetworkInfo.State.DISCONNECTED) || gprs.equals(NetworkInfo.State.SUSPENDED) || gprs.equals(NetworkInfo.State.UNKNOWN)) {
				// do nothing. return 0
			} else {
				// Example: CONNECTING on API 10 with data switched on gives 1; on API 8 it gives 1
				// without the reflection call.
				if (gprs.equals(NetworkInfo.State.CONNECTED)) {
					state = 2;
				} else if (apiVersion >= 9) {
					// hidden getMobileDataEnabled() is only tried on api 9 or higher
					if (isMobileDataEnabled()) {
						state = 1;
					} else {
						state = 0;
					}
				} else {
					// older versions: treat as enabled but not connected
					state = 1;
				}
			}
		}
		return state;
	}
}
