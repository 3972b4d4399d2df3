/*
 * Toggles one weekday tab in a SleepySchedule: each of the seven tab buttons maps to tabStates
 * index 1 through 7, and the clicked one's flag is flipped before updateTabs refreshes the tabs.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.view.View;

final class DayToggleListener implements View.OnClickListener{

	final SleepySchedule schedule;
	
	DayToggleListener(SleepySchedule schedule){
		this.schedule = schedule;
	}
	
	@Override
	public final void onClick(View v) {
		// Index 0 of tabStates is never touched here; the checks are independent, but a click
		// comes from a single view, so at most one flag flips.
		if (v == this.schedule.tabButton1) {
			if (!this.schedule.tabStates[1]) {
				this.schedule.tabStates[1] = true;
			} else {
				this.schedule.tabStates[1] = false;
			}
		}
		if (v == this.schedule.tabButton2) {
			if (!this.schedule.tabStates[2]) {
				this.schedule.tabStates[2] = true;
			} else {
				this.schedule.tabStates[2] = false;
			}
		}
		if (v == this.schedule.tabButton3) {
			if (!this.schedule.tabStates[3]) {
				this.schedule.tabStates[3] = true;
			} else {
				this.schedule.tabStates[3] = false;
			}
		}
		if (v == this.schedule.tabButton4) {
			if (!this.schedule.tabStates[4]) {
				this.schedule.tabStates[4] = true;
			} else {
				this.schedule.tabStates[4] = false;
			}
		}
		if (v == this.schedule.tabButton5) {
			if (!this.schedule.tabStates[5]) {
				this.schedule.tabStates[5] = true;
			} else {
				this.schedule.tabStates[5] = false;
			}
		}
		if (v == this.schedule.tabButton6) {
			if (!this.schedule.tabStates[6]) {
				this.schedule.tabStates[6] = true;
			} else {
				this.schedule.tabStates[6] = false;
			}
		}
		if (v == this.schedule.tabButton7) {
			if (!this.schedule.tabStates[7]) {
				this.schedule.tabStates[7] = true;
			} else {
				this.schedule.tabStates[7] = false;
			}
		}
		// Called on every click, even from a view that matched no tab.
		this.schedule.updateTabs();
	}
}
