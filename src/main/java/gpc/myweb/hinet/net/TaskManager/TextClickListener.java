/*
 * Forwards a click on a row's label to ToolBar.toggleItem for the position captured when
 * ToolBarAdapter bound the row.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class TextClickListener implements View.OnClickListener {
    final ToolBarAdapter adapter;
    private final int position;

    TextClickListener(ToolBarAdapter this$1, int position) {
        this.adapter = this$1;
        this.position = position;
    }

    public final void onClick(View v) {
        ToolBar.toggleItem(this.adapter.toolBar, this.position);
    }
}
