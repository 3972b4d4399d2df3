package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Click listener that forwards a button press to ADB.openDevelopmentSettings.
 */
final class ADBButtonListener implements View.OnClickListener {
final ADB adb;

ADBButtonListener(ADB myADB) {
    adb = myADB;
}
	@Override
	public final void onClick(View v) {
		ADB.openDevelopmentSettings(adb);
	}
}
