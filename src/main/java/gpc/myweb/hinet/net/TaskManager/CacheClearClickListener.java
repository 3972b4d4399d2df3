/*
 * On click, sends the user to the home screen through ServiceController.goHome and then closes the
 * service's floating panel.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class CacheClearClickListener implements View.OnClickListener {
        final CoreService service;

        CacheClearClickListener(CoreService service) {
                this.service = service;
        }
        public final void onClick(View view) {
                ServiceController.goHome(service.context);
                CoreService.closePanel(service);
        }
}
