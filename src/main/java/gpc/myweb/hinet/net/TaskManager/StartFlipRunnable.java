/*
 * Plays the second half of a page flip. It builds a Rotate3dAnimation around the centre of
 * animPanel, refreshes the menu list, then runs the rotation for 300 ms with deceleration.
 * Direction 0 turns from 90 to 0 degrees, and any other direction turns from 270 to 360.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.animation.DecelerateInterpolator;

final class StartFlipRunnable implements Runnable {
	final BigMenu menu;
	private final int direction;

	public StartFlipRunnable(BigMenu menu, int direction) {
		this.menu = menu;
		this.direction = direction;
	}

	public final void run() {
		// The pivot is read at run time from the panel's size; a 480x800 panel pivots at (240,
		// 400).
		float centerX = (float) this.menu.animPanel.getWidth() / 2.0F;
		float centerY = (float) this.menu.animPanel.getHeight() / 2.0F;
		Rotate3dAnimation rotation;
		if (this.direction == 0) {
			rotation = new Rotate3dAnimation(90.0F, 0.0F, centerX, centerY, 225.0F, false);
		} else {
			rotation = new Rotate3dAnimation(270.0F, 360.0F, centerX, centerY, 225.0F, false);
		}

		// The list is refreshed before the rotation starts, so the new content is what turns into
		// view.
		this.menu.refreshMenuList();
		rotation.setDuration(300L);
		// Keeps the final transform after the animation ends.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		this.menu.animPanel.startAnimation(rotation);
	}
}
