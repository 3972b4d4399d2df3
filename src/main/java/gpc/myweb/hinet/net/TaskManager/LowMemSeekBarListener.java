/*
 * Keeps each threshold slider's label in step with its value, showing the progress as kilobytes
 * with a whole-megabyte figure beside it. Slider 0 feeds label 0 and sliders 1 to 6 feed labels 1
 * to 6; touch start and stop are ignored.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.widget.SeekBar;

final class LowMemSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final LowMemKillerDialog dialog;
	
	LowMemSeekBarListener(LowMemKillerDialog activity) {
		dialog = activity;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		final String level = String.valueOf(progress);
		if (seekBar == dialog.thresholdBar1) {
			// Integer division truncates, so progress 1500 shows "1500 KB (1MB)" and anything
			// under 1024 shows 0MB.
			dialog.valueText1.setText(level + " KB" + " (" + progress / 1024 + "MB)");
		} else if (seekBar == dialog.thresholdBar2) {
			dialog.valueText2.setText(level + " KB" + " (" + progress / 1024 + "MB)");
		} else if (seekBar == dialog.thresholdBar3) {
			dialog.valueText3.setText(level + " KB" + " (" + progress / 1024 + "MB)");
		} else if (seekBar == dialog.thresholdBar4) {
			dialog.valueText4.setText(level + " KB" + " (" + progress / 1024 + "MB)");
		} else if (seekBar == dialog.thresholdBar5) {
			dialog.valueText5.setText(level + " KB" + " (" + progress / 1024 + "MB)");
		} else if (seekBar == dialog.thresholdBar6) {
			dialog.valueText6.setText(level + " KB" + " (" + progress / 1024 + "MB)");
		} else if (seekBar == dialog.thresholdBar0) {
			dialog.valueText0.setText(level + " KB" + " (" + progress / 1024 + "MB)");
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// unused
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// unused
	}

}
