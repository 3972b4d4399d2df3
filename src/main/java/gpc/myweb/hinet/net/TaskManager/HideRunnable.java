/*
 * Runnable that hides TaskManager's positionView when run. The constructor that takes a byte
 * ignores it and acts like the one-argument constructor.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.widget.TextView;

final class HideRunnable implements Runnable {

	final TaskManager taskManager;

	HideRunnable(TaskManager taskManager) {
		this.taskManager = taskManager;
	}

	HideRunnable(TaskManager taskManager, byte unused) {
		this(taskManager);
	}

	public final void run() {
		taskManager.positionView.setVisibility(TextView.INVISIBLE);
	}
}
