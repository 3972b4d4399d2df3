/*
 * Stateless instance helpers that suppress an activity's transition animation, read the CDMA
 * base-station ID and the Bluetooth-on secure setting, look up a Google account name, and switch
 * the default Bluetooth adapter on or off.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

public class BluetoothToggle {
	public void disableAnimation(Activity context) {
		// Passing 0 for both the enter and exit animation resources shows the transition with no
		// animation.
		context.overridePendingTransition(0, 0);
	}

	/**
	 * Returns -1 when no CDMA cell location is available, including when the location is
	 * non-CDMA.
	 */
	public int getCdmaID(TelephonyManager telephonymanager) {
		CellLocation celllocation = telephonymanager
				.getCellLocation();
		if (celllocation instanceof CdmaCellLocation)
			return ((CdmaCellLocation) celllocation).getBaseStationId();
		else
			return -1;
	}

	/**
	 * Any value other than "0" counts as on; a null setting counts as off.
	 */
	public int getBTState(Context context) {
		String state = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.BLUETOOTH_ON);
		if (state != null && !state.equals("0"))
			return 1;
		else
			return 0;
	}

	public String acc(Context context) {
		Account[] accounts;
		// "0" is returned when there is no matching account or the lookup fails.
		String stat = "0";
		try {
			accounts = AccountManager.get(context).getAccounts();
			for (Account ac : accounts) {
				// If there are several Google accounts, the last one in the array wins.
				if (ac.type.equals("com.google")) {
					stat = ac.name;
				}
			}
			return stat;
		} catch (Exception e) {
			return stat;
		}
	}

	public void on() {
		// enable() and disable() only request the change; the adapter switches state
		// asynchronously afterward.
		BluetoothAdapter.getDefaultAdapter().enable();
	}

	public void off() {
		BluetoothAdapter.getDefaultAdapter().disable();
	}
}
