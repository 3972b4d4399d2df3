/*
 * When a slide animation ends, this reattaches TaskManager's app adapter to the list and restores
 * the saved scroll position. It then posts a FlipRunnable for the stored side onto animTarget.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.animation.Animation;

final class SlideAnimationListener implements Animation.AnimationListener {

	final TaskManager taskManager;
	private final int position;

	SlideAnimationListener(TaskManager taskManager, int position) {
		this.taskManager = taskManager;
		this.position = position;
	}

	SlideAnimationListener(TaskManager taskManager, int position, byte unused) {
		this(taskManager, position);
	}

	public final void onAnimationEnd(Animation animation) {
		taskManager.listView.setAdapter(taskManager.appAdapter);
		try {
			// A failure while restoring lastCount is ignored, so the flip still starts.
			taskManager.listView.setSelection(taskManager.lastCount);
		} catch (Exception ex) {
		}

		// Posting runs the flip through the target view's message queue after this callback
		// returns.
		taskManager.animTarget.post(new FlipRunnable(taskManager, position));
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
