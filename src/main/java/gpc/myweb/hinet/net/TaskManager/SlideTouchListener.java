package gpc.myweb.hinet.net.TaskManager;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drag across the slide bar to pick a page; lifting the finger on a valid target switches to it.
 */
final class SlideTouchListener
implements View.OnTouchListener {
	final BigMenu menu;
	SlideTouchListener(BigMenu menu) {
		this.menu = menu;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		int index = (Integer) v.getTag();
		if (e.getAction()
		== MotionEvent.ACTION_DOWN) {
			menu.dragTarget = -1;
			menu.hoveredPage = -1;
		} else
		if (e.getAction()
		== MotionEvent.ACTION_UP) {
			menu.slideOverlay.setVisibility(View.GONE);
			menu.hoveredPage = -1;
			if (menu.dragTarget >= 0) {
				// Direction comes from the touched view's index, not from the drag target.
				int command =
					(index - menu.currentPage > 0)
					? 1 : -1;
				menu.currentPage = menu.dragTarget;
				menu.dragTarget = -1;
				menu.switchPage(command);
			} else {
				menu.dragTarget = -1;
				menu.refreshSlideMenu();
			}
		} else
		if (e.getAction()
		== MotionEvent.ACTION_MOVE) {
			// Converts the finger's x into a slot index by dividing by the view width, then clamps
			// it to 0..pageCount-1.
			int position = (int)
				(v.getLeft() + e.getX()) / v.getWidth();
			if (position < 0) {
				position = 0;
			}
			int max = menu.pageCount - 1;
			if (position > max) {
				position = max;
			}
			menu.dragTarget = position;
			// The icon and title are updated only when the hovered slot changes.
			if (menu.hoveredPage != position) {
				menu.hoveredPage = position;
				menu.slideOverlay.setVisibility(View.VISIBLE);
				int next = position + 1;
				// title numbering skips 7
				if (next >= 7) {
					next++;
				}
				int res = menu.getResources()
					.getIdentifier("title" + next, "drawable",
						menu.context.getPackageName());
				menu.slideIcon.setImageResource(res);
				String[] titles = menu.context.getResources()
					.getStringArray(R.array.slide_menu_title);
				menu.slideTitle.setText(titles[position]);
				menu.refreshSlideMenu();
			}
		}
		// Returning false leaves the event unconsumed.
		return false;
	}
}
