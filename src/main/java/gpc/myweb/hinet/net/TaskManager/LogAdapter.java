/*
 * Turns each row into one text line: split on commas, the first field is formatted as epoch
 * millis, the second has "mAH" changed to " mA", the third is shown unchanged. Colour and size are
 * read from the logger on every getView, so a change there shows at the next redraw.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of the battery log ("millis,<mA>mAH,<level>%"), shown as time, current and level in the
 * text colour and size of the preferences.
 */
final class LogAdapter extends BaseAdapter {
	final PowerLogger logger;
	final List rows;
	/**
	 * Month/day and 24-hour time with no year, so rows from different years look alike.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm:ss");

	LogAdapter(PowerLogger logger, List rows) {
		this.logger = logger;
		this.rows = rows;
	}

	public final int getCount() {
		return rows.size();
	}

	public final Object getItem(int position) {
		return rows.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Inflates the platform single-line row only when nothing is recycled; the cast relies on
		// that row being a TextView.
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(logger).inflate(android.R.layout.simple_list_item_1, parent, false));
		String[] fields = ((String) rows.get(position)).split(",");
		String time;
		try {
			// A first field that is not a number is shown raw instead of failing the row.
			time = format.format(new Date(Long.parseLong(fields[0])));
		} catch (Exception e) {
			time = fields[0];
		}
		// fields[1] and fields[2] exist because LogLoaderThread keeps only lines with at least
		// three fields; e.g. "1000,-250mAH,80%" shows the formatted time, "-250 mA" and "80%".
		view.setText(time + "   " + fields[1].replace("mAH", " mA") + "   " + fields[2]);
		view.setTextColor(logger.textColor);
		// fontSize is taken as a size in dp.
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(logger.fontSize));
		return view;
	}
}
