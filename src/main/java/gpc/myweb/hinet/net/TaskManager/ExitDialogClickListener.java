/*
 * Dialog button handler that closes the dialog and then ends the Capture activity, so the dialog's
 * window is gone before the activity finishes.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final Capture capture;

    ExitDialogClickListener(Capture capture) {
        this.capture = capture;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.capture.finish();
    }

}
