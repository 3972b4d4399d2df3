/*
 * Handles taps on the location schedule screen's add and remove buttons: add either opens a new
 * location entry or shows a purchase notice, and remove closes the screen.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.view.View;

import gpc.myweb.hinet.net.TaskManager.AppUtils;
import gpc.myweb.hinet.net.TaskManager.BigMenu;
import gpc.myweb.hinet.net.TaskManager.LicenseState;
import gpc.myweb.hinet.net.TaskManager.R;

final class SleepyLocationClickListener implements View.OnClickListener{
    final SleepyScheduleLocation activity;
    
    SleepyLocationClickListener(SleepyScheduleLocation activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Views are matched by identity against the activity's button fields, so a tap on any
        // other view does nothing.
        if (v == activity.addButton) {
            // The free build allows only one location unless the feature flag is set or app6 is
            // bought, and shows the purchase notice otherwise.
            if (!BigMenu.fullVersion && !BigMenu.boughtApp6 && activity.locations.size() > 0
                    && !LicenseState.smartDialEnabled) {
                // The notice text is read as UTF-8 from a localized asset and shown in a dialog
                // titled with the auto_schedule string.
                String s6 = AppUtils.readLocalizedAsset("buyapp6s.txt",
                        "utf-8", activity.activity);
                AppUtils.showDialog(activity.activity,
                        R.string.auto_schedule, s6);
            } else
                SleepyScheduleLocation.openNewLocation(activity);
        } else if (v == activity.removeButton) {
            activity.finish();
        }
    }
}
