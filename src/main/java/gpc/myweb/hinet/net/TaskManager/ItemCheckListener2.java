/*
 * Toggles the locked flag of the list item at a fixed position when its check icon is clicked,
 * then redraws the list and refreshes the activity's title.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ItemCheckListener2 implements View.OnClickListener {
    final BackupListAdapter adapter;
    private final int position;

    ItemCheckListener2(BackupListAdapter backupListAdapter, int position2) {
        super();
        this.adapter = backupListAdapter;
        this.position = position2;
    }

    @Override
    public final void onClick(View v) {
        // Clicks are ignored while syncing is set; the backup and restore tasks clear it when they
        // finish.
        if (!this.adapter.activity.syncing) {
            AppItem item = (AppItem) this.adapter.items.get(this.position);
            if (item.locked) {
                item.locked = false;
            } else {
                item.locked = true;
            }
            this.adapter.items.set(this.position, item);
            this.adapter.activity.fileList.invalidateViews();
            PowerRestore.updateTitleOnly(this.adapter.activity);
        }
    }
}
