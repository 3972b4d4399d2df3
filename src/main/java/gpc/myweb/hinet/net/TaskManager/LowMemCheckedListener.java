/*
 * When the advanced checkbox changes, shows the advanced panel and hides the simple one, or the
 * reverse, going by the showAdvanced checkbox's state, then asks the dialog to reapply its
 * thresholds.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.CompoundButton;

final class LowMemCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final LowMemKillerDialog dialog;
	
	LowMemCheckedListener(LowMemKillerDialog activity) {
		dialog = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (!dialog.showAdvanced.isChecked()) {
			dialog.advPanel.setVisibility(View.GONE);
			dialog.simplePanel.setVisibility(View.VISIBLE);
		} else {
			dialog.advPanel.setVisibility(View.VISIBLE);
			dialog.simplePanel.setVisibility(View.GONE);
		}
		dialog.applyThresholds();
	}

}
