/*
 * Check-image click handler for the uninstall list. It flips the bound item's locked flag, redraws
 * the list and refreshes the selection title.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class RemoverCheckListener implements View.OnClickListener {
        private final int position;
        final RemoverAppAdapter adapter;
        RemoverCheckListener(RemoverAppAdapter apkRemoverAppAdapter, int pos) {
                adapter = apkRemoverAppAdapter;
                position = pos;
        }
        @Override
        public final void onClick(View view) {
                AppItem item = (AppItem) adapter.items.get(position);
                if (item.locked) {
                        item.locked = false;
                } else {
                        item.locked = true;
                }
                adapter.items.set(position, item);
                adapter.remover.listView.invalidateViews();
                // Passes false, while the bulk select buttons and the load-finished handler pass
                // true.
                adapter.remover.updateSelectionTitle(false);
        }
}
