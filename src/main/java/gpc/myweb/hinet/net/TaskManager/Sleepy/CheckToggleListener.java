/*
 * Flips the enabled flag of one schedule item when its row's check image is tapped, saves the
 * list, and redraws the rows so getView picks the matching check image.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.view.View;

final class CheckToggleListener implements View.OnClickListener{

	final ScheduleListAdapter adapter;
	private final int position;
	
	CheckToggleListener(ScheduleListAdapter adapter,int pos) {
		this.adapter = adapter;
		position = pos;
	}
	
	@Override
	public final void onClick(View v){
		ScheduleItem item = (ScheduleItem)adapter.location.locations.get(position);
		if(item.enabled){
			item.enabled = false;
		}else{
			item.enabled = true;
		}
		adapter.location.locations.set(position,item);
		SleepyScheduleLocation.saveLocations(adapter.location);
		adapter.location.locationList.invalidateViews();
	}
}
