/*
 * Check-image click handler that flips the locked flag of the item at its bound position. It then
 * redraws the owner's list so the check image follows the new state.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class PreferredItemClickListener implements View.OnClickListener {
        private final int position;
        final PreferredAppAdapter adapter;
        PreferredItemClickListener(PreferredAppAdapter apkPreferredAppAdapter, int pos) {
                adapter = apkPreferredAppAdapter;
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
                // The same object is stored back, so the flip has already taken effect on the
                // shared item.
                adapter.items.set(position, item);
                adapter.preferred.listView.invalidateViews();
        }
}
