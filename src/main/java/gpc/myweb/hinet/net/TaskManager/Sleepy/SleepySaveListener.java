/*
 * Saves the location dialog's contents into a ScheduleItem when its save button is pressed. A
 * position of -1 means a new item to append, and any other value edits the item at that index in
 * owner.locations. The item takes the name, the owner's current cell ID list and six checkbox
 * states. The list is then saved and the list views redrawn.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

final class SleepySaveListener implements DialogInterface.OnClickListener
{
	private final int position;
	private final EditText name;
	
	private final CheckBox boxWeekday;
	private final CheckBox boxHoliday;
	private final CheckBox boxAlarm;
	private final CheckBox boxNight;
	private final CheckBox boxBec;
	private final CheckBox boxMute;
	
	final SleepyScheduleLocation owner;
	
	SleepySaveListener(SleepyScheduleLocation thisClass, int position, 
			EditText name, CheckBox boxNight,
			CheckBox boxWeekday, CheckBox boxHoliday,
			CheckBox boxBec, CheckBox boxAlarm, CheckBox boxMute)
	{
		this.owner = thisClass;
		
		this.position = position;
		this.name = name;
		
		this.boxNight = boxNight;
		this.boxWeekday = boxWeekday;
		this.boxHoliday = boxHoliday;
		this.boxBec = boxBec;
		this.boxAlarm = boxAlarm;
		this.boxMute = boxMute;
	}
	
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		// Cleared before the early return below, so the flag is reset even when nothing is saved
		// because no cell ID was chosen.
		owner.dialogShowing = false;
		//If no cell IDs selected, do nothing
		if(owner.cellId.equals("-1"))
			return;
		
		ScheduleItem newLoc = null;
		
		if(position != -1)
		{
			//edit
			newLoc = (ScheduleItem)owner.locations.get(position);
		}
		else
		{
			//insert new
			newLoc = new ScheduleItem(owner.activity);
		}
		
		//get schedule name
		String scheduleName = name.getText().toString();
		if(scheduleName == null)
			scheduleName = "";
		
		// Commas in the name become spaces, so "Home,Office" is stored as "Home Office".
		scheduleName = scheduleName.replace(",", " ");
		newLoc.locationId = scheduleName;
		
		//get ScheduleItem mode
		newLoc.cellIds = owner.cellId;
		// Every item saved here gets mode 1 and type 1.
		newLoc.mode = 1;
		newLoc.type = 1;
		
		// The checkbox names differ from the fields they fill: boxNight sets blockCalls,
		// boxWeekday sets notifyOnCall, and so on down to boxMute setting forceVibrate.
		newLoc.blockCalls = boxNight.isChecked();
		newLoc.notifyOnCall = boxWeekday.isChecked();
		newLoc.rejectOnCall = boxHoliday.isChecked();
		newLoc.muteOnCall = boxBec.isChecked();
		newLoc.keepAwake = boxAlarm.isChecked();
		newLoc.forceVibrate = boxMute.isChecked();
		
		// For an edit, newLoc is already the list's own element, so set stores that same object
		// back at its index.
		if(position != -1)
		{
			//edit
			owner.locations.set(position, newLoc);
		}
		else
		{
			//add new
			owner.locations.add(newLoc);
		}
		
		SleepyScheduleLocation.saveLocations(owner);
		owner.locationList.invalidateViews();
	}
}
