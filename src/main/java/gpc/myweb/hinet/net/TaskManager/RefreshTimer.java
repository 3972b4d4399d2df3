/*
 * Countdown of eight seconds that ticks every two seconds. Each tick marks TaskManager as
 * refreshing and updates its title; at the end the flag clears and the list refreshes.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.CountDownTimer;

public final class RefreshTimer extends CountDownTimer {

	final TaskManager taskManager;

	public RefreshTimer(TaskManager taskManager) {
		super(8000, 2000);

		this.taskManager = taskManager;
	}

	public final void onFinish() {
		taskManager.refreshing = false;
		taskManager.refreshList();
	}

	public final void onTick(long millisUnitFinished) {
		taskManager.refreshing = true;
		TaskManager.updateTitle(taskManager);
	}
}
