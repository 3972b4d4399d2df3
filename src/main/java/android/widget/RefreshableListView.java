package android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ListView that asks its listener for a refresh when it is pulled down past a threshold while
 * showing its first row; a() tells it the refresh is over, so the next pull asks again.
 */
public class RefreshableListView extends ListView {
	private e listener;
	private boolean refreshing;
	private float downY = -1;

	public RefreshableListView(Context context) {
		super(context);
	}

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefreshableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void a(e l) {
		listener = l;
	}

	public final void a() {
		refreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// a pull of a fifth of the list's height from the top row counts as a refresh request
			if (downY >= 0 && !refreshing && listener != null && getFirstVisiblePosition() == 0
					&& ev.getY() - downY > getHeight() / 5) {
				refreshing = true;
				listener.a();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
