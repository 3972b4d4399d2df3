/*
 * Forwards a click on a row's move-up icon to ToolBar.moveUp for the position captured when
 * ToolBarAdapter bound the row.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class MoveUpClickListener implements View.OnClickListener {
    final ToolBarAdapter adapter;
    private final int position;

    MoveUpClickListener(ToolBarAdapter this$1, int position) {
        this.adapter = this$1;
        this.position = position;
    }

    public final void onClick(View v) {
        ToolBar.moveUp(this.adapter.toolBar, this.position);
    }
}
