/*
 * Handles the button row of the mover dialog. Four buttons rewrite the locked flag of every item
 * in the adapter's list and redraw the list. Two buttons call the dialog's moveApps with code 1 or
 * 2. Each click matches at most one button and then returns.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class APKMoverClickListener implements View.OnClickListener {

	final APKMoverDialog dialog;

	APKMoverClickListener(APKMoverDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// With no adapter or no item list, every button does nothing, including the two move
		// buttons.
		if (dialog.adapter == null || dialog.adapter.items == null) {
			return;
		}
		if (v == dialog.imageButton5) {
			for (int i = 0; i < dialog.adapter.items.size(); i++) {
				AppItem item = (AppItem) dialog.adapter.items.get(i);
				item.locked = true;
				dialog.adapter.items.set(i, item);
			}
			// invalidateViews makes the rows rebind, because the items were changed in place and
			// the adapter was not notified.
			dialog.listView.invalidateViews();
			return;
		}
		if (v == dialog.imageButton6) {
			for (int i = 0; i < dialog.adapter.items.size(); i++) {
				AppItem item = (AppItem) dialog.adapter.items.get(i);
				item.locked = false;
				dialog.adapter.items.set(i, item);
			}
			dialog.listView.invalidateViews();
			return;
		}
		if (v == dialog.imageButton3) {
			for (int i = 0; i < dialog.adapter.items.size(); i++) {
				AppItem item = (AppItem) dialog.adapter.items.get(i);
				// An item is locked only when type is 0 and rank is exactly 0 or 2. For example,
				// type 0 with rank 2 locks, while type 0 with rank 1, or type 1, unlocks.
				if (item.type == 0 && (item.rank == 0 || item.rank == 2)) {
					item.locked = true;
				} else {
					item.locked = false;
				}
				dialog.adapter.items.set(i, item);
			}
			dialog.listView.invalidateViews();
			return;
		}
		if (v == dialog.imageButton4) {
			for (int i = 0; i < dialog.adapter.items.size(); i++) {
				AppItem item = (AppItem) dialog.adapter.items.get(i);
				if (item.type > 0) {
					item.locked = true;
				} else {
					item.locked = false;
				}
				dialog.adapter.items.set(i, item);
			}
			dialog.listView.invalidateViews();
			return;
		}
		if (v == dialog.button2) {
			dialog.moveApps(2);
			return;
		}
		if (v == dialog.button1) {
			dialog.moveApps(1);
			return;
		}
	}

}
