/*
 * Opens the chart of the given mode for the span from local midnight to the moment of the tap.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

import java.util.Calendar;

/**
 * Today in the date-range dialog: charts the log from midnight until now.
 */
final class TodayRangeListener implements DialogInterface.OnClickListener {
	final PowerLogger logger;
	private final int mode;

	TodayRangeListener(PowerLogger logger, int mode) {
		this.logger = logger;
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Calendar today = Calendar.getInstance();
		// now is read before the fields are zeroed; tapped at 14:30, the range runs from
		// 00:00:00.000 to 14:30.
		long now = today.getTimeInMillis();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		PowerLogger.openChart(logger, mode, today.getTimeInMillis(), now);
	}
}
