/*
 * Reboot activity driven by the "ex" extra. With "reboot_auto" it calls runReboot(0) and finishes
 * without showing anything; otherwise it shows a non-cancelable single-choice dialog of
 * reboot_option entries, preselecting the index stored under "so". The dialog's listeners receive
 * this activity. saveChoice persists savedChoice under that same key.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

public class Reboot extends Activity {
	String extra = null;
	Context context = this;
	int savedChoice = 0;

	/**
	 * Writes savedChoice to "so", the key onCreate reads to preselect the dialog item.
	 */
	static void saveChoice(Reboot reboot) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(reboot).edit();
		editor.putInt("so", reboot.savedChoice);
		editor.commit();
	}

	/**
	 * Returns false, and runs nothing, when the root shell is not running.
	 */
	final boolean runReboot(int which) {
		boolean shellOk = true;
		RootShell r_shell = new RootShell(context);
		if (r_shell.isRunning()) {
			String[] wParms;
			// Choice 4 runs "pm sleep 1". Any other choice runs "pm reboot <which>", so choice 2
			// becomes "pm reboot 2".
			if (which == 4) {
				wParms = new String[2];
				wParms[0] = "sleep";
				wParms[1] = "1";
				r_shell.runCommandWithArgs("pm", wParms);
				r_shell.close();
			} else {
				wParms = new String[2];
				wParms[0] = "reboot";
				wParms[1] = String.valueOf(which);
				r_shell.runCommandWithArgs("pm", wParms);
				r_shell.close();
			}
		} else
			shellOk = false;

		return shellOk;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int sdkVersion = Integer.valueOf(Build.VERSION.SDK);

		// The theme and the no-title feature are both set before super.onCreate, ahead of any
		// content.
		if (sdkVersion > 10)
			setTheme(android.R.style.Theme_Holo_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		Intent iData = getIntent();
		extra = iData.getStringExtra("ex");
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		savedChoice = settings.getInt("so", 0);
		final String[] rebootArray = getResources().getStringArray(
				R.array.reboot_option);

		// The automatic path ignores runReboot's result and closes the activity straight away.
		if (extra != null && extra.equals("reboot_auto")) {
			runReboot(0);
			finish();
		} else {
			AlertDialog.Builder r_dialog = new AlertDialog.Builder(context);

			r_dialog.setTitle(getString(R.string.reboot));
			r_dialog.setCancelable(false);
			// savedChoice is used as an index into rebootArray, so a stored value must stay within
			// that array's range.
			r_dialog.setSingleChoiceItems(rebootArray, savedChoice,
					new RebootChoiceListener(this));
			r_dialog.setPositiveButton(getString(R.string.ok),
					new RebootOkListener(this));
			r_dialog.setNegativeButton(getString(R.string.cancel),
					new RebootCancelListener(this));
			r_dialog.create().show();
		}
	}
}
