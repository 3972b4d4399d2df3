package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Root panel button 26: closes the panel, then runs the second root quick action.
 */
final class ResetClickListener implements View.OnClickListener {
    final CoreService service;

    ResetClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        CoreService.closePanel(service);
        CoreService.runQuickSetting(service);
    }
}
