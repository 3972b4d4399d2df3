package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.view.View;

import gpc.myweb.hinet.net.TaskManager.BigMenu;
import gpc.myweb.hinet.net.TaskManager.NetworkChecker;
import gpc.myweb.hinet.net.TaskManager.R;
import gpc.myweb.hinet.net.TaskManager.TaskHelper;

final class SleepyLocationClickListener implements View.OnClickListener{
    final SleepyScheduleLocation activity;
    
    SleepyLocationClickListener(SleepyScheduleLocation activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v == activity.addButton) {
            // The free build allows only one location unless the feature flag is set, and shows
            // the purchase notice otherwise.
            if (!BigMenu.fullVersion && activity.locations.size() > 0
                    && !NetworkChecker.smartDialEnabled) {
                String s6 = TaskHelper.readLocalizedAsset("buyapp6s.txt",
                        "utf-8", activity.activity);
                TaskHelper.showDialog(activity.activity,
                        R.string.auto_schedule, s6);
            } else
                activity.addLocation();
        } else if (v == activity.removeButton) {
            // The remove button closes the screen without removing anything.
            activity.finish();
        }
    }
}
