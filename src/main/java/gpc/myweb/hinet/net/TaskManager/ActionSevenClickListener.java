/*
 * Passes a panel click to CoreService.captureFromPanel on the stored service and ignores the
 * clicked view.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ActionSevenClickListener implements View.OnClickListener {
    final CoreService service;

    ActionSevenClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        // Root panel button 29: screen capture.
        CoreService.captureFromPanel(service);
    }
}
