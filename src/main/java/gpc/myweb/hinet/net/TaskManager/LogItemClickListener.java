/*
 * Takes the tapped row's timestamp, widens it to that local day from midnight to its last
 * millisecond, and opens chart mode 0 for that span.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

/**
 * A tapped log row charts the level (%) of that row's day.
 */
final class LogItemClickListener implements AdapterView.OnItemClickListener {
	final PowerLogger logger;

	LogItemClickListener(PowerLogger logger) {
		this.logger = logger;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Calendar day = Calendar.getInstance();
			// The row comes from the adapter LogLoaderThread built, so positions match the
			// newest-first list; a bad timestamp lands in the catch and no chart opens.
			day.setTimeInMillis(Long.parseLong(((String) logger.batteryHelper.getItem(position)).split(",")[0]));
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
			long start = day.getTimeInMillis();
			day.add(Calendar.DAY_OF_MONTH, 1);
			// Next midnight minus 1 ms gives an inclusive end, e.g. 86,399,999 ms after start on a
			// 24-hour day; adding a calendar day keeps this right on 23- or 25-hour days.
			PowerLogger.openChart(logger, 0, start, day.getTimeInMillis() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
