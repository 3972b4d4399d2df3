/*
 * Shows a four-choice menu (edit, delete, delete all, cancel) when a profile row is long-pressed,
 * and passes the row position to an ItemMenuDialogListener, which acts on the chosen index.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import gpc.myweb.hinet.net.TaskManager.R;

final class ItemMenuLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final SleepySchedule schedule;
	
	ItemMenuLongClickListener(SleepySchedule schedule) {
		this.schedule = schedule;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, final int position, long id) {
		// The order of this array defines the indexes the dialog listener switches on, so both
		// must change together.
		final CharSequence[] items = { this.schedule.getString(R.string.edit), this.schedule.getString(R.string.delete), this.schedule.getString(R.string.deleteall),
				this.schedule.getString(R.string.cancel) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this.schedule.activity);
		builder.setTitle(this.schedule.getString(R.string.do_items));
		builder.setItems(items, new ItemMenuDialogListener(this, position));
		AlertDialog alert = builder.create();
		alert.show();
		// Returns true, so the item click does not also run after the long press.
		return true;
	}

}
