/*
 * Acts on the choice picked in the long-press menu for the list entry at position: 0 opens the
 * edit dialog, 1 removes that entry, 2 clears the whole list, and 3 or any other index does
 * nothing. Both removals save the list through saveLocations and then invalidate the list views so
 * they redraw.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.content.DialogInterface;

final class SleepyItemActionListener implements DialogInterface.OnClickListener
{
	private final int position;
	final SleepyItemLongClickListener owner;
	
	SleepyItemActionListener(SleepyItemLongClickListener thisClass, int position)
	{
		this.owner = thisClass;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		switch(which)
		{
			case 0:
				{
					//edit
					ScheduleItem item = (ScheduleItem)owner.owner.locations.get(position);
					owner.owner.showLocationDialog(item, position);
				}
				return;
			case 1:
				{
					//delete
					owner.owner.locations.remove(position);
					SleepyScheduleLocation.saveLocations(owner.owner);
					owner.owner.locationList.invalidateViews();
				}
				return;
			case 2:
				{
					//delete all
					owner.owner.locations.clear();
					SleepyScheduleLocation.saveLocations(owner.owner);
					owner.owner.locationList.invalidateViews();
					return;
				}
			case 3:
				//cancel
				return;
			default:
				return;
		}
	}
}
