package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * The chart buttons of the battery log: mode 0 charts the level in %, mode 1 the current in mA.
 */
final class ChartModeClickListener implements View.OnClickListener {
	final PowerLogger logger;
	private final int mode;

	ChartModeClickListener(PowerLogger logger, int mode) {
		this.logger = logger;
		this.mode = mode;
	}

	@Override
	public final void onClick(View v) {
		PowerLogger.showDateRangeDialog(logger, mode);
	}
}
