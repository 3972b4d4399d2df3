/*
 * Dialog button handler that dismisses the dialog and then finishes the ADFree activity, whichever
 * button was pressed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class DismissFinishListener implements DialogInterface.OnClickListener {
        final ADFree service;

        DismissFinishListener(ADFree service) {
                this.service = service;
        }
        public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                service.finish();
        }
}
