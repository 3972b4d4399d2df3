/*
 * Handles a dialog button by doing nothing, which leaves closing to the dialog itself.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class DismissListener2 implements DialogInterface.OnClickListener {
    final ToolBarResetListener owner;

    DismissListener2(ToolBarResetListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
