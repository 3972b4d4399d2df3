/*
 * Switches auto-lock through CoreService.toggleAutoLock with the service and its context, then
 * redraws the auto-lock icon to match.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class StatusRefreshClickListener implements View.OnClickListener {
    final CoreService service;

    StatusRefreshClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        CoreService.toggleAutoLock(service, service.context);
        service.updateAutoLockIcon();
    }
}
