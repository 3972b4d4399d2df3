/*
 * Copies the edit dialog's time pickers, mode radio button and seven check boxes into a
 * ScheduleItem, either the existing profile at the given index or a new one, then saves the whole
 * list and redraws it. The weekdays come from the schedule screen's tabStates, not from the dialog
 * widgets.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TimePicker;

// Saves the profile being edited
final class SleepyScheduleSaveListener implements DialogInterface.OnClickListener {
    final SleepySchedule schedule;
    /**
     * Position of the profile being edited, or -1 when the dialog creates a new profile.
     */
    private final int index;
    private final TimePicker startTimePicker;
    private final TimePicker endTimePicker;
    private final RadioButton modeRadio;
    private final CheckBox optionBox1;
    private final CheckBox optionBox2;
    private final CheckBox optionBox3;
    private final CheckBox optionBox4;
    private final CheckBox optionBox5;
    private final CheckBox optionBox6;
    private final CheckBox optionBox7;

    SleepyScheduleSaveListener(SleepySchedule sleepySchedule,
            int index,
            final TimePicker startTimePicker1,
            final TimePicker endTimePicker1, 
            final RadioButton modeRadio1,
            final CheckBox optionBox11,
            final CheckBox optionBox21,
            final CheckBox optionBox31, 
            final CheckBox optionBox41,
            final CheckBox optionBox51,
            final CheckBox optionBox61,
            final CheckBox optionBox71) {
        this.schedule = sleepySchedule;
        this.index = index;
        this.startTimePicker = startTimePicker1;
        this.endTimePicker = endTimePicker1;
        this.modeRadio = modeRadio1;
        this.optionBox1 = optionBox11;
        this.optionBox2 = optionBox21;
        this.optionBox3 = optionBox31;
        this.optionBox4 = optionBox41;
        this.optionBox5 = optionBox51;
        this.optionBox6 = optionBox61;
        this.optionBox7 = optionBox71;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        // The flag is cleared first, so it is reset even if a later step throws.
        schedule.dialogShowing = false;
        ScheduleItem item = null;
        final boolean newItem;
        if (index != -1) {
            item = (ScheduleItem)schedule.profiles.get(index);
            newItem = false;
        } else {
            item = new ScheduleItem(schedule.activity);
            newItem = true;
        }
        item.startHour = startTimePicker.getCurrentHour();
        item.startMinute = startTimePicker.getCurrentMinute();
        item.endHour = endTimePicker.getCurrentHour();
        item.endMinute = endTimePicker.getCurrentMinute();
        // A checked radio button gives mode 0, which the service treats as airplane mode;
        // unchecked gives mode 1, which toggles individual features.
        item.mode = modeRadio.isChecked() ? 0 : 1;
        item.blockCalls = optionBox1.isChecked();
        item.notifyOnCall = optionBox2.isChecked();
        item.rejectOnCall = optionBox3.isChecked();
        item.muteOnCall = optionBox4.isChecked();
        item.keepAwake = optionBox5.isChecked();
        item.forceVibrate = optionBox6.isChecked();
        item.smartTag = optionBox7.isChecked();

        // One hex digit per weekday tab
        int bitMask = 0x00;
        // tabStates index 0 is not read; indices 1 to 7 set hex digits 0 to 6, so ticking tabs 1
        // and 3 gives 0x101, which is 257.
        if (schedule.tabStates[1]) {
            bitMask |= 0x1;
        }
        if (schedule.tabStates[2]) {
            bitMask |= 0x10;
        }
        if (schedule.tabStates[3]) {
            bitMask |= 0x100;
        }
        if (schedule.tabStates[4]) {
            bitMask |= 0x1000;
        }
        if (schedule.tabStates[5]) {
            bitMask |= 0x10000;
        }
        if (schedule.tabStates[6]) {
            bitMask |= 0x100000;
        }
        if (schedule.tabStates[7]) {
            bitMask |= 0x1000000;
        }
        item.weekdayMask = bitMask;

        // New items go at the end of the list; an edited item replaces the entry at its own index,
        // so the list order is kept.
        if (newItem) {
            schedule.profiles.add(item);
        } else {
            schedule.profiles.set(index, item);
        }
        // The list is written to storage first, then every visible row is redrawn from it.
        SleepySchedule.saveProfiles(schedule);
        schedule.profileList.invalidateViews();
    }
}
