/*
 * Passes a click straight to CoreService.toggleNightFilter with the stored service. The panel
 * stays open and no icon is redrawn here.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Pro panel button 16: switches the night filter.
 */
final class ServiceActionClickListener implements View.OnClickListener {
    final CoreService service;

    ServiceActionClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        CoreService.toggleNightFilter(service);
    }
}
