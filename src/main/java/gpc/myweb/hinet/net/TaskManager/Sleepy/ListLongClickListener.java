/*
 * Offers to clear the log when a list row is long-pressed, with delete all at index 0 and cancel
 * at index 1, handled by a LogClearDialogListener.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import gpc.myweb.hinet.net.TaskManager.R;

final class ListLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final SleepySchedule schedule;
	
	ListLongClickListener(SleepySchedule schedule){
		this.schedule = schedule;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		final CharSequence[] items = { this.schedule.getString(R.string.deleteall), this.schedule.getString(R.string.cancel) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this.schedule.activity);
		builder.setTitle(R.string.setup_rest);
		builder.setItems(items, new LogClearDialogListener(this));
		AlertDialog alert = builder.create();
		alert.show();
		// Returning false leaves the long press unconsumed, so the list's item click handling may
		// also run.
		return false;
	}

}
