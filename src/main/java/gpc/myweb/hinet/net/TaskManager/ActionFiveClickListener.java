/*
 * Passes a panel click to CoreService.toggleAlwaysOn and then redraws the always-on icon, so the
 * icon shows the new state.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ActionFiveClickListener implements View.OnClickListener {
    final CoreService service;

    ActionFiveClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        // The toggle runs first so that updateAlwaysOnIcon reads the changed setting.
        CoreService.toggleAlwaysOn(service);
        service.updateAlwaysOnIcon();
    }
}
