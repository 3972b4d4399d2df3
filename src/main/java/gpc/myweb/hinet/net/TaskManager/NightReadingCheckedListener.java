package gpc.myweb.hinet.net.TaskManager;

import android.widget.CompoundButton;

/**
 * A simple listener class to respond checked/unchecked events
 * of the night filter switch.
 * @see NightReading#applyFilterSettings(NightReading)
 */
final class NightReadingCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final NightReading reading;
	
	NightReadingCheckedListener(NightReading activity) {
		reading = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The flag is stored before applyFilterSettings so the filter reads the new state.
		reading.nightFilterEnabled = isChecked;
		NightReading.applyFilterSettings(reading);
	}
	
}
