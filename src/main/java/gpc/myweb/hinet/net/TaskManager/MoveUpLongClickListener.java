/*
 * On a long press of a row's move-up icon, calls ToolBar.moveToTop for the bound position and
 * returns true so the press is consumed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class MoveUpLongClickListener implements View.OnLongClickListener {
    final ToolBarAdapter adapter;
    private final int position;

    MoveUpLongClickListener(ToolBarAdapter this$1, int position) {
        this.adapter = this$1;
        this.position = position;
    }

    public final boolean onLongClick(View v) {
        ToolBar.moveToTop(this.adapter.toolBar, this.position);
        return true;
    }
}
