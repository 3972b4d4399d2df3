/*
 * Flips one profile's enabled flag when its row toggle is tapped, then saves all profiles and
 * redraws the list so the toggle image follows.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.view.View;

final class SleepyScheduleToggleListener implements View.OnClickListener
{
    final SleepyScheduleAdapter adapter;
    private final int position;

    SleepyScheduleToggleListener(SleepyScheduleAdapter sleepyScheduleAdapter,
            int position)
    {
        this.adapter = sleepyScheduleAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v)
    {
        // The position is fixed when the row is bound; the adapter makes a new listener on each
        // rebind so it stays current.
        ScheduleItem item = (ScheduleItem) adapter.schedule.profiles
                .get(position);
        if (item.enabled)
            item.enabled = false;
        else
            item.enabled = true;
        adapter.schedule.profiles.set(position, item);
        SleepySchedule.saveProfiles(adapter.schedule);
        adapter.schedule.profileList.invalidateViews();
    }
}
