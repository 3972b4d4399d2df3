/*
 * Click handler that jumps to the page held in the clicked view's tag. It clears the drag state
 * and calls changePage with 1 to move forward or -1 to move back. Clicking the current page does
 * nothing.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class TabClickListener
implements View.OnClickListener {
	final BigMenu menu;
	TabClickListener(BigMenu menu) {
		this.menu = menu;
	}
	@Override
	public final void onClick(View v) {
		int position = (Integer) v.getTag();
		if (menu.currentPage != position) {
			menu.pendingIndex = -1; menu.middlePageIndex = -1;
			int command =
				(position - menu.currentPage > 0)
				? 1 : -1;
			menu.currentPage = position;
			menu.changePage(command);
		}
	}
}
