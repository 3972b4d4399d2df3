/*
 * Carries out the choice made in a profile's long-press menu, using the row position captured when
 * the menu opened.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.content.DialogInterface;

final class ItemMenuDialogListener implements DialogInterface.OnClickListener {
	
	final ItemMenuLongClickListener parent;
    private final int position;
	
	ItemMenuDialogListener(ItemMenuLongClickListener parent,int position){
		this.parent = parent;
		this.position = position;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int item) {
		// Item indexes follow the menu array: 0 edit, 1 delete, 2 delete all; choice 3, cancel,
		// has no case and just closes the dialog.
		switch (item) {
		case 0:
			parent.schedule.showSleepDialog((ScheduleItem) parent.schedule.profiles.get(position), position);
			break;
		case 1:
			parent.schedule.profiles.remove(position);
			SleepySchedule.saveProfiles(parent.schedule);
			parent.schedule.profileList.invalidateViews();
			break;
		case 2:
			parent.schedule.profiles.clear();
			SleepySchedule.saveProfiles(parent.schedule);
			parent.schedule.profileList.invalidateViews();
			break;
		}
	}
}
