/*
 * Rotates TaskManager's animTarget in 3D back to face-on, over 600 ms with deceleration. Side 0
 * turns from 90 to 0 degrees, and any other side turns from 270 to 360.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.animation.DecelerateInterpolator;

import gpc.myweb.hinet.net.TaskManager.Rotate3dAnimation;

final class FlipRunnable implements Runnable {

	final TaskManager taskManager;
	private final int side;

	public FlipRunnable(TaskManager taskManager, int side) {
		this.taskManager = taskManager;
		this.side = side;
	}

	public final void run() {
		// The pivot sits at the right edge and the vertical middle. setFillAfter keeps the final
		// angle after the animation ends.
		final float centerX = taskManager.animTarget.getWidth();
		final float centerY = taskManager.animTarget.getHeight() / 2.0f;
		Rotate3dAnimation rotation1;
		if (side == 0)
			rotation1 = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
		else
			rotation1 = new Rotate3dAnimation(270, 360, centerX, centerY, 310.0f, false);

		rotation1.setDuration(600);
		rotation1.setFillAfter(true);
		rotation1.setInterpolator(new DecelerateInterpolator());

		taskManager.animTarget.startAnimation(rotation1);
	}
}
