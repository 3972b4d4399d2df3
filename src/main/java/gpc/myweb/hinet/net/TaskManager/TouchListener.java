package gpc.myweb.hinet.net.TaskManager;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes touches to the menu's gesture detector and returns its result.
 */
final class TouchListener implements View.OnTouchListener
{
	final BigMenu menu;

	TouchListener(BigMenu paramBigMenu)
	{
		this.menu = paramBigMenu;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		return this.menu.gestureDetector.onTouchEvent(paramMotionEvent);
	}
}
