package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * OK in the date-range dialog: charts the log from the start of the first day to the end of the
 * last.
 */
final class DateRangeOkListener implements DialogInterface.OnClickListener {
	final PowerLogger logger;
	private final DatePicker fromPicker, toPicker;
	private final int mode;

	DateRangeOkListener(PowerLogger logger, DatePicker fromPicker, DatePicker toPicker, int mode) {
		this.logger = logger;
		this.fromPicker = fromPicker;
		this.toPicker = toPicker;
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Calendar from = Calendar.getInstance();
		from.clear();
		from.set(fromPicker.getYear(), fromPicker.getMonth(), fromPicker.getDayOfMonth());
		Calendar to = Calendar.getInstance();
		to.clear();
		to.set(toPicker.getYear(), toPicker.getMonth(), toPicker.getDayOfMonth());
		to.add(Calendar.DAY_OF_MONTH, 1);
		PowerLogger.openChart(logger, mode, from.getTimeInMillis(), to.getTimeInMillis() - 1);
	}
}
