/*
 * Clears the service's floatHidden flag before closing the panel, so the flag is already false
 * when closePanel runs.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ClearFlagClickListener implements View.OnClickListener {
        final CoreService service;

        ClearFlagClickListener(CoreService service) {
                this.service = service;
        }
        public final void onClick(View view) {
                service.floatHidden = false;
                CoreService.closePanel(service);
        }
}
