package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.view.View;

import gpc.myweb.hinet.net.TaskManager.AppUtils;
import gpc.myweb.hinet.net.TaskManager.BigMenu;
import gpc.myweb.hinet.net.TaskManager.LicenseState;
import gpc.myweb.hinet.net.TaskManager.R;

/**
 * Handles the add and remove buttons on the schedule screen.
 */
final class ButtonClickListener implements View.OnClickListener{

	final SleepySchedule schedule;
	
	ButtonClickListener(SleepySchedule schedule){
		this.schedule = schedule;
	}
	
	@Override
	public final void onClick(View v) {
		final String charset="utf-8";
		if (v == this.schedule.addButton) {
			// Without the full version, the app6 purchase or smart dial only one profile is allowed;
			// the purchase text is shown instead of the editor.
			if (!BigMenu.fullVersion&&!BigMenu.boughtApp6&&this.schedule.profiles.size()>0&&!LicenseState.smartDialEnabled) {
				String message = AppUtils.readLocalizedAsset("buyapp6s.txt", charset, this.schedule.activity);
				AppUtils.showDialog(this.schedule.activity, R.string.auto_schedule, message);
				return;
			}
			SleepySchedule.openNewProfile(this.schedule);
		} else if (v == this.schedule.removeButton) {
			this.schedule.finish();
		}
	}
}
