/*
 * Caches the three text views and the toggle image of one schedule row so the adapter can rebind a
 * recycled row without repeating the view lookups; the adapter stores the holder as the row's tag.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.view.View;
import android.widget.TextView;

import gpc.myweb.hinet.net.TaskManager.DontPressWithParentImageView;
import gpc.myweb.hinet.net.TaskManager.R;

final class ScheduleViewHolder
{
    final SleepyScheduleAdapter adapter;
    TextView firstText;
    TextView secondText;
    TextView thirdText;
    DontPressWithParentImageView toggleImage;

    public ScheduleViewHolder(SleepyScheduleAdapter sleepyScheduleAdapter,
            View v1)
    {
        this.adapter = sleepyScheduleAdapter;
        this.firstText = (TextView) v1.findViewById(R.id.str1);
        this.secondText = (TextView) v1.findViewById(R.id.str2);
        this.thirdText = (TextView) v1.findViewById(R.id.str3);
        // The sw1 view must be a DontPressWithParentImageView or this cast fails when the holder
        // is built.
        this.toggleImage = (DontPressWithParentImageView) v1.findViewById(R.id.sw1);
    }
}
