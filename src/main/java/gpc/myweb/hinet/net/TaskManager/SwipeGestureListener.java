/*
 * Turns horizontal flings into page changes on BigMenu. A swipe from right to left calls nextPage,
 * and one from left to right calls previousPage. The thresholds are in pixels: at least 40 of
 * horizontal travel, a horizontal speed over 80, and no more than 160 of vertical drift. The other
 * overrides simply call the superclass.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final BigMenu menu;
	int minSwipeDistance;
	int maxOffPath;
	int minVelocity;

	SwipeGestureListener(BigMenu menu) {
		this.menu = menu;
		this.minSwipeDistance = 40;
		this.maxOffPath = 160;
		this.minVelocity = 80;
	}

	public final boolean onDown(MotionEvent event) {
		return super.onDown(event);
	}

	public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		try {
			// Too much vertical drift consumes the fling without changing the page.
			if (Math.abs(start.getY() - end.getY()) > (float) this.maxOffPath) {
				return true;
			} else if (start.getX() - end.getX() > (float) this.minSwipeDistance && Math.abs(velocityX) > (float) this.minVelocity) {
				this.menu.nextPage();
				return true;
			} else if (end.getX() - start.getX() > (float) this.minSwipeDistance && Math.abs(velocityX) > (float) this.minVelocity) {
				this.menu.previousPage();
				return true;
			} else {
				// Too little travel or speed leaves the fling unhandled.
				return false;
			}
		} catch (Exception e) {
			// Any exception makes the fling count as unhandled.
			return false;
		}
	}

	public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
		return super.onScroll(start, end, distanceX, distanceY);
	}

	public final boolean onSingleTapConfirmed(MotionEvent event) {
		return super.onSingleTapConfirmed(event);
	}

	public final boolean onSingleTapUp(MotionEvent event) {
		return super.onSingleTapUp(event);
	}
}
