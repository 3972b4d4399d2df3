/*
 * Passes a click to CoreService.openReboot with the stored service. Unlike many panel handlers, it
 * does not close the panel itself.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Root panel button 30: opens the reboot screen.
 */
final class RestartClickListener implements View.OnClickListener {
    final CoreService service;

    RestartClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        CoreService.openReboot(service);
    }
}
