/*
 * Toggles the service lock through toggleServiceLock, then redraws the lock icon so it is drawn
 * after the state has changed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ServiceActionClickListener2 implements View.OnClickListener {
        final CoreService service;

        ServiceActionClickListener2(CoreService service) {
                this.service = service;
        }
        public final void onClick(View view) {
                CoreService.toggleServiceLock(service, service.context);
                service.updateLockIcon(service.context);
        }
}
