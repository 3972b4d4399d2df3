/*
 * Handles a long press on any row's checkbox by switching every item at once: if any of the first
 * itemCount ids is 100 or more, hideItem runs for each index, otherwise showItem does.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class SelectAllLongClickListener implements View.OnLongClickListener {
    final ToolBarAdapter adapter;

    SelectAllLongClickListener(ToolBarAdapter this$1) {
        this.adapter = this$1;
    }

    public final boolean onLongClick(View v) {
        // item values of 100 and above are unchecked entries
        boolean hasSelected = false;
        // loadItems always gives items at least itemCount entries.
        for (int i = 0; i < this.adapter.toolBar.itemCount; i++) {
            if (((Integer) this.adapter.items.get(i)).intValue() >= 100) {
                hasSelected = true;
            }
        }
        for (int i = 0; i < this.adapter.toolBar.itemCount; i++) {
            if (hasSelected) {
                this.adapter.toolBar.hideItem(i);
            } else {
                this.adapter.toolBar.showItem(i);
            }
        }
        // Redraws the visible rows so their checkbox icons reflect the ids the loop just changed.
        this.adapter.toolBar.listView.invalidateViews();
        return true;
    }
}
