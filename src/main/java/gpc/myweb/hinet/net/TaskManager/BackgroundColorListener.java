/*
 * Cycles the background of holder.panel through seven colours on each touch-down. The position in
 * the cycle is kept in holder.spare, so it carries over from one touch to the next. On API level
 * 11 and later, each press also hides the system UI again through API_LV_11.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class BackgroundColorListener implements View.OnTouchListener {
	
	/** The holder. */
	final RGB holder;
	
	/**
	 * Instantiates a new background color listener.
	 * 
	 * @param rgb
	 *            the rgb
	 */
	BackgroundColorListener(final RGB rgb) {
		holder = rgb;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final boolean onTouch(final View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			holder.spare++;
			// The counter wraps within 0 to 6, assuming it starts non-negative: from 6 the next
			// press gives 7 % 7 = 0, which is white.
			holder.spare %= 7;
			switch (holder.spare) {
			case 0:
				holder.panel.setBackgroundColor(Color.WHITE);
				break;
			case 1:
				holder.panel.setBackgroundColor(Color.argb(255, 192, 192, 192));
				break;
			case 2:
				holder.panel.setBackgroundColor(Color.RED);
				break;
			case 3:
				holder.panel.setBackgroundColor(Color.GREEN);
				break;
			case 4:
				holder.panel.setBackgroundColor(Color.BLUE);
				break;
			case 5:
				holder.panel.setBackgroundColor(Color.argb(255, 64, 64, 64));
				break;
			case 6:
				holder.panel.setBackgroundColor(Color.BLACK);
				break;
			}
			if (holder.sdkVersion >= 11) {
				final API_LV_11 hoho = new API_LV_11();
				hoho.hideSystemUi(holder.panel);
			}
		}
		// Returning false leaves the touch to any other handlers.
		return false;
	}
	
}
