/*
 * Opens the edit dialog for a tapped profile; the row position is also the index into the
 * schedule's profiles list, so both must stay in the same order.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener{

	final SleepySchedule schedule;
	ItemClickListener(SleepySchedule schedule){
		this.schedule = schedule;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id){
		schedule.showSleepDialog((ScheduleItem) schedule.profiles.get(position), position);
	}
}
