/*
 * Shows the slider's value out of 160 while dragging, and only on release stores it as the filter
 * level and reapplies the night filter.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.widget.SeekBar;

final class NightReadingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final NightReading reading;
	
	NightReadingSeekBarListener(NightReading activity) {
		reading = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		final String value = String.valueOf(progress);
		if (seekBar == reading.seekBar) {
			reading.filterValueView.setText(value + "/" + "160");
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
// unused
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar == reading.seekBar) {
			reading.filterLevel = reading.seekBar.getProgress();
		}
		// Runs even for another slider, in which case the filter is reapplied with the unchanged
		// level.
		NightReading.applyFilterSettings(reading);
	}

}
