/*
 * Switches auto-rotate through the service's context and then redraws the auto-rotate icon to
 * match the new setting.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class RefreshServiceClickListener implements View.OnClickListener {
    final CoreService service;

    RefreshServiceClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        CoreService.toggleAutoRotate(service.context);
        service.updateAutoRotateIcon();
    }
}
