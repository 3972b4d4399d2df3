/*
 * Touch handler for the dot strip. While the finger drags, it tracks which page is under it and
 * shows that page's icon and title in the hint panel. On lift, it switches to that page, or only
 * redraws the dots if no page was picked. State is kept in the menu's pendingIndex,
 * middlePageIndex and currentPage, which TabClickListener also uses.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.MotionEvent;
import android.view.View;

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
			menu.pendingIndex = -1;
			menu.middlePageIndex = -1;
		} else
		if (e.getAction()
		== MotionEvent.ACTION_UP) {
			menu.dotPanelHint.setVisibility(View.GONE);
			menu.middlePageIndex = -1;
			if (menu.pendingIndex >= 0) {
				// Direction comes from the drag target relative to the current page.
				int command =
					(menu.pendingIndex - menu.currentPage > 0)
					? 1 : -1;
				menu.currentPage = menu.pendingIndex;
				menu.pendingIndex = -1;
				menu.changePage(command);
			} else {
				menu.pendingIndex = -1;
				menu.buildDots();
			}
		} else
		if (e.getAction()
		== MotionEvent.ACTION_MOVE) {
			// The touch x is shifted by the view's left edge and divided by its width; left 0, x
			// 250 and width 100 give page 2.
			int position = (int)
				(v.getLeft() + e.getX()) / v.getWidth();
			if (position < 0) {
				position = 0;
			}
			int max = menu.pageCount - 1;
			if (position > max) {
				position = max;
			}
			menu.pendingIndex = position;
			// The hint is refreshed only when the page under the finger changes.
			if (menu.middlePageIndex != position) {
				menu.middlePageIndex = position;
				menu.dotPanelHint.setVisibility(View.VISIBLE);
				// Drawables skip title7, so page 6 loads title8.
				int next = position + 1;
				// title numbering skips 7
				if (next >= 7) {
					next++;
				}
				int res = menu.getResources()
					.getIdentifier("title" + next, "drawable",
						menu.context.getPackageName());
				menu.dotPanelHintIcon.setImageResource(res);
				String[] titles = menu.context.getResources()
					.getStringArray(R.array.slide_menu_title);
				menu.dotPanelHintText.setText(titles[position]);
				menu.buildDots();
			}
		}
		return false;
	}
}
