/*
 * Dialog button handler that turns the backup schedule off by writing enable_backup_schedule as
 * false. After the commit, it has BigMenu reschedule the backup alarm.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class DisableBackupScheduleListener
implements DialogInterface.OnClickListener {
	final BigMenu menu;
	DisableBackupScheduleListener(BigMenu menu) {
		this.menu = menu;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = PreferenceManager
			.getDefaultSharedPreferences(menu.context)
			.edit();
		editor.putBoolean("enable_backup_schedule", false);
		editor.commit();
		BigMenu.scheduleBackupAlarm(menu.context);
	}
}
