package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Root panel button 28: closes the panel, then runs the third root quick action.
 */
final class StopAndReloadClickListener implements View.OnClickListener {
    final CoreService service;

    StopAndReloadClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        CoreService.closePanel(service);
        CoreService.runQuickToggle(service);
    }
}
