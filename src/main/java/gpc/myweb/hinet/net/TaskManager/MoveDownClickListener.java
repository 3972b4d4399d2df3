/*
 * Forwards a click on a row's move-down icon to ToolBar.moveDown for the position captured when
 * ToolBarAdapter bound the row.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class MoveDownClickListener implements View.OnClickListener {
    final ToolBarAdapter adapter;
    private final int position;

    MoveDownClickListener(ToolBarAdapter this$1, int position) {
        this.adapter = this$1;
        this.position = position;
    }

    public final void onClick(View v) {
        ToolBar.moveDown(this.adapter.toolBar, this.position);
    }
}
