/*
 * Opens the location dialog for a tapped list entry, passing its ScheduleItem and index the same
 * way the long-press edit choice does.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.view.View;
import android.widget.AdapterView;

final class SleepyItemClickListener implements AdapterView.OnItemClickListener
{
	final SleepyScheduleLocation owner;
	
	SleepyItemClickListener(SleepyScheduleLocation thisClass)
	{
		this.owner = thisClass;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		ScheduleItem item = (ScheduleItem)owner.locations.get(position);
		owner.showLocationDialog(item, position);
	}
}
