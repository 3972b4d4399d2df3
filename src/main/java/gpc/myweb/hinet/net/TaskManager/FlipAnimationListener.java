/*
 * Covers the first half of a page flip. When that rotation ends, it hands the same direction to a
 * StartFlipRunnable posted on animPanel, which swaps the list and plays the returning rotation.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {
	final BigMenu menu;
	private final int direction;

	FlipAnimationListener(BigMenu menu, int direction) {
		this.menu = menu;
		this.direction = direction;
	}

	/**
	 * The byte argument is ignored, so this behaves exactly like the two-argument constructor.
	 */
	FlipAnimationListener(BigMenu menu, int direction, byte unused) {
		this(menu, direction);
	}

	public final void onAnimationEnd(Animation animation) {
		// Posting defers the second rotation to a later run on the panel's thread instead of
		// starting it inside the end callback.
		this.menu.animPanel.post(new StartFlipRunnable(this.menu, this.direction));
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
