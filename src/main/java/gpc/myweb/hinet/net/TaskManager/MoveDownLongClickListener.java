/*
 * On a long press of a row's move-down icon, calls ToolBar.moveToBottom for the bound position and
 * returns true so the press is consumed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class MoveDownLongClickListener implements View.OnLongClickListener {
    final ToolBarAdapter adapter;
    private final int position;

    MoveDownLongClickListener(ToolBarAdapter this$1, int position) {
        this.adapter = this$1;
        this.position = position;
    }

    public final boolean onLongClick(View v) {
        ToolBar.moveToBottom(this.adapter.toolBar, this.position);
        return true;
    }
}
