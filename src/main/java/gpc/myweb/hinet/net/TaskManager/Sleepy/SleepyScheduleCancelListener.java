/*
 * Clears the schedule screen's dialogShowing flag when this dialog button is pressed; nothing else
 * changes.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.content.DialogInterface;

// Marks the dialog as no longer showing
final class SleepyScheduleCancelListener implements DialogInterface.OnClickListener {
    final SleepySchedule schedule;

    SleepyScheduleCancelListener(SleepySchedule sleepySchedule) {
        this.schedule = sleepySchedule;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        schedule.dialogShowing = false;
    }
}
