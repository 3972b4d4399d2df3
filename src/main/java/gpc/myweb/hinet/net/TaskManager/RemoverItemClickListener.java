/*
 * Row tap handler for the uninstall list that toggles the tapped item's selection, just as the
 * check image does. It ignores taps until the adapter and its items exist.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.AdapterView;

final class RemoverItemClickListener implements AdapterView.OnItemClickListener {
	final APKRemover remover;
	
	RemoverItemClickListener(APKRemover apkRemover) {
		remover = apkRemover;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (remover.adapter == null || remover.adapter.items == null) return;
		// The list position indexes items directly, since the adapter shows items in list order.
		AppItem item = (AppItem) remover.adapter.items.get(position);
		if (item.locked) {
			item.locked = false;
		} else {
			item.locked = true;
		}
		remover.adapter.items.set(position, item);
		remover.listView.invalidateViews();
		// Refreshes the selection state in the title after the toggle.
		remover.updateSelectionTitle(false);
	}	
}
