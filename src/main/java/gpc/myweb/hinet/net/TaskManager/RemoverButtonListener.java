package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.Toast;

/**
 * Handles the remover's bottom buttons: select all, select type 0 only, deselect all, close, and
 * uninstall.
 */
final class RemoverButtonListener implements View.OnClickListener {
	final APKRemover remover;
	
	RemoverButtonListener(APKRemover apkRemover) {
		remover = apkRemover;
	}
	@Override
	public final void onClick(View view) {
		// Does nothing until the loader has built the adapter.
		if (remover.adapter == null || remover.adapter.items == null) return;
		if (view == remover.button3) { //select all
			for (int i = 0; i < remover.adapter.items.size(); i++) {
				AppItem item = (AppItem) remover.adapter.items.get(i);
				item.locked = true;
				remover.adapter.items.set(i, item);
			}
			remover.listView.invalidateViews();
			// After each change in selection the selection count is refreshed in the title.
			remover.updateSelectionTitle(true);
		} else if (view ==  remover.button4) { //select only items of type 0
			for (int i = 0; i < remover.adapter.items.size(); i++) {
				AppItem item = (AppItem) remover.adapter.items.get(i);
        // Type 0 means the FLAG_UPDATED_SYSTEM_APP bit was clear when the list was loaded.
        if (item.type == 0) {
        	item.locked = true;
        } else {
        	item.locked = false;
        }
        remover.adapter.items.set(i, item);
			}
			remover.listView.invalidateViews();
			remover.updateSelectionTitle(true);
		} else if (view == remover.button5) { //deselect all
			for (int i = 0; i < remover.adapter.items.size(); i++) {
				AppItem item = (AppItem) remover.adapter.items.get(i);
				item.locked = false;
				remover.adapter.items.set(i, item);
			}
			remover.listView.invalidateViews();
			remover.updateSelectionTitle(true);
		} else if (view == remover.button2) { //close
			remover.finish();
		} else if (view == remover.button1) {
			// Uninstall only starts when the count of selected apps isn't zero. Otherwise a toast
			// is shown.
			if (remover.countSelected() == 0) {
				Toast.makeText(remover.context, R.string.br_error, Toast.LENGTH_SHORT).show();
			} else {
				remover.removeSelectedApps();
			}
		}
	}
}
