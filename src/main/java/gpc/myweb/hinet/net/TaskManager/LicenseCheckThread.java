/*
 * Background licence check. If the menu is already licensed, it rechecks the device and posts
 * message 99 only when smartDialEnabled goes from false to true. Otherwise it stores the check
 * result in licenseResult, applies it, and posts message 9. Exceptions are only printed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

final class LicenseCheckThread extends Thread {
	final BigMenu menu;
	LicenseCheckThread(BigMenu menu) {
		this.menu = menu;
	}
	@Override
	public final void run() {
		try {
			new LicenseState();
			boolean smartDial_old = LicenseState.smartDialEnabled;
			if (menu.isLicensed()) {
				LicenseState.checkDevice(
					menu.context, true);
				if (!smartDial_old && LicenseState.smartDialEnabled) {
					menu.billingHandler.sendEmptyMessage(
						99);
				}
			} else {
				menu.licenseResult =
					LicenseState.checkDevice(menu.context, false);
				menu.applyLicense();
				Message msg = menu.billingHandler.obtainMessage(9);
				menu.billingHandler.sendMessage(msg);
			}
		} catch (Exception e) {e.printStackTrace();}
	}
}
