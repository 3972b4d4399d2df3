/*
 * Closes the panel on click only while floatHidden is false; when the float is hidden, the click
 * does nothing.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class GuardedClickListener implements View.OnClickListener {
        final CoreService service;

        GuardedClickListener(CoreService service) {
                this.service = service;
        }
        public final void onClick(View view) {
                if (!service.floatHidden) {
                        CoreService.closePanel(service);
                }
        }
}
