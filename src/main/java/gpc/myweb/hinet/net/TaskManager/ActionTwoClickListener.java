package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Root panel button 20: closes the panel, then runs the first root quick action.
 */
final class ActionTwoClickListener implements View.OnClickListener {
    final CoreService service;

    ActionTwoClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        CoreService.closePanel(service);
        CoreService.runQuickAction(service);
    }
}
