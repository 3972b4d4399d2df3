/*
 * Tracks list scrolling for TaskManager. onScroll stores the first visible row and refreshes fast
 * scroll in viewMode 5. While hintFlag is on and a touch scroll is active, it also shows the first
 * letter of the top row's label in positionView. onScrollStateChanged sets scrolling during touch
 * scrolls, and clears it and hides the letter when the list goes idle. Both methods do nothing
 * while busy.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.AbsListView;

final class TaskManagerScrollListener implements AbsListView.OnScrollListener {
	final TaskManager manager;

	TaskManagerScrollListener(TaskManager manager) {
		this.manager = manager;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (manager.busy) {
			return;
		}
		manager.firstVisibleItem = firstVisibleItem;
		if (TaskManager.viewMode == 5) {
			manager.updateFastScroll();
		}
		// fast scroll - 讓目前列表 visible 的第一項目顯示到 indicator 裡
		if (manager.hintFlag) {
			// The lookup runs only when the top row changes, so repeated callbacks for the same
			// row skip it.
			if (firstVisibleItem != manager.lastFirstVisibleItem) {
				manager.lastFirstVisibleItem = firstVisibleItem;
				if (manager.appAdapter != null) {
					if (manager.appAdapter.items.size() > 0 && manager.scrolling) {
						TaskItem srcItem = (TaskItem) manager.appAdapter.items.get(firstVisibleItem);
						// One-character labels and the up-folder row are skipped. For example,
						// "music" shows "M".
						if (srcItem.label != null && srcItem.label.length() > 1 && !srcItem.label.equals(manager.getString(R.string.up_folder))) {
							manager.currentLetter = srcItem.label.substring(0, 1).toUpperCase();
							manager.positionView.setText(manager.currentLetter);
							if (manager.positionView.getVisibility() == View.INVISIBLE) {
								manager.positionView.setVisibility(View.VISIBLE);
								manager.handler.removeCallbacks(manager.hideLetterRunnable);
								// The hide runnable is rescheduled only when the letter first
								// becomes visible, so it fires 2000 ms after that moment, not
								// after the latest change.
								manager.handler.postDelayed(manager.hideLetterRunnable, 2000);
							}
						}
					}
				}
			}
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (manager.busy) {
			return;
		}
		// fast scroll
		if (manager.hintFlag) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				manager.scrolling = false;
				if (manager.positionView.getVisibility() == View.VISIBLE) {
					manager.positionView.setVisibility(View.INVISIBLE);
				}
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				manager.scrolling = true;
			}
		}
	}
}
