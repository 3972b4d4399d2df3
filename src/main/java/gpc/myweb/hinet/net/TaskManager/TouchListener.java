/*
 * Passes every touch on the attached view to BigMenu's gesture detector and reports the event as
 * consumed exactly when the detector handles it.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.MotionEvent;
import android.view.View;

final class TouchListener implements View.OnTouchListener
{
	final BigMenu menu;

	TouchListener(BigMenu menu)
	{
		this.menu = menu;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		return this.menu.gestureDetector.onTouchEvent(event);
	}
}
