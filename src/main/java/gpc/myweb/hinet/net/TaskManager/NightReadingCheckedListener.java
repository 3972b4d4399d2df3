package gpc.myweb.hinet.net.TaskManager;

import android.widget.CompoundButton;

/**
 * A simple listener class to respond checked/unchecked events
 * of the night filter switch.
 * @see NightReading#applyFilter()
 */
final class NightReadingCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final NightReading reading;
	
	NightReadingCheckedListener(NightReading activity) {
		reading = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The flag is stored before applyFilter so the filter reads the new state.
		reading.nightFilterEnabled = isChecked;
		reading.applyFilter();
	}
	
}
