/*
 * Dialog button handler that turns the backup schedule on. It saves the TimePicker's hour and
 * minute as backup_hh and backup_mm, then has BigMenu reschedule the backup alarm.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TimePicker;

final class EnableBackupScheduleListener
implements DialogInterface.OnClickListener {
	final BigMenu menu;
	private final TimePicker picker;
	EnableBackupScheduleListener(BigMenu menu, TimePicker picker) {
		this.menu = menu;
		this.picker = picker;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = PreferenceManager
			.getDefaultSharedPreferences(menu.context)
			.edit();
		editor.putBoolean("enable_backup_schedule", true);
		editor.putInt("backup_hh",
			picker.getCurrentHour());
		editor.putInt("backup_mm",
			picker.getCurrentMinute());
		// One commit saves the flag and the time together before the alarm is rescheduled.
		editor.commit();
		BigMenu.scheduleBackupAlarm(menu.context);
	}
}
