/*
 * Row click handler for ApkMoverAdapter that flips the locked flag of the AppItem at a fixed
 * position and then redraws the dialog's list.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class CheckClickListener implements View.OnClickListener {

	final ApkMoverAdapter owner;
	private final int position;

	CheckClickListener(ApkMoverAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	public final void onClick(View view) {
		AppItem item = ((AppItem) owner.items.get(position));

		if (item.locked)
			item.locked = false;
		else
			item.locked = true;

		owner.items.set(position, item);

		// Visible rows are redrawn so the new locked state appears at once.
		owner.dialog.listView.invalidateViews();
	}
}
