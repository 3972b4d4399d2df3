package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Click asks the service for a placeholder refresh.
 */
final class ServiceActionClickListener implements View.OnClickListener {
    final CoreService service;

    ServiceActionClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        service.performPlaceholderRefresh();
    }
}
