package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

/**
 * Buttons of the lite-on dialog: OK turns "use_liteon" on, Remove turns it off, Cancel leaves it;
 * each closes the screen.
 */
final class LiteOnChoiceListener implements DialogInterface.OnClickListener {
	final PowerOn powerOn;

	LiteOnChoiceListener(PowerOn powerOn) {
		this.powerOn = powerOn;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which != DialogInterface.BUTTON_NEGATIVE) {
			powerOn.useLiteon = which == DialogInterface.BUTTON_POSITIVE;
			PreferenceManager.getDefaultSharedPreferences(powerOn).edit()
					.putBoolean("use_liteon", powerOn.useLiteon).commit();
		}
		dialog.dismiss();
		powerOn.finish();
	}
}
