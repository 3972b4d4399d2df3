/*
 * Feeds the schedule profiles to a ListView, one row per profile showing its time, summary and
 * weekdays plus a toggle image. Rows are recycled through a ScheduleViewHolder kept in the view
 * tag, and each toggle gets a listener that flips and saves that profile's enabled flag.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import gpc.myweb.hinet.net.TaskManager.R;

final class SleepyScheduleAdapter extends BaseAdapter
{
    final SleepySchedule schedule;
    LayoutInflater inflater;

    public SleepyScheduleAdapter(SleepySchedule sleepySchedule, Context context)
    {
        this.schedule = sleepySchedule;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount()
    {
        // A null profile list shows as an empty list instead of failing.
        return (schedule.profiles == null) ? 0 : schedule.profiles.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return (schedule.profiles == null) ? 0 : schedule.profiles
                .get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The row position doubles as the id, so ids shift when profiles are inserted or removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ScheduleViewHolder holder;
        // A row is inflated and given a holder only when no recycled view is offered; otherwise
        // the holder saved in its tag is reused.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.schedule_simple_list2, null);
            holder = new ScheduleViewHolder(this, convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (ScheduleViewHolder) convertView.getTag();
        }

        ScheduleItem item = ((ScheduleItem) schedule.profiles.get(position));
        holder.secondText.setText(item.getTimeText());
        holder.firstText.setText(item.getSummary());
        holder.thirdText.setText(item.getWeekdayText());
        // Disabled profiles get the dimmed check drawable and enabled ones the normal check.
        if (!item.enabled)
            holder.toggleImage
                    .setImageResource(R.drawable.btn_check_on_disabled_focused_holo_light);
        else
            holder.toggleImage
                    .setImageResource(R.drawable.btn_check_on_focused_holo_light);

        // A new listener is attached on every bind because a recycled row may now show a different
        // position.
        SleepyScheduleToggleListener listener = new SleepyScheduleToggleListener(
                this, position);
        holder.toggleImage.setOnClickListener(listener);
        return convertView;
    }
}
