/*
 * Handles the low memory killer dialog's buttons. Confirm builds six thresholds, writes them
 * through a root shell to the kernel's minfree parameter and stores them under "lowmemorykiller",
 * then saves the auto-set checkbox and closes; cancel only closes.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

final class LowMemDialogButtonListener implements View.OnClickListener {

	final LowMemKillerDialog dialog;
	
	LowMemDialogButtonListener(LowMemKillerDialog activity) {
		dialog = activity;
	}
	
	@Override
	public final void onClick(View view) {
		if (view == dialog.confirmButton) {
			final int[] mem = new int[6];
			// Simple mode keeps the first three current values and copies the single slider into
			// the last three; a slider at 40960 with current 8192,12288,16384 gives
			// 8192,12288,16384,40960,40960,40960.
			if (!dialog.showAdvanced.isChecked()) {
				final int value = dialog.thresholdBar0.getProgress();
				final int[] current = LowMemKillerConfig.readLowMemThresholds();
				mem[0] = current[0]; 
				mem[1] = current[1];
				mem[2] = current[2];
				mem[3] = value;
				mem[4] = value;
				mem[5] = value;
			} else {
				mem[0] = dialog.thresholdBar1.getProgress();
				mem[1] = dialog.thresholdBar2.getProgress();
				mem[2] = dialog.thresholdBar3.getProgress();
				mem[3] = dialog.thresholdBar4.getProgress();
				mem[4] = dialog.thresholdBar5.getProgress();
				mem[5] = dialog.thresholdBar6.getProgress();
			}
			final LowMemKillerConfig lmk = new LowMemKillerConfig(dialog.context);
			// Writes only when root is enabled in preferences and the shell is running; otherwise
			// nothing is written, but the auto-set flag is still saved.
			if (lmk.rootShell != null && lmk.rootShell.isRunning() && mem.length == 6) {
				String setting = "";
				for (int i = 0; i < mem.length; i++) {
					// Each value is divided by 4, undoing the scaling in readLowMemThresholds, so
					// 40960 becomes 10240; the trailing comma is cut below.
					setting += (mem[i]/4) + ",";
				}
				setting = setting.substring(0, setting.length() - 1);
				final String cmd = "echo %s > /sys/module/lowmemorykiller/parameters/minfree"
					.replace("%s", setting);
				lmk.rootShell.runCommand(cmd);
				Log.i("TaskManager", cmd);
				final SharedPreferences.Editor editor 
					= PreferenceManager.getDefaultSharedPreferences(lmk.context).edit();
				editor.putString("lowmemorykiller", setting);
				editor.commit();
			}
			lmk.release();
			final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(dialog.context).edit();
			editor.putBoolean("lmk_auto_set", dialog.autoSetCheck.isChecked());
			editor.commit();
			dialog.finish();
		} else if (view == dialog.cancelButton) {
			dialog.finish();
		}
	}
	
}
