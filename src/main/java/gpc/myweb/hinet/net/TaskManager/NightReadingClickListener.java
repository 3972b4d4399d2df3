/*
 * Closes the night reading activity when its toggle button is clicked; clicks on any other view
 * are ignored.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class NightReadingClickListener implements View.OnClickListener {

	final NightReading reading;
	
	NightReadingClickListener(NightReading activity) {
		reading = activity;
	}
	
	@Override
	public final void onClick(View view) {
		if (view == reading.toggleButton) {
			reading.finish();
		}
	}
	
}
